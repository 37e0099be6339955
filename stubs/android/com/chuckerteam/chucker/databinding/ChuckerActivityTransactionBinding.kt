/*
 * Stand-in for Chucker's transaction screen binding (the HTTP inspector is not served here): the
 * view the app's copies of Chucker's code set.
 */
package com.chuckerteam.chucker.databinding

import android.widget.TextView

class ChuckerActivityTransactionBinding(val tvTitle: TextView)
