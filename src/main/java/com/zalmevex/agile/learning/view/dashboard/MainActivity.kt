/*
 * Hosts the dashboard screen: a four-tab bar, an end-side drawer with a profile header, and one
 * fragment container. setView wires the tabs, drawer and view models, shows the home tab, handles
 * a notification payload from the intent extras, registers the FCM token and asks for the unread
 * count. Tab selection goes through findOrCreateFragment and showTabFragment, while the "More" tab
 * toggles the drawer and puts the indicator back on the tab left before it. Tapping the header
 * picture runs a Dexter permission check and then an image-source dialog driven by
 * imageCaptureHandler. onActivityResult then crops the picked image, loads it and uploads it, and
 * its path is kept in shared preferences.
 */
package com.zalmevex.agile.learning.view.dashboard

import app.dispatch.DelayedRunnable
import app.security.MediaFileManager
import app.databinding.ActivityBinding
import app.otp.BaseActivity
import app.otp.BaseFragment
import app.dashboard.ModuleListFragment
import app.learner.calls.DashboardViewModel
import app.learner.calls.DashboardRepository
import app.learner.calls.DashboardViewModelFactory
import app.network.ApiService
import profile.ProfileRepository
import app.learner.calls.HomeFragment
import app.learner.search.SearchFragment
import header.DrawerHeaderBinding
import app.feature.FeatureType
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import prefs.SharedPrefsHelper
import navigation.DetailNavigator
import utils.ImageSourceClickListener
import profile.ProfileViewModel
import profile.ProfileViewModelFactory
import app.network.NetworkChecker
import observers.LiveDataObserver
import observers.UiRunnable
import kotlin.jvm.internal.Ref

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.URLUtil

import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders

import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.FragAndTag
import com.zalmevex.agile.learning.models.profile.FileData
import com.zalmevex.agile.learning.view.notification.NotificationFragement
import com.zalmevex.agile.learning.view.notification.TokenId
import com.zalmevex.agile.learning.view.profile.ProfileActivity
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.karumi.dexter.Dexter
import com.soundcloud.android.crop.Crop
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import java.io.File
import java.io.InputStream
import java.util.HashMap

class MainActivity : BaseActivity<ActivityBinding>(),
    NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener,
    TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>, View.OnClickListener,
    MultiplePermissionsListener {
    private var imagePath: String = ""

    /**
     * Index of the tab last left, written by onTabUnselected. The "More" tab and onDrawerClosed
     * scroll the indicator back to it.
     */
    private var selectedTabPosition = 0
    /**
     * Bound to drawer header view 0 in onCreate and bound again in setView.
     */
    lateinit var headerBinding: DrawerHeaderBinding
    lateinit var dashboardViewModel: DashboardViewModel
    private lateinit var profileViewModel: ProfileViewModel

    /**
     * Replaced by a new MediaFileManager on every resetStatusState call, that is in setView and on
     * every tab selection. onPermissionsChecked and onActivityResult both read whichever instance
     * is current at that moment.
     */
    private lateinit var imageCaptureHandler: MediaFileManager
    /**
     * Delayed image loads are posted here, and onDestroy removes all of its callbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Holds the time until which logout taps are ignored, not the time of the last tap.
     */
    private var lastClickTime = 0L
    // The notification permission exists from Android 13 only; before it, it can't be granted.
    private val requiredPermissions = listOfNotNull(
        Manifest.permission.CAMERA,
        Manifest.permission.POST_NOTIFICATIONS.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU }
    )


    companion object {
        // Set in setView and cleared in onDestroy only while it still points to the activity being
        // destroyed, so destroying an older instance leaves a newer one in place.
        @JvmField
        var instance: MainActivity? = null

        // Titles the toolbar with the tag. A fragment that is not yet added replaces the container
        // content and goes on the back stack under its tag. An already added one is refreshed in
        // place.
        internal fun showTabFragment(mainActivity: MainActivity, fragAndTag: FragAndTag) {
            mainActivity.setToolbarTitle(fragAndTag.tag, false, false, binding = mainActivity.aBinding.toolbar)
            if (!fragAndTag.fragment.isAdded) {
                mainActivity.replaceFragment(
                    fragment = fragAndTag.fragment,
                    shouldAddToBackStack = true,
                    tag = fragAndTag.tag,
                    isCustomBackButton = true,
                    R.id.mainFragContainer
                )
            } else {
                // The lookup must use the tag the fragment was added under; otherwise the non-null
                // assertion throws.
                val currentFragment: Fragment =
                    mainActivity.supportFragmentManager.findFragmentByTag(fragAndTag.tag)!!
                val fragTransaction = mainActivity.supportFragmentManager.beginTransaction()
                // Detaching and attaching in one transaction rebuilds the fragment's view but
                // keeps the same instance and its state.
                fragTransaction.detach(currentFragment)
                fragTransaction.attach(currentFragment)
                fragTransaction.commit()
            }
        }

        // Both factories are built at most once per process, on first use, and are shared by every
        // activity instance. Each one wraps a repository over ApiService.create().
        private val profileViewModelFactory: Lazy<ProfileViewModelFactory> = lazy { ProfileViewModelFactory(ProfileRepository(ApiService.create())) }

        private val dashboardViewModelFactory: Lazy<DashboardViewModelFactory> = lazy { DashboardViewModelFactory(DashboardRepository(ApiService.create())) }
    }

    override fun getViewBinding(): ActivityBinding = ActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        headerBinding = DrawerHeaderBinding.bind(aBinding.navigationView.getHeaderView(0))
    }

    override fun setView() {
        aBinding.title.text = "Atlas"
        resetStatusState()
        aBinding.navigationView.setNavigationItemSelectedListener(this)
        aBinding.navigationView.setCheckedItem(R.id.nav_profile)
        aBinding.navigationView.menu.findItem(R.id.nav_logout)?.isVisible = true
        attachTabItems()
        // The activity must be started with extras; without them the assertion throws.
        val extras = intent.extras!!
        // A missing or unknown "feature" extra falls to the else branch and yields null.
        val intentFeatureType = extras.get("feature") as FeatureType?
        val shouldShowBack = extras.getBoolean("backIconVisible")
        val fragAndTag = when (intentFeatureType) {
            FeatureType.HOME -> FragAndTag(
                shouldVisibleBackIcon = shouldShowBack,
                fragment = HomeFragment().apply { arguments = extras },
                tag = "Home"
            )

            FeatureType.SHARE -> FragAndTag(
                shouldVisibleBackIcon = shouldShowBack,
                fragment = HomeFragment().apply { arguments = extras },
                tag = "Share"
            )

            else -> null
        }

        fragAndTag?.shouldVisibleBackIcon()

        // The home tab is shown whatever the feature extra said. findOrCreateFragment reuses a
        // fragment already registered under the home title, for example after the activity is
        // recreated.
        val fragmentTag = getString(R.string.title_home)
        showTabFragment(
            this, FragAndTag(
                fragment = findOrCreateFragment(fragmentTag)!!,
                tag = fragmentTag
            )
        )
        // The listener is registered only after attachTabItems has run, and TabLayout auto-selects
        // the first tab when it is added. Doing it in this order means that auto-selection does
        // not trigger a second home transaction.
        aBinding.tabLayout.addOnTabSelectedListener(this)
        aBinding.drawer.addDrawerListener(this)

        instance = this
        // The view models come from the shared factories and are scoped to this activity, so they
        // survive configuration changes.
        dashboardViewModel = ViewModelProviders.of(this, dashboardViewModelFactory.value)[DashboardViewModel::class.java]

        profileViewModel = ViewModelProviders.of(this, profileViewModelFactory.value)[ProfileViewModel::class.java]

        headerBinding = DrawerHeaderBinding.bind(aBinding.navigationView.getHeaderView(0))
        val bundle = Bundle()

        val extrass = intent.extras
        // A "type" extra marks a launch from a notification. The whole bundle goes to
        // DetailNavigator, and when online the notification is marked read by createdDate and user
        // id. With no createdDate, getLong returns 0 and "0" is sent.
        if (extrass?.get("type") != null) {
            DetailNavigator(this).navigate(extrass)
            val createdDate = extrass.getLong("createdDate")
            val networkChecker = NetworkChecker(this@MainActivity)
            if (networkChecker.isConnected() == true) {
                val mapData = HashMap<String, String>()
                mapData["createdDate"] = createdDate.toString()
                // A missing user id becomes the text "null", because toString is called on a null
                // String.
                mapData["userId"] = sharedPrefs!!.prefs.getString("loginUserID", null).toString()
                dashboardViewModel.markNotificationRead(mapData)
            }
        }

        headerBinding.userName.text = sharedPrefs!!.prefs.getString("userName", null)
        headerBinding.profileImage.setOnClickListener(this)
        // With no cached profile, the profile is fetched and observed. Otherwise the header is
        // filled straight from preferences.
        if (sharedPrefs!!.prefs.getString("profile", null).isNullOrEmpty()) {
            profileViewModel.getProfileData()
            profileViewModel.observeProfileData.observe(
                this,
                LiveDataObserver(this, 5)
            )
        } else {
            updateHeader()
        }

        dashboardViewModel.profileImageUpload
            ?.observe(this, LiveDataObserver(this, 4))


        dashboardViewModel.profileImageUpload?.observe(this, LiveDataObserver(this, 2))

        profileViewModel.observeProfileUpdate.observe(this, LiveDataObserver(this, 1))

        val networkChecker = NetworkChecker(this)
        if (networkChecker.isConnected() == true) {
            // The client defaults to "ATLAS". The token comes from a separate preferences file,
            // "atlasPrefStorage", and is sent as an empty string when it is absent.
            val client = sharedPrefs!!.prefs.getString("sdkClient", "ATLAS")!!
            val prefs = getSharedPreferences("atlasPrefStorage", MODE_PRIVATE)
            val token = prefs.getString("fcmToken", "").toString()
            val userId = sharedPrefs!!.prefs.getString("loginUserID", null).toString()
            val requestBody = TokenId(token, userId, client, "android")
            dashboardViewModel.saveFcmToken(requestBody)
        }

        if (NetworkChecker(this).isConnected()) {
            val userId = sharedPrefs!!.prefs.getString("loginUserID", null).toString()
            dashboardViewModel.getNotificationCount(userId)
        }

        dashboardViewModel.notificationCount?.observe(
            this,
            LiveDataObserver(this, 3)
        )

        // A network URL is loaded only when an Authorization token is stored, and then through the
        // delayed loadImage. A local path goes through loadCroppedImage.
        val croppedImagePath = sharedPrefs!!.prefs.getString("croppedImagePath", "")
        if (croppedImagePath != null && croppedImagePath.toString().isNotEmpty()) {
            if (URLUtil.isNetworkUrl(sharedPrefs!!.prefs.getString("croppedImagePath", ""))) {
                val authToken = sharedPrefs!!.prefs.getString("Authorization", null)
                if (authToken != null) {
                    val imgData = sharedPrefs!!.prefs.getString("croppedImagePath", "")
                    loadImage(imgData!!)
                }
            } else {
                loadCroppedImage()
            }
        }
    }

    /**
     * Fixes the tab order as 0 Home, 1 Search, 2 Notification and 3 More. onTabSelected,
     * onTabReselected and updateBadgeCount address the tabs by these indexes.
     */
    private fun attachTabItems() {
        val tab1 = aBinding.tabLayout.newTab().setText("Home")
        aBinding.tabLayout.addTab(tab1)

        val tab2 = aBinding.tabLayout.newTab().setText("Search")
        aBinding.tabLayout.addTab(tab2)

        val tab3 = aBinding.tabLayout.newTab().setText("Notification")
        aBinding.tabLayout.addTab(tab3)

        val tab4 = aBinding.tabLayout.newTab().setText("More")
        aBinding.tabLayout.addTab(tab4)

        aBinding.tabLayout.getTabAt(0)?.setIcon(R.drawable.home_icon)
        aBinding.tabLayout.getTabAt(1)?.setIcon(R.drawable.search_icon)
        aBinding.tabLayout.getTabAt(2)?.setIcon(R.drawable.notification_icon)
        aBinding.tabLayout.getTabAt(3)?.setIcon(R.drawable.more_icon)
    }

    override fun onBackPressed() {
        // An open drawer is closed first. Top-level tab fragments then finish the activity instead
        // of popping the back stack, even though showTabFragment put them on it.
        if (aBinding.drawer.isDrawerOpen(GravityCompat.END)) {
            aBinding.drawer.closeDrawer(GravityCompat.END)
        } else {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.mainFragContainer)
            val isValidTypeTab = currentFragment is HomeFragment || currentFragment is SearchFragment
                    || currentFragment is NotificationFragement
            if (isValidTypeTab) {
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onClick(v: View) {
        // Only the header picture registers this listener. Every tap runs a fresh check, and its
        // outcome arrives in onPermissionsChecked.
        Dexter.withActivity(this)
            .withPermissions(requiredPermissions)
            .withListener(this)
            .onSameThread()
            .check()
    }

    override fun onDestroy() {
        super.onDestroy()
        // commit writes synchronously, so the flag is stored before the activity goes away.
        sharedPrefs!!.prefs.edit().putBoolean("isSDKLogin", false).commit()
        mainHandler.removeCallbacksAndMessages(null)
        if (instance === this) instance = null
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    /**
     * Returns true for every item, so the tapped item is shown as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_profile -> {
                val intent = Intent(this@MainActivity, ProfileActivity::class.java)
                startActivity(intent)
            }

            R.id.nav_logout -> {
                // Ignores repeated logout taps within three seconds
                var shouldLogout = false
                val timeSnapShot = System.currentTimeMillis()
                // For example, a tap at 10000 ms sets the limit to 13000. A tap at 12000 is then
                // ignored, and one at 13001 logs out.
                if (lastClickTime < timeSnapShot) {
                    lastClickTime = timeSnapShot + 3000
                    shouldLogout = true
                }
                if (shouldLogout) {
                    val networkChecker = NetworkChecker(this)
                    // Logout runs only when online; offline, a snackbar is shown and nothing else
                    // happens.
                    if (networkChecker.isConnected() == true) {
                        dashboardViewModel.logout()
                        logoutUser(false)
                    } else {
                        showSnackBar(getString(R.string.no_internet_error_msg))
                    }
                }
            }
        }
        return true
    }

    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>?,
        token: PermissionToken?
    ) {
        if (token != null) {
            // Continuing straight away lets the system dialog appear without any custom rationale.
            token.continuePermissionRequest()
        }
    }

    override fun onPermissionsChecked(multiplePermissionsReport: MultiplePermissionsReport?) {
        // A null report makes the assertion throw. A denial of any requested permission shows the
        // snackbar instead of the dialog.
        if (multiplePermissionsReport?.areAllPermissionsGranted()!!) {
            val handler = imageCaptureHandler
            if (handler.callbackActivity != null) {
                handler.callbackActivity = null
            }
            // The handler is pointed at this activity, so that onActivityResult reports errors and
            // crop results back here.
            handler.callbackActivity = this
            val activity = handler.activity as MainActivity
            val dialog = Dialog(activity, R.style.DialogTheme)
            val window: Window = dialog.window!!
            window.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            // The list items come from R.array.image_source. The handler is passed to
            // ImageSourceClickListener with 0 for the items and 1 for the Cancel button.
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("Select Image")
            builder.setItems(R.array.image_source, ImageSourceClickListener(handler, 0))
            builder.setPositiveButton("Cancel", ImageSourceClickListener(handler, 1))
            val alertDialog: Dialog = builder.create()
            alertDialog.show()
        } else {
            showSnackBar(getString(R.string.while_using_app))
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        if (tab == null) {
            return
        }
        // Reselecting "More" toggles the drawer and moves the indicator back to the previous tab.
        val tab4 = tab.position == 3
        if (tab4) {
            aBinding.tabLayout.setScrollPosition(selectedTabPosition, 0f, true)
            if (aBinding.drawer.isDrawerOpen(GravityCompat.END)) {
                aBinding.drawer.closeDrawer(GravityCompat.END)
            } else {
                aBinding.drawer.openDrawer(GravityCompat.END)
            }
        } else {
            val tab1 = tab.position == 0
            // Reselecting Home first steps back once when a ModuleListFragment is showing. It then
            // pops every back-stack entry up to and including the one named by title_home_stack,
            // and does nothing if no entry has that name.
            if (tab1) {
                val currentFragment =
                    supportFragmentManager.findFragmentById(R.id.mainFragContainer)
                if (currentFragment is ModuleListFragment) {
                    super.onBackPressed()
                }
                supportFragmentManager.popBackStack(getString(R.string.title_home_stack), FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Runs before the null check, so every selection clears the status preferences and
        // replaces imageCaptureHandler.
        resetStatusState()
        if (tab == null) {
            return
        }
        // Selecting "More" fetches the score data, observes it and opens or closes the drawer.
        // selectedTabPosition still holds the tab being left, because TabLayout reports the
        // unselected tab before the selected one.
        if ((tab.position == 4) || tab.position == 3) {
            profileViewModel.getScoreData()
            profileViewModel.observeScoreData.observe(
                this, LiveDataObserver(this, 0)
            )
            aBinding.tabLayout.setScrollPosition(selectedTabPosition, 0f, true)
            if (aBinding.drawer.isDrawerOpen(GravityCompat.END)) {
                aBinding.drawer.closeDrawer(GravityCompat.END)
            } else {
                aBinding.drawer.openDrawer(GravityCompat.END)
            }
        } else if (tab.position == 0) {
            val fragmentTag = getString(R.string.title_home)
            showTabFragment(
                this, FragAndTag(
                    fragment = findOrCreateFragment(fragmentTag)!!,
                    tag = fragmentTag
                )
            )
        } else if (tab.position == 2) {
            val fragmentTag = getString(R.string.title_notification)
            showTabFragment(
                this, FragAndTag(
                    fragment = findOrCreateFragment(fragmentTag)!!,
                    tag = fragmentTag
                )
            )
        } else if (tab.position == 1) {
            val fragmentTag = getString(R.string.title_search)
            showTabFragment(
                this, FragAndTag(
                    fragment = findOrCreateFragment(fragmentTag)!!,
                    tag = fragmentTag
                )
            )
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // A null tab makes the assertion throw.
        selectedTabPosition = tab?.position!!
    }

    private fun uploadCroppedImage() {
        // getString with an empty default returns a non-null value, so the upload is requested
        // even when no path is stored.
        val data = sharedPrefs!!.prefs.getString("croppedImagePath", "")?.let { FileData(it, "images Url") }
        data?.let { dashboardViewModel.uploadProfileImage(it) }
    }

    fun updateBadgeCount(unseenCount: Int) {
        // The badge sits on the Notification tab. With maxCharacterCount 3 the number is capped,
        // so 150 appears as "99+". A count of zero or less hides the badge but still creates it.
        if (unseenCount > 0) {
            val tab = aBinding.tabLayout.getTabAt(2)
            val orCreateBadge: BadgeDrawable? = tab?.getOrCreateBadge()
            orCreateBadge?.apply {
                number = unseenCount
                maxCharacterCount = 3
                backgroundColor = ContextCompat.getColor(this@MainActivity, R.color.secondaryColor)
                badgeTextColor = ContextCompat.getColor(this@MainActivity, R.color.textColorWhite)
                isVisible = true
            }
        } else {
            val tab = aBinding.tabLayout.getTabAt(2)
            val orCreateBadge: BadgeDrawable? = tab?.getOrCreateBadge()
            orCreateBadge?.isVisible = false
        }
    }

    /**
     * The name is always refreshed, but the picture is loaded only when an Authorization token is
     * stored, even when the path is local.
     */
    fun updateHeader() {
        headerBinding.userName.text = sharedPrefs!!.prefs.getString("userName", null)
        val authToken = sharedPrefs!!.prefs.getString("Authorization", null)

        if (authToken != null) {
            val croppedImagePath =
                sharedPrefs!!.prefs.getString("croppedImagePath", "")
            loadImage(croppedImagePath!!)

        }
    }

    private fun loadCroppedImage() {
        val imagePath = sharedPrefs!!.prefs.getString("croppedImagePath", "")

        if (imagePath.isNullOrBlank()) {
            return
        }

        // Ref.ObjectRef is a mutable holder, so UiRunnable receives the chosen source, either a
        // GlideUrl or a File. Here the network case asserts that the token is present.
        val request = Ref.ObjectRef<Any>()
        if (URLUtil.isNetworkUrl(imagePath)) {
            val getAuthToken = sharedPrefs!!.prefs.getString("Authorization", null)!!
            val header = LazyHeaders.Builder().addHeader("Authorization", getAuthToken).build()
            request.element = GlideUrl(imagePath, header)
        } else {
            request.element = File(imagePath)
        }
        // The load is posted to the UI thread with the code 1 rather than through mainHandler, so
        // onDestroy does not cancel it.
        runOnUiThread(UiRunnable(this, request, 1))
    }
    private fun loadImage(path: String) {
        if (path.isBlank()) {
            return
        }

        // Network paths get a GlideUrl carrying the stored Authorization header, and the assertion
        // throws when there is none. Other paths are treated as local files.
        val data: Any = if (URLUtil.isNetworkUrl(path)) {
            val authToken = sharedPrefs!!.prefs.getString("Authorization", null)!!
            val header = LazyHeaders.Builder().addHeader("Authorization", authToken).build()
            GlideUrl(path, header)
        } else {
            java.io.File(path)
        }

        // The load is posted 500 ms later on mainHandler, so onDestroy can drop it if the activity
        // ends first.
        mainHandler.postDelayed(DelayedRunnable(23, this, data), 500)
    }
    fun openFragment(fragment : BaseFragment<*>, tag: String) {
        // Unlike the tab fragments, this shows the toolbar with navigation and replaces the
        // container without the custom back button, adding it to the back stack under the tag.
        hideShowToolBar(false, aBinding.toolbar)
        setToolbarTitle(tag, showNavigation = true, binding = aBinding.toolbar)
        replaceFragment(
            fragment = fragment,
            shouldAddToBackStack = true,
            tag = tag,
            isCustomBackButton = false,
            R.id.mainFragContainer
        )
    }

    private fun findOrCreateFragment(tag: String): Fragment {
        // The lookup matches any fragment currently held by the manager with an equal tag, and the
        // first match is returned. A returned fragment is already added, so showTabFragment
        // refreshes it instead of replacing it.
        for (value in supportFragmentManager.fragments) {
            if (value.tag.equals(tag)) {
                return value
            }
        }
        lateinit var fragement: BaseFragment<*>
        // Only the home, search and notification titles produce a new fragment. A new one is not
        // added here; showTabFragment adds it.
        when {
            tag.equals(getString(R.string.title_home)) -> {
                fragement = HomeFragment()
            }

            tag.equals(getString(R.string.title_search)) -> {
                fragement = SearchFragment()
            }

            tag.equals(getString(R.string.title_notification)) -> {
                fragement = NotificationFragement()
            }
        }
        return fragement

    }

    fun resetStatusState() {
        // Three separate synchronous commits clear the status flag and text and set moduleId to
        // -1, before the capture handler is recreated.
        sharedPrefs!!.prefs.edit().putBoolean("statusUpdated", false).commit()
        sharedPrefs!!.prefs.edit().putString("updatedStatus", "").commit()
        sharedPrefs!!.prefs.edit().putInt("moduleId", -1).commit()
        imageCaptureHandler = MediaFileManager(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, and the handler then receives a fresh SharedPrefsHelper
        // before the request code is checked.
        if (resultCode == RESULT_OK) {
            // Results of the requests started by the image capture handler
            val handler = imageCaptureHandler
            val activity = handler.activity as MainActivity
            if (resultCode == RESULT_OK) {
                val helper = SharedPrefsHelper(activity)
                handler.sharedPrefs = helper
                val preferences: SharedPreferences = helper.prefs
                // Crops the file whose path the capture step stored under "capturedImagePath".
                if (requestCode == 1727) {
                    handler.cropImage(preferences.getString("capturedImagePath", ""))
                    return
                }
                if (requestCode == 1427) {
                    // Crops the path of the returned URI. Any exception, including null data,
                    // shows a snackbar on the callback activity and clears it.
                    try {
                        val uri: Uri? = data?.data
                        handler.cropImage(uri!!.path)
                    } catch (e: Exception) {
                        val callback = handler.callbackActivity
                        if (callback != null) {
                            callback.showSnackBar("Exception occur", true)
                            handler.callbackActivity = null
                        }
                    }
                    return
                }
                if (requestCode == 1791) {
                    try {
                        val uri: Uri? = data?.data
                        // The stream is decoded into a bitmap and closed, then saved through the
                        // handler and cropped. Undecodable data gives a null bitmap, the assertion
                        // throws, and the catch reports it.
                        val stream: InputStream? = activity.contentResolver.openInputStream(uri!!)
                        val bitmap: Bitmap? = BitmapFactory.decodeStream(stream)
                        stream?.close()
                        handler.cropSavedImage(handler.saveBitmap(uri.path, bitmap!!))
                    } catch (e: Exception) {
                        val callback = handler.callbackActivity
                        if (callback != null) {
                            callback.showSnackBar("Exception occur", true)
                            handler.callbackActivity = null
                        }
                    }
                    return
                }
                // A finished crop is loaded and uploaded on the callback activity when one is set,
                // and otherwise on the handler's own activity. The callback is cleared in both
                // cases.
                if (requestCode == Crop.REQUEST_CROP) {
                    if (handler.callbackActivity != null) {
                        if (preferences.getString("croppedImagePath", "") != null) {
                            val callback = handler.callbackActivity
                            callback!!.loadCroppedImage()
                            callback.uploadCroppedImage()
                        }
                    } else {
                        activity.loadCroppedImage()
                        activity.uploadCroppedImage()
                    }
                    handler.callbackActivity = null
                    return
                }
            } else {
                val callback = handler.callbackActivity
                if (callback != null) {
                    callback.showSnackBar("Cancelled", true)
                    handler.callbackActivity = null
                }
            }
        }
    }

    fun closeDrawer() = aBinding.drawer.closeDrawer(GravityCompat.END)

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerOpened(drawerView: View) {
        // The header shows the name and picture last saved, from the profile screen too.
        updateHeader()
    }

    override fun onDrawerClosed(drawerView: View) {
        // Puts the indicator back on the tab left before "More" was selected.
        aBinding.tabLayout.setScrollPosition(selectedTabPosition, 0f, true)
    }
}
