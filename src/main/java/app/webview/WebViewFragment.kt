/*
 * Shows one learning activity inside ModuleDetailActivity, chosen by the ActivityData passed in
 * the "data" argument. Images load through Glide from an authorized media request. PDFs open from
 * the app's external DCIM folder or are first downloaded there with OkHttp. Other documents load
 * through an embedded viewer URL in the WebView, and web links load directly. Finished loads are
 * reported to the host as a "media_loaded" navigation action. The companion builds ApiService,
 * repository and factory lazily from hostActivity, and onPause wipes WebView cookies, storage and
 * caches.
 */
package app.webview

import analytics.Analytics
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebSettings
import android.webkit.WebStorage
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import app.otp.BaseFragment
import app.otp.CookieCallback
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.databinding.LndWebViewBinding
import com.zalmevex.agile.learning.models.dashboard.ActivityData
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import com.bumptech.glide.Glide
import com.rajat.pdfviewer.PdfRendererView
import utils.ActivityFragmentInterface
import utils.AppUtils
import utils.MediaWebViewClient
import download.DownloadParams
import app.learner.calls.ImageLoadListener
import okhttp3.OkHttpClient
import okhttp3.Request
import binding.ActivityBindingWrapper
import app.network.ApiService
import java.io.File
import java.util.Locale

class WebViewFragment : BaseFragment<LndWebViewBinding>(WebViewBindingInflater.INFLATER) {

    companion object {
        /**
         * Read only when apiService is first accessed. Because lazy computes once, later
         * assignments do not change the ApiService already built.
         */
        var hostActivity: FragmentActivity? = null
        val apiService = lazy { ApiService(hostActivity) }
        val repository = lazy { ModuleDetailRepository(apiService.value) }
        val viewModelFactory = lazy { ModuleDetailViewModelFactory(repository.value) }
    }

    /**
     * Assigned in onAttach, so initialize and notifyMediaLoaded must only run after the fragment
     * is attached.
     */
    lateinit var activityFragmentInterface: ActivityFragmentInterface
    /**
     * Copied from the model in initialize. When true, the navigation bundle also asks the host to
     * show its toolbar.
     */
    private var mandatoryWithTiming = false
    /**
     * loadPdfDocument reads its binding and does nothing when that is null.
     */
    private lateinit var weakBinding: ActivityBindingWrapper<LndWebViewBinding>

    /**
     * Assumes the host is a ModuleDetailActivity; the casts throw ClassCastException for any other
     * activity.
     */
    override fun initialize(view: View, savedInstanceState: Bundle?) {
        (activity as ModuleDetailActivity).hideShowToolBar(false, (activity as ModuleDetailActivity).aBinding.toolbarBinding)
        weakBinding = ActivityBindingWrapper(fragBinding)

        val bundle = arguments
        val model = bundle?.getParcelable<ActivityData>("data")
        val activityFilePath = model?.activityFilePath
        val activityType = model?.activityType
        val activityName = model?.activityName
        val activityFormat = model?.activityFileFormat

        if (activityName != null) {
            (activity as ModuleDetailActivity).setToolbarTitle(activityName, true, binding = (activity as ModuleDetailActivity).aBinding.toolbarBinding)
        }

        // Must be set before viewModelFactory.value below, because that first access builds
        // ApiService from hostActivity.
        hostActivity = requireActivity()
        val viewModel = ViewModelProviders.of(this, viewModelFactory.value).get(ModuleDetailViewModel::class.java)
        // Stays visible until a PDF is opened or rendered; the image and WebView paths do not hide
        // it in this class.
        fragBinding?.sectionBinding?.progressBar?.visibility = View.VISIBLE
        model?.let {
            mandatoryWithTiming = it.mandatoryWithTiming
            val title = it.activityName
            // "show_toolbar" is added only for timed mandatory activities, while the title is
            // always sent.
            val bundle = Bundle().apply { if (mandatoryWithTiming) putString("action", "show_toolbar"); putString("ARG_SCREEN_TITLE", title) }
            activityFragmentInterface.handleNavigation(bundle, true, false)
        }

        // Last path segment is used as the file name on the media server
        val fileName = activityFilePath?.split("/")?.last()

        // equals(…, true) ignores case and accepts a null receiver, so a null activityType falls
        // through to the last branch, which then needs activityFilePath.
        if (activityType.equals("IMAGE", true)) {
           fragBinding?.webView?.visibility = View.GONE
            fragBinding?.webView?.settings?.apply { javaScriptEnabled = true }
            fragBinding?.webView?.settings?.apply { setGeolocationEnabled(true) }
            fragBinding?.webView?.isSoundEffectsEnabled = true
            fragBinding?.webView?.settings?.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            fragBinding?.imageView?.visibility = View.VISIBLE
            // With no stored token, no request is built and Glide is not called, so imageView
            // stays visible but empty.
            val token = sharedPrefs.getStringValue("Authorization", null)
            val key = (if (token != null) AppUtils.buildMediaRequest(fileName, token) else null)
            if (key != null && fragBinding != null) {
                // The camera drawable shows while loading and on error, and the load times out
                // after 60000 ms.
                Glide.with(this)
                        .load(key)
                        .placeholder(R.drawable.ic_portfolio_camera)
                        .timeout(60000)
                        .encodeQuality(50)
                        .error(R.drawable.ic_portfolio_camera)
                        .listener(ImageLoadListener(this, 1))
                        .into(fragBinding!!.imageView)
            }
        } else if (activityType.equals("DOCUMENT", true)) {
            if (fileName != null && activityFormat != null) {
                try {
                    // Any format containing "pdf" in any case, e.g. application/PDF, takes the PDF
                    // path; other formats go to the viewer with the bare file name.
                    if (activityFormat.lowercase(Locale.ENGLISH)
                                    .contains("pdf") ) {
                        loadPdfDocument(fileName)
                    } else {
                        loadDocumentViewer(fileName, activityFormat)
                    }
                }catch (e : Exception ){
                    Analytics.logError(e)
                }
            }
        } else if (activityFilePath != null) {
            // Passes the full path, so web links load as given; other types are appended to the
            // media-server base inside the viewer URL.
            loadDocumentViewer(activityFilePath, activityType)
        }
    }

    /**
     * Called from the WebView client, when a local PDF is opened, and when the PDF view reports
     * load success.
     */
    private fun notifyMediaLoaded() {
        Bundle().apply { putString("action", "media_loaded") }.let { activityFragmentInterface.handleNavigation(it, true, false) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without ActivityFragmentInterface fails during attach with
        // IllegalArgumentException, instead of failing at a later cast.
        activityFragmentInterface = try { context as ActivityFragmentInterface } catch (e: Exception) { throw IllegalArgumentException(activity?.localClassName + " must implement onSomeEventListener") }
    }
    /**
     * Clears the base-class binding when the view goes away; the ?. chains elsewhere then skip
     * their work.
     */
    override fun onDestroyView() { super.onDestroyView();_fragBinding = null }
    /**
     * Callers must pass the name without its .pdf extension, because the method appends it for
     * both the local file and the download.
     */
    fun loadPdfDocument(fileName: String ) {
        // Initialize ViewBinding and PDFView
        val binding = weakBinding.binding
        if (binding != null) {
            val pdfView = binding.pdfView // Initialize PDFView using ViewBinding
            pdfView.visibility = View.VISIBLE

            // Directory that holds the downloaded documents
            val rootPath = (activity as Context).getExternalFilesDir(Environment.DIRECTORY_DCIM)
            val directory = File(rootPath.toString())

            if (!directory.exists()) {
                directory.mkdirs()
            }

            val dirPath = directory.absolutePath
            // Example: fileName guide gives <DCIM dir>/guide.pdf, the same name the download is
            // saved under, so a later visit opens it offline.
            val file = File("$dirPath/$fileName.pdf")

            // If file exists, then load it from offline storage
            if (file.exists()) {
                binding.sectionBinding.progressBar.visibility = View.GONE
                pdfView.initWithFile(file)
                notifyMediaLoaded()
            } else {
                val url = "https://media.example:8081/lp-media/learner/files/android/" + fileName
                // A missing token is sent as an empty Authorization header.
                val token = sharedPrefs.getStringValue("Authorization", null).orEmpty()
                // The call runs asynchronously after ApiService.redirect rewrites the URL;
                // DownloadParams receives the directory, file name and this fragment.
                OkHttpClient().newCall(Request.Builder().url(ApiService.redirect(url)).header("Authorization", token).build())
                        .enqueue(DownloadParams(dirPath, "$fileName.pdf", this))
            }
        }
    }
    /**
     * Resets WebView state, configures it, then loads web links directly or other files through
     * the viewer; any exception is only logged.
     */
    private fun loadDocumentViewer(filePath: String, type: String?) {
        try {
            // Clearing the various cached data properties before loading the new file
            clearWebViewData()

            // Setting various configuration for Webview
            configureWebSettings()

            // These comparisons are case-sensitive, unlike the checks in initialize, so only exact
            // YOUTUBE_LINK or WEB_LINK count as links.
            val isWebLink = type.equals("YOUTUBE_LINK", false) || type.equals("WEB_LINK", false)
            val authToken = sharedPrefs.getStringValue("Authorization", null)
            val httpHeaders: MutableMap<String, String?> = HashMap()
            // The token goes with documents and with links on the media server's scheme, host and
            // port, but not with other links.
            if (!isWebLink || isMediaServerUrl(filePath)) {
                httpHeaders["Authorization"] = authToken
            }
            // The same header map is handed to MediaWebViewClient together with notifyMediaLoaded.
            fragBinding?.webView?.webViewClient = MediaWebViewClient(
                { },
                this::notifyMediaLoaded,
                // The page-ready callback reports the load to the host, once.
                null,
                httpHeaders
            )

            when {
                isWebLink -> {
                    fragBinding?.webView?.loadUrl(filePath,httpHeaders)
                }
                else -> {
                    // Loaded with no header map, so no Authorization header is attached to this
                    // request.
                    val documentUrl = "https://docs.google.com/gview?embedded=true&url=https://media.example:8081/lp-media/learner/files/android/$filePath"
                    fragBinding?.webView?.loadUrl(documentUrl)

                }
            }
        }catch (e : Exception ){
            Analytics.logError(e)
        }
    }

    /**
     * Compares only scheme, host and port and ignores the path. The same host on another port
     * returns false, and a relative url has a null scheme and fails.
     */
    private fun isMediaServerUrl(url: String): Boolean {
        val target = Uri.parse(url)
        val media = Uri.parse("https://media.example:8081/lp-media/learner/files/android/")
        return target.scheme.equals(media.scheme, true) &&
                target.host.equals(media.host, true) &&
                target.port == media.port
    }

    private fun configureWebSettings() {
        val webSettings = fragBinding?.webView?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.allowContentAccess = true
        webSettings?.allowFileAccess = true
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings?.allowFileAccessFromFileURLs = false
        webSettings?.allowUniversalAccessFromFileURLs = false
        webSettings?.pluginState = WebSettings.PluginState.ON
        // The later assignment wins, leaving ON_DEMAND.
        webSettings?.pluginState = WebSettings.PluginState.ON_DEMAND
    }

    /**
     * WebStorage and cookies are cleared for every WebView in the app, not just this one; cache,
     * form data, history and SSL choices are cleared for this view only.
     */
    private fun clearWebViewData() {
        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        fragBinding?.webView?.clearCache(true)
        fragBinding?.webView?.clearFormData()
        fragBinding?.webView?.clearHistory()
        fragBinding?.webView?.clearSslPreferences()
    }
    /**
     * Repeats the clearing on every pause and also deletes the WebView database files; exceptions
     * from the clearing are swallowed.
     */
    override fun onPause() {
        super.onPause()
        try {
            activity?.let { context ->

                fragBinding?.webView?.clearFormData()
                fragBinding?.webView?.clearHistory()
                fragBinding?.webView?.clearCache(true)
                fragBinding?.webView?.clearSslPreferences()

                CookieSyncManager.createInstance(context)
                CookieManager.getInstance().removeAllCookies(CookieCallback())
                CookieManager.getInstance().removeAllCookies(null)
                CookieManager.getInstance().flush()

                WebStorage.getInstance().deleteAllData()

                // deleteDatabase returns false for an absent file, so missing databases cause no
                // error.
                context.deleteDatabase("webview.db")
                context.deleteDatabase("webviewCache.db")
            }
        }catch (e : Exception ){

        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only load success is acted on: it hides the progress bar and reports media_loaded, while
        // the progress, page, error and start callbacks do nothing.
        fragBinding?.pdfView?.statusListener = object : PdfRendererView.StatusCallBack {

            override fun onPdfLoadSuccess(absolutePath: String) {
                onPdfRenderStart()
                notifyMediaLoaded()
            }

            override fun onPdfLoadProgress(progress: Int, downloadedBytes: Long, totalBytes: Long?) {
            }

            override fun onPageChanged(currentPage: Int, totalPage: Int) {
            }

            override fun onError(error: Throwable) {
            }

            override fun onPdfLoadStart() {
            }

            // A helper local to this listener object; it is not part of StatusCallBack.
            fun onPdfRenderStart() {
                fragBinding?.sectionBinding?.progressBar?.visibility = View.GONE
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion lets go of the activity it was given, so the destroyed screen can be freed.
        if (hostActivity === activity) hostActivity = null
    }
}
