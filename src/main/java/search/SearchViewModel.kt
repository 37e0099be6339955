package search

import androidx.lifecycle.MutableLiveData
import app.learner.search.LearnerApiRepository
import app.otp.BaseViewModel
import com.zalmevex.agile.learning.models.common.ResponseResource

/** The module search: [searchResult] receives the modules whose name or tags match. */
class SearchViewModel(val repository: LearnerApiRepository) : BaseViewModel() {
    val searchResult = MutableLiveData<ResponseResource<*>>()
}
