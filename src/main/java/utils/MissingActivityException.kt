package utils

/** Thrown when a fragment needs its activity and has none. */
class MissingActivityException(message: String) : IllegalStateException(message)
