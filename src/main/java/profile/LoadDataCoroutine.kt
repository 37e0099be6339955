/*
 * Runs one of the profile view model's network loads inside the IO dispatcher, handing a worker
 * class the view model's repository and a target LiveData; index 0 targets the profile stream and
 * every other index the score stream.
 */
package profile

import androidx.lifecycle.MutableLiveData
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.profile.ProfileData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The index picks which repository call runs on the IO dispatcher.
class LoadDataCoroutine(private val profile:ProfileViewModel, private val index:Int) {
    suspend fun run() {
        when (index) {
            0 -> {
                val repository = profile.profileRepository
                // The lazy is read before withContext, so its LiveData is created on the caller's
                // thread.
                val dataRef = profile.profileData.value as MutableLiveData<Any?>
                withContext(Dispatchers.IO) { FetchProfileCoroutine(repository, dataRef as MutableLiveData<ResponseResource<ProfileData?>?>) }
            }

            else -> {
                val repository = profile.profileRepository
                val dataRef = profile.scoreData.value as MutableLiveData<Any?>
                withContext(Dispatchers.IO) { SubmitQuizScore(repository, dataRef).run() }
            }
        }
    }
}
