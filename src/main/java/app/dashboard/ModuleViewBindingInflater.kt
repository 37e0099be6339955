/*
 * Adapts LndModuleViewBinding.inflate to a three-argument function value, which ModuleListFragment
 * passes to its BaseFragment constructor.
 */
package app.dashboard

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.LndModuleViewBinding

object ModuleViewBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, LndModuleViewBinding> {

    override fun invoke(
        p0: LayoutInflater,
        p1: ViewGroup?,
        p2: Boolean
    ): LndModuleViewBinding {

        return LndModuleViewBinding.inflate(p0, p1, p2)

    }
}
