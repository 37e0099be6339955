/*
 * Builds one object per index for a lazy initialiser: a repository, a view-model factory, an
 * ApiService or an empty MutableLiveData. Indexes 12, 24 and 25 read another Lazy's value, so that
 * lazy is initialised as part of this one, and an index not listed throws
 * IllegalArgumentException.
 */
package com.zalmevex.agile.learning.view.notification

import androidx.lifecycle.MutableLiveData
import app.network.ApiService
import app.webview.ModuleDetailFragment
import app.webview.ModuleDetailRepository
import app.webview.ModuleDetailViewModelFactory
import com.zalmevex.agile.learning.models.PerformanceProgress
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.dashboard.ActivityLocalProgress
import performance.PerformanceRepository
import performance.PerformanceViewModelFactory
import profile.ChangePasswordFragment
import profile.ProfileRepository
import profile.ProfileViewModelFactory

/**
 * The lazy initialisers of the screens' companion objects and view models; [index] picks what is
 * built.
 */
class IndexedProvider(private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        10 -> ModuleDetailRepository(ApiService())
        12 -> ModuleDetailViewModelFactory(ModuleDetailFragment.lazyRepository.value as ModuleDetailRepository)
        15 -> MutableLiveData<ActivityLocalProgress>()
        21 -> PerformanceViewModelFactory(PerformanceRepository(ApiService()))
        22 -> MutableLiveData<ResponseResource<PerformanceProgress?>>()
        23 -> ApiService()
        // Indexes 24 and 25 form a chain: 24 wraps the ApiService from profileService, and 25
        // wraps the repository from profileRepository.
        24 -> ProfileRepository(ChangePasswordFragment.profileService.value as ApiService)
        25 -> ProfileViewModelFactory(ChangePasswordFragment.profileRepository.value as ProfileRepository)
        29 -> MutableLiveData<Any?>()
        else -> throw IllegalArgumentException("No provider $index")
    }
}
