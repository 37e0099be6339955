/*
 * Shows a paged list of notifications in a RecyclerView, asking the view model for ten at a time
 * as the user scrolls. initialize builds the view model from the companion's lazily created
 * service, repository and factory, then addRecyclerView sets up the adapter and scroll listener,
 * and resetData requests the first page and starts observing. Each response goes through
 * onNotificationsLoaded, which appends the page to notificationData and notifies the adapter.
 * filterIndex and oldDataSkip are shared between the scroll listener, resetData and that callback,
 * and decide whether more pages are requested and whether a response is appended.
 */
package com.zalmevex.agile.learning.view.notification

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiService
import app.learner.calls.NotificationViewModelFactory
import app.network.NetworkChecker
import app.otp.BaseFragment
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.common.ResponseResource.Status.ERROR
import com.zalmevex.agile.learning.models.common.ResponseResource.Status.ERROR_UNAUTHORIZED_REQUEST
import com.zalmevex.agile.learning.models.common.ResponseResource.Status.SUCCESS
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.databinding.LndNotificationFragmentBinding
import com.zalmevex.agile.learning.models.common.NotificationBaseResponse
import com.zalmevex.agile.learning.models.profile.ProfileData
import utils.AppUtils
import utils.EndlessRecyclerScrollListener
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.google.gson.Gson

class NotificationFragement : BaseFragment<LndNotificationFragmentBinding>(
    LndNotificationFragmentBinding::inflate
) {
    lateinit var notificationViewModel: NotificationViewModel
    private lateinit var layoutManager: LinearLayoutManager
    private var notificationAdapter: NotificationAdapter? = null
    private lateinit var scrollListener: EndlessRecyclerScrollListener
    /**
     * Given to NotificationAdapter at setup; pages are appended here and the adapter is then told
     * the data changed.
     */
    var notificationData = ArrayList<NotificationModuleData>()
    /**
     * Offset for the next request: 0 after resetData, then 10 more for each load on scroll made
     * while online.
     */
    private var offSet = 0
    private var token: String? = null
    // -1 while further pages may be loaded on scroll
    private var filterIndex = -1
    /**
     * While false, the next non-empty successful response is not appended and only sets this back
     * to true; resetData sets it false when it has just cleared existing items.
     */
    private var oldDataSkip: Boolean = true

    private fun addObserver() {
        // Bound to viewLifecycleOwner, so the observer is dropped when the fragment's view is
        // destroyed.
        notificationViewModel.notificationData.observe(viewLifecycleOwner, Observer { onNotificationsLoaded(this, it) })
    }

    companion object Injection {

        /**
         * Set by setActivity and read by the service's lazy initializer.
         */
        var instance: Context? = null

        val service: ApiService by lazy {
            // Runs only on first access, so setActivity must come before it, or the !! throws;
            // later calls to setActivity do not change the context this service was built with.
            ApiService(instance!!)
        }

        val repository: NotificationRepository by lazy {
            NotificationRepository(service)
        }
        val viewModelFactory: NotificationViewModelFactory by lazy {
            NotificationViewModelFactory(
                repository
            )
        }

        /** Shows a page of notifications, or the empty or error state, on the fragment. */
        fun onNotificationsLoaded(fragment: NotificationFragement, it: ResponseResource<*>) = with(fragment) {

            // The loader is hidden for every status, before the connection check.
            fragBinding?.progressBar?.visibility = View.GONE
            // When offline the response is ignored and the list and state views are left as they
            // were.
            if (NetworkChecker(requireActivity()).isConnected()) {
                when (it.status) {

                    SUCCESS -> {
                        // on successful api call
                        fragBinding?.apply {
                            // show empty state view for no data
                            if (it.data != null && (it.data as? NotificationBaseResponse<ArrayList<NotificationModuleData>>)?.result != null && (it.data as? NotificationBaseResponse<ArrayList<NotificationModuleData>>)?.result!!.data?.size == 0 && (it.data as? NotificationBaseResponse<ArrayList<NotificationModuleData>>)?.result!!.totalcount == 0) {
                                // Reached only when the page has no items and totalcount is also
                                // 0; an empty page with a nonzero total still keeps the list
                                // visible.
                                this.recyclerView.visibility = View.GONE
                                this.sectionBinding.noData.visibility = View.VISIBLE
                            } else {
                                this.recyclerView.visibility = View.VISIBLE
                                this.sectionBinding.noData.visibility = View.GONE
                            }
                        }
                        // check for last module index
                        if (it.data != null && (it.data as? NotificationBaseResponse<ArrayList<NotificationModuleData>>)?.result != null && (it.data as? NotificationBaseResponse<ArrayList<NotificationModuleData>>)?.result!!.data?.size == 0) {
                            // Any value other than -1 stops onLoadMore from requesting more pages;
                            // it returns to -1 on a later appended page or on resetData.
                            filterIndex = 2
                            oldDataSkip = true
                            return@with
                        }


                        // Example: resetData cleared 5 items, so this is false; the next non-empty
                        // response is skipped and this flips to true, and responses after that are
                        // appended.
                        if (oldDataSkip) {
                            filterIndex = -1
                            if (it.data != null && (it.data as? NotificationBaseResponse<ArrayList<NotificationModuleData>>)?.result?.data != null) {
                                notificationData.addAll((it.data as? NotificationBaseResponse<ArrayList<NotificationModuleData>>)?.result!!.data!!)
                                fragBinding?.recyclerView?.adapter?.notifyDataSetChanged()
                            }
                            // Logs the total number of items held so far, not the size of this
                            // page.
                            Log.e("OkHttp", "--base--=${notificationData.size}")
                        } else {
                            oldDataSkip = true
                        }
                    }
                    ERROR -> {
                        fragBinding?.recyclerView?.visibility = View.GONE
                        fragBinding?.sectionBinding?.noData?.visibility = View.VISIBLE
                        errorHandler(
                            if (it.code == 451) it.message else "", it.code
                        )
                    }
                    // No handling here beyond the loader already being hidden.
                    ERROR_UNAUTHORIZED_REQUEST -> {
                    }
                }
            }
        }

        /**
         * Returns the companion so the caller can read viewModelFactory in the same expression.
         */
        fun setActivity(context: Context): Injection {
            instance = context
            return this
        }
    }

    override fun initialize(view: View, savedInstanceState: Bundle?) {
        val token = sharedPrefs.getStringValue("Authorization", null)
        // A missing token leaves the field unchanged.
        if (token != null) {
            this.token = token
        }
        // The view model is scoped to this fragment, and the factory supplies the shared
        // repository.
        notificationViewModel = ViewModelProviders.of(
            this, Injection
                .setActivity(requireActivity())
                .viewModelFactory
        )[NotificationViewModel::class.java]
        // Needed so onPrepareOptionsMenu is called and the toolbar can be shown.
        setHasOptionsMenu(true)
        addRecyclerView()
    }

    private fun addRecyclerView() {

        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        fragBinding?.recyclerView?.layoutManager = layoutManager
        notificationAdapter = NotificationAdapter(notificationData, this, requireActivity())
        fragBinding?.recyclerView?.adapter = notificationAdapter
        scrollListener = object : EndlessRecyclerScrollListener(layoutManager) {
            // Loading stays switched off while filterIndex is not -1.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                if (filterIndex == -1) {
                    // Steps by the same 10 sent as "limit", so the third page asks with offset 20.
                    // Offline no request is sent, so the offset stays.
                    if (NetworkChecker(requireActivity()).isConnected()) offSet += 10
                    getModuleData(offSet)

                }
            }
        }
        fragBinding?.recyclerView?.addOnScrollListener(scrollListener)
        resetData()
    }

    private fun getModuleData(offSet: Int) {
        // Nothing is requested while the fragment is detached.
        if (activity == null)
            return

        // Offline, only a snackbar is shown and no request is made.
        if (!NetworkChecker(requireActivity()).isConnected()) {
            return showSnackBar(getString(R.string.turn_on_wifi_or_mobile_data))
        }

        if (fragBinding != null) {
            fragBinding?.apply {
                this.sectionBinding.noData.visibility = View.GONE
                AppUtils.showProgress(progressBar)
            }
        }

        val map = HashMap<String, String>()
        map.put("offset", offSet.toString())
        map.put("limit", 10.toString())
        var profileRes: ProfileData? = null
        // The profile is stored as JSON; without it profileRes stays null and userId is sent as
        // the text "null", since toString on a null value gives that.
        val prof = sharedPrefs.getStringValue("profile", null)
        if (prof != null) {
            profileRes = Gson().fromJson(prof, ProfileData::class.java)
        }
        map.put("userId", profileRes?.userId.toString())
        // Falls back to "ATLAS" when no client is stored.
        val platForm = sharedPrefs?.getStringValue(
            "sdkClient",
            "ATLAS"
        )
        map.put("application", platForm!!)
        // The result arrives through the LiveData watched in addObserver.
        notificationViewModel.getNotificationData(map)

    }

    /**
     * Called once from addRecyclerView; it restarts paging from offset 0 and lets onLoadMore run
     * again.
     */
    private fun resetData() {
        offSet = 0
        filterIndex = -1
        if (notificationData.size > 0) {
            oldDataSkip = false
            notificationData.clear()
            notificationAdapter?.notifyDataSetChanged()
        } else {
            oldDataSkip = true
        }
        getModuleData(offSet)
        // Observing starts only after the first request has been sent.
        addObserver()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Only a MainActivity host shows its toolbar here; other hosts are left as they are.
        super.onPrepareOptionsMenu(menu)
        (activity as? MainActivity)?.hideShowToolBar(
            true, (activity as MainActivity).aBinding.toolbarView
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion lets go of the activity it was given, so the destroyed screen can be freed.
        if (instance === activity) instance = null
    }
}
