/*
 * Builds one object per index on invoke: a fresh ApiService, a repository over a screen's
 * ApiService, or a view-model factory over that screen's repository.
 */
package providers

import app.network.ApiService
import app.webview.ModuleDetailRepository
import app.webview.ModuleDetailViewModelFactory
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import app.splash.InitiateApiRepository
import app.splash.SplashViewModelFactory
import com.zalmevex.agile.learning.view.splash.SplashScreenActivity

/**
 * The lazy initialisers of the screens' companion objects; [index] picks what is built.
 */
class FactoryProvider(private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        10 -> ApiService()
        // Reading .value forces the companion's lazy ApiService into being before the repository
        // is made; index 12 likewise forces the lazy repository.
        11 -> ModuleDetailRepository(ModuleDetailActivity.apiService.value as ApiService)
        12 -> ModuleDetailViewModelFactory(ModuleDetailActivity.repository.value as ModuleDetailRepository)
        15 -> ApiService()
        16 -> InitiateApiRepository(SplashScreenActivity.apiService as ApiService)
        17 -> SplashViewModelFactory(SplashScreenActivity.repository as InitiateApiRepository)
        else -> throw IllegalArgumentException("No factory $index")
    }
}
