package observers

import app.dispatch.DelayedRunnable
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import kotlin.jvm.internal.Ref

/**
 * Loads the image held by [request] (a GlideUrl with the Authorization header, or a File) into
 * the drawer header's picture, as DelayedRunnable's header-image task does. [kind] 1 is the header
 * image, the only one used.
 */
class UiRunnable(
    private val activity: MainActivity,
    private val request: Ref.ObjectRef<Any>,
    private val kind: Int
) : Runnable {
    override fun run() = DelayedRunnable(23, activity, request.element).run()
}
