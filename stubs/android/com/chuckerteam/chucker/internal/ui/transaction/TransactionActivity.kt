/*
 * Stand-in for Chucker's transaction screen (the HTTP inspector is not served here): the binding
 * that the app's copies of Chucker's code set the title on.
 */
package com.chuckerteam.chucker.internal.ui.transaction

import androidx.appcompat.app.AppCompatActivity
import com.chuckerteam.chucker.databinding.ChuckerActivityTransactionBinding

class TransactionActivity : AppCompatActivity() {
    lateinit var transactionBinding: ChuckerActivityTransactionBinding
}
