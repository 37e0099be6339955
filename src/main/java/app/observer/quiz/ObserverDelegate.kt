/*
 * Routes LiveData emissions to several screens through one Observer: each instance pairs a target
 * object with an integer case id, and onChanged casts both the target and the emitted value to the
 * types that id expects before it updates that screen's views, preferences and view models. Cases
 * 0, 2, 3, 4, 5 and 8 receive a ResponseResource and branch on its SUCCESS or ERROR status. Cases
 * 6 and 7 receive a BaseResponse directly, and case 9 receives an ActivityLocalProgress. Most view
 * updates use safe calls on the binding, so a null binding skips them, but a mismatched id, target
 * or value throws at the cast.
 */
package app.observer.quiz

import app.dashboard.DashboardAdapter
import analytics.AnalyticsTracker
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.otp.DotsPageListener
import profile.ChangePasswordFragment
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.PerformanceProgress
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.dashboard.ActivityData
import com.zalmevex.agile.learning.models.dashboard.ActivityLocalProgress
import com.zalmevex.agile.learning.models.dashboard.LearnerActivityProgress
import com.zalmevex.agile.learning.models.login.LoginData
import com.zalmevex.agile.learning.models.quiz.QuizReport
import com.zalmevex.agile.learning.models.quiz.QuizResultResponse
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.login.LoginActivity
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import com.zalmevex.agile.learning.view.notification.NotificationFragement
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import app.config.AppConstants
import app.feature.FeatureType
import listener.ModuleDetailButtonListenerImpl
import login.LoginFragment
import app.webview.ActivityAdapter
import app.webview.ModuleDetailFragment
import performance.PerformanceFragment
import app.quiz.QuizEventLogger
import app.quiz.QuizResultFragment
import app.quiz.QuizReviewFragment
import quiz.QuizReportPagerAdapter
import app.learner.search.SearchFragment
import analytics.SessionTracker

/**
 * target and caseId must agree. onChanged casts target to the screen type of the case on every
 * emission, so an id paired with another screen throws on its first value.
 */
class ObserverDelegate(val target: Any, val caseId: Int) : Observer<Any?> {

    /**
     * Every case casts t to a non-null type, so a null emission throws at the cast whichever case
     * runs.
     */
    override fun onChanged(t: Any?) {


        // An id outside 0 and 2 to 9 does nothing.
        when (caseId) {
            // Case 0 finishes the set-password request. On success it shows the server message,
            // clears the toolbar title and returns to LoginFragment.
            0 -> {
                (target as SetPasswordFragment).apply {
                    val response = t as ResponseResource<*>
                    // The loader is hidden before the status is checked, so it disappears on
                    // success and on error alike. Any other status does nothing further.
                    fragBinding?.sectionBinding?.progressBar?.visibility = View.GONE
                    when (response.status) {
                        ResponseResource.Status.SUCCESS -> {
                            // The body may be null. A missing body, result or message only skips
                            // the snackbar, and the screen still navigates.
                            val baseResponse = response.data as BaseResponse<*>?
                            baseResponse?.result?.message?.let {
                                showSnackBar(it)
                            }
                            (activity as LoginActivity).apply {
                                // activity is cast without a check, so this case needs the
                                // fragment to be hosted by LoginActivity.
                                setToolbarTitle("", false, binding = aBinding.toolbarBinding)
                                replaceFragmentWithPrevious(
                                    LoginFragment(),
                                    false,
                                    "LoginData",
                                    true,
                                    R.id.fragView_MainActivity_lay
                                )
                            }
                        }

                        ResponseResource.Status.ERROR -> {
                            // An error without a message shows nothing; only the loader is hidden.
                            response.message?.let {
                                showSnackBar(it)
                            }
                        }
                        else -> {}
                    }
                }
            }

            // Case 2 handles the login response. It stores the session in preferences, resets
            // attribution, tags the analytics user, then starts MainActivity and finishes the
            // login activity.
            2 -> {
                (target as LoginFragment).apply {
                    val responseResource = t as ResponseResource<*>
                    fragBinding?.loader?.progressBar?.visibility = View.GONE
                    // Only SUCCESS and ERROR are handled. Any other status just hides the loader.
                    when (responseResource.status) {
                        ResponseResource.Status.SUCCESS -> {
                            val resultData = responseResource.data as LoginData?
                            sharedPrefs.preferences.edit().putBoolean("isLogin", true).commit()
                            // The header value is the token type and the access token joined by a
                            // space. A missing part is written as the literal text null, so a type
                            // of Bearer with no token gives "Bearer null".
                            sharedPrefs.preferences.edit().putString("Authorization", "${resultData?.tokenType ?: "null"} ${resultData?.accessToken ?: "null"}").commit()
                            // userId and mobileNumber must be present. The assertions throw on
                            // null, and by then isLogin and Authorization are already committed.
                            sharedPrefs.preferences.edit().putString("loginUserID", resultData?.tokenData?.userId!!).commit()
                            sharedPrefs.preferences.edit().putString("mobileNo", resultData!!.tokenData!!.mobileNumber!!).commit()
                            val attrSession = SessionTracker.getInstance(AppConstants.appContext)
                            // The attribution is reset to the standalone app campaign with null source
                            // and medium when any of the three differs from that.
                            if (SessionTracker.isDifferentSource(attrSession.attribution.source, null) || SessionTracker.isDifferentSource(attrSession.attribution.campaign, "ATLAS Standalone App") || SessionTracker.isDifferentSource(attrSession.attribution.medium, null)) {
                                attrSession.startSession("ATLAS Standalone App", null, null)
                            }
                            // The assertions above make resultData, its tokenData, userId and
                            // mobileNumber non-null here, so the empty-text fallback can only
                            // apply to name.
                            AnalyticsTracker.setUser(resultData.tokenData?.userId ?: "", resultData.tokenData?.name ?: "", resultData.tokenData?.mobileNumber ?: "")
                            val loginActivityContext = activity as LoginActivity
                            val intent = Intent(loginActivityContext, MainActivity::class.java)
                            // The extras ask MainActivity to open the home feature with the back
                            // icon shown. finish removes the login screen from the back stack.
                            intent.putExtra("feature", FeatureType.HOME)
                            intent.putExtra("backIconVisible",true)
                            loginActivityContext.startActivity(intent)
                            loginActivityContext.finish()

                        }

                        ResponseResource.Status.ERROR -> {
                            // The message and the code are passed on unchanged, and either one may
                            // be null.
                            errorHandler(responseResource.message, responseResource.code)
                        }
                        else -> {}
                    }
                }
            }
            // Case 3 fills the module detail list and works out the module's overall status from
            // its activities.
            3 ->{
                (target as ModuleDetailFragment).apply {
                    val response = t as ResponseResource<*>
                    val moduleList = fragBinding?.recyclerView
                    fragBinding?.sectionBinding?.progressBar?.visibility = View.GONE
                    when (response.status) {
                        ResponseResource.Status.SUCCESS -> {
                            val list = (response.data as BaseResponse<*>?)
                            // The unchecked cast keeps whatever list the server sent. The
                            // assertion below means a missing list throws before any adapter is
                            // set.
                            val activityList = list?.result?.resultData as ArrayList<ActivityData>?

                            moduleDetailViewModel.activityList = activityList!!
                            moduleList?.layoutManager = LinearLayoutManager(
                                activity, LinearLayoutManager.VERTICAL, false
                            )

                            // The adapter gets the token, or an empty string when getToken returns
                            // null, along with the same list instance that is stored on the view
                            // model.
                            moduleList?.adapter = ActivityAdapter(moduleDetailViewModel.getToken(requireActivity()) ?: "", activityList)
                            fragBinding?.let { binding ->
                                val buttonText = binding.labelText.text
                                // Status work runs only when the label has text and does not
                                // already show the module-completed label, so a finished module
                                // keeps its label.
                                if (buttonText != null && buttonText != getString(R.string.module_completed_label)) {
                                    var completedCount = 0
                                    var notStartedCount = 0

                                    // Count activities by status until the first one in progress
                                    var index = 0
                                    // Counting stops at the first in-progress item, and statuses
                                    // that match none of the three keys are not counted. For
                                    // [completed, not started, in progress, completed], the loop
                                    // stops at index 2 with one completed and one not started.
                                    // Neither count equals 4, so the result is in progress.
                                    while (index < activityList.size && !activityList[index].activityProgressStatus.equals(getString(R.string.in_progress_underscore), ignoreCase = true)) {
                                        if (activityList[index].activityProgressStatus.equals(getString(R.string.completed), ignoreCase = true)) {
                                            completedCount++
                                        } else if (activityList[index].activityProgressStatus == null || activityList[index].activityProgressStatus.equals(getString(R.string.not_started), ignoreCase = true)) {
                                            notStartedCount++
                                        }
                                        index++
                                    }

                                    // Determine the activity data status based on counts
                                    val activityDataStatus = when {
                                        // Not started is tested first. An empty list gives a
                                        // notStartedCount of 0, which equals its size of 0, so it
                                        // is reported as not started.
                                        notStartedCount == activityList.size -> getString(R.string.not_started)
                                        completedCount == activityList.size -> getString(R.string.completed)
                                        else -> getString(R.string.in_progress_underscore)
                                    }
                                    // When the resource strings hold these upper-case keys, they
                                    // become title-case labels. Any other value is shown as it is.
                                    val statusText = when (activityDataStatus) {
                                        "IN_PROGRESS" -> "In Progress"
                                        "NOT_STARTED" -> "Not Started"
                                        "COMPLETED" -> "Completed"
                                        else -> activityDataStatus
                                    }

                                    // Update SharedPreferences when the shown status changed
                                    val isSameStatus = fragBinding?.labelText?.text?.equals(statusText)
                                    // When the shown label differs from the new status, the change
                                    // flag and the raw status key are stored.
                                    if (!isSameStatus!!) {
                                        sharedPrefs.preferences.edit().putBoolean("statusUpdated", true).commit()
                                        sharedPrefs.preferences.edit().putString("updatedStatus", activityDataStatus).commit()
                                        moduleData?.moduleId?.let {
                                            // The module id is stored only when moduleData and its
                                            // id are present. The flag and the status are stored
                                            // regardless.
                                            sharedPrefs.preferences.edit().putInt("moduleId", it.toInt()).commit()
                                        }
                                    }
                                    // The caption uses the full list size even when counting
                                    // stopped early. Four items give "4 Activity".
                                    fragBinding?.caption?.text = "${activityList.size} Activity"
                                    // updateStatusText receives the raw status key, not the
                                    // title-case label that was compared above.
                                    updateStatusText(activityDataStatus)
                                }
                            }
                        }

                        ResponseResource.Status.ERROR -> {
                            response.message?.let {
                                // An error without a message is not passed to errorHandler.
                                errorHandler(it, response.code)
                            }
                        }
                        else -> {}
                    }
                }
            }
            // Case 4 draws the learner's progress pie and the two legend lines beneath it.
            4 ->{
                (target as PerformanceFragment).apply {
                    val response = t as ResponseResource<*>
                    when (response.status) {
                        ResponseResource.Status.SUCCESS -> {
                            // Only the success path hides this loader.
                            fragBinding?.layoutPie?.progressBar?.visibility = View.GONE
                            val list = (response.data as PerformanceProgress?)
                            // A null body leaves the chart and the legends untouched.
                            if(list != null){
                                // Entries and colours are appended in the same fixed order and
                                // only for non-zero counts, so colour i belongs to slice i. For
                                // example, not started 2, in progress 0, completed 3 and expired 1
                                // give three slices, coloured not-started, completed and expired.
                                val yVals = ArrayList<PieEntry>()
                                val pieColors: MutableList<Int> = ArrayList()
                                if(list.notStarted != 0f) {
                                    val notStarted:Float = list.notStarted
                                    yVals.add(PieEntry(notStarted))
                                    fragBinding?.let { pieColors.add(ContextCompat.getColor(it.piChart.context,R.color.not_started)) }
                                }
                                if(list.inProgress != 0f) {
                                    val inProgress:Float = list.inProgress
                                    yVals.add(PieEntry(inProgress))
                                    fragBinding?.let { pieColors.add(ContextCompat.getColor(it.piChart.context,R.color.in_progress)) }
                                }
                                if(list.completed != 0f) {
                                    val completed:Float = list.completed
                                    yVals.add(PieEntry(completed))
                                    fragBinding?.let { pieColors.add(ContextCompat.getColor(it.piChart.context,R.color.completed)) }
                                }
                                if(list.expired != 0f) {
                                    val expired: Float = list.expired
                                    yVals.add(PieEntry(expired))
                                    fragBinding?.let { pieColors.add(ContextCompat.getColor(it.piChart.context,R.color.expired)) }
                                }
                                val dataSet = PieDataSet(yVals, "caascas")
                                fragBinding?.piChart?.setUsePercentValues(false)
                                fragBinding?.piChart?.description?.isEnabled = false

                                // With zero spacing and zero shift, the slices sit flush and a
                                // selected slice does not move outward.
                                dataSet.sliceSpace = 0f
                                dataSet.selectionShift = 0f
                                // Values are drawn outside their slices on short leader lines.
                                // Their text colours reuse the slice colours, so each number
                                // matches its slice.
                                dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                                dataSet.valueLinePart1Length = 0.2f
                                dataSet.valueLinePart2Length = 0.01f
                                dataSet.valueLineColor = 1122867
                                // The font is loaded from the app assets through the hosting
                                // activity, so the fragment must be attached here.
                                dataSet.valueTypeface = Typeface.createFromAsset(activity?.assets, "font_nunito_regular.ttf")!!
                                dataSet.setValueTextColors(pieColors)
                                val pieData = PieData(dataSet)
                                // DefaultValueFormatter with 0 digits prints whole numbers, so 2.0
                                // is shown as 2.
                                pieData.setValueFormatter(DefaultValueFormatter(0))
                                dataSet.colors = pieColors
                                fragBinding?.piChart?.isRotationEnabled = false
                                fragBinding?.let {
                                    it.piChart.setHoleColor(ContextCompat.getColor(it.piChart.context,R.color.white))
                                    it.piChart.setCenterTextColor(ContextCompat.getColor(it.piChart.context,R.color.petroleum_blue))
                                }
                                fragBinding?.let {
                                    it.piChart.data = pieData
                                    it.piChart.description?.text = ""
                                    // A hole radius of 85 percent leaves a thin ring with room for
                                    // the total in the centre.
                                    it.piChart.holeRadius = 85f
                                    val typeface = Typeface.createFromAsset(activity?.applicationContext?.assets, "font_nunito_regular.ttf")!!
                                    it.piChart.setCenterTextTypeface(typeface)
                                    // The centre shows totalProgress as sent by the server, not a
                                    // sum of the four slices.
                                    it.piChart.centerText = "Total: ${list.totalProgress}"
                                }
                                fragBinding?.piChart?.legend?.isEnabled = false
                                fragBinding?.piChart?.setCenterTextSize(13f)
                                fragBinding?.piChart?.setExtraOffsets(17f, 10f, 17f, 10f)
                                pieData.setValueTextSize(13f)
                                // invalidate redraws with the new data, and then the chart
                                // animates on both axes over 250 ms.
                                fragBinding?.piChart?.invalidate()
                                fragBinding?.piChart?.animateXY(250, 250)
                                // Legend counts are cut to whole numbers by toInt, so 2.7 is shown
                                // as 2. Zero counts still get a legend entry even though they have
                                // no slice.
                                val notStrtText = buildSpannedText(R.string.not_started_module, list.notStarted.toInt())
                                addDrawableSpan(notStrtText, R.drawable.white_square)
                                val builderNotSt = SpannableStringBuilder(notStrtText)
                                val inProgressStartText = buildSpannedText(R.string.inprogress_modules, list.inProgress.toInt())
                                addDrawableSpan(inProgressStartText, R.drawable.blue_square)
                                val builderInProG = SpannableStringBuilder(inProgressStartText)
                                val completedStartText = buildSpannedText(R.string.completed_modules, list.completed.toInt())
                                addDrawableSpan(completedStartText, R.drawable.green_square)
                                val builderCompl = SpannableStringBuilder(completedStartText)
                                val expiredStartText = buildSpannedText(R.string.expired_modules, list.expired.toInt())
                                addDrawableSpan(expiredStartText, R.drawable.expired_square)
                                val builderExpired = SpannableStringBuilder(expiredStartText)
                                // Each legend line joins two spanned texts: in progress with
                                // completed, and not started with expired. New builders are used
                                // so the source texts are not changed by append.
                                fragBinding?.tvCompletedExpired?.text = SpannableStringBuilder(builderInProG).append(builderCompl)
                                fragBinding?.tvInProgressNotStarted?.text = SpannableStringBuilder(builderNotSt).append(builderExpired)
                            }
                        }
                        ResponseResource.Status.ERROR -> {
                            // The message and the code may be null. Unlike the success path, the
                            // pie loader is not hidden here.
                            errorHandler(response.message,response.code)
                        }
                        else -> {}
                    }
                }
            }
            // Case 5 reports the change-password result and empties the three input fields, but
            // only on success.
            5 -> {
                (target as ChangePasswordFragment).apply {
                    val response = t as ResponseResource<*>
                    fragBinding?.loader?.progressBar?.visibility = View.GONE
                    when (response.status) {
                        ResponseResource.Status.SUCCESS -> {
                            val baseResponse = response.data as BaseResponse<*>?
                            baseResponse?.result?.let {
                                // A result without a message clears the inputs without a snackbar.
                                if (it.message != null)
                                    showSnackBar(it.message!!)
                            }
                            fragBinding?.input1?.setText("")
                            fragBinding?.input3?.setText("")
                            fragBinding?.input2?.setText("")
                        }

                        ResponseResource.Status.ERROR -> {
                            // An error without a message only hides the loader.
                            if(response.message != null)
                                showSnackBar(response.message!!)
                        }
                        else -> {}
                    }
                }
            }
            // Case 6 receives a BaseResponse and branches on its status code text. Success fills
            // the result screen, failure only hides the loader, and any other code changes
            // nothing.
            6 -> {
                (target as QuizResultFragment).apply {
                    val response: BaseResponse<*> = t as BaseResponse<*>
                    if (response.status?.statusCode.equals("success")) {
                        fragBinding?.resultHolder?.visibility = View.VISIBLE
                        // The result is kept on the view model, where the later pass check,
                        // progress update and button flags read it.
                        quizResultViewModel.quizResult = response.result?.resultData as QuizResultResponse?
                        if (quizResultViewModel.quizResult?.result.equals("pass",ignoreCase = true)) {
                            AnalyticsTracker.logEvent("quiz_complete",QuizEventLogger(this,2))
                            fragBinding?.headerContainer?.background = ResourcesCompat.getDrawable(resources, quizResultViewModel.passIconRes,null)
                            fragBinding?.message?.text = resources.getString(R.string.you_have_completed)
                            fragBinding?.score?.setTextColor(quizResultViewModel.passColor)
                            // Without a quiz result, the score falls back to the literal text "0%
                            // Score".
                            fragBinding?.score?.text = quizResultViewModel.quizResult?.let { it.displayScore.toString() } ?: "0% Score"
                            fragBinding?.headerImage?.visibility = View.VISIBLE
                            fragBinding?.headerIcon?.visibility = View.GONE
                        } else {
                            AnalyticsTracker.logEvent("quiz_fail",QuizEventLogger(this,1))
                            fragBinding?.headerContainer?.background = ResourcesCompat.getDrawable(resources, quizResultViewModel.failIconRes,null)
                            fragBinding?.headerContainer?.setImageResource(R.drawable.try_again)
                            fragBinding?.message?.text = resources.getString(R.string.result_failed)
                            fragBinding?.score?.setTextColor(quizResultViewModel.failColor)
                            fragBinding?.score?.text = quizResultViewModel.quizResult?.let { it.displayScore.toString() } ?: "0% Score"
                            fragBinding?.headerImage?.visibility = View.GONE
                            fragBinding?.headerIcon?.visibility = View.VISIBLE
                        }
                        fragBinding?.quizResultContainer?.visibility = View.VISIBLE
                        // Try again and view answers are shown only when their flag is true. A
                        // false or null flag hides them.
                        if (quizResultViewModel.quizResult?.reattemptAllowed == true) {
                            fragBinding?.btnTryAgain?.visibility = View.VISIBLE
                        } else {
                            fragBinding?.btnTryAgain?.visibility = View.GONE
                        }
                        if (quizResultViewModel.quizResult?.allowCorrectAnswerView == true) {
                            fragBinding?.btnViewAnswers?.visibility = View.VISIBLE
                        } else {
                            fragBinding?.btnViewAnswers?.visibility = View.GONE
                        }
                        // Close is hidden unless both flags are true or allowCorrectAnswerView is
                        // null. For example, reattempt false with view answers true hides it. This
                        // code never makes it visible again.
                        if (!((quizResultViewModel.quizResult?.reattemptAllowed == true && quizResultViewModel.quizResult?.allowCorrectAnswerView == true) || quizResultViewModel.quizResult?.allowCorrectAnswerView == null)) {
                            fragBinding?.btnClose?.visibility = View.GONE
                        }
                        fragBinding?.btnViewAnswers?.setOnClickListener(this@apply)
                        fragBinding?.btnTryAgain?.setOnClickListener(this@apply)
                        // Progress is reported as COMPLETED whenever a result is present, whether
                        // the quiz was passed or failed.
                        quizResultViewModel.quizResult?.let { quizResult ->
                            val activityId = quizResult.activityId
                            quizResultViewModel.updateActivityProgress(LearnerActivityProgress(activityId, 0, "COMPLETED"))
                        }

                        // Only a pass marks the matching activity COMPLETED in the host activity's
                        // list, matched by comparing ids as strings. No match leaves the list
                        // unchanged.
                        if (quizResultViewModel.quizResult?.result.equals("pass",ignoreCase = true)) {
                            (activity as? ModuleDetailActivity)?.let{ activity ->
                                val result = quizResultViewModel.quizResult?.activityId?.toString()
                                Log.d("hii","updateActivityProgress $result COMPLETED")
                                activity.moduleDetailViewModel.activityList?.find {
                                    it.activityId.toString() == result
                                }.let{
                                    it?.activityProgressStatus = "COMPLETED"
                                }
                            }
                        }
                        (activity as? ModuleDetailActivity)?.let { activity ->
                            val allQuizzesPassed = activity.moduleDetailViewModel.activityList?.let { quizzesList ->
                                val quizzes = quizzesList.filter { it.activityType.equals("QUIZ",ignoreCase = true) }
                                // all returns true when no quiz activities exist, so such a module
                                // counts as all passed. A null list gives false.
                                quizzes.all { it.activityProgressStatus == "COMPLETED" }
                            } ?: false

                            // Hide the button on the last activity unless all quizzes are passed in an SDK login
                            val isLast = activity.moduleDetailViewModel.pageIndex == (activity.moduleDetailViewModel.activityList?.size ?: 0) - 1
                            val isSDKLogin = activity.sharedPrefs.preferences.getBoolean("isSDKLogin", false)
                            Log.d("hii","allQuizzesPassed $allQuizzesPassed isLast$isLast isSDKLogin$isSDKLogin")
                            activity.aBinding.toolbarBinding.button.apply {
                                // && binds tighter than ||, so the button shows on every page but
                                // the last, and on the last page only for an SDK login with every
                                // quiz completed. For example, the last page with an SDK login and
                                // one quiz still in progress hides it.
                                if (isLast && allQuizzesPassed && isSDKLogin || !isLast) {
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                                if (visibility == View.VISIBLE) {
                                    // The move-next label appears only on the last page of an SDK
                                    // login; every other visible case reads next.
                                    text = if (isLast && isSDKLogin) context.getString(R.string.move_next_button) else  context.getString(R.string.next)
                                }
                                // The listener is attached even while the button is hidden, and it
                                // carries the same isLast and SDK flags.
                                this.setOnClickListener(ModuleDetailButtonListenerImpl(this, isLast, isSDKLogin, activity))
                            }
                        }
                        fragBinding?.loader?.progressBar?.visibility = View.GONE
                    } else if(response.status?.statusCode.equals("failure")){
                        fragBinding?.loader?.progressBar?.visibility = View.GONE
                    }
                }
            }
            // Case 7 shows the quiz review pages built from the user's quiz report list.
            7 -> {
                (target as QuizReviewFragment).apply {
                    val response = t as BaseResponse<*>
                    response.result?.let {
                        val resultResponse: QuizResultResponse? = it.resultData as QuizResultResponse?
                        resultResponse?.userQuizReport?.let {
                            val reportList: ArrayList<QuizReport>? = it.quizReportList
                            reportList?.let {
                                // Set up the ViewPager and its adapter
                                fragBinding?.pager?.adapter = QuizReportPagerAdapter(it, childFragmentManager)
                                    // Title, subtitle and divider appear only with more than one
                                    // report. One report, or an empty list, hides them.
                                    if (it.size > 1) {
                                        fragBinding?.let{ binding -> binding.titleText.visibility = View.VISIBLE }
                                        fragBinding?.let { binding -> binding.subtitleText.visibility = View.VISIBLE }
                                        fragBinding?.let { binding -> binding.divider.visibility = View.VISIBLE }
                                    } else {
                                        fragBinding?.let { binding -> binding.titleText.visibility = View.GONE }
                                        fragBinding?.let { binding -> binding.subtitleText.visibility = View.GONE }
                                        fragBinding?.let { binding -> binding.divider.visibility = View.GONE }
                                    }
                                    // Both title views send clicks to this fragment, which acts as
                                    // their listener.
                                    fragBinding?.let { binding -> binding.titleText.setOnClickListener(this@apply) }
                                    fragBinding?.let { binding -> binding.subtitleText.setOnClickListener(this@apply) }

                                // The buttons start at page 0, which is the adapter's first page.
                                updateNavigationButtons(0)


                                // Each time this case runs, another page change listener is added
                                // to the same pager.
                                fragBinding?.let { binding ->
                                    // Add a page change listener
                                    binding.pager.addOnPageChangeListener(DotsPageListener(this@apply, 2))
                                }
                            }
                        }
                    }
                    // The loader is hidden whether or not a report list arrived.
                    fragBinding?.sectionBinding?.progressBar?.visibility = View.GONE
                }
            }
            // Case 8 fills the search results list.
            8 -> {
                (target as SearchFragment).apply {
                    val response = t as ResponseResource<*>

                    // dataList is the fragment's own searchResults list, which is handed to the
                    // adapter. Clearing it before the status check leaves it empty on error or on
                    // any other status.
                    val dataList = searchResults
                    fragBinding?.loader?.progressBar?.visibility = View.GONE
                    dataList.clear()
                    when (response.status) {
                        ResponseResource.Status.SUCCESS -> {
                            // requires the search view model to be initialised
                            searchViewModel
                            fragBinding?.let {
                                it.searchlist.visibility = View.VISIBLE
                                it.emptyLayout.noData.visibility = View.GONE
                            }
                            val searchlist = fragBinding?.searchlist
                            fragBinding?.loader?.progressBar?.visibility = View.GONE
                            (response.data as ArrayList<Any>?)?.let {
                                // A null body leaves the list empty while the list view is still
                                // shown and the no-data view stays hidden.
                                dataList.addAll(it)
                            }
                            searchlist?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

                            // Create and set the adapter with the retrieved data
                            val newAdapter = DashboardAdapter(0, token, dataList)
                            // The new adapter is stored on the fragment as well as set on the
                            // list, and it shares dataList.
                            adapter = newAdapter
                            searchlist?.adapter = newAdapter
                        }

                        ResponseResource.Status.ERROR -> {
                            fragBinding?.let {
                                it.searchlist.visibility = View.GONE
                                it.emptyLayout.noData.visibility = View.VISIBLE
                            }
                            // Only code 451 passes the server message on
                            val errorCode = response.code
                            // For example, a 500 response gives errorHandler an empty message,
                            // while the code is still passed on.
                            val errorMessage = if (errorCode != null && errorCode == 451) response.message else ""
                            // Call the error handler with the error message
                            errorHandler(errorMessage,response.code)
                        }
                        else -> {}
                    }
                }
            }
            // Case 9 applies a local progress update to the current activity of
            // ModuleDetailActivity and branches on the apiResponse text.
            9 -> {
                (target as ModuleDetailActivity).apply {
                    val response: ActivityLocalProgress = t as ActivityLocalProgress
                    aBinding.progressBar.visibility = View.GONE
                    // Values other than success and failure only hide the progress bar.
                    when(response.apiResponse){
                        "success" ->{
                            val activity: ActivityData? = this.currentActivity
                            // When there is no current activity, a success changes nothing.
                            if (activity != null) {
                                // A null requested status is stored as an empty string, which then
                                // takes the navigation path below.
                                activity.activityProgressStatus = (if (response.requestedStatus != null) response.requestedStatus else "").toString()
                                if (activity.activityProgressStatus == "COMPLETED") {
                                    // The pre-increment moves pageIndex forward before
                                    // openActivityAt reads it, so completing the activity at index
                                    // 2 opens index 3.
                                    openActivityAt(++moduleDetailViewModel.pageIndex,false)
                                } else {
                                    // A bundle whose action is update_progress stays on the page.
                                    // Any other bundle, including one without an action, goes
                                    // through handleNavigation.
                                    if (!response.bundle.containsKey("action") || (response.bundle.getString("action") != "update_progress")) {
                                        handleNavigation(response.bundle, false, true)
                                    }
                                }
                            }
                        }
                        "failure" ->{
                            // A failure shows the generic server error text, not a message from
                            // the response.
                            showSnackBar(resources.getString(R.string.server_error))
                        }
                    }
                }
            }
        }

    }
}
