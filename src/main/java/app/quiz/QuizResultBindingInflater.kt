package app.quiz

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalmevex.agile.learning.databinding.LndQuizResultLayoutBinding

// Inflates the quiz result layout and binds its views
object QuizResultBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> LndQuizResultLayoutBinding {
    /**
     * p3 is attachToParent. The object lets this layout be passed wherever an (inflater, parent,
     * attach) function is expected.
     */
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): LndQuizResultLayoutBinding {
        return LndQuizResultLayoutBinding.inflate(p1, p2, p3)
    }
}
