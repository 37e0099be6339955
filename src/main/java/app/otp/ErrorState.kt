package app.otp

/**
 * Error view state.
 *
 * Carries the message of the passed [Throwable].
 */
class ErrorState(error: Throwable) : ViewState() {
    /**
     * Empty when the Throwable has no message. Equality and hashing use only this message.
     */
    val message: String = error.message.orEmpty()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorState) return false
        return message == other.message
    }

    override fun hashCode(): Int = message.hashCode()

    override fun toString(): String = "Error(message=$message)"
}
