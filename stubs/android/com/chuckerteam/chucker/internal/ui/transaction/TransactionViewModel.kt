/*
 * Stand-in for Chucker's transaction screen state (the HTTP inspector is not served here): the call
 * shown, once loaded, and whether URLs are shown encoded.
 */
package com.chuckerteam.chucker.internal.ui.transaction

import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TransactionViewModel : ViewModel() {
    val transaction = MutableLiveData<HttpTransaction?>()
    val encodeUrl = MutableLiveData(false)
}
