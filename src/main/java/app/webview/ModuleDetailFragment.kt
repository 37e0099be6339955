/*
 * Shows one module's detail screen: header image, name, description, status and activity count,
 * plus a list of its activities. It opens an activity when a row or the start image is tapped.
 * onAttach requires the host to implement ActivityFragmentInterface, and onCreate gets a
 * ModuleDetailViewModel scoped to the host activity. initialize then reads the module from the
 * arguments, fills the views, starts the activity load in the view model's scope and observes its
 * LiveData. The companion keeps one activity reference and two lazy holders shared by all
 * instances.
 */
package app.webview

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import app.background.SuspendTask
import utils.ActivityFragmentInterface
import utils.AppUtils
import utils.ItemClickCallback
import app.databinding.HomeScreenBinding
import app.quiz.ChildAttachStateListener
import app.network.NetworkChecker
import app.observer.quiz.ObserverDelegate
import app.otp.BaseFragment
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import com.zalmevex.agile.learning.view.notification.IndexedProvider
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class ModuleDetailFragment : BaseFragment<HomeScreenBinding>(HomeScreenBinding::inflate),
    View.OnClickListener, ItemClickCallback {
    var moduleData: ModuleData? = null

    lateinit var moduleDetailViewModel: ModuleDetailViewModel

    private lateinit var activityFragmentInterface: ActivityFragmentInterface

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface fails this cast, which is rethrown as
            // IllegalArgumentException so attaching stops at once.
            activityFragmentInterface = context as ActivityFragmentInterface
        } catch (e: Exception) {
            throw IllegalArgumentException("${activity?.localClassName} must implement onSomeEventListener")
        }
    }

    /**
     * This relies on the host being a ModuleDetailActivity, not just an ActivityFragmentInterface;
     * any other host throws ClassCastException here.
     */
    override fun onItemClick(pos: Int, view: View?) {
        (activityFragmentInterface as ModuleDetailActivity).openActivityAt(pos, true)
    }

    override fun onClick(v: View?) {
        when(v?.id){
          R.id.imageView2 -> {
              activity?.let {
                  if(NetworkChecker(it.applicationContext).isConnected()){
                      // The first activity opens only when the device is online and the view model
                      // already has a non-empty list; a null list, an empty list and no connection
                      // all show the same no-data message.
                      moduleDetailViewModel.activityList?.let {
                          if(it.isNotEmpty()){
                              (activityFragmentInterface as ModuleDetailActivity).openActivityAt(0,true)
                          }else{
                              showSnackBar(getString(R.string.no_data_found))
                          }
                      }?: kotlin.run {
                          showSnackBar(getString(R.string.no_data_found))
                      }
                  }else{
                      showSnackBar(getString(R.string.no_data_found))
                  }
            }
            }
        }
    }

    override fun initialize(view: View, savedInstanceState: Bundle?) {
        // initialize needs the host to be a ModuleDetailActivity, since both the binding and the
        // toolbar call come from it.
        val binding = (activity as ModuleDetailActivity).aBinding
        val toolbar = binding.toolbarBinding
        (activity as ModuleDetailActivity).hideShowToolBar(true, toolbar)
        val contentParams = fragBinding?.contentLayout?.layoutParams
        contentParams?.let {
            // Both the content and the image are sized to 70 percent of the full screen height
            // from the system display metrics, so a 2000 px screen gives 1400 px.
            val height = (Resources.getSystem().displayMetrics.heightPixels * 0.7).roundToInt()
            it.height = height
        }
        // Assigning the layout params back is what makes the view apply the new height.
        fragBinding?.contentLayout?.layoutParams = contentParams
        val imageParams = fragBinding?.imageView?.layoutParams
        imageParams?.let {
            val height = (Resources.getSystem().displayMetrics.heightPixels * 0.7).roundToInt()
            it.height = height
        }

        fragBinding?.imageView?.layoutParams = imageParams
        moduleData = arguments?.getParcelable("moduleData")
        // A missing module or a missing lockSequence throws here; only a false lockSequence swaps
        // in the unlock icon.
        if (!moduleData?.lockSequence!!) {
            fragBinding?.imageView3?.setImageResource(R.drawable.ic_unlock_icon)
        }
        // moduleDetailViewModel is lateinit and set in onCreate, so this step needs onCreate to
        // have run with an activity present.
        moduleDetailViewModel.selectedModule = moduleData
        activity?.let { fragmentActivity ->
            if (NetworkChecker(fragmentActivity.applicationContext).isConnected()) {
                moduleData?.let { moduleData ->
                    fragBinding?.subtitleText?.text = moduleData.moduleName
                    moduleData.description?.let {
                        fragBinding?.titleText?.text = it
                    }
                    // The status may arrive as the text null as well as a real null, and both
                    // become the not-started string.
                    if (moduleData.progressStatus == null || moduleData.progressStatus.equals("null",true)) {
                        moduleDetailViewModel.progressStatus = getString(R.string.not_start)
                    } else {
                        moduleDetailViewModel.progressStatus = moduleData.progressStatus
                    }
                    updateStatusText(moduleDetailViewModel.progressStatus)
                    // A count of 3 shows as "3 Activity"; a null count or the text null leaves the
                    // caption as it was.
                    if (moduleData.activityCount != null && !moduleData.activityCount.equals("null",true)) {
                        fragBinding?.caption?.text =
                            moduleData.activityCount + " Activity"
                    }
                    // The thumbnail loads only when a saved Authorization token exists, and that
                    // token is passed to the loader.
                    fragBinding?.let {
                        activity?.let { context->
                            val authToken = sharedPrefs.preferences.getString("Authorization", null)
                            authToken?.let {token->
                                AppUtils.loadImage(
                                    context, moduleData.thumbnail,
                                    token,fragBinding!!.imageView
                                )
                            }
                        }

                    }
                    fragBinding?.imageView2?.setOnClickListener(this)

                    val moduleId = moduleData.moduleId
                    AppUtils.showProgress(fragBinding?.sectionBinding?.progressBar)
                    val map = HashMap<String, Any?>()
                    map["moduleId"] = moduleId
                    val viewModel = moduleDetailViewModel
                    // The load runs in the view model's scope, so it survives view recreation, and
                    // its result arrives through activitiesLiveData, observed next with the view
                    // lifecycle owner.
                    viewModel.viewModelScope.launch(block = SuspendTask(viewModel, map, null, 13))
                    moduleDetailViewModel.activitiesLiveData.observe(viewLifecycleOwner, ObserverDelegate(this, 3))

                    fragBinding?.let {
                        val recyclerView = it.recyclerView
                        recyclerView.addOnChildAttachStateChangeListener(
                            ChildAttachStateListener(
                                recyclerView, this
                            )
                        )
                    }
                    // Returning here skips the network error below, so that message shows only
                    // when the device is offline.
                    return
                }
            }
            showSnackBar(getString(R.string.network_error_msg))
        }
    }

    /**
     * The three known status codes map to display labels; any other value is shown unchanged, and
     * null clears the label.
     */
    fun updateStatusText(status: String?) {
        fragBinding?.labelText?.apply {
            text= when(status){
                "NOT_STARTED" -> "Not Started"
                "IN_PROGRESS" -> "In Progress"
                "COMPLETED" -> "Completed"
                else -> {
                    status
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // The companion holds one activity shared by every instance. Each create overwrites
            // it, and destroy clears it.
            ModuleDetailFragment.activity = it
            // The view model is scoped to the host activity, so fragments in that activity share
            // one instance; the factory lazy must yield a ModuleDetailViewModelFactory or the cast
            // fails.
            moduleDetailViewModel = ViewModelProviders.of(
                it,
                lazyViewModelFactory.value as ModuleDetailViewModelFactory
            )[ModuleDetailViewModel::class.java]
        }

    }

    companion object {
        var activity: FragmentActivity? = null
        /**
         * Both lazy holders live in the companion, so each value is made once on first access and
         * then shared by every instance.
         */
        val lazyRepository = lazy(IndexedProvider(10))
        val lazyViewModelFactory = lazy(IndexedProvider(12))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion lets go of the activity it was given, so the destroyed screen can be freed.
        if (ModuleDetailFragment.activity === activity) ModuleDetailFragment.activity = null
    }
}
