/*
 * Shows a paged list of learning modules picked by a tag argument, and lets the user sort or
 * filter what has loaded. initialize reads the arguments and the token, then, when a network
 * connection exists, requests the first page and observes four view model sources. renderModules
 * takes a loaded page and passes it to updateModuleLists, which appends it to allModules and
 * visibleModules. Sort and filter choices come back from a dialog into onActivityResult and
 * rebuild visibleModules from allModules. onResume applies a status change recorded in shared
 * preferences to both lists.
 */
package app.dashboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.learner.calls.DashboardViewModel
import app.network.NetworkChecker
import app.otp.BaseFragment
import app.otp.ViewModelFactoryProvider
import app.sortfilter.SortFilterDialog
import utils.AppUtils
import com.zalmevex.agile.learning.R
import app.databinding.LndModuleViewBinding
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import com.zalmevex.agile.learning.view.dashboard.MainActivity

class ModuleListFragment :
    BaseFragment<LndModuleViewBinding>(ModuleViewBindingInflater), View.OnClickListener {

    /**
     * Offset sent with the first request; initialize passes it unchanged, so the first page starts
     * at 0.
     */
    var pageOffset = 0
    lateinit var token: String
    var adapter: DashboardAdapter? = null
    /**
     * Picks first-load or load-more handling in fetchModules, renderModules and handleError: while
     * false, the full progress bar shows, the adapter is built, and errors go to errorHandler.
     */
    var dataLoaded = false
    lateinit var llayoutManager: LinearLayoutManager
    lateinit var scrollListener: FetchModulesJob

    // Arguments
    var courseId = 0
    /**
     * Kept as a string and compared with "true" ignoring case; while set, updateModuleLists shows
     * only IN_PROGRESS and NOT_STARTED modules and the routing row is hidden. Sorting, filtering
     * and a status update reset it to "false".
     */
    var notificationRouting = "false"
    lateinit var dashboardViewModel: DashboardViewModel
    /**
     * Target request code given to the sort and filter dialog; onActivityResult acts only on
     * results carrying it.
     */
    val requestCode = 1
    /**
     * Key shared by the dialog arguments and the result intent for the chosen option's index.
     */
    val indexExtraKey = "index"

    /**
     * Sort Filter Controller --Start--
     *
     * */

    // Sorting / Filtering
    var sortIndex = -1
    /**
     * -1 means no option chosen; onActivityResult keeps at most one of sortIndex and filterIndex
     * above -1.
     */
    var filterIndex = -1
    /**
     * Rows given to the adapter; applySort and applyFilter rebuild it from allModules.
     */
    val visibleModules: ArrayList<ModuleData> = ArrayList()
    val allModules: ArrayList<ModuleData> = ArrayList()
    var filterTag = ""

    /**
     * Sort Filter Controller --End--
     *
     * */

    // Data
    val inProgressModules: ArrayList<ModuleData> = ArrayList()

    // API
    val pageSize = 10


    /**
     * Initialize and obtain brief overview of data **/

    override fun initialize(view: View, savedInstanceState: Bundle?) {

        // Get Shared Prefs
        sharedPrefs.preferences.getString("Authorization", null)?.let { token = it }

        // Arguments
        filterTag = arguments?.getString("tag")!!
        // A null arguments bundle or a missing tag throws at the !! above; the routing flag
        // instead falls back to "false" when absent.
        notificationRouting = arguments?.getString(
            "notification_routing",
            "false"
        )!!
        // getInt returns 0 when id is absent, so courseId stays 0 and is still sent with course
        // and in-progress requests.
        courseId = arguments?.getInt("id")!!

        // Activity
        hostActivity = activity!!

        // View Model
        dashboardViewModel =
            ViewModelProviders.of(this, viewModelFactory.value as DashboardViewModelFactory)
                .get(DashboardViewModel::class.java)

        // The routing row is hidden when opened with notification routing and shown otherwise.
        if (notificationRouting.equals(
                "true",
                ignoreCase = true
            )
        ) fragBinding?.lnRouting?.visibility = View.GONE else fragBinding?.lnRouting?.visibility =
            View.VISIBLE

        // Menu
        setHasOptionsMenu(true)

        // Recycler
        llayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        fragBinding?.recyclerView?.layoutManager = llayoutManager

        // Checking network
        activity?.applicationContext?.let {

            // Offline, nothing is fetched or observed and the sort and filter rows get no click
            // listener; only the snackbar appears.
            if (NetworkChecker(it).isConnected()) {

                // Requests offset 0 and limit 10 before the observers below are registered; each
                // of the four sources gets its own ModuleListObserver with a distinct number from
                // 0 to 3, tied to the view's lifecycle so updates stop when the view is destroyed.
                fetchModules(pageOffset, pageSize, filterTag)

                // Observe module LiveData
                dashboardViewModel.latestModules?.observe(viewLifecycleOwner, ModuleListObserver(this, 0))
                dashboardViewModel.inProgressModules?.observe(viewLifecycleOwner, ModuleListObserver(this, 2))
                dashboardViewModel.allAssignedModules?.observe(viewLifecycleOwner, ModuleListObserver(this, 1))
                dashboardViewModel.courseModules?.observe(viewLifecycleOwner, ModuleListObserver(this, 3))

                // Sort
                fragBinding?.lnSort?.setOnClickListener(this)
                fragBinding?.lnFilter?.setOnClickListener(this)
            } else showSnackBar(getString(R.string.err_network))
        }
    }

    /**
     * Requests a page of modules for the given filter tag
     *
     * */

    fun fetchModules(offset: Int, pageSize: Int, filtereType: String) {

        // Shown only while dataLoaded is false; renderModules hides it again.
        if (!dataLoaded) AppUtils.showProgress(fragBinding?.progressLayout?.progressBar)

        val params: MutableMap<String, Any> = HashMap()
        params.put("offset", offset)
        params.put("limit", pageSize)

        // Tags are matched against localized string resources, and a tag equal to none of them
        // sends no request, so nothing here hides the progress bar. Example: the completed tag
        // loads all assigned modules with just offset and limit, while the inactive tag adds
        // courseId and loads in-progress modules.
        when (filtereType) {
            getString(R.string.completed) -> {
                dashboardViewModel.loadAllAssignedModules(params)
            }

            // A course's modules: its link on the dashboard opens the list with the course's id.
            getString(R.string.expired), getString(R.string.dashboard) -> {
                params.put("courseId", courseId)
                dashboardViewModel.loadCourseModules(params)
            }

            getString(R.string.not_started) -> {
                dashboardViewModel.loadLatestModules(params)
            }

            getString(R.string.inactive) -> {
                params.put("courseId", courseId)
                dashboardViewModel.loadInProgressModules(params)
            }
        }

    }


    /**
     * Update the lists
     */

    fun updateModuleLists(response: ArrayList<ModuleData>) {

        // Notification routing keeps only unfinished modules in view; otherwise the whole page is
        // shown.
        if (notificationRouting.equals(
                "true",
                ignoreCase = true
            )
        ) {

            // Cleared per page, so it holds just this page's matches before they are appended.
            // Example: a page with COMPLETED, IN_PROGRESS and NOT_STARTED modules adds two rows to
            // visibleModules and all three to allModules.
            inProgressModules.clear()

            for (data in response) {
                // Exact, case-sensitive match on the status string.
                if (data.progressStatus.equals("IN_PROGRESS") || data.progressStatus.equals(
                        "NOT_STARTED")
                ) {
                    inProgressModules.add(data)
                }
            }

            // Appends rather than replaces, so each page adds to the rows already shown.
            visibleModules.addAll(inProgressModules)
        } else visibleModules.addAll(response)

        // allModules keeps every page loaded, so sorting or filtering works on all of them.
        allModules.addAll(response)
    }

    /**
     * Hides the first-load progress bar, then either adds the page to the existing adapter's rows
     * or builds the adapter and scroll listener. A null response throws at !! and the empty catch
     * ends the call with the lists unchanged; so does any other exception, such as reading an
     * unset token.
     */
    fun renderModules(response: ArrayList<ModuleData>?) {

        try {

            val recyclerView = fragBinding?.recyclerView

            fragBinding?.progressLayout?.progressBar?.visibility = View.GONE

            if (dataLoaded) {

                // Hide Progress bar
                fragBinding?.loadMoreProgress?.visibility = View.GONE

                // Update Data
                updateModuleLists(response!!)
                adapter?.notifyDataSetChanged()
            } else {
                // The lists are filled before the adapter is built, so it starts with this page's
                // rows.
                updateModuleLists(response!!)

                // Update Adapter
                adapter = DashboardAdapter(
                    0,
                    token,
                    visibleModules
                )
                recyclerView?.adapter = adapter

                // Scroll Listener
                scrollListener = FetchModulesJob(
                    this, llayoutManager
                )
                fragBinding?.recyclerView?.addOnScrollListener(scrollListener)
            }

        } catch (_: Exception) {
        }

    }

    /**
     * Before the first load, the message and code go to errorHandler; after it, a failed page only
     * hides the load-more spinner and keeps the rows shown.
     */
    fun handleError(message: String?, code: Int?) {

        // Processing
        if (!dataLoaded) errorHandler(message, code)
        else fragBinding?.loadMoreProgress?.visibility = View.GONE

    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {

        // Acts only on an OK result for this fragment's request code that carries data; anything
        // else is ignored.
        if (resultCode == Activity.RESULT_OK) if (requestCode == this.requestCode) if (data != null) {

            try {

                // -1 when the extra is absent, which applySort and applyFilter both treat as
                // showing every loaded module in load order.
                val index = data.getIntExtra(indexExtraKey, -1)
                val mFilterSortType = data.getStringExtra("ARG_SCREEN_TITLE")

                // Compared against the titles onClick puts in the dialog arguments. Choosing a
                // sort clears the filter index and the reverse, so visibleModules reflects one of
                // them, and routing is reset so later pages append unfiltered.
                if ("Sort" == mFilterSortType) {
                    notificationRouting = "false"
                    filterIndex = -1
                    applySort(index)
                    // Stored after applySort runs, so onClick reopens the dialog with this index.
                    sortIndex = index
                } else if ("Filter" == mFilterSortType) {
                    notificationRouting = "false"
                    sortIndex = -1
                    applyFilter(index)
                    filterIndex = index
                }

            } catch (_: Exception) {
            }
        }
    }

    /**
     * Both rows open a new SortFilterDialog with their option array, title and current index; any
     * other view leaves dialog null and the calls below do nothing.
     */
    override fun onClick(v: View?) {

        val sortFilterType: Array<String>?

        val dialog: SortFilterDialog?

        when (v?.id) {

            R.id.ln_sort -> {

                sortFilterType =
                    context?.resources?.getStringArray(R.array.sort_type)

                val sortFilterCode = sortIndex

                dialog = SortFilterDialog()

                val bundle = Bundle()
                bundle.putString("ARG_SCREEN_TITLE", "Sort")
                bundle.putStringArray("ARG_FILTER_SORT_TYPE", sortFilterType)
                bundle.putInt(indexExtraKey, sortFilterCode)

                dialog.arguments = bundle
            }

            R.id.ln_filter -> {

                sortFilterType =
                    context?.resources?.getStringArray(R.array.filter_type)

                val sortFilterCode = filterIndex

                dialog = SortFilterDialog()

                val bundle = Bundle()
                bundle.putString("ARG_SCREEN_TITLE", "Filter")

                bundle.putStringArray("ARG_FILTER_SORT_TYPE", sortFilterType)
                bundle.putInt(indexExtraKey, sortFilterCode)

                dialog.arguments = bundle
            }
            else -> dialog = null
        }

        activity?.let { appCompatActivity ->
            val ft = appCompatActivity.supportFragmentManager.beginTransaction()
            // Sets this fragment and requestCode as the target, the pair onActivityResult checks.
            dialog?.setTargetFragment(this, requestCode)
            dialog?.show(ft, SortFilterDialog::class.java.simpleName)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes every item from the menu, so this screen shows no options.
        menu.clear()
    }

    /**
     * Assumes the host is MainActivity; any other host throws ClassCastException here.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        (activity as MainActivity).hideShowToolBar(
            false,
            (activity as MainActivity).aBinding.toolbarView
        )
    }

    /**
     * Applies a change recorded in shared preferences under statusUpdated, moduleId and
     * updatedStatus, then calls MainActivity.resetStatusState. Any exception, including one from a
     * different host activity, is swallowed.
     */
    override fun onResume() {

        super.onResume()

        try {

            if (sharedPrefs.preferences.getBoolean("statusUpdated", false)) {

                // Resetting state
                notificationRouting = "false"

                // Unsorted and unfiltered, the module stays in place with its new status; sorted
                // or filtered, it leaves the rows instead. Example: module 7 shown under the
                // IN_PROGRESS filter becomes COMPLETED and disappears from view.
                if (sortIndex == -1 && filterIndex == -1) {
                    // Update status of the matching visible modules
                    for (module in visibleModules) {
                        if (module.moduleId == sharedPrefs.preferences.getInt("moduleId", -1)) {
                            module.progressStatus = sharedPrefs.preferences.getString("updatedStatus", "")
                        }
                    }
                } else {
                    // Check Data
                    lateinit var data: ModuleData
                    // If several rows match, the last is kept; if none match, reading data below
                    // throws and the catch ends onResume before allModules, the adapter and the
                    // status reset are touched.
                    for (module in visibleModules) {
                        if (module.moduleId == sharedPrefs.preferences.getInt("moduleId", -1)) {
                            data = module
                        }
                    }

                    // Sorted or filtered list: remove the updated module
                    visibleModules.remove(data)
                }

                // Update Completion Status for Whole List
                for (module in allModules) {
                    // allModules gets the new status too, so a later sort or filter rebuilds from
                    // it.
                    if (module.moduleId == sharedPrefs.preferences.getInt("moduleId", -1)) {
                        module.progressStatus = sharedPrefs.preferences.getString(
                            "updatedStatus",
                            ""
                        )
                    }
                }

                // Update recycler list
                adapter?.notifyDataSetChanged()

                // Reset Status
                (activity as MainActivity).resetStatusState()
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Sort Filter Controller
     *
     * */

    fun applySort(sortIndex: Int) {

        // Rebuilds from every loaded module: index 0 sorts by expiry date, 1 by name, 2 by
        // assignment date, all ascending with nulls first, and any other value, such as -1,
        // restores load order.
        visibleModules.clear()

        when (sortIndex) {

            0 -> {
                visibleModules.addAll(
                    allModules.sortedWith(
                        compareBy<ModuleData>(ModuleData::expiryDate, ModuleData::expiryDate)
                    ).toMutableList()
                )
            }

            1 -> {
                visibleModules.addAll(
                    allModules.sortedWith(
                        compareBy<ModuleData>(ModuleData::moduleName, ModuleData::moduleName)
                    ).toMutableList()
                )
            }

            2 -> {
                visibleModules.addAll(
                    allModules.sortedWith(
                        compareBy<ModuleData>(ModuleData::assignmentDate, ModuleData::assignmentDate)
                    ).toMutableList()
                )
            }

            else -> visibleModules.addAll(allModules)
        }

        // Any row may have moved, so the whole set is redrawn and the list scrolls back to the
        // top.
        adapter?.notifyDataSetChanged()

        // Scroll to top
        fragBinding?.recyclerView?.smoothScrollToPosition(0)
    }

    fun applyFilter(filterIndex: Int) {

        // Maps the filter index to a status string; any other index, including -1, gives null and
        // shows every loaded module.
        val filterNullable: String? = when (filterIndex) {
            0 -> "NOT_STARTED"
            1 -> "IN_PROGRESS"
            2 -> "COMPLETED"
            3 -> "EXPIRED"
            else -> null
        }

        visibleModules.clear()

        if (filterNullable != null) {

            // Exact comparison with each module's progressStatus; a null status never matches.
            for (data in allModules) if (data.progressStatus == filterNullable) visibleModules.add(
                data
            )
        } else visibleModules.addAll(allModules)

        adapter?.notifyDataSetChanged()

        // Scroll to top
        fragBinding?.recyclerView?.smoothScrollToPosition(0)
    }

    /**
     * Shared by every instance: initialize sets hostActivity, onDestroy clears it, and
     * viewModelFactory is built once on first access and cast to DashboardViewModelFactory in
     * initialize.
     */
    companion object {

        var hostActivity: FragmentActivity? = null
        val viewModelFactory = lazy(ViewModelFactoryProvider(4))
    }

    /**
     * The === identity check means an instance whose stored activity was since replaced by another
     * instance leaves that newer value in place.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The companion lets go of the activity it was given, so the destroyed screen can be freed.
        if (hostActivity === activity) hostActivity = null
    }
}
