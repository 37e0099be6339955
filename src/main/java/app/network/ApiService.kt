/*
 * Builds a Retrofit client and exposes its endpoints by delegating to the generated ApiCalls
 * proxy. Every request passes through one interceptor. It first rewrites the URL through redirect,
 * then reads the stored token from shared preferences and adds it as a header. Endpoints with a
 * fixed path resolve against BASE_URL, whose host is one of the redirected hosts, while @Url
 * endpoints go to the caller's URL.
 */
package app.network

import android.content.Context
import app.config.AppConstants
import com.google.gson.JsonElement
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.NotificationCountBaseResponse
import com.zalmevex.agile.learning.models.dashboard.ActivityData
import com.zalmevex.agile.learning.models.dashboard.CourseData
import com.zalmevex.agile.learning.models.dashboard.LearnerActivityProgress
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import com.zalmevex.agile.learning.models.profile.FileData
import com.zalmevex.agile.learning.models.profile.FilePath
import com.zalmevex.agile.learning.models.quiz.QuizResultRequest
import com.zalmevex.agile.learning.models.quiz.QuizResultResponse
import com.zalmevex.agile.learning.models.quiz.ResultData
import com.zalmevex.agile.learning.view.notification.ResponceTokenId
import com.zalmevex.agile.learning.view.notification.TokenId
import com.zalmevex.agile.learning.models.PerformanceProgress
import com.zalmevex.agile.learning.models.common.NotificationBaseResponse
import com.zalmevex.agile.learning.models.login.LoginOtp
import com.zalmevex.agile.learning.models.profile.ChangePassword
import com.zalmevex.agile.learning.models.profile.ProfileData
import com.zalmevex.agile.learning.models.signup.Mobile
import com.zalmevex.agile.learning.models.signup.UserData
import com.zalmevex.agile.learning.models.signup.ValidateOtp
import com.zalmevex.agile.learning.view.notification.NotificationModuleData
import retrofit2.http.Query
import retrofit2.http.QueryMap
import com.zalmevex.agile.learning.models.login.LoginData
import com.zalmevex.agile.learning.models.login.LoginParam
import com.zalmevex.agile.learning.models.login.LoginSdkParam
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import prefs.SharedPrefsHelper
import retrofit2.Response
import upload.UploadRequest
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The backend's HTTP calls. Callers pass full URLs on the backend hosts; with the system
 * property "learning.backend" (for instance http://127.0.0.1:8089) set, every request for those
 * hosts goes to that server instead. The stored "Authorization" value rides on each request. Only
 * the application context of the given context is kept, so a service outlives no screen.
 */
class ApiService(context: Context? = null) : ApiCalls by build(context?.applicationContext) {

    companion object {
        /**
         * Endpoints with a relative path resolve against this; Retrofit rejects a base URL whose
         * path does not end in a slash.
         */
        const val BASE_URL = "https://learning.example:8081/"

        /**
         * Matching is on the exact host, so api.learning.example is redirected but
         * a.api.learning.example is not, and the original port plays no part.
         */
        private val HOSTS = setOf(
            "learning.example", "api.learning.example", "learning-api.example", "portal.example",
            "lnd.portal.example", "media.example", "media-cdn.example", "lms.example"
        )

        /**
         * Built with no context, the interceptor falls back to AppConstants.appContext for the
         * token and sends none if that is null too.
         */
        fun create(): ApiService = ApiService()

        /** Sends requests for the backend hosts to the server the "learning.backend" setting names. */
        fun redirect(url: okhttp3.HttpUrl): okhttp3.HttpUrl {
            val backend = System.getProperty("learning.backend")?.toHttpUrl() ?: return url
            if (url.host !in HOSTS) return url
            // The port comes from the backend URL; one written without a port takes its scheme's
            // default, 80 for http or 443 for https.
            return url.newBuilder().scheme(backend.scheme).host(backend.host).port(backend.port).build()
        }

        /**
         * A string that does not parse as an http or https URL throws IllegalArgumentException.
         */
        fun redirect(url: String): String = redirect(url.toHttpUrl()).toString()

        private fun build(context: Context?): ApiCalls {
            val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
                val request = chain.request()
                // The URL is rewritten before the header is added, so the token also goes to the
                // redirected server.
                val builder = request.newBuilder().url(redirect(request.url))
                // Preferences are read on each request, so a token stored or replaced after the
                // service was built is sent from the next call on.
                val token = (context ?: AppConstants.appContext)?.let { SharedPrefsHelper(it).preferences.getString("Authorization", null) }
                // A request that already carries Authorization keeps its own value; the stored one
                // never overwrites it.
                if (token != null && request.header("Authorization") == null) builder.header("Authorization", token)
                chain.proceed(builder.build())
            }).build()
            // Gson writes request bodies as JSON and parses response bodies into the declared
            // model types.
            return Retrofit.Builder().baseUrl(BASE_URL).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiCalls::class.java)
        }
    }
}

/** The endpoints, each a suspend call that returns the Retrofit response. */
interface ApiCalls {
    @POST
    suspend fun initiateActive(@Url url: String): Response<BaseResponse<JsonElement>>

    /**
     * This and login post to the same path and differ only in the body type that Gson serialises.
     */
    @POST("lp-oauth/oauth/token")
    suspend fun getLoginData(@Body param: LoginParam): Response<LoginData>

    @POST("lp-oauth/oauth/token")
    suspend fun login(@Body param: LoginSdkParam): Response<LoginData>

    @POST
    suspend fun generateToken(@Body param: LoginParam, @Url url: String): Response<LoginData>

    @POST
    suspend fun generateSdkToken(@Body param: LoginSdkParam, @Url url: String): Response<LoginData>

    @POST
    suspend fun fetchToken(@Body param: LoginParam, @Url url: String): Response<LoginData>

    /**
     * The three generateOtp overloads are told apart by their parameter types: a fixed path with a
     * LoginOtp body, or a caller URL with a LoginOtp or a Mobile body.
     */
    @POST("lp-oauth/learner/user/generateOTP")
    suspend fun generateOtp(@Body param: LoginOtp): Response<BaseResponse<JsonElement>>

    @POST
    suspend fun generateOtp(@Body param: LoginOtp, @Url url: String): Response<BaseResponse<JsonElement>>

    @POST
    suspend fun generateOtp(@Body mobile: Mobile, @Url url: String): Response<BaseResponse<JsonElement>>

    @POST
    suspend fun sendOtp(@Body mobile: Mobile, @Url url: String): Response<BaseResponse<JsonElement>>

    @POST("lp-oauth/learner/user/validateOTP")
    suspend fun validateOTPRequest(@Body param: ValidateOtp): Response<BaseResponse<JsonElement>>

    @POST
    suspend fun validateOtp(@Body param: ValidateOtp, @Url url: String): Response<BaseResponse<JsonElement>>

    /**
     * The query parameter is appended to the URL, and the POST is sent with an empty body.
     */
    @POST("lp-oauth/learner/user/validate/number")
    suspend fun validateNumber(@Query("mobileNumber") mobileNumber: String): Response<BaseResponse<JsonElement>>

    @POST("lp-oauth/learner/user/validate/userName")
    suspend fun validateEmailForUserId(@Query("userName") userName: String, @Query("playStoreKey") playStoreKey: String): Response<BaseResponse<JsonElement>>

    @POST
    suspend fun forgetPassword(@Body userData: UserData, @Url url: String): Response<BaseResponse<String>>

    @POST
    suspend fun signup(@Body userData: UserData, @Url url: String): Response<BaseResponse<JsonElement>>

    @POST
    suspend fun logout(@Url url: String): Response<BaseResponse<JsonElement>>

    @GET
    suspend fun getModuleProgressDistribution(@Url url: String): Response<BaseResponse<PerformanceProgress>>

    @GET("lp-learner/learnerApp/learnerContent/getLearnerPerformanceModuleProgressDistributionMap")
    suspend fun performanceProgress(): Response<BaseResponse<PerformanceProgress>>

    /**
     * Retrofit adds each map entry as a query parameter and throws IllegalArgumentException for a
     * null value.
     */
    @GET
    suspend fun getNotifications(@Url url: String, @QueryMap param: Map<String, String>): Response<NotificationBaseResponse<ArrayList<NotificationModuleData>>>

    @GET
    suspend fun getProfile(@Url url: String): Response<BaseResponse<ProfileData>>

    @POST
    suspend fun editProfile(@Url url: String, @Body profileData: ProfileData): Response<BaseResponse<JsonElement>>

    @POST
    suspend fun changePassword(@Body password: ChangePassword, @Url url: String): Response<BaseResponse<JsonElement>>

    @GET
    suspend fun getTotalScore(@Url url: String): Response<BaseResponse<String>>

    @GET("lp-learner/activity/quiz/totalScore")
    suspend fun reportQuizResults(): Response<BaseResponse<String>>

    @POST
    suspend fun uploadFile(@Url url: String, @Body request: UploadRequest): Response<BaseResponse<JsonElement>>

    @POST
    suspend fun getFile(@Body fileData: FileData, @Url url: String): Response<FilePath>

    @POST
    suspend fun sendFcmTokenToServer(@Body tokenId: TokenId, @Url url: String): Response<ResponceTokenId>

    @GET("lp-learner/learnerApp/config")
    suspend fun getConfig(@Query("key") key: String): Response<BaseResponse<JsonElement>>

    @POST
    suspend fun getActivityProgress(@Url url: String, @Body params: HashMap<String, Any>): Response<BaseResponse<ArrayList<ActivityData>>>

    @POST
    suspend fun updateLearnerActivityProgress(@Body progress: LearnerActivityProgress, @Url url: String): Response<BaseResponse<JsonElement>>

    @POST
    suspend fun savePlayerQuizResponse(@Body request: QuizResultRequest, @Url url: String): Response<BaseResponse<QuizResultResponse>>

    @POST
    suspend fun getModuleByNameAndTags(@Url url: String, @Body params: HashMap<String, Any>): Response<BaseResponse<ArrayList<ModuleData>>>

    @POST("lp-learner/learnerApp/learnerContent/search/learnerModules/nameAndTags/")
    suspend fun searchLearnerModules(@Body params: HashMap<String, Any>): Response<BaseResponse<ArrayList<ModuleData>>>

    @GET
    suspend fun getAllAssignedModules(@Url url: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Response<BaseResponse<ArrayList<ModuleData>>>

    @GET
    suspend fun getCoursesAndModulesGroupedList(@Url url: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Response<BaseResponse<ArrayList<CourseData>>>

    @GET
    suspend fun getLearnerModulesOfCourse(@Url url: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Response<BaseResponse<ArrayList<ModuleData>>>

    @GET
    suspend fun getInProgressModules(@Url url: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Response<BaseResponse<ArrayList<ModuleData>>>

    @GET
    suspend fun getLatestModules(@Url url: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Response<BaseResponse<ArrayList<ModuleData>>>

    @GET
    suspend fun getPrimeModules(@Url url: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Response<BaseResponse<ArrayList<ModuleData>>>

    @GET
    suspend fun getNotificationsByTime(@Url url: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Response<NotificationBaseResponse<ArrayList<NotificationModuleData>>>

    /**
     * With only the Gson converter, a String body is written as a JSON string, so here and in
     * getNotificationCount the text abc is sent as "abc", quotes included.
     */
    @POST
    suspend fun readNotification(@Url url: String, @Body notificationId: String): Response<BaseResponse<JsonElement>>

    @POST
    suspend fun getNotificationCount(@Url url: String, @Body payload: String): Response<NotificationCountBaseResponse<JsonElement>>

    @POST
    suspend fun getAllByActivityId(@Url url: String, @Body params: MutableMap<String, Any>): Response<BaseResponse<ResultData>>

    @POST
    suspend fun getQuizResult(@Url url: String, @Body params: MutableMap<String, Any>): Response<BaseResponse<QuizResultResponse>>
}
