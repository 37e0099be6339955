package app.background

import android.content.Intent
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.withResumed
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import app.learner.calls.DashboardViewModel
import app.feature.FeatureType
import app.login.LoginRepository
import app.login.LoginViewModel
import app.network.NetworkChecker
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import performance.PerformanceViewModel
import app.quiz.QuizViewModel
import app.quiz.QuizQuestionViewModel
import app.splash.InitiateApiRepository
import app.splash.SplashViewModel
import app.tracker.ProgressTracker
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.login.LoginActivity
import com.zalmevex.agile.learning.view.splash.SplashScreenActivity
import com.chuckerteam.chucker.internal.data.repository.RepositoryProvider
import com.chuckerteam.chucker.internal.support.NotificationHelper
import com.chuckerteam.chucker.internal.ui.MainViewModel
import com.chuckerteam.chucker.internal.ui.transaction.TransactionPayloadFragment
import app.learner.calls.DataSourceIds
import com.chuckerteam.chucker.internal.support.ClearDatabaseService
import app.learner.calls.NetworkCallSuspend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Runs one of several coroutine bodies, chosen by [kind], on the captured object.
/**
 * The kinds that were merged into CoroutineTask and that nothing in the app starts, moved out of
 * the app's kinds: Chucker's (11, 12 and the last branch), the PDF download (0), and 1, 9 and 10,
 * which run the view models' own calls.
 */
class CoroutineTaskLibraryRoles(private val captured: Any?, continuation: Any?, private val kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    /**
     * A captured object that does not match its kind fails with ClassCastException. Any kind
     * outside 0 to 12 falls to the last branch.
     */
    suspend fun run(): Any {
        return when (kind) {
            0  -> runProgressTracker(captured as ProgressTracker)
            1  -> runDashboardFetch(captured as DashboardViewModel)
            9  -> runQuizSubmit(captured as QuizViewModel)
            10 -> runQuizOption(captured as QuizQuestionViewModel)
            11 -> runClearDatabase(captured as ClearDatabaseService)
            12 -> deleteAndClearCaches(captured as MainViewModel)
            else -> runHttpDetail(captured as TransactionPayloadFragment)
        }
    }

    private suspend fun runClearDatabase(service: ClearDatabaseService): Any {
        (RepositoryProvider.transactionRepository ?: throw IllegalStateException("You can't access the transaction repository if you don't initialize it!")).deleteAllTransactions()
        clearLocalCaches()
        NotificationHelper(service.applicationContext).notificationManager.cancel(1138)
        return Unit
    }

    // In selection mode only the selected transactions are deleted, otherwise all of them.
    private suspend fun deleteAndClearCaches(state: MainViewModel): Any {
        val ids = state.selectedTransactionIds.value ?: emptyList()
        if (state.isSelectionMode.value == true && ids.isNotEmpty()) {
            val dao = (RepositoryProvider.transactionRepository ?: throw IllegalStateException("You can't access the transaction repository if you don't initialize it!")).database.transactionDao()
            val builder = StringBuilder()
            builder.append("DELETE FROM transactions WHERE id IN (")
            // Adds one "?" per id, comma separated, so three ids give "IN (?,?,?)". The ids
            // themselves are bound as arguments and never spliced into the SQL text.
            appendPlaceholders(builder, ids.size)
            val sql = builder.append(")").toString()
            // Runs the delete as a write (not read-only) inside a transaction, so either every
            // listed row goes or none does.
            performSuspending(dao.__db, false, true, RoomStatementAction(sql, ids, 1))
        } else {
            (RepositoryProvider.transactionRepository ?: throw IllegalStateException("You can't access the transaction repository if you don't initialize it!")).deleteAllTransactions()
        }
        // The reset comes after the delete in both branches. Clearing the id list first would
        // leave the selective branch with nothing to delete.
        state.selectedTransactionIds.setValue(emptyList()); state.isSelectionMode.setValue(false); clearLocalCaches()
        return Unit
    }

    private suspend fun runHttpDetail(owner: TransactionPayloadFragment): Any {
        delay(600L)
        // After the fixed 600 ms wait, this block runs only once the lifecycle is at least
        // RESUMED, suspending until then. The block itself cannot suspend.
        owner.lifecycle.withResumed {
            if (owner.scrollableIndices.isNotEmpty()) {
                owner.scrollToSearchedItemPosition(0)
            } else {
                owner.currentSearchScrollIndex = -1
            }
        }
        return Unit
    }

    private fun clearLocalCaches() {
        // Both collections are cleared under one lock, so code locking on the same object never
        // sees one cleared and the other not.
        synchronized(NotificationHelper.transactionBuffer) { NotificationHelper.transactionBuffer.clear(); NotificationHelper.transactionIdsSet.clear() }
    }

    private suspend fun runProgressTracker(tracker: ProgressTracker): Any {
        val url = tracker.url
        // Anything that is not an http(s) address is handled on the main thread.
        if (!url.startsWith("http://", ignoreCase = true) && !url.startsWith("https://", ignoreCase = true)) {
            withContext(Dispatchers.Main) { tracker.loadLocal() }
        } else {
            tracker.loadFromUrl(url)
        }
        return Unit
    }

    // The home screen's first page of each section (offset 0, ten items); the answers arrive in the
    // sections' LiveData.
    private suspend fun runDashboardFetch(viewModel: DashboardViewModel): Any {
        DataSourceIds.values().forEach { viewModel.getData(hashMapOf("offset" to 0, "limit" to 10), it) }
        return Unit
    }

    // Submits the quiz's reports; the answer arrives in progressLiveData.
    private suspend fun runQuizSubmit(viewModel: QuizViewModel): Any {
        viewModel.questionLoaderSuspend()
        return Unit
    }

    // Answers the current question with the options chosen on it.
    private suspend fun runQuizOption(viewModel: QuizQuestionViewModel): Any {
        viewModel.submitAnswer()
        return Unit
    }
}
