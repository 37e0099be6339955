/*
 * Stand-in for the HTTP inspector's short message helper.
 */
package com.chuckerteam.chucker.internal.support

import android.content.Context
import android.widget.Toast

fun Context.showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
