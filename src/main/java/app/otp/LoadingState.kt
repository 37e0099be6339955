package app.otp

/**
 * Loading view state.
 *
 * Carries [message].
 */
data class LoadingState(val message: String) : ViewState() {
    /**
     * Replaces only the generated toString. equals and hashCode stay data-class generated.
     */
    override fun toString(): String = "Loading(message=$message)"
}
