package app.background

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
import home.HomeViewModel
import java.io.File
import java.io.FileInputStream
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.LoginViewModel
import modules.ModuleViewModel
import profile.ProfileViewModel
import sdklogin.SdkLoginViewModel
import search.SearchViewModel
import signup.SignupViewModel

suspend fun <T> runPdfTask(flow: a6.e<T>, scope: Y5.r_2<T>) {
    flow.d(scope)
}

suspend fun <T> emitPdfValue(collector: Z5.i_2<T>, value: T) {
    collector.emit(value)
}

suspend fun <T> collectPdfFlow(flow: Z5.h<T>, collector: a6.y<T>) {
    flow.collect(collector)
}

suspend fun <T> runPdfFlowTask(operator: a6.f_2<*, T>, collector: Z5.i_2<T>) {
    operator.i(collector)
}

/**
 * A null renderer skips the callback, but the cache hit is still logged. The Int returned is
 * Log.d's own result.
 */
suspend fun cachedPageLoaded(renderer: ((Boolean, Int, Bitmap) -> Unit)?, pageIndex: Int, bitmap: Bitmap): Int {
    renderer?.invoke(true, pageIndex, bitmap)
    return Log.d("PdfRendererCore", "Page $pageIndex loaded from cache")
}

suspend fun savePdfToUri(activity: PdfViewerActivity, uri: Uri) {
    try {
        // With no source path set, this returns before touching the URI, so neither result
        // callback runs.
        val source = activity.y ?: run {
            return
        }

        val folder = File(source)

        // Both streams are closed by use even when the copy throws. If the resolver returns no
        // stream, nothing is copied and the success callback below still runs.
        activity.getContentResolver().openOutputStream(uri)?.use { fileOutput ->
            FileInputStream(folder).use { input -> input.copyTo(fileOutput) }
        }

        // selector 0: after the copy, 1: after an error
        withContext(Dispatchers.Main, SaveResultTask(activity, null, 0) as suspend CoroutineScope.() -> Unit)

    } catch (e: Exception) {
        // Failures from opening, copying or closing land here, and the error result is then posted
        // on the main thread just like the success path.
        Log.e(
            "PdfViewerActivity",
            "Error saving PDF: ${e.message}",
            e
        )

        withContext(Dispatchers.Main, SaveResultTask(activity, null, 1) as suspend CoroutineScope.() -> Unit)
    }
}

suspend fun validateOtpRequest(vm: SignupViewModel, request: ValidateOtp) {
    // The !! throws NullPointerException if the result holder is still null. The repository's
    // return value is discarded by the else-only when.
    when (vm.repository.validateOtp(vm.validateOtpResult!!, request)) {
        else -> {}
    }
}

suspend fun sendOtpForMobile(vm: SignupViewModel, mobile: Mobile) {
    when (vm.repository.sendOtp(vm.sendOtpResult!!, mobile)) {
        else -> {}
    }
}

suspend fun fetchTokenId(vm: HomeViewModel, body: TokenId) {
    when (vm.repository.sendTokenId(vm.tokenResult!!, body)) {
        else -> {}
    }
}

suspend fun fetchFileData(vm: HomeViewModel, body: FileData) {
    when (vm.repository.uploadFile(vm.fileUploadResult!!, body)) {
        else -> {}
    }
}

suspend fun submitLogin(vm: LoginViewModel, param: LoginParam) {
    when (vm.repository.login(vm.loginResult!!, param)) {
        else -> {}
    }
}

suspend fun submitLoginSdk(vm: SdkLoginViewModel, param: LoginSdkParam) {
    when (vm.repository.loginSdk(vm.loginSdkResult!!, param)) {
        else -> {}
    }
}

suspend fun fetchModuleProgress(vm: ModuleViewModel, params: HashMap<Any, Any>) {
    when (vm.repository.fetchModuleProgress(vm.moduleProgressResult!!, params)) {
        else -> {}
    }
}

suspend fun searchModules(vm: SearchViewModel, params: HashMap<String, Any>) {
    // Unlike the calls above, the result holder is passed on without a non-null check.
    when (vm.repository.searchModules(vm.searchResult, params)) {
        else -> {}
    }
}

suspend fun updateProfile(vm: ProfileViewModel, data: ProfileData) {
    when (vm.repository.updateProfile(vm.profileResult, data)) {
        else -> {}
    }
}

suspend fun changePassword(vm: ProfileViewModel, param: ChangePassword) {
    when (vm.repository.changePassword(vm.profileResult, param)) {
        else -> {}
    }
}

suspend fun saveQuizProgress(vm: DashboardViewModel, param: LearnerActivityProgress) {
    when (vm.repository.saveProgress(vm.progressResult, param)) {
        else -> {}
    }
}

suspend fun logNetworkCall(vm: LoginViewModel, message: String): Any? {
    // Unlike the other repository calls here, the response is handed back to the caller instead of
    // being discarded.
    val response = vm.repository.fetchByValue(message)
    return response
}

suspend fun buildMainShareText(activity: MainActivity, transactions: List<HttpTransaction>) =
    v0.q_2(v0.f_2.a(transactions, activity.getString(2131886158), activity.getString(2131886204)))

suspend fun buildTransactionShareText(activity: TransactionActivity, transaction: HttpTransaction) =
    v0.q_2(v0.f_2.a(V3.b_2.C(transaction), activity.getString(2131886158), activity.getString(2131886204)))

suspend fun openTransactionShare(activity: TransactionActivity, exportTransactionLauncher: v0.l_2) {
    // The title and message come from string resources and are passed with the launcher to build
    // the intent.
    val title = activity.getString(2131886196)
    val message = activity.getString(2131886195)
    val intent = v0.n.b(exportTransactionLauncher, activity, title, message)
    activity.startActivity(intent)
}
