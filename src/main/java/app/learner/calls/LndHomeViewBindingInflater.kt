package app.learner.calls

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.LndHomeViewBinding

// Inflates the home screen layout and binds its views, attaching it to the parent when asked.
object LndHomeViewBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> LndHomeViewBinding {
    /**
     * Being a function object, this can be passed wherever a (LayoutInflater, ViewGroup?, Boolean)
     * binding factory is expected.
     */
    override operator fun
    invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LndHomeViewBinding =
        LndHomeViewBinding.inflate(inflater, parent, attachToParent)
}
