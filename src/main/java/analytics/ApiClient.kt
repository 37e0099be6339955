package analytics

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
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
}
