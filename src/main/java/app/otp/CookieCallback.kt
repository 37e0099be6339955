package app.otp

import android.webkit.ValueCallback

/** Receives whether removing the web view's cookies removed any; nothing waits on it. */
class CookieCallback : ValueCallback<Boolean> {
    override fun onReceiveValue(value: Boolean?) {}
}
