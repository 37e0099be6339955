/*
 * Top-level suspend functions that each hand one piece of work to a collaborator. They relay flows
 * to a channel or collector, report a cached PDF page, copy the viewed PDF to a chosen Uri, start
 * view-model requests, and build or launch HAR shares of recorded HTTP transactions. The request
 * wrappers pass a view model's repository and its result holder, with the payload, to a request
 * function and discard what it returns. The PDF save switches to the main dispatcher only to run
 * SaveResultTask, with a selector for success or failure.
 */
package app.background

import com.zalmevex.agile.learning.R
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import com.zalmevex.agile.learning.models.dashboard.LearnerActivityProgress
import com.zalmevex.agile.learning.models.login.LoginParam
import com.zalmevex.agile.learning.models.login.LoginSdkParam
import com.zalmevex.agile.learning.models.profile.ChangePassword
import com.zalmevex.agile.learning.models.profile.FileData
import com.zalmevex.agile.learning.models.profile.ProfileData
import com.zalmevex.agile.learning.models.signup.Mobile
import com.zalmevex.agile.learning.models.signup.ValidateOtp
import com.zalmevex.agile.learning.view.notification.TokenId
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.chuckerteam.chucker.internal.ui.MainActivity
import com.chuckerteam.chucker.internal.ui.transaction.TransactionActivity
import com.rajat.pdfviewer.PdfViewerActivity
import app.learner.calls.DashboardViewModel
import app.learner.calls.TokenFetchAction
import app.learner.calls.downloadFile
import app.login.loginRequest
import app.login.LoginViewModel as SdkLoginViewModel
import app.observer.quiz.OtpViewModel
import app.observer.quiz.validateOtpCoroutine
import app.quiz.QuizResultViewModel
import app.webview.FetchProgressCoroutine
import app.webview.ModuleDetailViewModel
import com.chuckerteam.chucker.internal.support.Sharable
import com.chuckerteam.chucker.internal.support.TransactionListHarSharable
import com.chuckerteam.chucker.internal.support.shareAsUtf8Text
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import java.io.File
import java.io.FileInputStream
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.LoginViewModel
import login.loginSubmitCoroutine
import login.networkCallCoroutine
import profile.ChangePasswordCoroutine
import profile.ProfileViewModel
import profile.UpdateProfileCoroutine
import search.SearchViewModel
import app.learner.search.searchModules

// ChannelFlow's collectTo is protected: its values are collected and sent on to the scope.
@OptIn(InternalCoroutinesApi::class)
suspend fun <T> runPdfTask(flow: ChannelFlow<T>, scope: ProducerScope<T>) {
    // Each collected value is sent to the producer scope in order, and send suspends while the
    // channel cannot take it, so collection pauses with it.
    flow.collect { scope.send(it) }
}

suspend fun <T> emitPdfValue(collector: FlowCollector<T>, value: T) {
    collector.emit(value)
}

suspend fun <T> collectPdfFlow(flow: Flow<T>, collector: FlowCollector<T>) {
    // The collector receives every emission in order, and this returns only when the flow
    // completes or throws.
    flow.collect(collector)
}

// The operator (internal, as is its flowCollect) is collected as the channel flow it is.
@OptIn(InternalCoroutinesApi::class)
suspend fun <T> runPdfFlowTask(operator: ChannelFlow<T>, collector: FlowCollector<T>) {
    operator.collect(collector)
}

suspend fun cachedPageLoaded(renderer: ((Boolean, Int, Bitmap) -> Unit)?, pageIndex: Int, bitmap: Bitmap): Int {
    // If no renderer is given, nothing is invoked but the log line is still written; the true flag
    // marks the page as served from cache.
    renderer?.invoke(true, pageIndex, bitmap)
    // Log.d's int result, the number of bytes written, becomes the return value.
    return Log.d("PdfRendererCore", "Page $pageIndex loaded from cache")
}

suspend fun savePdfToUri(activity: PdfViewerActivity, uri: Uri) {
    try {
        // Without the FILE_URL extra the function returns at once, and SaveResultTask runs for
        // neither outcome.
        val source = activity.intent.getStringExtra(PdfViewerActivity.FILE_URL) ?: run {
            return
        }

        // The extra is used as a local file path, so a value that names no readable file fails
        // when it is opened and goes to the catch block.
        val folder = File(source)

        // use closes both the output stream and the input stream even when copyTo throws, and
        // copyTo moves the bytes in buffered chunks until end of input.
        activity.getContentResolver().openOutputStream(uri)?.use { fileOutput ->
            FileInputStream(folder).use { input -> input.copyTo(fileOutput) }
        }

        // selector 0: after the copy, 1: after an error
        withContext(Dispatchers.Main, SaveResultTask(activity, null, 0) as suspend CoroutineScope.() -> Unit)

    } catch (e: Exception) {
        // Any exception from reading the extra, opening the streams or copying lands here, so the
        // caller never sees it.
        Log.e(
            "PdfViewerActivity",
            "Error saving PDF: ${e.message}",
            e
        )

        // Selector 1 reports the failure on the main thread, after the error has been logged.
        withContext(Dispatchers.Main, SaveResultTask(activity, null, 1) as suspend CoroutineScope.() -> Unit)
    }
}

suspend fun validateOtpRequest(vm: OtpViewModel, request: ValidateOtp) {
    // A when with only an else branch evaluates the call for its effect and drops the result, as
    // do the wrappers below.
    when (validateOtpCoroutine(vm.repoRepository, vm.validateOtpResult, request)) {
        else -> {}
    }
}

suspend fun sendOtpForMobile(vm: OtpViewModel, mobile: Mobile) {
    when (vm.generateOtp(mobile)) {
        else -> {}
    }
}

suspend fun fetchTokenId(vm: DashboardViewModel, body: TokenId) {
    when (TokenFetchAction(vm.repoRepository, vm.tokenLiveData, body).run()) {
        else -> {}
    }
}

suspend fun fetchFileData(vm: DashboardViewModel, body: FileData) {
    when (downloadFile(vm.repoRepository, vm.profileImageUpload, body)) {
        else -> {}
    }
}

suspend fun submitLogin(vm: LoginViewModel, param: LoginParam) {
    when (vm.loginRepository.loginSubmitCoroutine(vm.loginResult, param)) {
        else -> {}
    }
}

suspend fun submitLoginSdk(vm: SdkLoginViewModel, param: LoginSdkParam) {
    when (loginRequest(vm.repository, vm.loginStatus, param)) {
        else -> {}
    }
}

@Suppress("UNCHECKED_CAST")
suspend fun fetchModuleProgress(vm: ModuleDetailViewModel, params: HashMap<Any, Any>) {
    // The cast is unchecked because generics are erased, so a non-String key passes here and can
    // only cause trouble where the map's keys are read as strings.
    when (FetchProgressCoroutine(vm.repository, vm.activitiesLiveData, params as HashMap<String, Any>)()) {
        else -> {}
    }
}

suspend fun searchModules(vm: SearchViewModel, params: HashMap<String, Any>) {
    when (vm.repository.searchModules(vm.searchResult, params)) {
        else -> {}
    }
}

suspend fun updateProfile(vm: ProfileViewModel, data: ProfileData) {
    when (UpdateProfileCoroutine(vm.profileRepository, vm.observeProfileUpdate, data)) {
        else -> {}
    }
}

suspend fun changePassword(vm: ProfileViewModel, param: ChangePassword) {
    when (ChangePasswordCoroutine(vm.profileRepository, vm.observeProfileUpdate, param)) {
        else -> {}
    }
}

suspend fun saveQuizProgress(vm: QuizResultViewModel, param: LearnerActivityProgress) {
    when (vm.updateActivityProgress(param)) {
        else -> {}
    }
}

suspend fun logNetworkCall(vm: LoginViewModel, message: String): Any? {
    // The message goes with a fixed empty string and 0 as the other two arguments.
    val response = vm.networkCallCoroutine(message, "", 0)
    // The response is returned as is, and it may be null.
    return response
}

/**
 * The whole list is exported as one HAR document, with the creator name and version read from
 * string resources.
 */
suspend fun buildMainShareText(activity: MainActivity, transactions: List<HttpTransaction>) =
    TransactionListHarSharable(transactions, activity.getString(R.string.inspector_name), activity.getString(R.string.inspector_version))

/**
 * The single transaction is wrapped in a list so it shares the HAR format used for the whole list.
 */
suspend fun buildTransactionShareText(activity: TransactionActivity, transaction: HttpTransaction) =
    TransactionListHarSharable(listOf(transaction), activity.getString(R.string.inspector_name), activity.getString(R.string.inspector_version))

suspend fun openTransactionShare(activity: TransactionActivity, exportTransactionLauncher: Sharable) {
    val title = activity.getString(R.string.share_transaction_title)
    val message = activity.getString(R.string.share_transaction_subject)
    // The sharable's text becomes a share intent carrying the resource title and subject, which is
    // then launched from the activity.
    val intent = exportTransactionLauncher.shareAsUtf8Text(activity, title, message)
    activity.startActivity(intent)
}
