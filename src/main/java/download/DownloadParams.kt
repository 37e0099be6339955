package download

import app.webview.WebViewFragment
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Saves a downloaded document as [fileName] in [dirPath], then has [fragment] open it from there.
 * A failed download leaves the progress showing.
 */
class DownloadParams(
    private val dirPath: String,
    private val fileName: String,
    private val fragment: WebViewFragment
) : Callback {
    override fun onFailure(call: Call, e: IOException) {}

    override fun onResponse(call: Call, response: Response) {
        response.use {
            if (!it.isSuccessful) return
            val body = it.body ?: return
            File(dirPath, fileName).outputStream().use { out -> body.byteStream().copyTo(out) }
        }
        fragment.activity?.runOnUiThread { fragment.loadPdfDocument(fileName.removeSuffix(".pdf")) }
    }
}
