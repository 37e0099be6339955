/*
 * Holds the LiveData results that observers watch for OTP and user-data flows. generateOtp runs
 * SendOtpCoroutine against the shared repository.
 */
package app.observer.quiz

import com.zalmevex.agile.learning.models.signup.Mobile

import androidx.lifecycle.MutableLiveData
import app.otp.BaseViewModel
import com.zalmevex.agile.learning.models.common.ResponseResource

class OtpViewModel(val repoRepository: OtpRepository) : BaseViewModel() {
    val sendOtpResult = MutableLiveData<ResponseResource<Any?>>()
    val validateOtpResult = MutableLiveData<ResponseResource<Any?>>()
    val userDataResult = MutableLiveData<ResponseResource<Any?>>()
    val resendOtpResult = MutableLiveData<Boolean>()

    /**
     * Hands sendOtpResult to the coroutine as its target, so callers should observe that LiveData.
     */
    suspend fun generateOtp(mobile: Mobile) = SendOtpCoroutine(repoRepository, sendOtpResult, mobile).run()
}
