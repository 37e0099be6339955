/*
 * Wraps OtpFormBinding.inflate in the three-argument function type that BaseFragment's constructor
 * takes.
 */
package app.otp

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.OtpFormBinding

class OtpBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> OtpFormBinding {

    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): OtpFormBinding {
        return OtpFormBinding.inflate(p1, p2, p3)
    }

    companion object {
        /**
         * Exposes the shared instance to Java as a plain static field.
         */
        @JvmField
        val INFLATER = OtpBindingInflater()
    }

}
