/*
 * Robolectric tests of MainActivity opened on the home feature after the stub session's
 * onTheDevice setup: the home sections and badge, the drawer, logout, the search tab, the latest
 * modules' list with its paging, sorting and filtering, and a course's module list. Work on other
 * threads is waited for either with session.await or with loops that sleep real time and idle the
 * main looper in fixed steps. The list helpers build on one another: openLatestList loads the
 * first page, scrollToTheEnd pulls the later pages, and sortOrFilter applies a dialog choice to
 * whatever has been loaded.
 */
package com.zalmevex.agile.learning.view.dashboard

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import app.dashboard.ModuleListFragment
import app.sortfilter.SortFilterDialog
import app.learner.search.SearchFragment
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import org.junit.Assert.assertTrue
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.feature.FeatureType
import app.learner.calls.StubSession
import app.network.ApiService
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.view.login.LoginActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import prefs.SharedPrefsHelper

/** The home screen after login, and logout, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * onTheDevice is applied when the rule is built, before the lazy home activity below is first
     * read.
     */
    @get:Rule
    val session = StubSession().onTheDevice()
    /**
     * Lazy, so each test builds its activity on first use, after the rule has set the session up.
     */
    private val home by lazy {
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("feature", FeatureType.HOME).putExtra("backIconVisible", true)).setup().get()
    }

    @Test
    fun homeFillsEverySectionShowsTheUnreadBadgeAndMoreOpensTheDrawerWithTheUsersName() {
        // Every one of the three home lists must get rows, not just the first.
        for (list in listOf(R.id.rvProgressModule, R.id.rvLatestModule, R.id.rvCourseModule)) {
            session.await { home.findViewById<RecyclerView>(list).adapter?.itemCount?.takeIf { it > 0 } }
        }
        session.await { home.findViewById<ViewPager>(R.id.viewPager).adapter?.count?.takeIf { it > 0 } }
        // The badge sits on the tab at index 2; takeIf keeps the block returning null until the
        // badge is visible, and its number must then be 8.
        assertEquals(8, session.await { home.aBinding.tabLayout.getTabAt(2)?.badge?.takeIf { it.isVisible }?.number })

        // The tab at index 3 is the one that opens the drawer.
        home.aBinding.tabLayout.getTabAt(3)!!.select()
        // The drawer slides in as frames are drawn.
        val frame = Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888))
        // Sixty steps of 16 ms cover about a second; drawing the decor view each step runs the
        // drawer's slide frame by frame.
        repeat(60) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            home.window.decorView.draw(frame)
        }
        assertEquals(true, home.aBinding.drawer.isDrawerOpen(GravityCompat.END))
        // The header's name is filled from a backend reply, so it is awaited until it is
        // non-empty.
        assertEquals("Asha Rao", session.await { home.headerBinding.userName.text?.toString()?.takeIf { it.isNotEmpty() } })
    }

    @Test
    fun logoutReturnsToLoginAndTheOldTokenIsRefused() {
        // The token is kept so that it can be sent again after logout.
        val token = SharedPrefsHelper(home).preferences.getString("Authorization", null)!!
        // The logout menu item is handed straight to the activity's navigation listener.
        home.onNavigationItemSelected(home.aBinding.navigationView.menu.findItem(R.id.nav_logout))
        // The login screen opens half a second later, as on a device, while the logout call goes out.
        repeat(60) {
            // Sixty steps of 10 ms give 600 ms of both real and looper time, past the half-second
            // delay before the login screen opens.
            Thread.sleep(10)
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        }
        assertEquals(LoginActivity::class.java.name, session.await { shadowOf(home).nextStartedActivity }.component?.className)
        // Logout also removes the token from the saved preferences.
        assertEquals(null, SharedPrefsHelper(home).preferences.getString("Authorization", null))
        // Restoring the old token locally shows that the server itself refuses it; commit writes
        // the change before the call below reads it.
        SharedPrefsHelper(home).preferences.edit().putString("Authorization", token).commit()
        val count = session.await {
            // getNotificationCount suspends, so runBlocking waits for it; await retries until the
            // code is 401, since the logout call may still be on its way.
            runBlocking { ApiService.create().getNotificationCount("https://learning.example:8081/lp-notification/notification/count", "1001") }
                .code().takeIf { it == 401 }
        }
        assertEquals(401, count)
    }

    @Test
    fun theSearchTabFindsAModuleByAWordOfItsNameAndNothingForNonsense() {
        // The tab at index 1 shows the search screen.
        home.aBinding.tabLayout.getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        val input = home.findViewById<EditText>(R.id.searchInput)
        input.setText("safety")
        // The search runs from the keyboard's search action, not from a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val search = home.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        session.await { home.findViewById<RecyclerView>(R.id.searchlist).adapter?.itemCount?.takeIf { it > 0 } }
        // searchResults holds untyped items, so each is cast to ModuleData to read its name.
        assertTrue(search.searchResults.any { (it as ModuleData).moduleName == "Safety Basics" })

        // A word matching no module must show the no-data view and hide the result list.
        input.setText("zzqx")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        session.await { home.findViewById<View>(R.id.noData)?.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.GONE, home.findViewById<View>(R.id.searchlist).visibility)
    }

    /** Taps the latest modules' view-all link on Home and waits for the list's first page. */
    private fun openLatestList(): ModuleListFragment {
        // The view-all link is tapped only once the latest section on Home has rows.
        session.await { home.findViewById<RecyclerView>(R.id.rvLatestModule).adapter?.itemCount?.takeIf { it > 0 } }
        home.findViewById<View>(R.id.latest_module_view_all).performClick()
        val list = session.await { home.supportFragmentManager.fragments.filterIsInstance<ModuleListFragment>().singleOrNull() }
        session.await { list.fragBinding?.recyclerView?.adapter?.itemCount?.takeIf { it > 0 } }
        return list
    }

    /** Scrolls the list to its end, past the second page, giving each page time to come. */
    private fun scrollToTheEnd(list: ModuleListFragment) {
        // Four scrolls of 2000 px, each followed by 30 steps of 10 ms (300 ms), give every
        // next-page request time to return and be appended.
        repeat(4) {
            list.fragBinding!!.recyclerView.scrollBy(0, 2000)
            repeat(30) {
                Thread.sleep(10)
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            }
        }
    }

    @Test
    fun viewAllListsTheLatestModulesAndScrollingShowsEachPageOnce() {
        val list = openLatestList()
        // The first page holds 10 modules.
        assertEquals(10, list.fragBinding!!.recyclerView.adapter!!.itemCount)
        scrollToTheEnd(list)
        // The second page brings the total to 12; twelve distinct ids below show that no page was
        // appended twice.
        assertEquals(12, list.fragBinding!!.recyclerView.adapter!!.itemCount)
        assertEquals(12, list.visibleModules.map { it.moduleId }.distinct().size)
    }

    /** Opens the list's sort or filter dialog, picks the option (-1: clear all) and applies it; returns the names shown. */
    private fun sortOrFilter(list: ModuleListFragment, control: Int, option: Int): List<String?> {
        // control is the id of the sort or filter view on the list's screen.
        list.fragBinding!!.root.findViewById<View>(control).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<SortFilterDialog>().single()
        // A negative option taps clear all; any other value is passed to RadioGroup.check, which
        // takes the id of the button to select.
        if (option < 0) dialog.requireView().findViewById<View>(R.id.btnClearAll).performClick()
        else dialog.requireView().findViewById<RadioGroup>(R.id.radioGroup).check(option)
        dialog.requireView().findViewById<View>(R.id.btnApply).performClick()
        // Names are read from visibleModules for every adapter position, so they follow what the
        // adapter currently shows.
        return (0 until list.fragBinding!!.recyclerView.adapter!!.itemCount).map { list.visibleModules[it].moduleName }
    }

    @Test
    fun theListSortsAndFiltersEveryLoadedPage() {
        val list = openLatestList()
        scrollToTheEnd(list)
        // Sort option 1 must give the names in ascending order.
        val byName = sortOrFilter(list, R.id.ln_sort, 1)
        assertEquals(byName.sortedBy { it }, byName)
        assertEquals(12, byName.size)
        // Filter option 1 keeps 3 modules, all IN_PROGRESS, and clearing brings back all 12, which
        // shows that the filter ran over both loaded pages.
        assertEquals(3, sortOrFilter(list, R.id.ln_filter, 1).size)
        assertTrue(list.visibleModules.all { it.progressStatus == "IN_PROGRESS" })
        assertEquals(12, sortOrFilter(list, R.id.ln_filter, -1).size)
    }

    @Test
    fun aCourseLinkOnHomeListsThatCoursesModules() {
        val courses = home.findViewById<RecyclerView>(R.id.rvCourseModule)
        session.await { courses.adapter?.itemCount?.takeIf { it > 0 } }
        ShadowLooper.idleMainLooper()
        // The first course row's subtitle is the link that opens that course's modules.
        val link = courses.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.subtitleText)
        assertEquals("View all", link.text.toString())
        link.performClick()
        val list = session.await { home.supportFragmentManager.fragments.filterIsInstance<ModuleListFragment>().singleOrNull() }
        session.await { list.fragBinding?.recyclerView?.adapter?.itemCount?.takeIf { it > 0 } }
        // A set comparison ignores the order the modules are listed in.
        assertEquals(setOf("Customer First", "Selling Skills", "Complaint Handling"), list.visibleModules.map { it.moduleName }.toSet())
    }
}
