package app.quiz

import androidx.lifecycle.MutableLiveData
import app.otp.BaseViewModel

/**
 * Holds quiz state that is shared across fragments through parent-scoped ViewModelProviders.
 */
class QuizViewModel constructor(val repository: QuizRepository) : BaseViewModel(){
    val quizLiveData = MutableLiveData<Any>()
    val attemptLiveData = MutableLiveData<Any>()

    val questionLiveData = MutableLiveData<Any>()
    val optionsLiveData = MutableLiveData<Any>()

    val submitLiveData = MutableLiveData<Pair<String, String>>()
    val retryLiveData = MutableLiveData<Pair<String, String>>()

    val statusLiveData = MutableLiveData<Any>()
    val progressLiveData = MutableLiveData<Any>()

    var activityId: String? = null
    var courseId: String? = null
    var moduleId: String? = null
    var moduleName: String? = null
    var quizName: String? = null
    val history = ArrayList<Any>()


    var answers: ArrayList<Any>? = null
    /**
     * Starts at -1, one below the first valid list index.
     */
    var currentIndex = -1
    /**
     * Stays null until set, which gives a third state beside true and false.
     */
    var passed: Boolean? = null
}
