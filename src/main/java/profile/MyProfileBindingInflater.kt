/*
 * Wraps LndMyProfileBinding.inflate as a three-argument function, with one shared INFLATER
 * instance for callers that take an inflater function rather than calling the binding directly.
 */
package profile

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalmevex.agile.learning.databinding.LndMyProfileBinding

class MyProfileBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, LndMyProfileBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): LndMyProfileBinding {
        return LndMyProfileBinding.inflate(p1, p2, p3)
    }

    companion object {
        val INFLATER: MyProfileBindingInflater = MyProfileBindingInflater()
    }
}
