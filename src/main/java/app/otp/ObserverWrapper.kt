package app.otp

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Observer that delegates to a function and is compared by that function. */
class ObserverWrapper(val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) = function.invoke(t)

    /**
     * Two wrappers around the same function compare equal. hashCode uses the same function, which
     * keeps equals and hashCode consistent.
     */
    override fun equals(other: Any?): Boolean = if (other is Observer<*> && other is FunctionAdapter)
        function == other.getFunctionDelegate() else false

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = function.hashCode()
}
