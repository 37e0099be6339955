/*
 * Coroutine context key that names a ThreadContextElement by the ThreadLocal it manages, so keys
 * wrapping the same ThreadLocal are equal and find the same context element.
 */
package app.coroutines

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

public class ThreadLocalKey(
    /**
     * The ThreadLocal associated with this key.
     */
    @JvmField
    public val threadLocal: ThreadLocal<*>
) : CoroutineContext.Key<ThreadContextElement<*>> {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThreadLocalKey) return false

        // ThreadLocal does not override equals, so this is an identity check: keys over two
        // distinct ThreadLocal objects never match.
        if (threadLocal != other.threadLocal) return false

        return true
    }

    override fun hashCode(): Int {
        return threadLocal.hashCode()
    }

    override fun toString(): String {
        return "ThreadLocalKey(threadLocal=$threadLocal)"
    }
}
