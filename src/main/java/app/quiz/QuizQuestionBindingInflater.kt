package app.quiz

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalmevex.agile.learning.databinding.LndQuizQuestionBinding

object QuizQuestionBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> LndQuizQuestionBinding {

    /**
     * Forwards to LndQuizQuestionBinding.inflate with the caller's parent and attach flag
     * unchanged.
     */
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
        LndQuizQuestionBinding.inflate(inflater, parent, attachToParent)
}
