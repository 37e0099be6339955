/*
 * Builds the learner home dashboard. In onCreate it gets a DashboardViewModel from a shared,
 * lazily built factory and attaches a LearningHomeObserver, each with a different number, to five
 * LiveData streams. initialize wires the click, swipe-refresh and scroll listeners and starts the
 * first load. fetchDashboardData is the only load path: initialize, swipe refresh, a click on the
 * swipe layout and onResume (when a stored flag is set) all call it, and it resets tokenLiveData
 * to 0 before sending four paged requests. handleLoadError is the failure path: it counts each
 * failure in tokenLiveData, hides the affected shimmer and group, and passes a message to
 * errorHandler.
 */
package app.learner.calls

import analytics.db.DatabaseQueryLambda
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.AnalyticsTracker
import app.network.ApiService
import com.zalmevex.agile.learning.R
import app.databinding.LndHomeViewBinding
import app.dashboard.ModuleListFragment
import app.login.ErrorViews
import app.network.NetworkChecker
import app.otp.BaseFragment
import performance.PerformanceFragment
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.notification.NotificationActivity
import com.facebook.shimmer.ShimmerFrameLayout
import kotlin.math.roundToInt

class HomeFragment : BaseFragment<LndHomeViewBinding>(LndHomeViewBinding::inflate),
    View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Assigned in onCreate, and every other method uses it without checking, so onCreate must run
     * before any of them.
     */
    lateinit var dashboardViewModel: DashboardViewModel
    val moduleList = ArrayList<Any>()
    var authToken: String? = null
    /**
     * Cleared on every handleLoadError call and filled only when the error code is 451.
     */
    var lastErrorMessage=""
    lateinit var llayoutManager: LinearLayoutManager
    lateinit var scrollListener: ScrollListener
    /**
     * These three placeholders are looked up in initialize and started by fetchDashboardData, so
     * calling that method before the lookups throws an uninitialized lateinit error.
     */
    lateinit var shimmerLatestModule : ShimmerFrameLayout
    lateinit var shimmerProgressModule : ShimmerFrameLayout
    lateinit var shimmerCourseModule : ShimmerFrameLayout

    companion object {
        /**
         * Assigned from requireActivity in onCreate and, as a companion field, shared by all
         * HomeFragment instances.
         */
        var activity: FragmentActivity? = null
        /**
         * lazy builds the factory, repository and API service on first access and reuses that one
         * factory for every HomeFragment afterwards.
         */
        val viewModelFactory = lazy { DashboardViewModelFactory(DashboardRepository(ApiService.create())) }
    }

    override fun initialize(
        view: View,
        savedInstanceState: Bundle?
    ) {
        (activity as MainActivity).hideShowToolBar(true,
            (activity as MainActivity).aBinding.toolbarView)

        // Fixes the content area to 70% of the full display height from system resources, so a
        // 2000 px display gives 1400 px.
        val params: ViewGroup.LayoutParams? = fragBinding?.contentLayout?.layoutParams
        params?.height = (Resources.getSystem().displayMetrics.heightPixels * 0.7).roundToInt()
        fragBinding?.contentLayout?.layoutParams = params

        // authToken is set only when a stored value exists, so a missing key leaves it null.
        sharedPrefs.get<String?>("Authorization", null)?.let { authToken = it }

        AnalyticsTracker.logEvent("homepage_pageload", DatabaseQueryLambda(12))
        // Needed for onPrepareOptionsMenu to be called, which shows the toolbar again.
        setHasOptionsMenu(true)
        fragBinding?.latestModuleViewAll?.setOnClickListener(this)
        fragBinding?.inProgressModuleViewAll?.setOnClickListener(this)
        fragBinding?.masterModuleViewAll?.setOnClickListener(this)
        fragBinding?.notificationIcon?.setOnClickListener(this)

        //shimmer initialization
        shimmerLatestModule = view.findViewById(R.id.latest_module_shimmer_item)
        shimmerCourseModule = view.findViewById(R.id.master_module_shimmer_item)
        shimmerProgressModule = view.findViewById(R.id.in_progress_module_shimmer_item)

        // Called only after the shimmer lookups above, because fetchDashboardData starts those
        // shimmers.
        fetchDashboardData()
        fragBinding?.swipeRefreshLayout?.setOnRefreshListener(this)
        fragBinding?.progressView?.setOnClickListener(this)

        llayoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
        fragBinding?.recyclerView?.layoutManager = llayoutManager
        // The listener gets the same layout manager the recycler view uses.
        scrollListener = ScrollListener(llayoutManager)

        fragBinding?.recyclerView?.addOnScrollListener(scrollListener)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        (activity as MainActivity).hideShowToolBar(true, (activity as MainActivity).aBinding.toolbarView)
    }

    override fun onClick(view: View?) {
        (activity as MainActivity).closeDrawer()
        when (view?.id) {
            // Both view-all branches open a ModuleListFragment and differ only in the title and
            // the tag string passed in its arguments.
            R.id.latest_module_view_all -> {
                val title = getString(R.string.title_learn_module_on_air)
                (activity as MainActivity).openFragment(ModuleListFragment().apply {
                    arguments = Bundle().apply {
                        putString("tag", this@HomeFragment.getString(R.string.not_started))  // the list's fetch tag for the latest modules
                    }
                },title)
            }
            R.id.in_progress_module_view_all -> {
                val proModTitle = getString(R.string.title_course_in_progress)

                (activity as MainActivity).openFragment(ModuleListFragment().apply {
                    arguments = Bundle().apply {
                        putString("tag", this@HomeFragment.getString(R.string.inactive))  // the list's fetch tag for the modules in progress
                    }
                },proModTitle)

            }
            R.id.master_module_view_all -> {
                val masterModuletitle = getString(R.string.title_master_module)
                (activity as MainActivity).openFragment(PerformanceFragment(), masterModuletitle)
            }
            R.id.home_toolbar_leftIcon_notification -> {
                // Connectivity is checked before opening the notification screen; when offline, a
                // snackbar is shown instead.
                if (NetworkChecker(requireActivity()).isConnected()) {
                    startActivity(Intent(activity, NotificationActivity::class.java))
                } else {
                    showSnackBar(getString(R.string.network_not_available))
                }
            }
            // A click on the swipe layout reloads the same way a pull-to-refresh does.
            R.id.swipe_refresh_layout -> {
                fetchDashboardData()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HomeFragment.activity = requireActivity()
        // Scoped to this fragment, so the same view model instance comes back across configuration
        // changes while the fragment lives.
        dashboardViewModel = ViewModelProviders.of(this, viewModelFactory.value).get(
            DashboardViewModel::class.java
        )
        // Observers are registered here with the fragment as lifecycle owner, so each stream gets
        // one observer per fragment instance, not one each time the view is created.
        dashboardViewModel.primeModules?.observe(this, LearningHomeObserver(this, 4))
        dashboardViewModel.latestModules?.observe(this, LearningHomeObserver(this, 2))
        dashboardViewModel.inProgressModules?.observe(this, LearningHomeObserver(this, 3))
        dashboardViewModel.coursesAndModules?.observe(this, LearningHomeObserver(this, 0))
        dashboardViewModel.tokenLiveData?.observe(this, LearningHomeObserver(this, 1))
    }

    fun fetchDashboardData(){
        // All four requests ask for the first page of ten items, offset 0 and limit 10.
        val limit = 10
        val pageNumber = 0
        // Does nothing when the fragment has no activity; a failed connectivity check shows a
        // snackbar and sends no request.
        activity?.let {
            if (NetworkChecker(it.applicationContext).isConnected()){

                fragBinding?.contentLayout?.visibility = View.VISIBLE
                setProgressVisible(false)
                // Resets the failure counter that handleLoadError increments; the !! throws if the
                // view model has no token LiveData.
                dashboardViewModel.tokenLiveData!!.value = 0

                ErrorViews.errorDialogMessage(fragBinding?.errorView)

                // Each request is paired with the shimmer of its section, and each gets its own
                // parameter map.
                val paramsPrime = hashMapOf<String, Int>()
                paramsPrime["offset"] = pageNumber
                paramsPrime["limit"] = limit
                dashboardViewModel.getData(paramsPrime, DataSourceIds.PRIME_MODULES)
                shimmerLatestModule.startShimmer()

                val params = hashMapOf<String, Int>()
                params["offset"] = pageNumber
                params["limit"] = limit
                dashboardViewModel.getData(params, DataSourceIds.IN_PROGRESS_COURSES)
                shimmerProgressModule.startShimmer()

                val paramsOtherCources = hashMapOf<String, Int>()
                paramsOtherCources["offset"] = pageNumber
                paramsOtherCources["limit"] = limit
                dashboardViewModel.getData(paramsOtherCources, DataSourceIds.OTHER_MODULES)
                shimmerCourseModule.startShimmer()

                val paramsAllModule = hashMapOf<String, Int>()
                paramsAllModule["offset"] = pageNumber
                paramsAllModule["limit"] = limit
                // No shimmer is started for the all-modules request.
                dashboardViewModel.getData(paramsAllModule, DataSourceIds.ALL_MODULES)

            }
            else  showSnackBar(getString(R.string.network_not_available))
        }
    }

    /**
     * The shimmer and group may both be null; then only the counter update and error handling run.
     */
    fun handleLoadError(shimmerFrameLayout: ShimmerFrameLayout?, module : Group? , errorCode: Int?, errorTitle: String?){
        // Counts failures since the last fetch: starting from the 0 set by fetchDashboardData, two
        // failing sections leave it at 2, and an unset value becomes 1.
        dashboardViewModel.tokenLiveData?.let { data->
            data.value?.let {
                data.value = (it as Int) + 1
            } ?: run {
                data.value = 1
            }
        }
        shimmerFrameLayout?.stopShimmer()
        shimmerFrameLayout?.visibility = View.GONE
        module?.visibility = View.GONE
        lastErrorMessage=""
        // Only code 451 passes the server title on; any other code, or null, reaches errorHandler
        // with an empty message.
        if (errorCode == 451){
            lastErrorMessage = errorTitle ?: ""
        }
        errorHandler(lastErrorMessage, errorCode)
    }

    override fun onRefresh() {
        fetchDashboardData()
        // The spinner is cleared as soon as fetchDashboardData returns, without waiting for
        // anything it started.
        fragBinding?.swipeRefreshLayout?.isRefreshing = false
    }

    fun setProgressVisible(visibility: Boolean) {
        if (visibility) fragBinding?.progressView?.visibility =
            View.VISIBLE else fragBinding?.progressView?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // The flag is read but not cleared here, so while it stays true every resume reloads the
        // dashboard.
        val isStatusUpdate = sharedPrefs.get("statusUpdated", false)
        if (isStatusUpdate) fetchDashboardData()
    }
}
