/*
 * Hosts the profile fragment in a progress layout. onCreate sets the toolbar title and places a
 * new ProfileFragment in the container under the profile string tag. onBackPressed then looks the
 * fragment up by that same tag.
 */
package com.zalmevex.agile.learning.view.profile

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.otp.BaseActivity
import com.zalmevex.agile.learning.R
import app.databinding.ProgressLayoutBinding
import profile.ProfileFragment

class ProfileActivity : BaseActivity<ProgressLayoutBinding>() {
    override fun getViewBinding(): ProgressLayoutBinding {
        return ProgressLayoutBinding.inflate(layoutInflater)
    }

    override fun onBackPressed() {
        // Restore the profile toolbar title when the profile fragment is on screen
        val fragment = supportFragmentManager.findFragmentByTag(getString(R.string.profile))
        if (fragment is ProfileFragment) {
            setToolbarTitle(
                getString(R.string.profile),
                true,
                binding = aBinding.lndRootLayout
            )
        }
        // Called after the title is restored, so the title is already set when the default back
        // handling runs.
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val profileFragment = ProfileFragment()
        val title = getString(R.string.profile)
        setToolbarTitle(
            title, true,
            binding = aBinding.lndRootLayout
        )
        // The tag passed here must match the lookup in onBackPressed, or the title is never
        // restored.
        replaceFragment(profileFragment, true, title, true, R.id.container)
    }

    /**
     * Left empty because all setup happens in onCreate.
     */
    override fun setView() {}
}
