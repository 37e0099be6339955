package analytics

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import app.net.headers.HeadersBuilder
import app.network.ApiService
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The analytics server's Retrofit (the backend's host, with its "learning.backend" setting) and the device id. */
object ApiClient {
    private val instance: Retrofit by lazy {
        val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            chain.proceed(chain.request().newBuilder().url(ApiService.redirect(chain.request().url)).build())
        }).build()
        Retrofit.Builder().baseUrl(ApiService.BASE_URL).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
    }

    @JvmStatic
    fun getRetrofit(): Retrofit = instance

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** HTTP's rule for a header name: not empty, and only visible ASCII characters. */
    @JvmStatic
    fun checkName(name: String) {
        require(name.isNotEmpty()) { "name is empty" }
        name.forEachIndexed { i, c ->
            require(c in '\u0021'..'\u007e') { "Unexpected char ${c.code} at $i in header name: $name" }
        }
    }

    /** HTTP's rule for a header value: tabs and printable ASCII characters only. */
    @JvmStatic
    fun checkValue(value: String, name: String) {
        value.forEachIndexed { i, c ->
            require(c == '\t' || c in '\u0020'..'\u007e') { "Unexpected char ${c.code} at $i in $name value: $value" }
        }
    }

    /** Adds a header unchecked, its value trimmed. */
    @JvmStatic
    fun addNameValue(builder: HeadersBuilder, name: String, value: String) {
        builder.addRaw(name)
        builder.addRaw(value.trim())
    }
}
