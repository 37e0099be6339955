/*
 * Abstract base for the app's activities: onCreate blocks screenshots, inflates the subclass's
 * view binding, builds one shared Room database and then calls the subclass's setView. Subclasses
 * call its helpers for toolbar setup, fragment transactions, snackbars, error-code handling and Rx
 * view-state observation. Disposables in the disposables list are disposed in onDestroy. Logout
 * paths clear shared preferences, finish the activity and open a login screen, and some of them
 * also wipe WebView cookies, storage and databases. Because getViewBinding runs before setView,
 * aBinding is usable from setView until onDestroy clears it.
 */
package app.otp

import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebStorage
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room
import androidx.viewbinding.ViewBinding

import app.databinding.ToolbarBinding
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.data.db.DbHelper
import com.zalmevex.agile.learning.view.login.LoginActivity
import com.zalmevex.agile.sdk.login.SdkLoginActivity
import com.google.android.material.snackbar.Snackbar
import observer.BaseObserver
import prefs.SharedPrefsHelper
import utils.AppUtils

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    lateinit var sharedPrefs: SharedPrefsHelper
    val disposables: ArrayList<Disposable> = ArrayList<Disposable>()

    lateinit var dbHelper: DbHelper

    /**
     * Cancelled by handleViewState on SuccessState or ErrorState, and only when it is non-null.
     */
    private var progressDialog: ProgressDialog? = null

    private var activityBinding: VB? = null

    /**
     * Non-null view of activityBinding that throws NullPointerException if read before onCreate
     * sets it or after onDestroy clears it.
     */
    val aBinding: VB
        get() = activityBinding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set before setContentView so the window content is kept out of screenshots and the
        // recent-apps preview.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
        )

        // The signature allows null, but aBinding on the next line would then throw, so subclasses
        // must return a real binding.
        activityBinding = getViewBinding()
        setContentView(aBinding.getRoot())

        Log.e("gettinglog","recreated")

        sharedPrefs = SharedPrefsHelper(this)

        // Create the shared Room database once (double-checked locking)
        var database = DbHelper.instance
        // The unlocked read skips the lock once instance is set. The second read inside the lock
        // stops two activities created at the same moment from each building a database.
        if (database == null) {
            synchronized(DbHelper.lock) {
                database = DbHelper.instance
                if (database == null) {
                    // With fallbackToDestructiveMigration, a schema version change that has no
                    // migration makes Room drop and rebuild the tables, so stored rows are lost.
                    database = Room.databaseBuilder(this, DbHelper::class.java, "lad.db")
                        .fallbackToDestructiveMigration()
                        .build()
                    DbHelper.instance = database
                }
            }
        }
        // At this point database holds either the existing instance or the one just built, so the
        // assertion holds on both paths.
        dbHelper = database!!

        // Runs last so subclasses can rely on aBinding, sharedPrefs and dbHelper being set.
        setView()
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops pending Rx callbacks from reaching views that are
        // being torn down.
        for (disposable in disposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose()
            }
        }

        super.onDestroy()
        // Cleared after super so the destroyed view tree is not kept alive through the binding.
        activityBinding = null
    }

    fun hasToolbar(): Boolean {
        return true
    }

    fun logoutUser(redirect: Boolean) {
        // LoginActivity receives redirect as sessionExpired.
        logoutUserAPP(redirect)
    }

    /**
     * Posts redirectToLogin 500 ms later on a Handler tied to the calling thread's Looper. If
     * creating or posting the Handler throws, the exception is swallowed and no redirect happens.
     */
    fun logoutUserAPP(redirect: Boolean) {
        try {
            val handler = Handler()
            handler.postDelayed({ redirectToLogin(this, redirect) }, 500)
        } catch (e: Exception) {
        }
    }

    /**
     * Clears preferences synchronously with commit, finishes, then wipes WebView data. Unlike
     * redirectToLogin, it starts no other activity.
     */
    fun logoutfromsdk() {
        sharedPrefs.preferences.edit().clear().commit()
        this.finish()
        clearWebData(this)
    }

    /**
     * Each emitted state goes to handleViewState and an error goes to showThrowableMessage.
     * observeOn(mainThread) keeps the toast and dialog calls on the UI thread, while
     * subscribeOn(io) moves subscription work off it.
     */
    fun observeViewState(viewModel: BaseViewModel) {
        val viewStateObservable = viewModel.viewStateObservable
        val baseObserver = getBaseObserver<ViewState>(
            { viewState -> handleViewState(this, viewState) },
            { throwable -> showThrowableMessage(this, throwable) }
        )

        // Subscribe on the background scheduler and deliver results on the main thread scheduler
        viewStateObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(baseObserver)
    }

    /**
     * Full screen hides both the toolbar and the button. Leaving full screen shows only the
     * toolbar, and the button keeps whatever visibility it had.
     */
    open fun hideShowToolBar(isFullScreen: Boolean, binding: ToolbarBinding) {
        if (isFullScreen) {
            if (binding.toolbar.getVisibility() != View.GONE) {
                binding.toolbar.setVisibility(View.GONE)
            }
            binding.button.setVisibility(View.GONE)
        } else {
            if (binding.toolbar.getVisibility() != View.VISIBLE) {
                binding.toolbar.setVisibility(View.VISIBLE)
            }
        }
    }

    open fun setToolbarTitle(
        title: String,
        showNavigation: Boolean,
        showButton: Boolean = false,
        lambda: () -> Any? = {},
        flag: Boolean = false,
        activity: BaseActivity<*> = this,
        binding: ToolbarBinding
    ) {
        val toolbar: Toolbar = binding.toolbar
        // The toolbar becomes the support action bar of the activity parameter, which defaults to
        // this. The action bar's own title is then cleared so that only the toolbar's title text
        // shows.
        activity.setSupportActionBar(toolbar)

        if (getSupportActionBar() != null) {
            getSupportActionBar()!!.setTitle(null)
        }

        if (showNavigation) {
            toolbar.setTitle(title)
            toolbar.setTitleTextColor(
                ContextCompat.getColor(
                    this@BaseActivity,
                    R.color.toolbar_title
                )
            )
        }

        //If showNavigation if true then the Navigation icon will be displayed
        if (showNavigation) {
            toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
            // The lambda's this is this BaseActivity, so the back arrow always goes through
            // onBackClick to this activity's onBackPressed.
            toolbar.setNavigationOnClickListener { view -> onBackClick(this, view) }
        } else {
            toolbar.setTitle("")
            toolbar.setNavigationIcon(null)
        }


        // When showButton is true, the button's visibility is left untouched, so the lambda is
        // where callers show or configure it.
        if (showButton) {
            lambda.invoke()
        } else {
            binding.button.setVisibility(View.GONE)
        }
    }

    open fun setToolbarSubTitle(subTitle: String, binding: ToolbarBinding) {
        binding.toolbar.setSubtitle(subTitle)
    }

    /**
     * Always runs a new transaction without shared elements, even when a fragment with the same
     * tag is already on the back stack.
     */
    fun replaceFragment(
        fragment: Fragment,
        shouldAddToBackStack: Boolean,
        tag: String,
        isCustomBackButton: Boolean,
        layoutId: Int
    ) {
        performFragmentTransaction(
            fragment,
            shouldAddToBackStack,
            tag,
            false,
            null,
            null,
            isCustomBackButton,
            layoutId
        )
    }

    fun replaceFragmentWithPrevious(
        fragment: Fragment,
        shouldAddToBackStack: Boolean,
        tag: String,
        isCustomBackButton: Boolean,
        layoutId: Int
    ) {
        // Delegates to the eight-argument overload with shared-element transition turned off.
        replaceFragmentWithPrevious(
            fragment,
            shouldAddToBackStack,
            tag,
            false,
            null,
            null,
            isCustomBackButton,
            layoutId
        )
    }

    /**
     * If a fragment with that tag is on the back stack, pop back to it.
     * Otherwise run a new transaction that shows the given fragment.
     */
    fun replaceFragmentWithPrevious(
        fragment: Fragment,
        shouldAddToBackStack: Boolean,
        tag: String,
        isSharedElementTransition: Boolean,
        sharedElement: ArrayList<View>?,
        transitionNames: ArrayList<String>?,
        isCustomBackButton: Boolean,
        layoutId: Int
    ) {
        val manager: FragmentManager = getSupportFragmentManager()
        // Flag 0 pops only the entries above the one named tag, which leaves it on top. The call
        // returns false when no entry has that name, for example on the first visit, and then a
        // new transaction runs. Entries carry the tag as their name only when
        // performFragmentTransaction added them with shouldAddToBackStack set.
        val result = manager.popBackStackImmediate(tag, 0)

        if (!result) {
            performFragmentTransaction(
                fragment,
                shouldAddToBackStack,
                tag,
                isSharedElementTransition,
                sharedElement,
                transitionNames,
                isCustomBackButton,
                layoutId
            )
        }
    }

    private fun performFragmentTransaction(
        fragment: Fragment,
        shouldAddToBackStack: Boolean,
        tag: String?,
        isSharedElementTransition: Boolean,
        sharedElement: ArrayList<View>?,
        transitionNames: ArrayList<String>?,
        isCustomBackButton: Boolean,
        layoutId: Int
    ) {
        val manager: FragmentManager = getSupportFragmentManager()
        val transaction: FragmentTransaction = manager.beginTransaction()

        if (isSharedElementTransition) {
            // Views and names are paired by index, so when isSharedElementTransition is true both
            // lists must be non-null and transitionNames must be at least as long as
            // sharedElement. For example, views [v0, v1] with names ["a", "b"] pair v0 with "a"
            // and v1 with "b".
            for (i in sharedElement!!.indices) {
                transaction.addSharedElement(sharedElement[i], transitionNames!![i])
            }
        }

        // replace removes the fragments already in the layoutId container. add stacks the new
        // fragment over them, so they stay attached beneath it.
        if (isCustomBackButton) {
            transaction.replace(layoutId, fragment, tag)
        } else {
            transaction.add(layoutId, fragment, tag)
        }

        if (shouldAddToBackStack) {
            // Naming the entry by tag is what lets replaceFragmentWithPrevious pop back to it
            // later.
            transaction.addToBackStack(tag)
        }

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
        // commit is asynchronous, and calling it after the activity's state has been saved throws
        // IllegalStateException.
        transaction.commit()
    }

    fun showSnackBar(message: String?) {
        // A null message throws here, before the try block in the two-argument overload can catch
        // anything.
        showSnackBar(message!!, false)
    }


    fun showSnackBar(message: String, isError: Boolean) {
        // The snackbar anchors to the window's content root. Any failure, such as a missing view,
        // is swallowed and nothing is shown. Errors get a red background, other messages get the
        // snackbar_background colour, and the text is white in both cases.
        val view: View? = findViewById<View?>(android.R.id.content)
        try {
            val snackbar = Snackbar.make(view!!, message, Snackbar.LENGTH_SHORT)
            val sbView: View = snackbar.getView()
            if (isError) {
                sbView.setBackgroundColor(Color.RED)
            } else {
                sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.snackbar_background))
            }
            val textView = sbView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            textView.setTextColor(Color.WHITE)
            snackbar.show()
        } catch (e: Exception) {
        }
    }

    abstract fun setView()

    abstract fun getViewBinding(): VB?

    fun <T> getBaseObserver(
        subscriberOnNext: (T) -> Unit,
        subscriberOnError: (Throwable) -> Unit = { throwable -> showThrowableToast(this, throwable) }
    ): Observer<T> {
        return BaseObserver(this, subscriberOnNext, subscriberOnError)
    }

    /**
     * Code 401 logs out with redirect set, so after 500 ms login opens with sessionExpired true.
     * Code 451 shows the update dialog with the message. Any other code, including null, shows a
     * snackbar only when the message is non-null, so a null code with a null message shows
     * nothing.
     */
    fun errorHandler(errorMessage: String?, errorCode: Int?) {
        if (errorCode == 401) {
            logoutUser(true)
        } else if (errorCode == 451) {
            AppUtils.showUpdateDialog(this, errorMessage)
        } else {
            if (errorMessage != null) {
                showSnackBar(errorMessage)
            }
        }
    }

    /**
     * Declared inside the class, so this Context extension can only be called within BaseActivity
     * and its subclasses.
     */
    fun Context.hideKeyboard(view: View) {
        val inputManager: InputMethodManager =
            this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0)
    }

    /**
     * The default handling runs first. If the back stack is then empty, the code pops once more
     * and runs the default handling a second time.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            getSupportFragmentManager().popBackStackImmediate()
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * Shows the throwable's message, or an empty string when the message is null.
         * showThrowableMessage below does exactly the same.
         */
        fun showThrowableToast(activity: BaseActivity<*>, throwable: Throwable) {
            Toast.makeText(activity, throwable.message.orEmpty(), Toast.LENGTH_LONG).show()
        }

        fun showThrowableMessage(activity: BaseActivity<*>, throwable: Throwable) {
            Toast.makeText(activity, throwable.message.orEmpty(), Toast.LENGTH_LONG).show()
        }

        /**
         * The view argument is not used.
         */
        fun onBackClick(activity: BaseActivity<*>, view: View?) {
            activity.onBackPressed()
        }

        fun handleViewState(activity: BaseActivity<*>, stateT: ViewState) {
            // LoadingState takes no action. SuccessState only cancels the dialog, and ErrorState
            // cancels it and also toasts stateT.message. Any other ViewState subtype is ignored
            // because this when is a statement.
            when (stateT) {
                is LoadingState -> {
                }
                is SuccessState -> {
                    if (activity.progressDialog != null) {
                        activity.progressDialog!!.cancel()
                    }
                }
                is ErrorState -> {
                    if (activity.progressDialog != null) {
                        activity.progressDialog!!.cancel()
                    }
                    Toast.makeText(activity, stateT.message, Toast.LENGTH_LONG).show()
                }
            }
        }

        fun redirectToLogin(activity: BaseActivity<*>, checkSession: Boolean) {
            // Preferences are cleared with commit before login starts, so the new screen finds no
            // stored session.
            activity.sharedPrefs.preferences.edit().clear().commit()
            val intent: Intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("sessionExpired", checkSession)
            // NEW_TASK with CLEAR_TASK removes every activity in the task, which makes
            // LoginActivity its root. The last line then cancels all notifications this app has
            // posted.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
            activity.finish()
            (activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        }

        /**
         * Sends a local broadcast carrying status "false" before clearing preferences. Unlike
         * redirectToLogin, it sets no task flags and also wipes web data after finishing.
         */
        fun redirectToSdkLogin(activity: BaseActivity<*>, checkSession: Boolean) {
            val intent: Intent = Intent()
            intent.putExtra("status", "false")
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
            activity.sharedPrefs.preferences.edit().clear().commit()
            val intent1: Intent = Intent(activity, SdkLoginActivity::class.java)
            intent1.putExtra("sessionExpired", checkSession)
            activity.startActivity(intent1)
            activity.finish()
            clearWebData(activity)
        }

        fun clearWebData(activity: BaseActivity<*>?) {
            try {
                // Cookies are removed twice, once with a no-op callback and once with a null
                // callback. flush then writes the cookie store to disk.
                CookieManager.getInstance().removeAllCookies(object : ValueCallback<Boolean?> {
                    override fun onReceiveValue(value: Boolean?) {
                    }
                })
                CookieManager.getInstance().removeAllCookies(null)
                CookieManager.getInstance().flush()
                WebStorage.getInstance().deleteAllData()
                // A null activity throws at this line. The catch swallows it, so the cookie and
                // WebStorage cleanup above still takes effect, but neither database file is
                // deleted.
                activity!!.deleteDatabase("webview.db")
                activity.deleteDatabase("webviewCache.db")
            } catch (e: Exception) {
            }
        }
    }
}
