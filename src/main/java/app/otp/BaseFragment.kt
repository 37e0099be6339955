package app.otp

import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.data.db.DbHelper
import app.databinding.ToolbarBinding
import com.zalmevex.agile.learning.view.login.LoginActivity
import app.network.NetworkChecker
import prefs.SharedPrefsHelper
import utils.AppUtils
import utils.MissingActivityException

/**
 * The binding is created in onCreateView with attachToParent false and dropped in onDestroyView,
 * so fragBinding is non-null only between those two calls.
 */
abstract class BaseFragment<VB : ViewBinding>(private val inflateMethod: (LayoutInflater, ViewGroup?, Boolean) -> VB) :
    Fragment() {

    abstract fun initialize(view: View, savedInstanceState: Bundle?)

    lateinit var sharedPrefs: SharedPrefsHelper

    var isFragAlreadyExist = true

    var _fragBinding: VB? = null

    val fragBinding: VB?
        get() = _fragBinding

    lateinit var dbHelper: DbHelper

    /** Builds a checker only if the Fragment is currently attached to a Context. */
    private val networkInterceptor: NetworkChecker? by lazy {
        // lazy caches its first result, including null. If it is first read before the fragment is
        // attached, it stays null and invokeRemoteCall returns without running the call.
        if (isAdded) {
            // Uses the application context, so the checker holds no reference to the hosting
            // Activity.
            NetworkChecker(requireContext().applicationContext)
        } else {
            null
        }
    }

    companion object {
        /** The session-timeout event's parameters. */
        fun fillSessionTimeoutEvent(params: MutableMap<String, in String>) {
            params.put("eventCategory", "Global")
            params.put("section", "")
            params.put("subSection", "")
            params.put("status", "timeout")
            params.put("customLabel", "Session Timeout")
            params.put("value", "Operational Issues")
        }

        /**
         * Clear the cookie and cache details in the WebView
         */
        fun clearWebData(activity: FragmentActivity) {
            // Any exception from cookie, storage or database clearing is caught and ignored, so
            // callers always continue.
            try {
                //Clearing the Cookies
                CookieManager.getInstance().removeAllCookies { }
                CookieManager.getInstance().removeAllCookies(null)
                // flush persists the cookie removal so it survives a process restart.
                CookieManager.getInstance().flush()

                //Clearing the Web cache
                WebStorage.getInstance().deleteAllData()
                // deleteDatabase returns false when the file does not exist. That result is
                // ignored, so a missing file is not an error.
                activity.deleteDatabase("webview.db")
                activity.deleteDatabase("webviewCache.db")
            } catch (e: Exception) {
            }
        }
    }

    fun errorHandler(message: String?, statusCode: Int?) {
        // A 401 clears preferences and restarts at login. A 451 shows the update dialog with the
        // server message. Any other status, including null, shows the message only when it is
        // non-null.
        if (statusCode == 401) {
            // Session timed out: track it and log the user out
            AnalyticsTracker.logEvent("session_timeout") { fillSessionTimeoutEvent(this) }
            logoutUser(true)
        } else if (statusCode == 451) {
            AppUtils.showUpdateDialog(requireActivity(), message)
        } else {
            message?.let { showSnackBar(it) }
        }
    }

    fun Context.hideKeyboard(view: View) {
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun invokeRemoteCall(networkCall: () -> Unit) {
        // Returns with no message when the checker could not be built.
        if (networkInterceptor == null) { /* not ready */
            return
        }
        if (networkInterceptor?.isConnected() == true) {
            networkCall()
        } else {
            showSnackBar(getString(R.string.check_network))
        }
    }

    /**
     * Logout the user from the App.
     */
    fun logoutUser(sessionExpired: Boolean) {
        logoutUserAPP(sessionExpired)
    }

    fun logoutUserAPP(sessionExpired: Boolean) {
        // commit writes synchronously, so the cleared values are on disk before LoginActivity
        // starts.
        sharedPrefs.preferences.edit().clear().commit()
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("sessionExpired", sessionExpired)
        // NEW_TASK with CLEAR_TASK finishes every activity in the current task, so Back cannot
        // return to signed-in screens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        sharedPrefs = SharedPrefsHelper(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isFragAlreadyExist = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the FragmentManager adds the returned root to the
        // container itself.
        _fragBinding = inflateMethod.invoke(inflater, container, false)
        return fragBinding?.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _fragBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // initialize runs after onCreateView has set the binding, so subclasses can read
        // fragBinding here.
        initialize(view, savedInstanceState)
    }

    /**
     * Get the base activity instance
     */
    val baseActivity: BaseActivity<*>
    get() {
        val activity: FragmentActivity? = activity
        if (activity == null) {
            throw MissingActivityException("Activity is found null.")
        } else {
            // Only a null activity becomes MissingActivityException, which the helpers below
            // catch. A host that is not a BaseActivity throws ClassCastException instead.
            return activity as BaseActivity<*>
        }
    }

    /**
     * Replace Child Fragment with the passed fragment
     * @param fragment : Fragment to be replaced
     * @param addToBackStack : Flag to indicate if fragments should be added back to stack
     * @param tag : Tag of the Fragment
     * @param replace : Flag to indicate if add or replace the fragment
     * @param container : Id of the Container to replace the Fragment
     */
    fun replaceFragment(
        fragment: Fragment, addToBackStack: Boolean, tag: String,
        replace: Boolean, container: Int
    ) {
        // Forwards the call with no shared elements.
        replaceFragment(
            fragment, addToBackStack, tag, false,
            null, null, replace, container
        )
    }

    /**
     * Pop the back stack to the Fragment with the passed tag, or replace the Child Fragment
     * with the passed fragment if it is not in the back stack
     * @param fragment : Fragment to be replaced
     * @param addToBackStack : Flag to indicate if fragments should be added back to stack
     * @param tag : Tag of the Fragment
     * @param replace : Flag to indicate if add or replace the fragment
     * @param container : Id of the Container to replace the Fragment
     */
    fun replaceFragmentWithPrevious(
        fragment: Fragment, addToBackStack: Boolean, tag: String,
        addSharedElements: Boolean, sharedElements: ArrayList<View>?,
        sharedElementNames: ArrayList<String>?, replace: Boolean, container: Int
    ) {
        // With flags 0, this pops down to the newest back-stack entry named tag and leaves that
        // entry on top. It returns false when no entry has that name, and only then is a new
        // transaction made.
        if (!childFragmentManager.popBackStackImmediate(tag, 0)) {
            replaceFragment(
                fragment, addToBackStack, tag, addSharedElements,
                sharedElements, sharedElementNames, replace, container
            )
        }
    }

    fun showSnackBar(message: String) {
        // Snack bar to be shown.
        showSnackBar(message, false)
    }

    fun showToast(toastText: String) {
        showToast(toastText, false)
    }

    /**
     * Update the subtitle of the Toolbar in the activity
     * @param subTitle       : The Sub Title to be displayed in toolbar
     * @param toolbarBinding : Binding of the Toolbar
     */
    fun setToolbarSubTitle(subTitle: String, toolbarBinding: ToolbarBinding) {
        try {
            val activity = baseActivity
            activity.setToolbarSubTitle(subTitle, toolbarBinding)
        } catch (ex: MissingActivityException) {
            context?.let {
                Toast.makeText(it, ex.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Set the Title of the Activity
     * @param titleText      : The Title to be displayed in toolbar
     * @param toolbarBinding : Binding of the Toolbar
     */
    fun setToolbarTitle(titleText: String, toolbarBinding: ToolbarBinding) {
        try {
            val activity = baseActivity
            activity.setToolbarTitle(
                titleText, true, binding = toolbarBinding
            )
        } catch (ex: MissingActivityException) {
            context?.let {
                Toast.makeText(it, ex.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Show the snack bar with the passed message
     */
    fun showSnackBar(message: String, showLong: Boolean) {
        // Empty messages show nothing.
        if (!TextUtils.isEmpty(message)) {
            try {
                val activity = baseActivity
                activity.showSnackBar(message, showLong)
            } catch (ex: MissingActivityException) {
                // context is null once the fragment is detached, so the fallback toast appears
                // only while it is still attached.
                context?.let {
                    Toast.makeText(it, ex.message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Shows nothing.
     */
    fun showToast(toastText: String, showLong: Boolean) {
    }

    /**
     * Replace a fragment with passed fragment with respect to the ids present
     */
    fun replaceFragment(
        fragment: Fragment, addToBackStack: Boolean, tag: String,
        addSharedElements: Boolean, sharedElements: ArrayList<View>?,
        sharedElementNames: ArrayList<String>?, replace: Boolean, container: Int
    ) {
        val ft = childFragmentManager.beginTransaction()
        if (addSharedElements) {
            // When addSharedElements is true, both lists must be non-null and are paired by index.
            // sharedElementNames needs at least as many entries as sharedElements.
            for (i in sharedElements!!.indices) {
                ft.addSharedElement(sharedElements[i], sharedElementNames!![i])
            }
        }
        if (replace) {
            ft.replace(container, fragment, tag)
        } else {
            ft.add(container, fragment, tag)
        }
        // The back-stack entry is named with the fragment tag, which is the name
        // replaceFragmentWithPrevious pops to.
        if (addToBackStack) ft.addToBackStack(tag)
        // commit runs asynchronously and throws IllegalStateException if called after the state is
        // saved.
        ft.commit()
    }
}
