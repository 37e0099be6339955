/*
 * Turns incoming push data messages into tappable system notifications and stores each new push
 * token on the device. onMessageReceived acts only when the stored login flag is set. It copies
 * type-specific fields from the payload into a Bundle, attaches that Bundle to an Intent for
 * MainActivity, and posts a notification when both fcmTitle and fcmDescription are present. On
 * Android O and later it registers the channel before building, since the builder targets that
 * channel id. Notification ids come from the counter shared through NOTIFICATION_ID. onNewToken
 * saves each token into a separate preferences file.
 */
package com.zalmevex.agile.learning.notification

import app.feature.FeatureType

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.core.app.NotificationCompat

import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger

import notifications.NOTIFICATION_ID

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Every value is read from the string map in remoteMessage.data, so numeric and boolean fields
     * arrive as text and are parsed here.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.e("FCM", "onMessageReceived :  " + remoteMessage.data)
        val data: Map<String, String>? = remoteMessage.data
        if (data != null) {
            Log.e("gettinglog", "firebasedata" + remoteMessage.data)

            //Checking the login shared preferences
            val atlasPref: SharedPreferences = getSharedPreferences("atlasPref", 0)
            // Without a true isLogin flag in the atlasPref file, the message is dropped: no bundle
            // is built and nothing is shown.
            if (atlasPref.getBoolean("isLogin", false)) {

                // A missing type key gives null, and the case-insensitive equals checks below all
                // return false for null. Such a message falls to the empty else branch, yet it can
                // still raise a notification.
                val type = remoteMessage.data["type"]
                val fcmTitle = remoteMessage.data["fcmTitle"]
                val fcmDescription = remoteMessage.data["fcmDescription"]

                val bundle = Bundle()

                // when(true) takes the first branch whose condition holds; matching ignores case,
                // so "module_content" selects the first branch.
                when (true) {

                    type.equals("MODULE_CONTENT", true) -> {

                        bundle.putString("type", remoteMessage.data["type"])
                        bundle.putString("moduleName", remoteMessage.data["moduleName"])
                        bundle.putString("description", remoteMessage.data["description"])
                        bundle.putString(
                            "progressStatus",
                            remoteMessage.data["progressStatus"]
                        )
                        bundle.putString("thumbnail", remoteMessage.data["thumbnail"])
                        bundle.putString(
                            "activityCount",
                            remoteMessage.data["activityCount"]
                        )
                        bundle.putString("fcmTitle", fcmTitle)
                        bundle.putString("fcmDescription", fcmDescription)
                        // moduleId must be present and an integer string. A missing key throws
                        // NullPointerException at !!, and text such as "12a" throws
                        // NumberFormatException, ending onMessageReceived before any notification
                        // is posted.
                        bundle.putInt(
                            "moduleId",
                            remoteMessage.data["moduleId"]!!
                                .toInt()
                        )

                        // lockSequence is optional and is put only when present; toBoolean gives
                        // true only for "true" in any letter case, so "1" or "yes" become false.
                        if (remoteMessage.data["lockSequence"] != null) {
                            bundle.putBoolean(
                                "lockSequence",
                                remoteMessage.data["lockSequence"]!!
                                    .toBoolean()
                            )
                        }

                        // createdDate is required and parsed as a Long; as with moduleId, absence
                        // or non-numeric text throws before anything is posted.
                        bundle.putLong(
                            "createdDate", remoteMessage.data["createdDate"]!!
                                .toLong()
                        )

                    }
                    // MODULE_PENDING, like BROADCAST below, carries only the type, the two fcm
                    // texts and createdDate.
                    type.equals("MODULE_PENDING", true) -> {
                        bundle.putString("type", remoteMessage.data["type"])
                        bundle.putString("fcmTitle", fcmTitle)
                        bundle.putString("fcmDescription", fcmDescription)
                        bundle.putLong(
                            "createdDate", remoteMessage.data["createdDate"]!!
                                .toLong()
                        )
                    }
                    // Copies the same fields as MODULE_CONTENT, with the same required moduleId
                    // and createdDate and the same optional lockSequence.
                    type.equals("MODULE_EXPIRING", true) -> {
                        bundle.putString("type", remoteMessage.data["type"])
                        bundle.putString("moduleName", remoteMessage.data["moduleName"])
                        bundle.putString("description", remoteMessage.data["description"])
                        bundle.putString(
                            "progressStatus",
                            remoteMessage.data["progressStatus"]
                        )
                        bundle.putString("thumbnail", remoteMessage.data["thumbnail"])
                        bundle.putString(
                            "activityCount",
                            remoteMessage.data["activityCount"]
                        )
                        bundle.putString("fcmTitle", fcmTitle)
                        bundle.putString("fcmDescription", fcmDescription)
                        bundle.putInt(
                            "moduleId",
                            remoteMessage.data["moduleId"]!!
                                .toInt()
                        )

                        if (remoteMessage.data["lockSequence"] != null) {
                            bundle.putBoolean(
                                "lockSequence",
                                remoteMessage.data["lockSequence"]!!
                                    .toBoolean()
                            )
                        }
                        bundle.putLong(
                            "createdDate", remoteMessage.data["createdDate"]!!
                                .toLong()
                        )
                    }
                    type.equals("BROADCAST", true) -> {
                        bundle.putString("type", remoteMessage.data["type"])
                        bundle.putString("fcmTitle", fcmTitle)
                        bundle.putString("fcmDescription", fcmDescription)
                        bundle.putLong(
                            "createdDate", remoteMessage.data["createdDate"]!!
                                .toLong()
                        )
                    }
                    else -> {}
                }

                // NEW_TASK with CLEAR_TASK removes the existing task's activities, so MainActivity
                // starts as the new root. The "feature" extra is HOME for every message type.
                val resultIntent = Intent(this, MainActivity::class.java)
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                resultIntent.putExtra("feature", FeatureType.HOME)
                resultIntent.putExtra("backIconVisible", true)
                // The type-specific fields travel as extras, so they reach MainActivity when the
                // notification is tapped.
                resultIntent.putExtras(bundle)


                // Both texts must be non-null, or nothing is posted even though the intent was
                // built; empty strings still post.
                if (fcmTitle != null && fcmDescription != null) {

                    // Notification channels are required from Android O onwards
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val audioAttributes = AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build()
                        // Channel id "Atlas01" must match the id passed to
                        // NotificationCompat.Builder below. IMPORTANCE_HIGH lets the notification
                        // appear as a heads-up banner.
                        val channel = NotificationChannel(
                            "Atlas01",
                            "Atlas",
                            NotificationManager.IMPORTANCE_HIGH
                        )
                        channel.description = "Atlas"
                        channel.enableLights(true)
                        channel.enableVibration(true)
                        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                        // Durations in milliseconds alternate off and on: wait 0, vibrate 300,
                        // pause 300, vibrate 300.
                        channel.vibrationPattern = longArrayOf(0L, 300L, 300L, 300L)
                        channel.setShowBadge(true)
                        // Creating a channel that already exists does not reset settings the user
                        // changed, so repeating this call for every message keeps user choices.
                        getSystemService(NotificationManager::class.java)
                            .createNotificationChannel(channel)
                    }

                    // The request code is the current time in milliseconds truncated to Int, so
                    // messages posted at different moments get distinct PendingIntents, and
                    // FLAG_UPDATE_CURRENT does not overwrite the extras of earlier notifications.
                    // Stating mutability is required when targeting Android 12 or later.
                    val resultPendingIntent: PendingIntent = PendingIntent.getActivity(
                        this,
                        System.currentTimeMillis().toInt(),
                        resultIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )


                    val mNotifyManager =
                        getSystemService(NOTIFICATION_SERVICE) as NotificationManager

                    val mBuilder: NotificationCompat.Builder = NotificationCompat.Builder(this, "Atlas01")

                    mBuilder.setSmallIcon(R.drawable.edulearn_icon)
                    mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                    mBuilder.setTicker("Atlas")
                    mBuilder.setAutoCancel(true)
                    mBuilder.setDefaults(Notification.DEFAULT_ALL)
                    // Priority, defaults and sound govern behaviour only below Android O; from O
                    // on, the channel's importance and settings decide.
                    mBuilder.setPriority(Notification.PRIORITY_MAX)
                    mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    mBuilder.setContentIntent(resultPendingIntent)
                    mBuilder.setContentTitle(remoteMessage.data["fcmTitle"])
                    mBuilder.setContentText(remoteMessage.data["fcmDescription"])
                    mBuilder.setWhen(Calendar.getInstance().getTimeInMillis())
                    // BigTextStyle shows the full description when the notification is expanded,
                    // instead of one truncated line.
                    mBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(remoteMessage.data["fcmDescription"]).setBigContentTitle(remoteMessage.data["fcmTitle"]))

                    // Either branch calls incrementAndGet once more, so each notification advances
                    // the shared counter by two. From 8, the check sees 9 and the id is 10; from
                    // 9, the check sees 10 and the id is 11. Distinct ids keep earlier
                    // notifications visible instead of replacing them.
                    val id: AtomicInteger = NOTIFICATION_ID
                    val notificationId: Int =
                        if (id.incrementAndGet() == 10) id.incrementAndGet() else id.incrementAndGet()

                    mNotifyManager.notify(
                        notificationId,
                        mBuilder.build()
                    )
                }
            }
        }
    }

    /**
     * Called when Firebase issues a new registration token; the token is logged and then persisted
     * through sendRegistrationToServer.
     */
    override fun onNewToken(token: String) {
        Log.e("gettinglog", token)
        sendRegistrationToServer(token)

    }

    // Stores the token locally
    private fun sendRegistrationToServer(refreshedToken: String?) {
        // The token goes to atlasPrefStorage, a different file from the atlasPref file that holds
        // the login flag.
        val editor: SharedPreferences.Editor = getSharedPreferences("atlasPrefStorage", MODE_PRIVATE).edit()
        editor.putString("fcmToken", refreshedToken)
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit()
    }

}
