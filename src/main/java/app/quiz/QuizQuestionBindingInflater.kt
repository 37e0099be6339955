package app.quiz

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ScrollListBinding

object QuizQuestionBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ScrollListBinding {

    /**
     * Forwards to ScrollListBinding.inflate with the caller's parent and attach flag
     * unchanged.
     */
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
        ScrollListBinding.inflate(inflater, parent, attachToParent)
}
