/*
 * Adapts LndQuizInfoLayoutBinding.inflate to a three-argument function type so it can be passed as
 * a binding factory, as QuizStartFragment does.
 */
package app.quiz

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalmevex.agile.learning.databinding.LndQuizInfoLayoutBinding

object QuizInfoBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> LndQuizInfoLayoutBinding {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
        LndQuizInfoLayoutBinding.inflate(inflater, parent, attachToParent)
}
