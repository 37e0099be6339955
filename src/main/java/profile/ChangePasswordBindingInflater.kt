/*
 * Adapts LndChangePasswordBinding.inflate to a three-argument function so a fragment base class
 * can take it; ChangePasswordFragment passes the single shared INFLATER instance to its base
 * class.
 */
package profile

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalmevex.agile.learning.databinding.LndChangePasswordBinding

class ChangePasswordBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, LndChangePasswordBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): LndChangePasswordBinding {
        return LndChangePasswordBinding.inflate(p1, p2, p3)
    }

    companion object {
        val INFLATER: ChangePasswordBindingInflater = ChangePasswordBindingInflater()
    }
}
