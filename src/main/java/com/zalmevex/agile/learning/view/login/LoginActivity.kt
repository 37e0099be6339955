/*
 * Runs the login screen around one fragment container. onCreate stores the client settings in
 * shared preferences and warns when the launching intent reports an expired session. It shows the
 * login fragment only when the screen is not being restored. showFragment puts each later fragment
 * into the container and uses its tag as the toolbar title. onBackPressed resets the toolbar to
 * match whichever fragment is on top once the stack has popped.
 */
package com.zalmevex.agile.learning.view.login

import android.os.Bundle
import android.view.View
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.FragAndTag
import app.databinding.LoginActivityBinding
import login.LoginFragment
import app.otp.BaseActivity
import app.otp.LoginOtpFragment

class LoginActivity : BaseActivity<LoginActivityBinding>() {

    var sessionFlag: Boolean = false
    override fun getViewBinding(): LoginActivityBinding =
        LoginActivityBinding.inflate(layoutInflater)

    override fun setView() {
    }

    /**
     * The tag serves twice: it becomes the toolbar title and is also passed to replaceFragment as
     * the fragment's tag, which onBackPressed later reads back as the title.
     */
    fun showFragment(fragData: FragAndTag, showBackButton: Boolean) {
        setToolbarTitle(
            fragData.tag,
            showNavigation = showBackButton,
            binding = aBinding.toolbarBinding
        )
        val fragViewId= R.id.fragView_MainActivity_lay
        replaceFragment(fragData.fragment, true, fragData.tag, true, fragViewId)
    }

    /**
     * The number and key reach LoginOtpFragment only through its arguments bundle; a null tagName
     * becomes an empty title rather than failing.
     */
    fun showMobileFragment(tagName: String?, mobileNumber: String?, playServiceKey: String?) {
        aBinding.toolbarBinding.imageView.visibility = View.GONE
        val fData= LoginOtpFragment()
        val bundle = Bundle()
        bundle.putString("MOBILE_NUMBER", mobileNumber)
        bundle.putString("PLAY_SERVICE_KEY", playServiceKey)
        fData.arguments = bundle
        showFragment(FragAndTag(fData, tagName.orEmpty()), true)
    }
    override fun onBackPressed() {
        super.onBackPressed()
        // This check runs after super has popped the stack, so it sees the fragment now on top; on
        // the login fragment the title and back arrow go away and the image returns.
        if (supportFragmentManager.findFragmentById(R.id.fragView_MainActivity_lay) is LoginFragment) {
            setToolbarTitle(
                "",
                showNavigation = false,
                binding = aBinding.toolbarBinding
            )
            aBinding.toolbarBinding.imageView.visibility = View.VISIBLE
        } else {
            // Any other fragment gets its own tag back as the title with navigation shown; an
            // untagged fragment, or an empty container, leaves the toolbar unchanged.
            val tag = supportFragmentManager.findFragmentById(R.id.fragView_MainActivity_lay)?.tag
            tag?.let { setToolbarTitle(it, showNavigation = true, binding = aBinding.toolbarBinding) }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        aBinding.toolbarBinding.imageView.visibility = View.VISIBLE


        val sessionExpired = intent.getBooleanExtra("sessionExpired", false)

        sharedPrefs.setStringValue("clientType", "SSO")
        sharedPrefs.setStringValue("sdkClient", "ATLAS")
        if (sessionExpired) {
            showSnackBar("Your session has been expired. Please login again.")
        }
        // A recreated screen keeps the fragments it restored.
        if (savedInstanceState == null) showFragment(FragAndTag(LoginFragment(),"LoginData"),false)

    }
}
