package utils

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.network.result.NetworkClient

/**
 * The buttons of the app's alert dialogs; [kind] picks the action: 0 opens the update link,
 * 1 runs the given action, 3 closes the screen.
 */
class DialogClickListener(private val target: Any, private val kind: Int = 0) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> NetworkClient.updateUrl?.let {
                (target as Activity).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            }
            1 -> (target as () -> Any?).invoke()
            else -> {
                dialog.dismiss()
                (target as Activity).finish()
            }
        }
    }
}
