package app.splash

import androidx.lifecycle.ViewModel

/** The splash screen's view model; its repository calls initiate/active. */
class SplashViewModel(val repository: InitiateApiRepository) : ViewModel()
