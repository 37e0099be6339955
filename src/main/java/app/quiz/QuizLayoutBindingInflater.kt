/*
 * Inflates quiz_layout unattached and adds it to the parent only when asked. It then pairs the
 * root with the progress section bound from its sectionBinding child.
 */
package app.quiz

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.common.ProgressBarBinding
import app.databinding.ConstraintSectionBinding
import com.zalmevex.agile.learning.R

/** Builds the quiz host's binding: its two child containers over a progress section. */
object QuizLayoutBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.quiz_layout, parent, false) as ConstraintLayout
        // A null parent with attachToParent true throws NullPointerException here.
        if (attachToParent) parent!!.addView(view)
        return ConstraintSectionBinding(view, ProgressBarBinding.bind(view.findViewById(R.id.sectionBinding)))
    }
}
