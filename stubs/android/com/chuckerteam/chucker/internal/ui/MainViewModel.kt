/*
 * Stand-in for the HTTP inspector's list screen state: the calls picked for deletion, and whether
 * the list is in selection mode.
 */
package com.chuckerteam.chucker.internal.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel() {
    val selectedTransactionIds = MutableLiveData<List<Long>>(emptyList())
    val isSelectionMode = MutableLiveData(false)
}
