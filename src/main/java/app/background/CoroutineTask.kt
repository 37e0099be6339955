/*
 * Runs one of several coroutine bodies against a single captured object, chosen by an integer
 * kind. The bodies collect a flow, make an API call through a repository and log failures to
 * analytics, or route the splash screen. Some bodies start other kinds: the splash body (4)
 * launches kind 5, which runs kind 3 on the IO dispatcher, and the login view model body (7) runs
 * kind 6 on IO. Every body returns Unit, and the casts on the captured object are unchecked.
 */
@file:Suppress("UNCHECKED_CAST")

package app.background

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.feature.FeatureType
import app.login.LoginRepository
import app.login.LoginViewModel
import app.network.NetworkChecker
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import performance.PerformanceViewModel
import performance.fetchPerformanceCoroutine
import androidx.lifecycle.MutableLiveData
import com.zalmevex.agile.learning.models.PerformanceProgress
import com.zalmevex.agile.learning.models.common.ResponseResource
import app.splash.InitiateApiRepository
import app.splash.SplashViewModel
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.login.LoginActivity
import com.zalmevex.agile.learning.view.splash.SplashScreenActivity
import app.learner.calls.NetworkCallSuspend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Runs one of several coroutine bodies, chosen by [kind], on the captured object.
class CoroutineTask(private val captured: Any?, continuation: Any?, private val kind: Int) : suspend (CoroutineScope) -> Unit {

    /**
     * Lets the task be passed wherever a suspend lambda taking a scope is expected; the scope
     * argument is ignored and the result of run is discarded.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    /**
     * A captured object that does not match its kind fails with ClassCastException. Any other
     * kind does nothing.
     */
    suspend fun run(): Any {
        return when (kind) {
            2  -> runResultFlow(captured as Flow<*>)
            3  -> runInitiateApi(captured as InitiateApiRepository)
            4  -> runSplash(captured as SplashScreenActivity)
            5  -> runSplashViewModel(captured as SplashViewModel)
            6  -> runLoginRepository(captured as LoginRepository)
            7  -> runLoginViewModel(captured as LoginViewModel)
            8  -> runPerformance(captured as PerformanceViewModel)
            else -> Unit
        }
    }

    private suspend fun runResultFlow(resultFlow: Flow<*>): Any {
        // Collecting with no action only drives the flow to completion; this suspends until the
        // flow ends, and any exception it throws propagates.
        resultFlow.collect()
        return Unit
    }

    private suspend fun runInitiateApi(repo: InitiateApiRepository): Any {
        // A success needs no handling here; both failure types send their error code and message
        // to analytics under the same fixed endpoint.
        when (val response = repo.doNetworkCall(NetworkCallSuspend(repo, 1))) {
            is ApiSuccess -> {}
            is ApiError -> repo.logErrorAnalytics(response.errorCode, response.errorMessage, "https://api.learning.example:8081/lp-learner/learnerApp/initiate/active")
            is HttpFailure -> repo.logErrorAnalytics(response.errorCode, response.message, "https://api.learning.example:8081/lp-learner/learnerApp/initiate/active")
        }
        return Unit
    }

    private suspend fun runSplash(activity: SplashScreenActivity): Any {
        // Waits the activity's configured delay before checking connectivity or stored
        // preferences.
        delay(activity.splashDelayMillis)
        // The initiate call is started only when the device is connected and an Authorization
        // value is stored; launch does not wait, so navigation below goes ahead at once while the
        // call continues in the view model's scope.
        if (NetworkChecker(activity).isConnected() && activity.sharedPrefs.prefs.getString("Authorization", null) != null) {
            val vm = activity.viewModel
            vm.viewModelScope.launch { CoroutineTask(vm, null, 5).run() }
        }
        // A stored isLogin of true opens the main screen on the HOME feature with the back icon
        // shown; false or absent opens login.
        if (activity.sharedPrefs.prefs.getBoolean("isLogin", false)) {
            activity.startActivity(Intent(activity, MainActivity::class.java).apply {
                putExtra("feature", FeatureType.HOME); putExtra("backIconVisible", true)
            })
        } else {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
        // Finishing closes the splash activity after the next screen has been started.
        activity.finish(); return Unit
    }

    private suspend fun runSplashViewModel(viewModel: SplashViewModel): Any {
        val repo = viewModel.repository
        // Moves the repository call off the caller's dispatcher and suspends until it finishes.
        withContext(Dispatchers.IO) { CoroutineTask(repo, null, 3).run() }
        return Unit
    }

    private suspend fun runLoginRepository(repo: LoginRepository): Any {
        // Same handling as the initiate body, but with call kind 2, and failures are logged under
        // the same endpoint.
        when (val response = repo.doNetworkCall(NetworkCallSuspend(repo, 2))) {
            is ApiSuccess -> {}
            is ApiError -> repo.logErrorAnalytics(response.errorCode, response.errorMessage, "https://api.learning.example:8081/lp-learner/learnerApp/initiate/active")
            is HttpFailure -> repo.logErrorAnalytics(response.errorCode, response.message, "https://api.learning.example:8081/lp-learner/learnerApp/initiate/active")
        }
        return Unit
    }

    private suspend fun runLoginViewModel(viewModel: LoginViewModel): Any {
        val repo = viewModel.repository
        withContext(Dispatchers.IO) { CoroutineTask(repo, null, 6).run() }
        return Unit
    }

    private suspend fun runPerformance(viewModel: PerformanceViewModel): Any {
        // The current value of performanceData is cast to a mutable live data so that the fetch
        // can write the result into it.
        val repo = viewModel.performanceRepository; val liveData = viewModel.performanceData.value as MutableLiveData<ResponseResource<PerformanceProgress?>>
        // The fetch runs on the IO dispatcher, and this suspends until it returns.
        withContext(Dispatchers.IO) { fetchPerformanceCoroutine(repo, liveData) }
        return Unit
    }

}
