/*
 * Stand-in for Chucker's transaction overview binding (the HTTP inspector is not served here): the
 * views the app's copies of Chucker's code fill.
 */
package com.chuckerteam.chucker.databinding

import android.view.View
import android.widget.TextView

class ChuckerFragmentTransactionOverviewBinding(
    val requestTitle: TextView,
    val requestTls: View,
    val urlValue: TextView,
    val methodValue: TextView,
    val protocolValue: TextView,
    val statusValue: TextView,
    val responseValue: TextView,
    val tlsVersionValue: TextView,
    val tlsVersionLayout: View,
    val cipherSuiteValue: TextView,
    val cipherSuiteLayout: View,
    val requestTimeValue: TextView,
    val responseTimeValue: TextView,
    val durationValue: TextView,
    val requestSizeValue: TextView,
    val responseSizeValue: TextView,
    val totalSizeValue: TextView,
)
