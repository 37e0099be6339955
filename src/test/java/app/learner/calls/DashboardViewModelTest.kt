/*
 * Saves a token through a real repository against the stub backend that StubSession starts, then
 * polls the LiveData until a successful answer arrives.
 */
package app.learner.calls

import app.network.ApiService
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.view.notification.TokenId
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The dashboard sends the device's FCM token to the stub backend. */
@RunWith(RobolectricTestRunner::class)
class DashboardViewModelTest {
    @get:Rule
    val session = StubSession()
    /**
     * Built lazily inside the test, after the rule has set the backend address and signed in.
     */
    private val viewModel by lazy { DashboardViewModel(DashboardRepository(ApiService.create())) }

    @Test
    fun theFcmTokenIsSaved() {
        viewModel.saveFcmToken(TokenId("fcm-1", "1001", "ATLAS", "android"))
        session.awaitSuccess { viewModel.tokenLiveData.value as ResponseResource<*>? }
    }
}
