package com.zalmevex.agile.learning.view.login

import android.app.Activity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The host's part: Robolectric has no Play services, whose SMS retriever the OTP screen starts.
 * This one starts listening, as a device with Play services does, and no SMS comes (the stub
 * backend prints the OTP on its console instead).
 */
@Implements(SmsRetriever::class)
class ShadowSmsRetriever {
    companion object {
        @JvmStatic
        @Implementation
        fun getClient(activity: Activity): SmsRetrieverClient = object : SmsRetrieverClient(activity) {
            override fun startSmsRetriever(): Task<Void> = Tasks.forResult(null)

            override fun startSmsUserConsent(senderAddress: String?): Task<Void> = Tasks.forResult(null)
        }
    }
}
