package observers

import com.bumptech.glide.Glide
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import kotlin.jvm.internal.Ref

/**
 * Loads the image held by [request] (a GlideUrl with the Authorization header, or a File) into
 * the drawer header's picture. [kind] 1 is the header image, the only one used.
 */
class UiRunnable(
    private val activity: MainActivity,
    private val request: Ref.ObjectRef<Any>,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        Glide.with(activity).load(request.element)
            .placeholder(R.drawable.image_placeholder)
            .into(activity.headerBinding.userImage)
    }
}
