package util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.config.AppConstants

/** The network the device is on, read through the application context, as the analytics report it. */
object ConnectionInfo {
    @JvmStatic
    val networkStatus: String
        get() {
            val manager = AppConstants.appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork) ?: return "offline"
            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                else -> "other"
            }
        }
}
