/*
 * Shows the notification list under a toolbar. onCreate builds a NotificationFragement, and
 * navigateView sets the toolbar title to the notifbar_notification string and then passes the
 * fragment to replaceFragment with that same string as the tag and toolbarContainer as the target.
 * onBackPressed looks the fragment up by that tag and restores the title before the default back
 * handling runs.
 */
package com.zalmevex.agile.learning.view.notification

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.otp.BaseActivity
import com.zalmevex.agile.learning.R
import app.databinding.ToolbarContainerBinding

class NotificationActivity : BaseActivity<ToolbarContainerBinding>() {

    private fun navigateView(fragment: Fragment, tag: String, isReplace: Boolean) {

        setToolbarTitle(tag, true, binding = aBinding.toolbarBinding)
        replaceFragment(fragment, true, tag, isReplace, R.id.toolbarContainer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragement = NotificationFragement()
        navigateView(fragement, getString(R.string.notifbar_notification), true)
    }

    override fun setView() {
    }

    override fun getViewBinding(): ToolbarContainerBinding {
        return ToolbarContainerBinding.inflate(layoutInflater)
    }

    override fun onBackPressed() {
        if (supportFragmentManager.findFragmentByTag(getString(R.string.notifbar_notification)) is NotificationFragement) {
            setToolbarTitle(getString(R.string.notifbar_notification), true, binding = aBinding.toolbarBinding)
        }
        super.onBackPressed()
    }
}
