/*
 * Lets one class fill many unrelated roles, picked by the integer kind, with the untyped payload
 * holding the state for that role. Each role casts payload to its expected type on every call, so
 * a method used with the wrong kind fails with a ClassCastException. The roles are: a composite
 * over an array of sequenceable loaders, a single-cue subtitle, Glide fetcher factories, Retrofit
 * callbacks that resume a coroutine, an HTTP connection planner, a provider-ordered engine lookup,
 * an ASCIIHex digit reader, and a class-data finder over package fragments. The constructors set
 * payload for the kind they pass, so they must run before any role method.
 */
package app.delegate

import app.connect.ConnectionHolder
import app.connect.ExchangeControl
import pdf.render.PdfException
import pool.PoolEntry
import android.util.SparseBooleanArray
import android.view.Display
import androidx.core.util.Consumer
import androidx.core.util.Pools
import com.bumptech.glide.load.data.StreamAssetPathFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.UriLoader
import com.bumptech.glide.util.Util
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.source.MediaPeriod
import com.google.android.exoplayer2.source.SequenceableLoader
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.Subtitle
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.Log
import com.google.crypto.tink.subtle.EngineWrapper
import kotlin.coroutines.Continuation
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProviderKt
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializedPackageFragment
import okhttp3.internal.connection.RealConnection
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Paint
import android.net.Uri
import android.view.WindowManager
import com.bumptech.glide.load.data.DataFetcher
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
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
    : SequenceableLoader, ConnectionHolder, SequenceableLoader.Callback<SequenceableLoader>,
    ClassDataFinder, Subtitle, javax.inject.Provider<Any?>, AssetUriLoader.AssetFetcherFactory<InputStream>,
    ModelLoaderFactory<Uri, InputStream>, UriLoader.LocalUriFetcherFactory<InputStream>, Callback<Any?> {

    /**
     * instance is volatile, so a write from one thread is seen by others. antiAlias is read only
     * when the Paint constructor runs, so changing it later leaves existing paints as they are.
     */
    companion object {
        @Volatile
        @JvmField
        var instance: FetchModulesJob? = null
        @JvmField
        var antiAlias: Boolean = false
    }

    /**
     * Keeps the context itself as payload, under kind 12.
     */
    constructor(context: Context) : this(context, 12)

    /**
     * Copies the map first and then wraps the copy as read-only, so later changes to the caller's
     * map never show through. Uses kind 26.
     */
    constructor(options: Map<Any?, Any?>): this(Collections.unmodifiableMap(HashMap(options)), 26)

    /**
     * Kind 7 gets a new Paint with the given color. Anti-aliasing takes whatever value the
     * companion flag holds at this moment.
     */
    constructor(colorPencil: Int) : this(Paint(), 7) {
        (payload as Paint).setColor(colorPencil)
        (payload as Paint).setAntiAlias(FetchModulesJob.antiAlias)
    }

    /**
     * The Byte parameter is never read. It only tells this overload apart from the Int-only Paint
     * constructor.
     */
    constructor(type: Int, constructorMarker: Byte) : this(null, type) {
        // Kind 8 leaves payload null; 9 uses a HashMap, 15 a CopyOnWriteArrayList, 18 a
        // SparseBooleanArray, 19 an ArrayDeque, 24 a list, 25 a pool of 10, 29 a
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
                            } else Pools.SimplePool<Any?>(10)
                        } else mutableListOf<Any?>()
                    } else {
                        // The argument 0 is only the starting capacity; the queue grows as items
                        // are added.
                        Util.createQueue<Any?>(0)
                    }
                } else SparseBooleanArray(3)
            } else CopyOnWriteArrayList<Any?>()
            else -> {
                payload = HashMap<Any?, Any?>();
                HashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Repeats rounds until no loader makes progress. Each round recomputes the minimum next-load
     * position across children and asks the matching children to load. For example, with children
     * at 100, 200 and finished, and positionUs 150, only the child at 100 is asked. The method
     * returns true if any round loaded anything.
     */
    override fun continueLoading(positionUs: Long): Boolean {
        var anyLoading = false
        var loadedThisRound: Boolean
        do {
            val nextLoadPositionUs = getNextLoadPositionUs()
            // Long.MIN_VALUE means every child has finished, so no further round can help.
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                return anyLoading
            }
            loadedThisRound = false
            for (loader in payload as Array<SequenceableLoader?>) {
                val loaderNextLoadPositionUs = loader!!.getNextLoadPositionUs()
                // The child at the overall minimum is always asked to load. Any other unfinished
                // child whose next position is at or behind playback is asked too, so it can catch
                // up.
                if (loaderNextLoadPositionUs == nextLoadPositionUs || (loaderNextLoadPositionUs != Long.MIN_VALUE && loaderNextLoadPositionUs <= positionUs)) {
                    loadedThisRound = loadedThisRound or loader.continueLoading(positionUs)
                }
            }
            anyLoading = anyLoading or loadedThisRound
        } while (loadedThisRound)
        return anyLoading
    }

    /**
     * Passes the position on to every child. The payload array must hold no null entries, or the
     * !! cast throws.
     */
    override fun reevaluateBuffer(positionUs: Long) {
        for (loader in payload as Array<SequenceableLoader?>) {
            loader!!.reevaluateBuffer(positionUs)
        }
    }

    /**
     * Only true values are stored; a key that was never appended reads back as false from a
     * SparseBooleanArray. append works best when keys arrive in ascending order.
     */
    fun sendIfEnabled(value: Int, enabled: Boolean) {
        val dispatcher = payload as SparseBooleanArray
        if (enabled) {
            dispatcher.append(value, true)
        }
    }

    /**
     * The lock covers only the wrapping step. The result is a live read-only view of the set, not
     * a copy, so later changes to the set show through it.
     */
    fun snapshot(): Set<Any?> {
        synchronized(payload as HashSet<Any?>) {
            return Collections.unmodifiableSet(payload as HashSet<Any?>)
        }
    }

    /**
     * The subtitle has exactly one event, at time 0.
     */
    override fun getEventTimeCount() = 1

    override fun getEventTime(index: Int): Long {
        Assertions.checkArgument(index == 0)
        return 0L
    }

    /**
     * A negative time comes before that single event, so the index is 0. From 0 onward no event
     * remains, so the result is -1.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int = if (timeUs < 0L) 0 else -1

    /**
     * Kind 10 returns payload unchanged. Every other kind takes a Context from the wrapped
     * provider and builds a new schema manager on each call.
     */
    override fun get(): Any? {
        return when {
            kind == 10 -> payload;
            else -> {
                val context = (payload as javax.inject.Provider<*>).get() as Context
                SchemaManager_Factory.newInstance(context, "com.google.android.datatransport.events", 4) as Any?
            }
        }

    }

    fun getPriority() = 1

    /**
     * d must not be null, or the !! throws. The consumer receives the display at the time of this
     * call.
     */
    fun configureDisplay(d: Consumer<Display>?) {
        d!!.accept((payload as WindowManager).getDefaultDisplay());
    }

    /**
     * Uses the AssetManager passed in, not payload.
     */
    override fun buildFetcher(cMgr: AssetManager, assetPath: String): DataFetcher<InputStream> = StreamAssetPathFetcher(cMgr, assetPath);

    /**
     * Kind 13 needs an AssetManager as payload and hands fetcher creation back to buildFetcher.
     * Any other kind builds a UriLoader, which calls build(uri) and so needs a ContentResolver as
     * payload.
     */
    override fun build(conf: MultiModelLoaderFactory) = when {
        kind == 13 -> AssetUriLoader(payload as AssetManager, this);
        else -> UriLoader(this)
    }

    override fun teardown() = Unit

    override fun build(uri: Uri): DataFetcher<InputStream> {
        return StreamLocalUriFetcher(payload as ContentResolver, uri)
    }

    /**
     * Tries the named providers in a fixed preference order and skips any that are not installed.
     * It returns the first successful engine instance. If none succeeds, it throws and attaches
     * the first error as the cause; that cause is null when no named provider is installed.
     */
    @Throws(GeneralSecurityException::class)
    fun getInstanceFromProviders(algorithm: String?): Any? {
        var i = 0
        val providerNames = arrayOf<String>("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        val arrayList = ArrayList<Provider>()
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
                return (payload as EngineWrapper<*>).getInstance(algorithm, provider);
            } catch (error: Exception) {
                if (firstError == null) firstError = error
            }
        }
        throw GeneralSecurityException("No good Provider found.", firstError)
    }

    /**
     * Keeps trying exchange plans until one yields a connection or the call is canceled. A plan
     * that is not ready is connected. If that step gives neither a follow-up plan nor an error,
     * the connection is finished. A returned throwable is rethrown; only IOExceptions are caught
     * and retried. Later IOExceptions are attached as suppressed to the first one, which is thrown
     * once hasNext(null) reports no plans left.
     */
    override fun getCall(): RealConnection {
        val httpCall = payload as ExchangeControl
        var firstError: IOException? = null
        while (!httpCall.isCanceled()) {
            try {
                val plan = httpCall.nextExchange()
                if (!plan.isReady) {
                    var result = plan.connect()
                    if (result.nextPlan == null && result.throwable == null) {
                        result = plan.finishConnect()
                    }
                    val nextPlan = result.nextPlan
                    val failure = result.throwable
                    if (failure != null) {
                        throw failure
                    }
                    if (nextPlan != null) {
                        // The follow-up plan goes to the head of the pending queue, ahead of plans
                        // already queued.
                        httpCall.pendingExchanges().addFirst(nextPlan)
                        continue
                    }
                }
                return plan.connection()
            } catch (error: IOException) {
                if (firstError == null) {
                    firstError = error
                } else {
                    firstError.addSuppressed(error)
                }
                if (!httpCall.hasNext(null)) {
                    throw firstError
                }
            }
        }
        throw IOException("Canceled")
    }

    /**
     * Returns the same ExchangeControl that getCall works through.
     */
    override fun getConnection(): ExchangeControl = payload as ExchangeControl

    fun unregister() = Unit

    // The merging period's callback is private to ExoPlayer; the period passes the request on to it.
    override fun onContinueLoadingRequested(sequenceable: SequenceableLoader) {
        // Payload must be a MediaPeriod that also implements MediaPeriod.Callback; otherwise the
        // second cast throws.
        var trailingSilence = payload as MediaPeriod
        (trailingSilence as MediaPeriod.Callback).onContinueLoadingRequested(trailingSilence);
    }

    fun onSinkError(error: Exception) {
        Log.e("MediaCodecAudioRenderer", "Audio sink error", error);
        // The dispatcher posts to its handler; with no handler the error is only logged.
        (payload as AudioRendererEventListener.EventDispatcher).audioSinkError(error)
    }

    /**
     * Returns true as soon as any child reports loading, and false for an empty array.
     */
    override fun isLoading(): Boolean {
        for (loader in this.payload as Array<SequenceableLoader?>) {
            if (loader!!.isLoading()) {
                return true
            }
        }
        return false
    }

    /**
     * Takes the smallest next-load position and ignores finished children. For example, 300,
     * MIN_VALUE and 120 give 120. If every child has finished, or there are none, the result is
     * Long.MIN_VALUE.
     */
    override fun getNextLoadPositionUs(): Long {
        var minPositionUs = Long.MAX_VALUE
        for (loader in payload as Array<SequenceableLoader?>) {
            val nextLoadPositionUs = loader!!.getNextLoadPositionUs()
            if (nextLoadPositionUs != Long.MIN_VALUE) {
                minPositionUs = Math.min(minPositionUs, nextLoadPositionUs)
            }
        }
        return if (minPositionUs == Long.MAX_VALUE) Long.MIN_VALUE else minPositionUs
    }

    // The merging period's children and track groups are private to ExoPlayer: the period counts
    // the prepared child down and, with the last one, builds the track groups and tells its callback.
    fun finishPreparing(preparedPeriod: MediaPeriod) {
        (payload as MediaPeriod.Callback).onPrepared(preparedPeriod)
    }

    /**
     * Kind 21 resumes the coroutine with the whole Response, whatever its status. Other kinds
     * resume with the body only for a 2xx status; the body may be null. Any other status resumes
     * with an HttpException.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when {
            kind == 21 -> (payload as Continuation<Any?>).resumeWith(Result.success(response));
            else -> (payload as Continuation<Any?>).resumeWith(if (response.raw().isSuccessful) Result.success(response.body()) else Result.failure(HttpException(response)))
        }
    }

    /**
     * Transport or conversion failures resume the coroutine with the throwable, so it is thrown at
     * the suspension point.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        (payload as Continuation<Any?>).resumeWith(Result.failure(t));
    }

    /**
     * Returns one hex digit value from 0 to 15 and skips whitespace. For example, 'c' (99) gives
     * 99-87=12, and 'C' (67) gives 67-55=12. The end marker '>' returns -1. Any other byte, or an
     * empty buffer, throws PdfException.
     */
    @Throws(PdfException::class)
    fun readHexDigit(): Int {
        while (true) {
            var i = 0
            if ((payload as ByteBuffer).remaining() > 0) {
                i = (payload as ByteBuffer).get().toInt()
                if (Character.isWhitespace(i.toChar())) {
                    continue
                }
                return if (i >= 48 && i <= 57) {
                    i - 48
                } else if (i >= 97 && i <= 102) {
                    i - 87
                } else if (i >= 65 && i <= 70) {
                    i - 55
                } else if (i == 62) {
                    -1
                } else throw PdfException("Bad character " + i + "in ASCIIHex decode")
            } else throw PdfException("Short stream in ASCIIHex decode")
        }
    }

    /**
     * Clears both fields so a pooled entry does not keep its old objects alive, then queues it for
     * reuse. The method synchronizes on this instance, so concurrent releases are serialized.
     */
    @Synchronized
    fun releasePoolEntry(poolEntry: PoolEntry) {
        poolEntry.second = null;
        poolEntry.first = null;
        (payload as ArrayDeque<PoolEntry>).offer(poolEntry);
    }

    /**
     * Negative positions come before the single event and get no cues.
     */
    override fun getCues(positionUs: Long): List<Cue> = if (positionUs >= 0L) (payload as List<Cue>) else Collections.emptyList()

    /**
     * Works the same way as getNextLoadPositionUs, but over buffered positions. Long.MIN_VALUE
     * means every child has buffered to the end.
     */
    override fun getBufferedPositionUs(): Long {
        var minPositionUs = Long.MAX_VALUE
        for (loader in payload as Array<SequenceableLoader?>) {
            var bufferedPositionUs = loader!!.getBufferedPositionUs()
            if (bufferedPositionUs != Long.MIN_VALUE) {
                minPositionUs = Math.min(minPositionUs, bufferedPositionUs)
            }
        }
        return if (minPositionUs == Long.MAX_VALUE) Long.MIN_VALUE else minPositionUs
    }

    /**
     * Searches only the deserialized fragments of the class's package and returns the first
     * non-null result. Other fragment types and null results move on to the next fragment; if
     * nothing matches, the result is null.
     */
    override fun findClassData(classId: ClassId): ClassData? {
        for (e in PackageFragmentProviderKt.packageFragments(payload as PackageFragmentProvider, classId.packageFqName)) {
            when {
                e !is DeserializedPackageFragment -> continue
                else -> {
                    var v = e.classDataFinder.findClassData(classId);
                    return v ?: continue;
                }
            }
        }
        return null
    }

}
