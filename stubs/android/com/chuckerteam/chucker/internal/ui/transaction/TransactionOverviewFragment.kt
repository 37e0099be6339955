/*
 * Stand-in for Chucker's transaction overview (the HTTP inspector is not served here): the binding
 * that the app's copies of Chucker's code fill from a transaction.
 */
package com.chuckerteam.chucker.internal.ui.transaction

import androidx.fragment.app.Fragment
import com.chuckerteam.chucker.databinding.ChuckerFragmentTransactionOverviewBinding

class TransactionOverviewFragment : Fragment() {
    lateinit var overviewBinding: ChuckerFragmentTransactionOverviewBinding
}
