/*
 * Abstract named task whose toString is fixed to its name; subclasses must implement
 * computeInterval.
 */
package tasks

import okhttp3.internal.concurrent.TaskQueue

abstract class NamedTask(val name: String) {

    var timestamp = -1L
    var observer: TaskQueue? = null
    val repeatable: Boolean = true
    final override fun toString(): String { return name }

    abstract fun computeInterval(): Long
}
