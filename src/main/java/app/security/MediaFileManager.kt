/*
 * Prepares a photo for cropping: cropImage decodes the file at reduced size, saveBitmap rotates it
 * by its EXIF orientation and writes it as a JPEG to a fixed file, and cropSavedImage hands that
 * file to the crop activity along with a new output file. Both output paths are also written to
 * shared preferences, so the activity can find them when the crop result arrives. Every method
 * casts first to MainActivity, so the constructor's activity must be set before any call. Errors
 * are reported once through a snackbar on second, which is then cleared.
 */
@file:Suppress("UNCHECKED_CAST")

package app.security

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.soundcloud.android.crop.Crop
import com.soundcloud.android.crop.CropImageActivity
import prefs.SharedPrefsHelper
import utils.AppUtils
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

class MediaFileManager {

    // Set by each constructor; selects the role this instance plays.
    @JvmField var itemType: Int = 0
    /**
     * Holds the host MainActivity, and each method casts it to that type.
     */
    @JvmField var first: Any? = null
    /**
     * Receives error snackbars and is nulled after the first one, so later errors on the same
     * instance show nothing. The constructor leaves it null.
     */
    @JvmField var second: Any? = null

    /**
     * Replaced by a new SharedPrefsHelper on each createUserImageFile or createCroppedImageFile
     * call.
     */
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null

    constructor(mainActivity: MainActivity){
        this.itemType = 20
        first = mainActivity
    }

    // The image role's names for its fields: the host activity, the activity that gets results
    // and errors, and the preferences.
    var activity: Any?
        get() = first
        set(value) { first = value }
    var callbackActivity: MainActivity?
        get() = second as MainActivity?
        set(value) { second = value }
    var sharedPrefs: Any?
        get() = third
        set(value) { third = value }


    fun createUserImageFile(): File {
        val activity: Context = first as MainActivity
        third = SharedPrefsHelper(activity)
        // The .nomedia file is created only when the directory is newly made, and it keeps media
        // scanners from indexing these images.
        var fileDirectory = File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM).toString())
        if (!fileDirectory.exists()) {
            fileDirectory.mkdirs()
            File(fileDirectory,".nomedia").createNewFile()
        }
          // The name is fixed, so every call points to the same file and each save replaces the
          // last one.
          fileDirectory = File(fileDirectory, "user_image.jpg")

        (third as SharedPrefsHelper).preferences.edit().putString("capturedImagePath",fileDirectory.absolutePath).commit()
        return fileDirectory
    }

    fun createCroppedImageFile(): File {
        val activity: Context = first as MainActivity
        third = SharedPrefsHelper(activity)
        val tsLong = Calendar.getInstance().timeInMillis
        var fileDirectory = File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM).toString())
        if (!fileDirectory.exists()) {
            fileDirectory.mkdirs()
            File(fileDirectory,".nomedia").createNewFile()
        }
          // Prefixing the current milliseconds gives each crop output its own name, in the form
          // <millis>thumbnails.jpg.
          fileDirectory = File(fileDirectory, tsLong.toString() + "thumbnails.jpg")

        (third as SharedPrefsHelper).preferences.edit().putString("croppedImagePath",fileDirectory.absolutePath).commit()
        return fileDirectory
    }

    fun saveBitmap(photoPath: String?, bitmap: Bitmap): File? {
        var rotate = 0
        if (photoPath != null) {
            try {
                val file = File(photoPath)
                val exif = ExifInterface(file.getAbsolutePath())
                // A missing tag yields ORIENTATION_NORMAL. Any read error leaves rotate at 0, so
                // the bitmap is saved unrotated.
                val rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                rotate = exifToDegrees(rotation)
            } catch (ignored: java.lang.Exception) {
            }
        }
        val matrix = Matrix()
        matrix.postRotate(rotate.toFloat())
        // At 90 or 270 degrees the width and height swap, so a 3000x4000 source becomes 4000x3000.
        val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false)
        var file: File? = null
        try {
            file = createUserImageFile()
        } catch (e: java.lang.Exception) {
            if (second != null) {
                (second as MainActivity).showSnackBar("Storage Permission Denied", true)
                second = null
            }
        }

        // Without a file there is nothing to save to.
        if (file == null) return null
        // Removes the earlier image so the stream writes a fresh file.
        if (file.exists()) file.delete()
        try {
            val out = FileOutputStream(file)
            // Quality 100 is the highest JPEG quality setting.
            rotatedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
        } catch (exception: java.lang.Exception) {
            if (second != null) {
                (second as MainActivity).showSnackBar("Exception occur", true)
                second = null
            }
        }
        return file
    }

    /**
     * Mirrored, transposed and transversed orientations are not matched and count as 0 degrees.
     */
    private fun exifToDegrees(exifOrientation: Int): Int {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270
        }
        return 0
    }

    fun cropImage(cameraImagePath: String?) {
        fourth = AppUtils
        val activity = (first as MainActivity)
        // The target is 80% of the screen, for example 864x1536 on a 1080x1920 display.
        val widthToCrop = (activity.getResources().getDisplayMetrics().widthPixels * 0.8f).toInt()
        val heightToCrop = (activity.getResources().getDisplayMetrics().heightPixels * 0.8f).toInt()

        val decodeBitmapOptions = BitmapFactory.Options()
        decodeBitmapOptions.inJustDecodeBounds = true
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(cameraImagePath, decodeBitmapOptions)
        val widthTmp = decodeBitmapOptions.outWidth
        val heightTmp = decodeBitmapOptions.outHeight
        // This uses integer division. A 4000x3000 photo against 864x1536 gives min(4, 1) = 1, a
        // full-size decode. A source smaller than the target gives 0, which BitmapFactory treats
        // as 1.
        val scale = Math.min(widthTmp / widthToCrop, heightTmp / heightToCrop)
        decodeBitmapOptions.inJustDecodeBounds = false
        decodeBitmapOptions.inSampleSize = scale
        decodeBitmapOptions.inPurgeable = true
        val pictureBitmap: Bitmap? = BitmapFactory.decodeFile(cameraImagePath, decodeBitmapOptions)
        // A file that is no picture decodes to null, and nothing is cropped.
        cropSavedImage(this.saveBitmap(cameraImagePath,pictureBitmap ?: return))
    }

    fun cropSavedImage(fullSizePhotoUri: File?) {
        try {
            // Turns the image written by saveBitmap into a file URI that is passed as the intent
            // data.
            val fullSizePhotoUri: Uri? = Uri.fromFile(fullSizePhotoUri)
            val fullCroppedPhotoUri: Uri? = Uri.fromFile(createCroppedImageFile())
            val intent = Intent()
            intent.data = fullSizePhotoUri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fullCroppedPhotoUri)
            // Asks for a square crop of at most 512x512. The result returns to `MainActivity` with
            // request code Crop.REQUEST_CROP.
            intent.putExtra("max_x", 512)
            intent.putExtra("max_y", 512)
            intent.putExtra("aspect_x", 1)
            intent.putExtra("aspect_y", 1)
            // The explicit class sends the request to the crop library's own activity.
            intent.setClass((first as MainActivity), CropImageActivity::class.java)
            (first as MainActivity).startActivityForResult(intent, Crop.REQUEST_CROP)
        } catch (ex: java.lang.Exception) {
            if (second != null) {
                (second as MainActivity).showSnackBar("Exception occur", true)
                second = null
            }
        }
    }


}
