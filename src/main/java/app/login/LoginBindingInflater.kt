/*
 * Adapts the generated LndLoginBinding.inflate to a plain function type, so it can be passed
 * wherever an inflater lambda is expected.
 */
package app.login

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalmevex.agile.learning.databinding.LndLoginBinding

class LoginBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> LndLoginBinding {

    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean

    ) = LndLoginBinding.inflate(p1, p2, p3)
}
