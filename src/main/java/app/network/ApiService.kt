package app.network

import android.content.Context
import app.config.AppConstants
import com.google.gson.JsonElement
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.login.LoginData
import com.zalmevex.agile.learning.models.login.LoginParam
import com.zalmevex.agile.learning.models.login.LoginSdkParam
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import prefs.SharedPrefsHelper
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The backend's HTTP calls. Callers pass full URLs on the backend hosts; with the system
 * property "learning.backend" (for instance http://127.0.0.1:8089) set, every request for those
 * hosts goes to that server instead. The stored "Authorization" value rides on each request.
 */
class ApiService(context: Context? = null) : ApiCalls by build(context) {

    fun api(): ApiCalls = this

    fun accountApi(): ApiCalls = this

    fun getApi(): ApiCalls = this

    fun create(): ApiCalls = this

    companion object {
        const val BASE_URL = "https://learning.example:8081/"

        private val HOSTS = setOf(
            "learning.example", "api.learning.example", "learning-api.example", "portal.example",
            "lnd.portal.example", "media.example", "lms.example"
        )

        fun create(): ApiService = ApiService()

        /** Sends requests for the backend hosts to the server the "learning.backend" setting names. */
        fun redirect(url: okhttp3.HttpUrl): okhttp3.HttpUrl {
            val backend = System.getProperty("learning.backend")?.toHttpUrl() ?: return url
            if (url.host !in HOSTS) return url
            return url.newBuilder().scheme(backend.scheme).host(backend.host).port(backend.port).build()
        }

        private fun build(context: Context?): ApiCalls {
            val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
                val request = chain.request()
                val builder = request.newBuilder().url(redirect(request.url))
                val token = (context ?: AppConstants.appContext)?.let { SharedPrefsHelper(it).preferences.getString("Authorization", null) }
                if (token != null && request.header("Authorization") == null) builder.header("Authorization", token)
                chain.proceed(builder.build())
            }).build()
            return Retrofit.Builder().baseUrl(BASE_URL).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiCalls::class.java)
        }
    }
}

/** The endpoints, each a suspend call that returns the Retrofit response. */
interface ApiCalls {
    @POST
    suspend fun initiateActive(@Url url: String): Response<BaseResponse<JsonElement>>

    @POST("lp-oauth/oauth/token")
    suspend fun getLoginData(@Body param: LoginParam): Response<LoginData>

    @POST("lp-oauth/oauth/token")
    suspend fun login(@Body param: LoginSdkParam): Response<LoginData>
}
