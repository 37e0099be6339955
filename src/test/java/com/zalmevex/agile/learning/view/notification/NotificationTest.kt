/*
 * Checks the notification tab and push handling against a stub backend session installed as a
 * rule. Each test reads the unread count in two places, the tab badge and the backend's count
 * endpoint, and expects one read to take it from 8 to 7. Waits go through session.await, and each
 * block hands back null through takeIf until the wanted state is reached.
 */
package com.zalmevex.agile.learning.view.notification

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.feature.FeatureType
import app.learner.calls.StubSession
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.zalmevex.agile.learning.notification.MyFirebaseMessagingService
import app.network.ApiService
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The notification tab and push messages, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    @get:Rule
    val session = StubSession().onTheDevice()
    /**
     * Built lazily, so the rule's session is already up when MainActivity first opens on the Home
     * feature.
     */
    private val home by lazy { Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("feature", FeatureType.HOME)).setup().get() }

    @Test
    fun theTabListsTheNotificationsAndTappingAnUnreadOneReadsItLowersTheBadgeAndOpensItsModule() {
        // The badge on tab 2 is awaited until it is visible, because the count loads after setup.
        val badge = session.await { home.aBinding.tabLayout.getTabAt(2)?.badge?.takeIf { it.isVisible } }
        assertEquals(8, badge.number)
        home.aBinding.tabLayout.getTabAt(2)!!.select()
        // The list is awaited until its adapter holds items; a missing adapter counts as 0.
        val list = session.await { home.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        assertEquals(10, list.adapter!!.itemCount)
        // Newest first: the third is the unread notice of module 10.
        session.await { list.findViewHolderForAdapterPosition(2) }.itemView.performClick()
        // Tapping the row starts ModuleDetailActivity, which shows up as the next started intent.
        val opened = session.await { shadowOf(home).nextStartedActivity }
        assertEquals(ModuleDetailActivity::class.java.name, opened.component?.className)
        assertEquals(10, opened.getParcelableExtra<ModuleData>("data")?.moduleId)
        // The badge lowers only once the read is recorded, so the wait holds until it reads 7.
        assertEquals(7, session.await { badge.number.takeIf { it == 7 } })
        val unread = session.await {
            // Asks the backend directly for user 1001's count, so the read is checked where it is
            // stored and not only on screen.
            runBlocking { ApiService.create().getNotificationCount("https://learning.example:8081/lp-notification/notification/count", "1001") }
                .body()?.result?.unReadCount?.takeIf { it == 7 }
        }
        assertEquals(7, unread)
    }

    @Test
    fun aPushMessageShowsASystemNotificationWhoseTapOpensTheModuleAndReadsTheNotice() {
        // The data payload names module 8, which the tap is expected to open.
        val push = mapOf("type" to "MODULE_CONTENT", "fcmTitle" to "Notice 8", "fcmDescription" to "Details of notice 8",
            "moduleId" to "8", "moduleName" to "Leadership 101", "createdDate" to "1797028800000")
        // Robolectric creates the service, and the test hands it the message directly, with no
        // messaging connection.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("learning@fcm").setData(push).build())
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // single() also asserts that exactly one notification was posted.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Notice 8", shown.extras.getString(Notification.EXTRA_TITLE))

        // The PendingIntent's saved intent is what a tap would send, so starting MainActivity with
        // it plays the tap.
        val tap = shadowOf(shown.contentIntent).savedIntent
        val dashboard = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        val opened = session.await { shadowOf(dashboard).nextStartedActivity }
        assertEquals(8, opened.getParcelableExtra<ModuleData>("data")?.moduleId)
        // The tap alone marks the notice read, so the backend count falls to 7.
        val unread = session.await {
            runBlocking { ApiService.create().getNotificationCount("https://learning.example:8081/lp-notification/notification/count", "1001") }
                .body()?.result?.unReadCount?.takeIf { it == 7 }
        }
        assertEquals(7, unread)
    }
}
