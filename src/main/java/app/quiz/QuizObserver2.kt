package app.quiz

import androidx.lifecycle.Observer
import com.zalmevex.agile.learning.models.common.BaseResponse

/**
 * With caseIndex 0 the payload must be a BaseResponse, and with any other index an ArrayList. Any
 * other type, or null, makes the cast throw.
 */
class QuizObserver2(val caseIndex: Int) : Observer<Any?> {
    override fun onChanged(p1: Any?) {
        when (caseIndex) {
            0 -> {
                val response = (p1 as BaseResponse<*>)
                QuizFragment2.activity.let {
                    // A null status or statusCode matches neither branch.
                    when (response.status?.statusCode) {
                        "success" -> {
                        }
                        "failure" -> {
                        }
                    }
                }
            }
            else -> {
                val list = (p1 as ArrayList<*>)
                QuizQuestionFragment.hostActivity.let {
                }
            }
        }

    }
}
