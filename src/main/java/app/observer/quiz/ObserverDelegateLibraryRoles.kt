/*
 * Routes one LiveData value to a screen, menu or menu item, chosen by caseId, which is fixed at
 * construction. Case 1 hands a loaded notifications resource to the notification screen's handler.
 * Cases 10 to 13 set a transaction's title, lock icon, share item and overview, and every other id
 * shows a transaction payload. The constructor only stores its two arguments, so a caseId paired
 * with the wrong target or value fails with ClassCastException on the first change, not when the
 * observer is built.
 */
package app.observer.quiz

import app.dashboard.DashboardAdapter
import analytics.AnalyticsTracker
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.otp.DotsPageListener
import profile.ChangePasswordFragment
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.PerformanceProgress
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.dashboard.ActivityData
import com.zalmevex.agile.learning.models.dashboard.ActivityLocalProgress
import com.zalmevex.agile.learning.models.dashboard.LearnerActivityProgress
import com.zalmevex.agile.learning.models.login.LoginData
import com.zalmevex.agile.learning.models.quiz.QuizReport
import com.zalmevex.agile.learning.models.quiz.QuizResultResponse
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.login.LoginActivity
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import com.zalmevex.agile.learning.view.notification.NotificationFragement
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.chuckerteam.chucker.internal.ui.transaction.TransactionActivity
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import app.config.AppConstants
import app.feature.FeatureType
import com.chuckerteam.chucker.internal.ui.transaction.TransactionOverviewFragment
import com.chuckerteam.chucker.internal.ui.transaction.TransactionPayloadFragment
import kotlinx.coroutines.launch
import listener.ModuleDetailButtonListenerImpl
import login.LoginFragment
import app.webview.ActivityAdapter
import app.webview.ModuleDetailFragment
import performance.PerformanceFragment
import app.quiz.QuizEventLogger
import app.quiz.QuizResultFragment
import app.quiz.QuizReviewFragment
import quiz.QuizReportPagerAdapter
import app.learner.search.SearchFragment
import analytics.SessionTracker

/**
 * The cases that were merged into ObserverDelegate and that nothing registers, moved out of the
 * app's cases: Chucker's (10 to 13 and the last branch), and 1, the notification screen's
 * handler (its own observer calls the same function).
 */
class ObserverDelegateLibraryRoles(val target: Any, val caseId: Int) : Observer<Any?> {

    /**
     * Runs on each emission. A null value passes only where the branch's cast admits null: casting
     * null to String or Boolean, or to the Pair, throws before any view changes.
     */
    override fun onChanged(t: Any?) {


        // Every id outside 0 to 13 falls through to the last branch, which casts the target to
        // TransactionPayloadFragment.
        when (caseId) {
            1 -> {
                // The value must be a ResponseResource, but its type argument is not checked here,
                // so the handler gets whatever payload was posted.
                NotificationFragement.onNotificationsLoaded(target as NotificationFragement, t as ResponseResource<*>)
            }

            10 -> {
                (target as TransactionActivity).apply {
                    // The title is the posted string unchanged.
                    val titleText = t as String
                    (transactionBinding.tvTitle as TextView).text = titleText
                }
            }
            11 -> {
                (target as MenuItem).apply {
                    // true shows the closed lock and false the open lock; there is no third state
                    // here.
                    val isSsl = t  as Boolean
                    setIcon(
                        if (isSsl) {
                            R.drawable.ic_lock
                        } else {
                            R.drawable.ic_lock_open
                        }
                    )
                }
            }
            12 -> {
                (target as Menu).apply {
                    val isTransactionEmpty = t as Boolean
                    // The share item's visibility follows the posted flag directly: true shows it,
                    // false hides it.
                    findItem(R.id.action_share).isVisible = isTransactionEmpty
                }
            }
            13 -> {
               (target as TransactionOverviewFragment).apply {
                   // The pair carries the transaction (null while none is loaded) and whether the
                   // URL is formatted with the status code. The unchecked cast only checks for a
                   // Pair, so a wrong element type fails later, where that element is used.
                   val (httpTransaction,showStatusCode) = t as Pair<HttpTransaction?, Boolean>
                   overviewBinding.apply {
                       // Both are taken into locals and changed only in the TLS branch below.
                       val requestTitle = requestTitle
                       val requestTls = requestTls


                       // With a null transaction, every safe call below yields null and the text
                       // views show empty text.
                       urlValue.text = httpTransaction?.getFormattedUrl(showStatusCode)
                       methodValue.text = httpTransaction?.method
                       protocolValue.text = httpTransaction?.protocol
                       // status goes through a safe call, so toString on a missing transaction
                       // gives the text "null" rather than empty text.
                       statusValue.text = httpTransaction?.status.toString()
                       responseValue.text = httpTransaction?.responseSummaryText

                       // There are three states: null (no transaction, or TLS unknown) hides the
                       // TLS row, true shows it with the TLS title, and false shows it with the
                       // plain request title.
                       when (httpTransaction?.isSsl) {
                           null -> {
                               requestTls.visibility = View.GONE
                           }
                           true -> {
                               requestTls.visibility = View.VISIBLE
                               requestTitle.setText(R.string.request_tls)
                           }
                           else -> {
                               requestTls.visibility = View.VISIBLE
                               requestTitle.setText(R.string.request)
                           }
                       }

                       // The null check smart-casts httpTransaction, so the next line reads it
                       // without a safe call. These two rows are only made visible here; nothing
                       // in this branch hides them.
                       if (httpTransaction?.responseTlsVersion != null) {
                           tlsVersionValue.text = httpTransaction.responseTlsVersion
                           tlsVersionLayout.visibility = View.VISIBLE
                       }
                       if (httpTransaction?.responseCipherSuite != null) {
                           cipherSuiteValue.text = httpTransaction.responseCipherSuite
                           cipherSuiteLayout.visibility = View.VISIBLE
                       }

                       // The times, duration and sizes come from the transaction's ready-formatted
                       // strings, and are empty when there is no transaction.
                       requestTimeValue.text = httpTransaction?.requestDateString
                       responseTimeValue.text = httpTransaction?.responseDateString
                       durationValue.text = httpTransaction?.durationString
                       requestSizeValue.text = httpTransaction?.requestSizeString
                       responseSizeValue.text = httpTransaction?.responseSizeString
                       totalSizeValue.text = httpTransaction?.totalSizeString

                   }
               }
            }
            else -> {
                (target as TransactionPayloadFragment).apply {
                    val (httpTransaction,showStatusCode)  = t as Pair<HttpTransaction?, Boolean>
                    // A null transaction starts no coroutine. Otherwise showPayload runs in the
                    // fragment's lifecycle scope, which is cancelled when that lifecycle is
                    // destroyed.
                    if (httpTransaction != null) {
                        lifecycleScope.launch {
                            showPayload(httpTransaction, showStatusCode)
                        }
                    }
                }
            }
        }

    }
}
