/*
 * Routes home-screen LiveData emissions to one of several handlers, chosen by the integer given
 * when the observer is built. Types 0, 2 and 3 each fill one module list (course, latest,
 * progress) from a successful response: they stop that list's shimmer, show its group and install
 * a DashboardAdapter. Type 1 watches an integer count and reacts when it equals 4. Any other type
 * builds the view pager, its dots and its page listener, and on failure raises the view model's
 * errorCount, the count that type 1 resets. Success paths read fragment.authToken with !!, so the
 * token must be set before any list result arrives; fragBinding is reached with safe calls, so a
 * null binding skips those view updates.
 */
package app.learner.calls

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.DashboardAdapter
import app.otp.DotsPageListener
import app.otp.ModulePagerAdapter
import transformer.CarouselPageTransformer
import callback.EventParamsFiller
import analytics.AnalyticsTracker
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.dashboard.ModuleData

// Handles the home screen's live data; observerType selects the course, error-count,
// latest, progress or pager stream.
class LearningHomeObserver(private val fragment: HomeFragment, private val observerType: Int) :
    Observer<Any?> {
    /**
     * Each branch casts data without a check, so a value of the wrong class for the branch throws.
     * A null emission also throws in every branch except type 1, because the target types there
     * are non-null. The ResponseResource generic arguments are erased and go unchecked. Any status
     * other than SUCCESS or ERROR falls into an empty else and changes nothing.
     */
    override fun onChanged(data: Any?) {
        when (observerType) {
            0 -> {
                val resource: ResponseResource<BaseResponse<*>> = data as ResponseResource<BaseResponse<*>>
                when (resource.status) {
                    ResponseResource.Status.SUCCESS -> {
                        fragment.setProgressVisible(false)
                        // This is the fragment's own list. It is cleared and then refilled, so a
                        // repeated success replaces the previous modules instead of appending to
                        // them.
                        val moduleList = fragment.moduleList
                        val courseList = fragment.fragBinding?.rvCourseModule
                        val shimmerCourseModule = fragment.shimmerCourseModule
                        val clCourseModule = fragment.fragBinding?.groupCourseModule
                        shimmerCourseModule.stopShimmer()
                        shimmerCourseModule.setVisibility(View.GONE)
                        clCourseModule?.setVisibility(View.VISIBLE)
                        moduleList?.clear()
                        // The list is filled only when the fragment holds a list. A null
                        // resultData adds nothing, which leaves the course section empty.
                        if(moduleList!=null) {
                            (data.data?.result?.resultData
                                    as ArrayList<Any>?)
                                ?.let { moduleList.addAll(it) }
                        }
                        // A new adapter is built on every success, using layout code 4 and the
                        // refilled list. It throws if authToken is null.
                        courseList?.adapter = DashboardAdapter(
                            4,
                            fragment.authToken!!,
                            moduleList
                        )

                        // The lambda's argument is stored under "event". Every other key is sent
                        // as an empty string, and branches 2, 3 and the pager send the same
                        // payload.
                        AnalyticsTracker.trackEvent("module_impression") {
                            mapOf(
                                "event" to it,
                                "moduleId" to "",
                                "mCourseId" to "",
                                "mCourseName" to "",
                                "category" to "",
                                "pillar" to "",
                                "templateName" to "",
                                "platformName" to "",
                                "ctaText" to "",
                                "l1Selected" to "",
                                "createdByName" to "",
                                "createdByEmail" to "",
                                "timeToComplete" to ""
                            )
                        }
                    }

                    // The shimmer and group for this section, together with the response code and
                    // message, are passed on so that the error is shown in the course area.
                    ResponseResource.Status.ERROR -> fragment.handleLoadError(
                        fragment.shimmerCourseModule,
                        fragment.fragBinding?.groupCourseModule,
                        resource.code,
                        resource.message
                    )

                    else -> {}
                }

            }

            1 -> {
                // Null is allowed here and fails the equality test, so only a value of exactly 4
                // has any effect.
                val state = data as Int?
                if (state == 4) {
                    fragment.setProgressVisible(true)
                    // Resetting to 0 lets the count build up again, and a 0 emission does nothing
                    // in this branch. The !! throws if the view model holds no errorCount.
                    fragment.dashboardViewModel.errorCount!!.setValue(0)
                }
            }

            2 -> {
                val resource: ResponseResource<BaseResponse<*>> = data as ResponseResource<BaseResponse<*>>
                when (resource.status) {
                    ResponseResource.Status.SUCCESS -> {
                        fragment.setProgressVisible(false)
                        val latestModuleList =
                            fragment.fragBinding?.rvLatestModule
                        val shimmerLatestModule = fragment.shimmerLatestModule
                        val clLatestModule = fragment.fragBinding?.groupLatestModule
                        shimmerLatestModule.stopShimmer()
                        shimmerLatestModule.setVisibility(View.GONE)
                        clLatestModule?.setVisibility(View.VISIBLE)

                        // A horizontal layout manager is set again on each success, before the
                        // adapter.
                        latestModuleList?.layoutManager =
                            LinearLayoutManager(fragment.activity, RecyclerView.HORIZONTAL, false)

                        latestModuleList?.adapter =
                            data.data?.takeIf { data.data?.result?.resultData != null }?.let {
                                DashboardAdapter(
                                    3,
                                    fragment.authToken!!,
                                    data.data?.result?.resultData as ArrayList<Any>
                                )
                            }

                        AnalyticsTracker.trackEvent("module_impression") {
                            mapOf(
                                "event" to it,
                                "moduleId" to "",
                                "mCourseId" to "",
                                "mCourseName" to "",
                                "category" to "",
                                "pillar" to "",
                                "templateName" to "",
                                "platformName" to "",
                                "ctaText" to "",
                                "l1Selected" to "",
                                "createdByName" to "",
                                "createdByEmail" to "",
                                "timeToComplete" to ""
                            )
                        }
                    }

                    ResponseResource.Status.ERROR -> fragment.handleLoadError(
                        fragment.shimmerLatestModule,
                        fragment.fragBinding?.groupLatestModule,
                        resource.code,
                        resource.message
                    )

                    else -> {}
                }

            }

            3 -> {
                val resource: ResponseResource<BaseResponse<*>> = data as ResponseResource<BaseResponse<*>>
                when (resource.status) {
                    ResponseResource.Status.SUCCESS -> {
                        fragment.setProgressVisible(false)
                        val progressList =
                            fragment.fragBinding?.rvProgressModule
                        val shimmerProgressModule = fragment.shimmerProgressModule
                        val clProgressModule = fragment.fragBinding?.groupProgressModule
                        shimmerProgressModule.stopShimmer()
                        shimmerProgressModule.setVisibility(View.GONE)
                        clProgressModule?.setVisibility(View.VISIBLE)

                        progressList?.layoutManager =
                            LinearLayoutManager(fragment.activity, RecyclerView.HORIZONTAL, false)

                        progressList?.adapter =
                            data.data?.takeIf { data.data?.result?.resultData != null }?.let {
                                // This builds the same kind of adapter as the latest branch, but
                                // with layout code 2 for the progress list.
                                DashboardAdapter(
                                    2,
                                    fragment.authToken!!,
                                    data.data?.result?.resultData as ArrayList<Any>
                                )
                            }

                        AnalyticsTracker.trackEvent("module_impression") {
                            mapOf(
                                "event" to it,
                                "moduleId" to "",
                                "mCourseId" to "",
                                "mCourseName" to "",
                                "category" to "",
                                "pillar" to "",
                                "templateName" to "",
                                "platformName" to "",
                                "ctaText" to "",
                                "l1Selected" to "",
                                "createdByName" to "",
                                "createdByEmail" to "",
                                "timeToComplete" to ""
                            )
                        }
                    }

                    ResponseResource.Status.ERROR -> fragment.handleLoadError(
                        fragment.shimmerProgressModule,
                        fragment.fragBinding?.groupProgressModule,
                        resource.code,
                        resource.message
                    )

                    else -> {}
                }

            }

            else -> {
                val resource: ResponseResource<BaseResponse<*>> = data as ResponseResource<BaseResponse<*>>
                // The progress bar is hidden before the status is checked, so any emission hides
                // it, including one whose status is neither SUCCESS nor ERROR.
                fragment.fragBinding?.progressBar?.setVisibility(View.GONE)
                when (resource.status) {
                    ResponseResource.Status.SUCCESS -> {
                        fragment.setProgressVisible(false)
                        val moduleList =
                            fragment.fragBinding?.viewPager
                        val pageList = data.data?.result?.resultData
                            ?.takeIf { data.data?.result?.resultData != null }
                            ?.let {
                                // The element type goes unchecked because of erasure, so a
                                // mismatch surfaces only when ModulePagerAdapter reads an element.
                                it as ArrayList<ModuleData>
                            }
                        // Unlike the list branches, a null authToken here gives a null adapter
                        // instead of throwing. A null page list does the same.
                        moduleList?.adapter =
                            pageList?.let { fragment.authToken?.let { it1 ->
                                ModulePagerAdapter(
                                    it1,
                                    pageList
                                )
                            } }


                        val vpPlanet =
                            fragment.fragBinding?.viewPager
                        // The true argument reverses the drawing order of the pages for the
                        // transformer.
                        vpPlanet?.setPageTransformer(
                            true, CarouselPageTransformer(
                                19
                            )
                        )
                        // This keeps three pages on each side of the current one built.
                        vpPlanet?.setOffscreenPageLimit(3)
                        val planetDots =
                            fragment.fragBinding?.dotsIndicator
                        // A later result sets both listeners again, so the earlier ones go first.
                        vpPlanet?.clearOnPageChangeListeners()
                        // The !! throws if the binding or its viewPager is null at this point,
                        // even though the earlier pager calls use safe calls.
                        planetDots?.setViewPager(
                            fragment.fragBinding?.viewPager!!
                        )
                        fragment.fragBinding?.viewPager?.addOnPageChangeListener(
                            DotsPageListener(
                                EventParamsFiller(fragment, 1), 1
                            )
                        )

                        AnalyticsTracker.trackEvent("module_impression") {
                            mapOf(
                                "event" to it,
                                "moduleId" to "",
                                "mCourseId" to "",
                                "mCourseName" to "",
                                "category" to "",
                                "pillar" to "",
                                "templateName" to "",
                                "platformName" to "",
                                "ctaText" to "",
                                "l1Selected" to "",
                                "createdByName" to "",
                                "createdByEmail" to "",
                                "timeToComplete" to ""
                            )
                        }
                    }

                    ResponseResource.Status.ERROR -> {
                        // The count starts at 1 when it is unset and otherwise goes up by one. For
                        // example, three earlier failures leave 3, and this failure sets 4, which
                        // is the value at which branch 1 shows progress and resets the count to 0.
                        fragment.dashboardViewModel.errorCount?.setValue(
                            if (fragment.dashboardViewModel.errorCount?.value == null) 1 else fragment.dashboardViewModel.errorCount!!.value!! + 1
                        )
                        fragment.fragBinding?.viewPager?.setVisibility(View.GONE)
                        // Only a 451 code passes the server message through. Every other code
                        // sends an empty message along with the code.
                        fragment.errorHandler(
                            if (resource.code == 451) resource.message else "",
                            resource.code,
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}
