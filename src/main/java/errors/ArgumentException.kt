/*
 * An IllegalArgumentException subclass whose constructors pass only the message and cause to the
 * superclass.
 */
package errors

open class ArgumentException : IllegalArgumentException {
    constructor(msg: String) : super(msg)

    constructor(s: String, http: Int) : super(s)

    constructor(msg: String, exception: Throwable) : super(msg, exception)
}
