/*
 * An Observer that branches on caseIndex. With 0 it casts each value to BaseResponse and switches
 * on its status code; with any other index it casts the value to ArrayList.
 */
package app.quiz

import androidx.lifecycle.Observer
import com.zalmevex.agile.learning.models.common.BaseResponse

class QuizStatusObserver(val caseIndex: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (caseIndex) {
            0 -> {
                // A value of another type, or null, makes this cast throw inside onChanged.
                val response = (value as BaseResponse<*>)
                QuizResultFragment.activity.let {
                    when (response.status?.statusCode) {
                        "success" -> {
                        }
                        "failure" -> {
                        }
                    }
                }
            }
            else -> {
                // Casts to a raw ArrayList, so element types are not checked here.
                val list = (value as ArrayList<*>)
                QuizQuestionFragment.hostActivity.let {
                }
            }
        }

    }
}
