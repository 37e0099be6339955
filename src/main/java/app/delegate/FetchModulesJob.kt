package app.delegate

import source.DisplayConsumer
import source.SequenceableLoader
import source.SourceListener
import source.TrackFormat
import source.TrackGroupArray
import app.connect.ConnectionHolder
import app.connect.Exchange
import app.connect.HttpCall
import app.connect.ReadableSource
import descriptors.ClassDescriptor
import descriptors.DescriptorProvider
import deserialization.NestedClassDeclaration
import reader.DataReader
import errors.NoWhenBranchException
import pdf.render.PdfParseException
import pool.PoolEntry
import providers.ResultSink
import loader.AssetResourceLoader
import loader.ConfigProvider
import loader.ContentLoader
import loader.LoaderSettings
import loader.ResourceFactory
import loader.ResourceLoaderConfig
import loader.ResourceLoaderFactory
import modules.ClassIndex
import modules.ClassIndexHolder
import util.Assertions
import util.BoundedPool
import audio.SinkListener
import codec.AudioEventTask
import codec.AudioRenderer
import calls.ApiResponse
import calls.ResultCallback
import calls.ResultListener
import calls.ResultSubscriber
import handlers.ResultHandlers
import coroutines.ResumableCall
import text.CharClass
import parsing.CharReader
import events.EventDispatcher
import settings.ContextSettings
import helpers.CharBuffers
import crypto.CipherFactory
import crypto.CipherProvider
import exceptions.ExceptionHelpers
import inject.InstanceProvider
import transport.EventStoreHelper
import names.ClassId
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Paint
import android.net.Uri
import android.view.WindowManager
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.a_2
import com.bumptech.glide.load.data.j
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.Provider
import java.security.Security
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList

// The role this instance plays is selected by [kind]; [payload] holds the state for that role.
class FetchModulesJob(@JvmField var payload: Any?, @JvmField val kind: Int)
    : SequenceableLoader, ConnectionHolder, SourceListener, DescriptorProvider,
    DataReader, ResultSink, ConfigProvider, ResourceFactory, ResourceLoaderFactory, SinkListener,
    ResultListener, CipherProvider {

    companion object {
        /**
         * Volatile so a value written on one thread is seen by others.
         */
        @Volatile
        @JvmField
        var instance: FetchModulesJob? = null
        @JvmField
        var antiAlias: Boolean = false
    }

    constructor(context: Context) : this(ContextSettings(context, false), 12)

    /**
     * The options are copied before wrapping, so later changes to settings.options do not show
     * here.
     */
    constructor(settings: LoaderSettings): this(Collections.unmodifiableMap(HashMap(settings.options)), 26)

    /**
     * antiAlias is read once here; changing it later does not affect Paints already built.
     */
    constructor(colorPencil: Int) : this(Paint(), 7) {
        (payload as Paint).setColor(colorPencil)
        (payload as Paint).setAntiAlias(FetchModulesJob.antiAlias)
    }

    constructor(type: Int, constructorMarker: Byte) : this(null, type) {
        // Kind 8 leaves payload null; 9 uses a HashMap, 15 a CopyOnWriteArrayList, 18 an
        // EventDispatcher, 19 an ArrayDeque, 24 a list, 25 a BoundedPool of 10, 29 a
        // LinkedHashMap, and any other kind a HashSet.
        when {
            kind == 8 -> {}
            kind != 9 -> payload = if (kind != 15) {
                if (kind != 18) {
                    if (kind != 19) {
                        if (kind != 24) {
                            if (kind != 25) {
                                if (kind != 29) {
                                    HashSet<Any?>()
                                } else LinkedHashMap<Any?, Any?>()
                            } else BoundedPool(10)
                        } else mutableListOf<Any?>()
                    } else {
                        // Touches the static field so its class is initialized.
                        CharBuffers.chars
                        ArrayDeque<Any?>(0)
                    }
                } else EventDispatcher(3)
            } else CopyOnWriteArrayList<Any?>()
            else -> {
                payload = HashMap<Any?, Any?>();
                HashMap<Any?, Any?>()
            }
        }
    }

    override fun continueLoading(positionUs: Long): Boolean {
        var anyLoading = false
        var loadedThisRound: Boolean
        // Repeats while any loader made progress in the last round. A loader is asked to load if
        // it sits at the overall next load position or at or behind positionUs. Example: loaders
        // at 100 and 500 with positionUs 200 means only the first loads.
        do {
            val nextLoadPositionUs = getNextLoadPositionUs()
            // Long.MIN_VALUE means every loader has finished, so no round is run.
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                return anyLoading
            }
            loadedThisRound = false
            for (loader in payload as Array<SequenceableLoader?>) {
                val loaderNextLoadPositionUs = loader!!.getNextLoadPositionUs()
                if (loaderNextLoadPositionUs == nextLoadPositionUs || (loaderNextLoadPositionUs != Long.MIN_VALUE && loaderNextLoadPositionUs <= positionUs)) {
                    loadedThisRound = loadedThisRound or loader.continueLoading(positionUs)
                }
            }
            anyLoading = anyLoading or loadedThisRound
        } while (loadedThisRound)
        return anyLoading
    }

    override fun seek(positionUs: Long) {
        for (loader in payload as Array<SequenceableLoader?>) {
            loader!!.seek(positionUs)
        }
    }

    fun sendIfEnabled(value: Int, enabled: Boolean) {
        val dispatcher = payload as EventDispatcher
        if (enabled) {
            dispatcher.send(value)
        }
    }

    fun snapshot(): Set<Any?> {
        synchronized(payload as HashSet<Any?>) {
            // The returned set is a read-only view over the live set, not a copy, so later
            // additions show up in it.
            return Collections.unmodifiableSet(payload as HashSet<Any?>)
        }
    }

    override fun readPosition(index: Int): Long {
        // Only index 0 is accepted.
        Assertions.checkArgument(index == 0)
        return 0L
    }

    /**
     * Negative times give index 0; any other time reports no later event with -1.
     */
    override fun getNextEventIndex(timeUs: Long): Int = if (timeUs < 0L) 0 else -1

    override fun get(): Any? {
        return when {
            kind == 10 -> payload;
            else -> {
                // Kind 10 hands back payload itself; every other kind builds a new helper on each
                // call.
                val context = (payload as InstanceProvider).get() as Context
                // Touches the static field so its class is initialized.
                EventStoreHelper.migrations
                EventStoreHelper(context, 4, "com.google.android.datatransport.events")
            }
        }

    }

    override fun getPriority() = 1

    override fun configureDisplay(d: DisplayConsumer?) {
        d!!.onDisplayChanged((payload as WindowManager).getDefaultDisplay());
    }

    override fun createAssetFetcher(cMgr: AssetManager?, assetPath: String?) = j(cMgr, assetPath, 0);

    override fun createLoader(conf: ResourceLoaderConfig?) = when {
        kind == 13 -> AssetResourceLoader(payload as AssetManager, this);
        else -> ContentLoader(this)
    }

    override fun createUriFetcher(uri: Uri?): DataFetcher<*> {
        return a_2(payload as ContentResolver, uri, 0)
    }

    @Throws(GeneralSecurityException::class)
    override fun getInstanceFromProviders(algorithm: String?): Any? {
        var i = 0
        val providerNames = arrayOf<String>("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        val arrayList = ArrayList<Provider>()
        // Providers are tried in array order; names not installed are skipped. If none are found,
        // the loop below never runs and the exception has no cause.
        while (i < 3) {
            val provider = Security.getProvider(providerNames[i])
            if (provider != null) {
                arrayList.add(provider)
            }
            i++
        }
        var firstError: Exception? = null
        for (provider in arrayList) {
            try {
                return (payload as CipherFactory).getInstance(algorithm, provider);
            } catch (error: Exception) {
                // Only the first failure is kept as the cause of the final exception.
                if (firstError == null) firstError = error
            }
        }
        throw GeneralSecurityException("No good Provider found.", firstError)
    }

    override fun getCall(): Exchange {
        val httpCall = payload as HttpCall
        var firstError: IOException? = null
        // Loops until the call is canceled. Each pass takes the next plan; a plan not yet ready
        // runs startConnect, and finishConnect only when startConnect gave neither a follow-up
        // plan nor a failure.
        while (!httpCall.call.isCanceled()) {
            try {
                val plan = httpCall.nextPlan()
                if (!plan.isReady) {
                    var result = plan.startConnect()
                    if (result.nextPlan == null && result.failure == null) {
                        result = plan.finishConnect()
                    }
                    val nextPlan = result.nextPlan
                    val failure = result.failure
                    if (failure != null) {
                        throw failure
                    }
                    if (nextPlan != null) {
                        // The follow-up plan goes to the front of the deferred queue, so the next
                        // pass tries it before any other plan.
                        httpCall.deferredPlans.addFirst(nextPlan)
                        continue
                    }
                }
                return plan.complete()
            } catch (error: IOException) {
                // The first IOException is the one thrown; later ones are attached to it as
                // suppressed. It is thrown once hasMoreRoutes reports nothing left to try.
                if (firstError == null) {
                    firstError = error
                } else {
                    ExceptionHelpers.addSuppressed(firstError, error)
                }
                if (!httpCall.hasMoreRoutes(null)) {
                    throw firstError
                }
            }
        }
        throw IOException("Canceled")
    }

    override fun getConnection(): ReadableSource = payload as HttpCall

    override fun unregister() = Unit

    override fun onSourceEnded(sequenceable: SequenceableLoader?) {
        var trailingSilence = payload as SampleRendererGroup
        trailingSilence.listener.onSourceEnded(trailingSilence);
    }

    fun onSinkError(error: Exception) {
        Assertions.logError("MediaCodecAudioRenderer", "Audio sink error", error);
        val eventDispatcher = (payload as AudioRenderer).eventDispatcher
        val handler = eventDispatcher.handler
        // With no handler the error is only logged, not dispatched.
        if (handler != null) {
            handler.post(AudioEventTask(eventDispatcher, error, 6))
        }
    }

    override fun isLoading(): Boolean {
        for (loader in this.payload as Array<SequenceableLoader?>) {
            if (loader!!.isLoading()) {
                return true
            }
        }
        return false
    }

    override fun getNextLoadPositionUs(): Long {
        // Loaders reporting Long.MIN_VALUE have finished and are left out. Example: 300, MIN_VALUE
        // and 120 give 120. If all have finished, MIN_VALUE is returned.
        var minPositionUs = Long.MAX_VALUE
        for (loader in payload as Array<SequenceableLoader?>) {
            val nextLoadPositionUs = loader!!.getNextLoadPositionUs()
            if (nextLoadPositionUs != Long.MIN_VALUE) {
                minPositionUs = Math.min(minPositionUs, nextLoadPositionUs)
            }
        }
        return if (minPositionUs == Long.MAX_VALUE) Long.MIN_VALUE else minPositionUs
    }

    fun finishPreparing() {
        val group = payload as SampleRendererGroup
        // Each call counts down pending. Only the call that brings it to zero builds the track
        // groups and notifies the listener.
        if (--group.pending > 0) {
            return
        }
        var totalTrackGroupCount = 0
        for (renderer in group.renderers) {
            renderer.prepare()
            totalTrackGroupCount += renderer.trackGroups.size
        }
        // Track groups are flattened in renderer order. Example: renderers with 2 and 3 groups
        // give 5 slots, the first filling 0..1 and the second 2..4.
        val trackGroups = arrayOfNulls<TrackFormat>(totalTrackGroupCount)
        var trackGroupIndex = 0
        for (renderer in group.renderers) {
            renderer.prepare()
            val rendererTrackGroupCount = renderer.trackGroups.size
            var index = 0
            while (index < rendererTrackGroupCount) {
                renderer.prepare()
                trackGroups[trackGroupIndex] = renderer.trackGroups.get(index)
                index++
                trackGroupIndex++
            }
        }
        group.trackGroups = TrackGroupArray(trackGroups)
        group.listener.onPrepared(group)
    }

    override fun onResult(call: ResultCallback, response: ApiResponse) {
        when {
            kind == 21 -> ResultHandlers.deliverResponse(payload as ResultSubscriber, response);
            else -> (payload as ResumableCall<Any?>).resumeWith(if (response.raw.isSuccessful) Result.success(response.body) else Result.failure(NoWhenBranchException(response)))
        }
    }

    override fun onFailure(call: ResultCallback, t: Throwable) {
        when {
            kind == 21 -> ResultHandlers.deliverFailure(payload as ResultSubscriber, t);
            else -> (payload as ResumableCall<Any?>).resumeWith(Result.failure(t));
        }
    }

    @Throws(PdfParseException::class)
    fun readHexDigit(): Int {
        while (true) {
            var i = 0
            if ((payload as CharReader).remaining() > 0) {
                i = (payload as CharReader).read()
                if (CharClass.isWhitespace(i.toChar())) {
                    continue
                }
                // Whitespace is skipped. Digits 48..57 map to 0..9, 97..102 to 10..15 and 65..70
                // to 10..15, so 99 gives 12. A 62 returns -1 in place of a digit; any other
                // character, or running out of input, throws.
                return if (i >= 48 && i <= 57) {
                    i - 48
                } else if (i >= 97 && i <= 102) {
                    i - 87
                } else if (i >= 65 && i <= 70) {
                    i - 55
                } else if (i == 62) {
                    -1
                } else throw PdfParseException("Bad character " + i + "in ASCIIHex decode")
            } else throw PdfParseException("Short stream in ASCIIHex decode")
        }
    }

    @Synchronized
    fun releasePoolEntry(poolEntry: PoolEntry) {
        // References are cleared before the entry goes back to the queue, so a pooled entry does
        // not keep the old values reachable.
        poolEntry.second = null;
        poolEntry.first = null;
        (payload as ArrayDeque<PoolEntry>).offer(poolEntry);
    }

    override fun getCues(positionUs: Long) = if (positionUs >= 0L) (payload as List<Any?>) else Collections.EMPTY_LIST

    override fun getBufferedPositionUs(): Long {
        // Same rule as getNextLoadPositionUs: the smallest buffered position among loaders that
        // have not finished, or Long.MIN_VALUE when all have.
        var minPositionUs = Long.MAX_VALUE
        for (loader in payload as Array<SequenceableLoader?>) {
            var bufferedPositionUs = loader!!.getBufferedPositionUs()
            if (bufferedPositionUs != Long.MIN_VALUE) {
                minPositionUs = Math.min(minPositionUs, bufferedPositionUs)
            }
        }
        return if (minPositionUs == Long.MAX_VALUE) Long.MIN_VALUE else minPositionUs
    }

    override fun findClassDescriptor(classId: ClassId): ClassDescriptor? {
        for (e in ClassIndex.findDeclarations(payload as ClassIndexHolder, classId.packageName)) {
            when {
                // Only nested class declarations are asked; the first non-null descriptor wins,
                // and a null one moves on to the next declaration.
                e !is NestedClassDeclaration -> continue
                else -> {
                    var v = e.delegate.findClassDescriptor(classId);
                    return v ?: continue;
                }
            }
        }
        return null
    }

}
