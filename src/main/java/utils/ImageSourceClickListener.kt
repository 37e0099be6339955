/*
 * Handles clicks in an image-source dialog for a MediaFileManager. In mode 0, position 0 starts
 * the camera writing into a new file shared through a FileProvider, and position 1 opens a picker
 * for openable images. Any other mode dismisses the dialog and reports cancellation. Results reach
 * owner.activity under request codes 1727 for the camera and 1791 for the picker. Failure and
 * cancel messages go through owner.callbackActivity, which is then set to null so it reports only
 * once.
 */
package utils

import app.security.MediaFileManager

import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.zalmevex.agile.learning.view.dashboard.MainActivity

import java.io.File

class ImageSourceClickListener(val owner: MediaFileManager, val mode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, position: Int) {
        when (mode) {
            0 -> {
                // In mode 0, positions other than 0 and 1 do nothing and leave the dialog open.
                when (position) {
                    0 -> {
                        dialog.dismiss()
                        var intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        var activity = owner.activity as MainActivity
                        // A null component means no installed app handles image capture, which
                        // leads to the snack-bar branch below.
                        var componentName = intent.resolveActivity(activity.packageManager)
                        var file: File? = null
                        if (componentName != null) {
                            try {
                                // If creating the file throws, file stays null and the camera is
                                // not launched.
                                file = owner.createUserImageFile()
                            } catch (e: Exception) {
                                if (owner.callbackActivity != null) {
                                    owner.callbackActivity!!.showSnackBar("Exception occur", true)
                                    owner.callbackActivity = null
                                }
                            }
                            if (file != null) {
                                // The authority is the package name plus ".provider", giving a
                                // content URI the camera app can write to.
                                var uriForFile = FileProvider.getUriForFile(
                                    activity,
                                    activity.packageName + ".provider",
                                    file
                                )
                                intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile)
                                // On API 21 and below the URI is also attached as ClipData so the
                                // grant flags set next cover it.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                                    intent.setClipData(ClipData.newRawUri("photoUri", uriForFile))
                                }
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION)
                                activity.startActivityForResult(intent, 1727)
                            }
                        } else {
                            var listener = owner.callbackActivity
                            if (listener != null) {
                                listener.showSnackBar("Exception occur", true)
                                owner.callbackActivity = null
                            }
                        }
                    }
                    1 -> {
                        dialog.dismiss()
                        // ACTION_GET_CONTENT with CATEGORY_OPENABLE limits choices to images that
                        // can be opened as a stream.
                        var intent = Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        (owner.activity as MainActivity).startActivityForResult(
                            intent,
                            1791
                        );
                    }
                }
            }
            else -> {
                // Reached for every mode other than 0, whatever the position.
                dialog.dismiss()
                var listener = owner.callbackActivity
                if (listener != null) {
                    listener.showSnackBar("Cancelled", true)
                    owner.callbackActivity = null
                }
            }
        }
    }
}
