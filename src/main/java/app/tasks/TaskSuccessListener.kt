package app.tasks

import com.google.android.gms.tasks.OnSuccessListener

/** Hands a Play services task's result to the given function. */
class TaskSuccessListener<T>(private val onResult: (Any?) -> Any?) : OnSuccessListener<T> {
    override fun onSuccess(result: T) {
        onResult(result)
    }
}
