/*
 * Keeps the repository and a lazily created performanceData, which the fragment casts to
 * MutableLiveData.
 */
package performance

import app.otp.BaseViewModel
import com.zalmevex.agile.learning.view.notification.IndexedProvider

class PerformanceViewModel(val performanceRepository: PerformanceRepository) : BaseViewModel() {
    val performanceData = lazy(IndexedProvider(22))
}
