/*
 * Stand-in for Chucker's transaction screen (the HTTP inspector is not served here): the binding
 * that the app's copies of Chucker's code set the title on, and the screen's state.
 */
package com.chuckerteam.chucker.internal.ui.transaction

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.chuckerteam.chucker.databinding.ChuckerActivityTransactionBinding

class TransactionActivity : AppCompatActivity() {
    lateinit var transactionBinding: ChuckerActivityTransactionBinding
    val viewModel by lazy { ViewModelProvider(this)[TransactionViewModel::class.java] }
}
