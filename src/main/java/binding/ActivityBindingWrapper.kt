package binding

import java.lang.ref.WeakReference

/** Holds a screen's view binding weakly, so a delayed task does not keep a closed screen alive. */
class ActivityBindingWrapper<T>(binding: T?) {
    private val reference = WeakReference(binding)

    val binding: T? get() = reference.get()
}
