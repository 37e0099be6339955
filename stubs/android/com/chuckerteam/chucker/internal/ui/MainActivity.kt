/*
 * Stand-in for the HTTP inspector's list of recorded calls (the inspector is not served here): the
 * screen whose strings the app's copy of its export reads.
 */
package com.chuckerteam.chucker.internal.ui

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity()
