package app.otp

/**
 * What a BaseViewModel posts to the screens that observe it: LoadingState, SuccessState or
 * ErrorState.
 */
abstract class ViewState

/** Success view state. */
object SuccessState : ViewState()
