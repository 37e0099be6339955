/*
 * Shows a quiz result screen: setView takes the nested "data" bundle from the launching intent and
 * passes it on as the fragment's arguments.
 */
package com.zalmevex.agile.learning.view.quiz

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.otp.BaseActivity
import com.zalmevex.agile.learning.R
import app.databinding.ConstraintOnlyBinding
import app.quiz.QuizResultFragment

class QuizActivity :BaseActivity<ConstraintOnlyBinding>() {
    override fun getViewBinding(): ConstraintOnlyBinding {
        return ConstraintOnlyBinding.inflate(layoutInflater)
    }

    override fun setView() {
        val bundle = intent.extras
        // Null when the intent has no extras or no "data" entry, and the fragment then gets null
        // arguments.
        val data: Bundle? = bundle?.getBundle("data")

        val quizFragment: Fragment = QuizResultFragment()
        quizFragment.arguments = data
        replaceFragment(quizFragment, false, "QuizQuestion", false, R.id.container)
    }
}
