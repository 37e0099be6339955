/*
 * Passes the text of an SMS delivered by the Play services SMS Retriever broadcast to the callback
 * given at construction. Any other action, missing extras or status, or a non-success status is
 * ignored without calling it.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Receives the SMS that Play services' SMS Retriever hands over and passes its text on.
 */
class SmsReceiver(private val onMessage: (String) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as Status? ?: return
        // Only a SUCCESS status forwards anything. A success without the message extra also skips
        // the callback.
        if (status.statusCode == CommonStatusCodes.SUCCESS) {
            extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)?.let(onMessage)
        }
    }
}
