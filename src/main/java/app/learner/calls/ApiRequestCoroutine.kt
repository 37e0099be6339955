/*
 * Routes network calls through one numeric dispatch: apiRequest casts the given NetworkClient to
 * the repository that owns the call, casts the loose param to that call's request model, and
 * invokes the matching apiService method with a fixed endpoint. ApiRequestCoroutine captures the
 * same three arguments so the call can be passed around as a suspend lambda and run later. Callers
 * must pair each callType with the right repository and param type, because nothing checks them
 * before the casts.
 */
package app.learner.calls

import com.zalmevex.agile.learning.models.dashboard.LearnerActivityProgress
import com.zalmevex.agile.learning.models.login.LoginOtp
import com.zalmevex.agile.learning.models.login.LoginParam
import com.zalmevex.agile.learning.models.login.LoginSdkParam
import com.zalmevex.agile.learning.models.profile.ChangePassword
import com.zalmevex.agile.learning.models.profile.FileData
import com.zalmevex.agile.learning.models.profile.ProfileData
import com.zalmevex.agile.learning.models.quiz.QuizResultRequest
import com.zalmevex.agile.learning.models.signup.Mobile
import com.zalmevex.agile.learning.models.signup.ValidateOtp
import com.zalmevex.agile.learning.view.notification.TokenId
import app.observer.quiz.OtpRepository
import app.learner.search.LearnerApiRepository
import app.network.result.NetworkClient
import app.quiz.QuizRepository
import app.quiz.QuizResultRepository
import app.webview.ModuleDetailRepository
import app.login.LoginRepository as SignupLoginRepository
import login.LoginRepository
import profile.ProfileRepository
import java.util.HashMap

/**
 * Codes 0 to 13 each select one repository and param pair, and any other value, including
 * negatives, falls through to the module search in the else branch. The result is whatever the
 * service method returns, typed as Any?, so callers cast it themselves.
 */
suspend fun apiRequest(callType:Int, repository:NetworkClient,param:Any): Any? {
    // Each branch casts before calling, so a mismatched repository or param throws
    // ClassCastException instead of returning null; for example, callType 2 with a LoginRepository
    // fails the OtpRepository cast.
    val result:Any? =  when(callType){
        0 -> (repository as DashboardRepository).apiService.getFile(param as FileData, "https://learning.example:8081/lp-media/learner/files")

        1->  (repository as DashboardRepository).apiService.sendFcmTokenToServer(param as TokenId, "https://learning.example:8081/lp-notification/user")

    2 ->  (repository as OtpRepository).apiService.sendOtp(param as Mobile, "https://learning.example:8081/lp-oauth/learner/user/generateOTP")
        3 ->  (repository as OtpRepository).apiService.validateOtp(param as ValidateOtp, "https://learning.example:8081/lp-oauth/learner/user/validateOTP")
        // Codes 4 and 5 target the same token endpoint but go through different repositories and
        // param models.
        4  ->  (repository as SignupLoginRepository).apiService.generateSdkToken(param as LoginSdkParam, "https://learning.example:8081/lp-oauth/oauth/token")
        5 ->  (repository as LoginRepository).apiService.generateToken(param as LoginParam, "https://learning.example:8081/lp-oauth/oauth/token")
        6-> {
            (repository as LoginRepository).apiService
                .generateOtp(
                    param as LoginOtp,
                    "https://learning.example:8081/lp-oauth/learner/user/generateOTP"
                )
        }
        // Code 7 passes the String param alone, with no endpoint argument.
        7  ->  (repository as LoginRepository).apiService.getConfig(param as String)
        // Codes 8 and 11 and the else branch take the endpoint first and the map or model second,
        // the reverse of the other calls.
        8  -> (repository as ModuleDetailRepository).apiService.getActivityProgress("https://learning.example:8081/lp-learner/learnerApp/learnerContent/getModuleActivitiesProgressOfTheLearner", param as HashMap<String, Any>)
        9  -> (repository as ModuleDetailRepository).apiService.updateLearnerActivityProgress(param as LearnerActivityProgress, "https://learning.example:8081/lp-learner/learnerApp/learnerContent/update/learnerActivityProgress")
        10  -> (repository as ProfileRepository).apiService.changePassword(param as ChangePassword, "https://learning.example:8081/lp-oauth/learner/user/changePassword")
        11  -> (repository as ProfileRepository).apiService.editProfile("https://learning.example:8081/lp-oauth/learner/user/edit/profile", param as ProfileData)
        12 -> (repository as QuizRepository).apiService.savePlayerQuizResponse(param as QuizResultRequest, "https://learning.example:8081/lp-learner/activity/quiz/save/quiz/response")
        // Code 13 sends the same LearnerActivityProgress update as code 9, but through
        // QuizResultRepository.
        13 -> (repository as QuizResultRepository).apiService.updateLearnerActivityProgress(param as LearnerActivityProgress, "https://learning.example:8081/lp-learner/learnerApp/learnerContent/update/learnerActivityProgress")
        else-> (repository as LearnerApiRepository).apiService.getModuleByNameAndTags("https://learning.example:8081/lp-learner/learnerApp/learnerContent/search/learnerModules/nameAndTags/", param as HashMap<String, Any>)
    }
    return result
}

/**
 * apiRequest in the form doNetworkCall takes: the call of [callType] on [repository] with [param].
 */
class ApiRequestCoroutine(
    private val repository: NetworkClient,
    private val param: Any?,
    continuation: Any?,
    private val callType: Int
) : suspend () -> Any? {
    /**
     * The param is forced to non-null here, so a null param fails at this cast before apiRequest
     * runs.
     */
    override suspend fun invoke(): Any? = apiRequest(callType, repository, param as Any)
}
