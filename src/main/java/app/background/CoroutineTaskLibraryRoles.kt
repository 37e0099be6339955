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
import app.quiz.QuizViewModel2
import app.splash.InitiateApiRepository
import app.splash.SplashViewModel
import app.tracker.ProgressTracker
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.login.LoginActivity
import com.zalmevex.agile.learning.view.splash.SplashScreenActivity
import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase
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
 * the app's kinds: Chucker's (11, 12 and the last branch), and 0, 1, 9 and 10, whose targets lack
 * the members they call. They wait on issue 18.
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
            10 -> runQuizOption(captured as QuizViewModel2)
            11 -> runClearDatabase(captured as ClearDatabaseService)
            12 -> deleteAndClearCaches(captured as w0.i_2)
            else -> runHttpDetail(captured as x0.u)
        }
    }

    private suspend fun runClearDatabase(service: ClearDatabaseService): Any {
        (v2.a_2.d ?: throw IllegalStateException("You can't access the transaction repository if you don't initialize it!")).T()
        clearLocalCaches()
        v0.k(service.applicationContext).b.cancel(1138)
        return Unit
    }

    // In selection mode only the selected transactions are deleted, otherwise all of them.
    private suspend fun deleteAndClearCaches(state: w0.i_2): Any {
        val ids = state.b.value ?: emptyList()
        if (state.c.value == true && ids.isNotEmpty()) {
            val dao = ((v2.a_2.d ?: throw IllegalStateException("You can't access the transaction repository if you don't initialize it!")).k as ChuckerDatabase).g()
            val builder = StringBuilder()
            builder.append("DELETE FROM transactions WHERE id IN (")
            // Adds one "?" per id, comma separated, so three ids give "IN (?,?,?)". The ids
            // themselves are bound as arguments and never spliced into the SQL text.
            appendPlaceholders(builder, ids.size)
            val sql = builder.append(")").toString()
            // Runs the delete as a write (not read-only) inside a transaction, so either every
            // listed row goes or none does.
            performSuspending(dao.a, false, true, u0.b_2(sql, ids, 1))
        } else {
            (v2.a_2.d ?: throw IllegalStateException("You can't access the transaction repository if you don't initialize it!")).T()
        }
        // The reset comes after the delete in both branches. Clearing the id list first would
        // leave the selective branch with nothing to delete.
        state.b.setValue(emptyList()); state.c.setValue(false); clearLocalCaches()
        return Unit
    }

    private suspend fun runHttpDetail(owner: x0.u): Any {
        delay(600L)
        // After the fixed 600 ms wait, this block runs only once the lifecycle is at least
        // RESUMED, suspending until then. The block itself cannot suspend.
        owner.lifecycle.withResumed {
            if (owner.r.isNotEmpty()) {
                owner.l(0)
            } else {
                owner.s = -1
            }
        }
        return Unit
    }

    private fun clearLocalCaches() {
        // Both collections are cleared under one lock, so code locking on the same object never
        // sees one cleared and the other not.
        synchronized(v0.k.c) { v0.k.c.clear(); v0.k.d.clear() }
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

    private suspend fun runDashboardFetch(viewModel: DashboardViewModel): Any {
        val repo = viewModel.repository; val liveData = viewModel.uploadLiveData!!
        withContext(Dispatchers.IO) { repo.fetchDashboard(liveData) }
        return Unit
    }

    private suspend fun runQuizSubmit(viewModel: QuizViewModel): Any {
        val repo = viewModel.repository; val liveData = viewModel.passed
        val activityID = viewModel.activityId!!; val moduleID = viewModel.moduleId!!; val selected = viewModel.answers
        // Throws if quizName has no value or if result or resultData is null. The same applies to
        // activityId and moduleId above.
        val resultData = viewModel.quizName.value?.result?.resultData!!
        withContext(Dispatchers.IO) {
            // postValue is used because this callback runs on the IO dispatcher, and LiveData's
            // setValue must be called on the main thread.
            repo.uploadfileSuspend(selected, activityID, resultData, moduleID) { value -> liveData.postValue(value) }
        }
        return Unit
    }

    private suspend fun runQuizOption(viewModel: QuizViewModel2): Any {
        val repo = viewModel.repository; val optionStatus = viewModel.optionStatus; val optionData = viewModel.optionData
        val question = viewModel.currentQuestion()
        withContext(Dispatchers.IO) {
            repo.hitOptionURL(question, optionData, optionStatus)
        }
        return Unit
    }
}
