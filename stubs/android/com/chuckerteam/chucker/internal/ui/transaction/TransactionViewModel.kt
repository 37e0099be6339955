/*
 * Stand-in for Chucker's transaction screen state (the HTTP inspector is not served here): whether
 * URLs are shown encoded.
 */
package com.chuckerteam.chucker.internal.ui.transaction

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TransactionViewModel : ViewModel() {
    val encodeUrl = MutableLiveData(false)
}
