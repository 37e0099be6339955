/*
 * Shows the learner's performance screen. On setup it fetches performance progress when the device
 * is online, and it observes a shared LiveData whose results an ObserverDelegate handles. The
 * fetch posts into the same LiveData the fragment observes, so viewModel must be set before
 * checkConnectionAndLoad or observeData runs. Clicking the title opens a module list tagged with
 * the status string. On resume, the load and the observation repeat only when the statusUpdated
 * preference is set.
 */
package performance

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import app.network.NetworkChecker
import app.dashboard.ModuleListFragment
import app.databinding.LndPerformanceFragmentBinding
import app.observer.quiz.ObserverDelegate
import app.otp.BaseFragment
import utils.AppUtils
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.PerformanceProgress
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.notification.IndexedProvider
import kotlinx.coroutines.launch

class PerformanceFragment : BaseFragment<LndPerformanceFragmentBinding>(PerformanceBindingInflater), View.OnClickListener {

    lateinit var viewModel: PerformanceViewModel

    companion object {
        /**
         * Built on first access and shared by all instances through the companion object;
         * initialize casts it to PerformanceViewModelFactory.
         */
        val viewModelFactory = lazy(IndexedProvider(21))

        /**
         * Assigned in initialize, so reading it before any fragment has been initialized throws
         * UninitializedPropertyAccessException.
         */
        lateinit var fragmentActivity: FragmentActivity
    }

    /**
     * The formatted text is padded with three spaces on each side, and addDrawableSpan covers the
     * first character, which here is a space.
     */
    fun buildSpannedText(stringId: Int, count: Int): SpannableString {
        return SpannableString(
            "   " + fragBinding?.tvInProgressNotStarted?.resources?.getString(
                stringId,
                count
            ) + "   "
        )
    }

    override fun initialize(view: View, savedInstanceState: Bundle?) {
        fragmentActivity = requireActivity()

        viewModel = ViewModelProviders.of(this, viewModelFactory.value as PerformanceViewModelFactory).get(
            PerformanceViewModel::class.java
        )
        setHasOptionsMenu(true)
        checkConnectionAndLoad()
        observeData()
    }

    fun checkConnectionAndLoad() {
        activity?.let {
            if (NetworkChecker(it.applicationContext).isConnected()) {
                AppUtils.showProgress(fragBinding?.layoutPie?.progressBar)
                // The fetch runs in the view model's scope, so it survives view recreation and is
                // cancelled only when the view model is cleared.
                viewModel.viewModelScope.launch {
                    fetchPerformanceCoroutine(viewModel.performanceRepository, viewModel.performanceData.value as MutableLiveData<ResponseResource<PerformanceProgress?>>
                    )
                }
                // The title becomes clickable only on the online path, after a load has been
                // started.
                fragBinding?.titleText?.setOnClickListener(this@PerformanceFragment)
            } else {
                val message = getString(R.string.internet_connection)
                showSnackBar(message)
            }
        }
    }

    fun observeData() {
        fragBinding?.layoutPie?.progressBar?.visibility = View.GONE
        val performanceData = viewModel.performanceData.value as MutableLiveData<ResponseResource<PerformanceProgress?>>
        // One observer at a time: a resume that observes again replaces the earlier one.
        performanceData.removeObservers(viewLifecycleOwner)
        performanceData.observe(viewLifecycleOwner, ObserverDelegate(this, 4))
    }

    fun addDrawableSpan(text: SpannableString, drawable: Int) {
        val mDrawable = AppCompatResources.getDrawable(requireActivity(), drawable)!!
        mDrawable.setBounds(
            0,
            0,
            mDrawable.intrinsicWidth,
            mDrawable.intrinsicHeight
        )
        // SPAN_INCLUSIVE_EXCLUSIVE over the range 0 to 1 places the image on the first character,
        // and the bounds set above draw it at its intrinsic size.
        text.setSpan(ImageSpan(mDrawable, ImageSpan.ALIGN_CENTER), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    override fun onClick(view: View?) {
        val mainActivity = activity as MainActivity
        val fragmentTag = getString(R.string.status)
        mainActivity.openFragment(ModuleListFragment().apply {
            arguments = Bundle().apply { putString("tag", fragmentTag) }
        }, fragmentTag)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        (activity as MainActivity).hideShowToolBar(false, (activity as MainActivity).aBinding.toolbarView)
    }

    override fun onResume() {
        super.onResume()
        // Without this flag, a resume keeps the data already observed and does not refetch.
        if(sharedPrefs.preferences.getBoolean("statusUpdated", false)) {
            checkConnectionAndLoad()
            observeData()
        }
    }
}
