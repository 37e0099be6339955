/*
 * Holds result-screen state: LiveData of result responses, the latest parsed result and fixed
 * pass/fail icons and colours. It can also push the quiz activity's progress through the
 * repository in viewModelScope, which is cancelled when the view model is cleared.
 */
package app.quiz

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.background.pushProgress
import app.otp.BaseViewModel
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.dashboard.LearnerActivityProgress
import com.zalmevex.agile.learning.models.quiz.QuizResultResponse
import kotlinx.coroutines.launch

class QuizResultViewModel constructor(private val repository: QuizResultRepository) : BaseViewModel() {
    /**
     * Observed in QuizResultFragment by QuizStatusObserver with index 0.
     */
    val resultLiveData = MutableLiveData<BaseResponse<*>>()
    /**
     * Read by the fragment's button clicks. While null, they send the text "null" as both ids.
     */
    var quizResult: QuizResultResponse? = null
    val passIconRes = R.drawable.baseline_check_circle_green_24
    val failIconRes = R.drawable.baseline_error_red_24
    val passColor = Color.GREEN
    val failColor = Color.RED

    /** Sends the quiz activity's progress; nothing reads the answer. */
    fun updateActivityProgress(progress: LearnerActivityProgress) =
        viewModelScope.launch { pushProgress(repository, MutableLiveData(), progress) }
}
