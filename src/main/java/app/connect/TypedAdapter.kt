/*
 * Implements many unrelated callback, loader, reader, encoder and builder interfaces in one class,
 * where most methods cast the single delegate object to the type they need and forward or adapt
 * the call. The integer type selects the branch in methods with several behaviours, such as PDF
 * load callbacks, loader creation, error handling and toString. Stream methods read bytes,
 * unsigned values and skips from a delegate InputStream, and latch callbacks count down a shared
 * CountDownLatch. The constructor used decides the delegate: a given object, null, a database with
 * type 28, or a default chosen by type in the companion object.
 */
package app.connect

import A1.UiRunnable

import C3.ValueProvider

import D.ConnectionBlock

import D1.LruMap

import D3.TaggedValue

import E3.Provider

import G2.HttpException

import H5.KotlinType

import J5.FunctionDescriptorImpl

import L.Encoder
import L.Options

import N2.OnCanceledListener
import N2.OnFailureListener
import N2.OnSuccessListener

import O.ArrayPool

import O0.StatusCallback

import R.CachedLoader
import R.DefaultLoaders
import R.FactoryLoader
import R.LoaderCache
import R.ModelLoader
import R.ModelLoaderFactory
import R.MultiLoaderFactory
import R.ResourceLoader
import R.UriFetcherFactory

import R4.CopyBuilder
import R4.DeclarationDescriptor
import R4.DescriptorBuilder
import R4.FunctionDescriptor
import R4.Modality
import R4.Visibility

import S.HolderLoader

import S0.Store
import S0.StoreConfig
import S0.StoreHelper

import S4.Annotations

import U.EndOfFileException
import U.Reader

import U4.TypeSubstitution

import V3.Observer
import V3.Utils

import V6.ObserverAdapter

import W5.CancellableContinuation
import W5.EqualityCheck

import X3.Disposable

import Y3.CompositeException

import Y6.Call
import Y6.CallAdapter
import Y6.CallFuture
import Y6.Callback
import Y6.Converter
import Y6.HttpCall
import Y6.Invocation
import Y6.Response

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import android.util.Log

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.room.util.DBUtil

import c2.Holder

import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase
import com.rajat.pdfviewer.PdfViewerActivity

import d4.TaggedFactory

import e5.LazyScope

import app.webview.PdfScreen

import h3.EngineFactory
import h3.EngineWrapper

import j5.AnnotationArgumentVisitor
import j5.AnnotationArrayArgumentVisitor

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Type
import java.security.NoSuchAlgorithmException
import java.util.Optional
import java.util.concurrent.CountDownLatch

import javax.crypto.NoSuchPaddingException

import k5.DataArrayVisitor
import k5.HeaderKind
import k5.HeaderVisitor

import n4.KotlinNullPointerException

import library.version.MetadataVersion

import o2.ClassLoaders

import q5.ClassId
import q5.Name

import r.Helpers

import v0.DistinctValueObserver
import v0.Uninitialized

import v5.ClassLiteralValue

import w6.ResponseBody

/**
 * Adapter whose behaviour is selected by [type]; [delegate] holds the object it works on.
 */
class TypedAdapter(
    @JvmField var delegate: Any?,
    @JvmField val type: Int,
) : Observer,
    Provider,
    CopyBuilder,
    OnSuccessListener,
    OnFailureListener,
    OnCanceledListener,
    ModelLoaderFactory,
    Encoder,
    UriFetcherFactory,
    StatusCallback,
    Reader,
    CallAdapter,
    Callback,
    Converter,
    EngineWrapper,
    DescriptorBuilder,
    AnnotationArgumentVisitor {

    private fun resetState() = Unit

    private fun clearState() = Unit

    /**
     * Returns one byte as an unsigned value from 0 to 255, because InputStream.read already yields
     * that range; its -1 end marker becomes EndOfFileException instead of a value.
     */
    @Throws(IOException::class)
    override fun readUInt8(): Short {
        val read = (delegate as InputStream).read()
        if (read == -1) {
            throw EndOfFileException()
        }
        return read.toShort()
    }

    /**
     * Only type 3 reacts, treating the delegate as a PdfViewerActivity; every other type ignores
     * the callback.
     */
    override fun onRenderSuccess() {
        when (type) {
            3 -> {
                val activity = delegate as PdfViewerActivity
                PdfViewerActivity.k(activity, true)
                activity.o(false)
            }
            else -> Unit
        }
    }

    /**
     * The descriptor-builder setters here ignore their argument and return this, so chained
     * builder calls keep working and build still returns the delegate.
     */
    override fun markSignatureChanged(): CopyBuilder = this

    /**
     * Copies the whole source stream into file through a pooled 64 KiB byte buffer taken from the
     * delegate ArrayPool, and returns true only when every write and the first close succeed.
     */
    override fun encode(
        source: Any?,
        file: File,
        options: Options,
    ): Boolean {
        val data = source as InputStream
        val arrayPool = delegate as ArrayPool
        val buffer = arrayPool.get(ByteArray::class.java, 65536) as ByteArray
        var success = false
        var os: OutputStream? = null
        try {
            os = FileOutputStream(file)
            while (true) {
                val bytesRead = data.read(buffer)
                if (bytesRead == -1) {
                    break
                }
                os.write(buffer, 0, bytesRead)
            }
            // Closing inside try makes a failing close count as failure; the later close in
            // finally then runs on an already closed stream and its errors are ignored.
            os.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (os != null) {
                try {
                    os.close()
                } catch (ignored: IOException) {
                }
            }
            // The buffer goes back to the pool in finally, so it is returned on success and on
            // failure alike.
            arrayPool.put(buffer)
        }
        return success
    }

    /**
     * Cancel, failure and success callbacks all count the delegate latch down, so a waiting thread
     * is released however the task ends; with the type 6 default latch of count one, the first
     * callback releases it.
     */
    override fun onCanceled() {
        (delegate as CountDownLatch).countDown()
    }

    override fun setReturnType(type: KotlinType): CopyBuilder = this

    /**
     * Nested annotation arguments are not visited.
     */
    override fun visitAnnotation(
        classId: ClassId?,
        name: Name?,
    ): AnnotationArgumentVisitor? = null

    override fun keepSourceElement(): CopyBuilder = this

    override fun onSubscribe(disposable: Disposable?) {
        (delegate as Observer).onSubscribe(disposable)
    }

    /**
     * Forwards the algorithm name to the delegate factory with a null second argument.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(algorithm: String?): Any? = (delegate as EngineFactory).createInstance(algorithm, null)

    /**
     * Fills buffer from offset 0 with up to byteCount bytes, looping because one read may return
     * fewer; for example byteCount 10 with reads of 4 then -1 returns 4.
     */
    @Throws(IOException::class)
    override fun readBytes(
        byteCount: Int,
        buffer: ByteArray?,
    ): Int {
        var totalBytesRead = 0
        var bytesRead = 0
        val data = delegate as InputStream
        while (totalBytesRead < byteCount) {
            bytesRead = data.read(buffer, totalBytesRead, byteCount - totalBytesRead)
            if (bytesRead == -1) {
                break
            }
            totalBytesRead += bytesRead
        }
        // Only an immediate end of stream throws; a byteCount of zero or less skips the loop,
        // leaves bytesRead at 0 and returns 0.
        if (totalBytesRead == 0 && bytesRead == -1) throw EndOfFileException()
        return totalBytesRead
    }

    /**
     * Array arguments named d1 and d2 get a DataArrayVisitor built on this adapter with index 0 or
     * 1; any other name is not visited.
     */
    override fun visitArray(name: Name): AnnotationArrayArgumentVisitor? =
        when (name.asString()) {
            "d1" -> DataArrayVisitor(this, 0)
            "d2" -> DataArrayVisitor(this, 1)
            else -> null
        }

    /**
     * A null response throws NullPointerException before anything reaches the delegate observer.
     */
    override fun onNext(value: Any?) {
        val response = value as Response?
        val observer = delegate as Observer
        if (response == null) {
            throw NullPointerException("response == null")
        }
        observer.onNext(TaggedValue(0))
    }

    override fun onFailure(exception: Exception?) {
        (delegate as CountDownLatch).countDown()
    }

    /**
     * Starts the call asynchronously with a Holder callback wrapping the future and returns that
     * future at once, before any response arrives.
     */
    override fun adapt(call: HttpCall): Any {
        val future = CallFuture(call)
        call.enqueue(Holder(future, 21))
        return future
    }

    /**
     * Resumes the delegate continuation exactly once: with the body for a successful response,
     * with a descriptive failure when a successful response has no body, and with HttpException
     * otherwise.
     */
    override fun onResponse(
        call: Call,
        response: Response,
    ) {
        val continuation = delegate as CancellableContinuation
        if (response.raw.successful) {
            val body = response.body
            if (body == null) {
                // The service and method named in the message come from the Invocation tag on the
                // request; the !! throws if that tag is absent.
                val request = call.request()
                val tagType = Utils.kotlinClassOf(Invocation::class.java)
                val invocation = Utils.javaObjectType(tagType).cast(request.tags[tagType])!! as Invocation
                val service = invocation.service
                val method = invocation.method
                continuation.resumeWith(
                    Helpers.createFailure(
                        KotlinNullPointerException(
                            "Response from " + service.name + "." + method.name +
                                " was null but response body type was declared as non-null",
                        ),
                    ),
                )
                return
            }
            continuation.resumeWith(body)
            return
        }
        continuation.resumeWith(Helpers.createFailure(HttpException(response)))
    }

    override fun dropOriginalInParts(): CopyBuilder = this

    /**
     * Runs ConnectionBlock(22) on the delegate database through DBUtil.performSuspending,
     * suspending the caller until the block finishes.
     */
    suspend fun deleteAllTransactions() {
        DBUtil.performSuspending(
            (delegate as ChuckerDatabase).g().db,
            false,
            true,
            ConnectionBlock(22),
        )
    }

    /**
     * Converts the class id into a binary name for the delegate class loader, joining nested names
     * with dollar signs: package a.b with relative name Outer.Inner becomes a.b.Outer$Inner, and
     * the root package gives just Outer$Inner. Returns null when the class does not load or no
     * Kotlin class is created from it.
     */
    fun findKotlinClass(
        classId: ClassId,
        metadataVersion: MetadataVersion,
    ): Holder? {
        val relativeName = classId.relativeClassName.unsafeName.fqName.replace('.', '$')
        val packageFqName = classId.packageFqName
        val className =
            if (!packageFqName.unsafeName.isRoot()) {
                "$packageFqName.$relativeName"
            } else {
                relativeName
            }
        val loadedClass = ClassLoaders.tryLoadClass(delegate as ClassLoader, className)
        if (loadedClass != null) {
            val kotlinClass = Helpers.createKotlinClass(loadedClass)
            if (kotlinClass != null) {
                return Holder(kotlinClass, 29)
            }
        }
        return null
    }

    fun getFilteredTransactionTuples(
        code: String,
        path: String,
    ): LiveData<*> {
        // Builds LIKE patterns: a non-empty path becomes a contains match, so api gives %api%,
        // while an empty path gives % and matches every row; code is a prefix match, so 2 gives
        // 2%.
        val pathQuery = if (path.length > 0) "%$path%" else "%"
        val dao = (delegate as ChuckerDatabase).g()
        val codeQuery = "$code%"
        // The returned LiveData is tied to the transactions table, and the path pattern is passed
        // twice to the query.
        return dao.db.invalidationTracker
            .createLiveData(arrayOf("transactions"), false, androidx.lifecycle.l_2(codeQuery, pathQuery, pathQuery, 5))
    }

    /**
     * Wraps the table-backed LiveData for one transaction id in a MediatorLiveData, feeding it
     * through a DistinctValueObserver built from the IO executor, the last-value holder and an
     * equality check.
     */
    fun getTransaction(id: Long): MediatorLiveData<Any?> {
        val data =
            (delegate as ChuckerDatabase).g().db.invalidationTracker
                .createLiveData(arrayOf("transactions"), false, androidx.room.support.b_2(id, 2))
        val areEqual = EqualityCheck(10)
        val ioThreadExecutor = ArchTaskExecutor.getIOThreadExecutor()
        val mediator = MediatorLiveData<Any?>()
        // Holds the last delivered value, starting from the "not yet set" marker.
        val lastValue = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
        lastValue.element = Uninitialized.TOKEN
        val observer = DistinctValueObserver(ioThreadExecutor, lastValue, areEqual, mediator)
        mediator.addSource(data, ObserverAdapter(observer, 1))
        return mediator
    }

    override fun setModality(modality: Modality): CopyBuilder = this

    override fun onComplete() {
        (delegate as Observer).onComplete()
    }

    /**
     * Returns the delegate itself, so the setters on this adapter leave it unchanged.
     */
    override fun build(): FunctionDescriptor = delegate as FunctionDescriptorImpl

    /**
     * Type 3 posts a UiRunnable carrying the path to the activity's UI thread; every other type
     * treats the delegate as a PdfScreen and calls onPdfLoaded directly without the path.
     */
    override fun onLoadSuccess(path: String?) {
        when (type) {
            3 -> {
                val activity = delegate as PdfViewerActivity
                activity.runOnUiThread(UiRunnable(3, activity, path))
            }
            else -> {
                val screen = delegate as PdfScreen
                PdfScreen.hostActivity
                screen.onPdfLoaded()
            }
        }
    }

    override fun setOwner(owner: DeclarationDescriptor): CopyBuilder = this

    override fun setSubstitution(substitution: TypeSubstitution): CopyBuilder = this

    override fun setValueParameters(parameters: MutableList<*>?): CopyBuilder = this

    /**
     * Passes the body through the delegate converter and wraps the result in Optional, so a null
     * conversion becomes an empty Optional rather than null.
     */
    override fun convert(value: Any?): Any? {
        val body = value as ResponseBody?
        return Optional.ofNullable((delegate as Converter).convert(body))
    }

    /**
     * Builds a new Store on every call from fresh tagged factory and value objects, the default
     * config and a helper taken from the delegate provider.
     */
    override fun get(): Any? {
        val factory = TaggedFactory(11)
        val value = TaggedValue(11)
        val helper = (delegate as ValueProvider).get() as StoreHelper
        val config = StoreConfig.DEFAULT
        return Store(factory, value, config, helper)
    }

    override fun setAdditionalAnnotations(additionalAnnotations: Annotations): CopyBuilder = this

    override fun setName(name: Name): CopyBuilder = this

    override fun finish() {}

    override fun onSuccess(result: Any?) {
        (delegate as CountDownLatch).countDown()
    }

    override fun setKind(kind: Int): CopyBuilder = this

    /**
     * Reads two bytes big-endian: the left operand is evaluated first, so bytes 0x12 then 0x34
     * give 0x1234; end of stream on either byte throws.
     */
    @Throws(IOException::class)
    override fun readUInt16(): Int = (readUInt8().toInt() shl 8) or readUInt8().toInt()

    override fun visitClassLiteral(
        name: Name,
        value: ClassLiteralValue,
    ) {}

    override fun responseType(): Type = delegate as Type

    /**
     * Type 2 turns an error into a TaggedValue(0) item followed by completion; a null error, or an
     * exception from onNext, is sent to the observer's onError instead and completion is skipped.
     */
    override fun onError(error: Throwable?) {
        when (type) {
            2 -> {
                val observer = delegate as Observer
                try {
                    if (error == null) {
                        throw NullPointerException("error == null")
                    }
                    observer.onNext(TaggedValue(0))
                } catch (t: Throwable) {
                    try {
                        observer.onError(t)
                    } catch (inner: Throwable) {
                        // If the observer's onError throws too, fatal errors are rethrown and
                        // others are reported together with the first error in a
                        // CompositeException.
                        Utils.throwIfFatal(inner)
                        Helpers.reportError(CompositeException(t, inner))
                    }
                    return
                }
                observer.onComplete()
            }
            // Type 3 posts a UiRunnable carrying the error to the activity's UI thread.
            3 -> {
                val activity = delegate as PdfViewerActivity
                activity.runOnUiThread(UiRunnable(2, activity, error))
            }
            else -> {
                // All other types show an error snackbar on the delegate PdfScreen.
                val screen = delegate as PdfScreen
                PdfScreen.hostActivity
                screen.showSnackBar("Error loading pdf", true)
            }
        }
    }

    override fun hideForSignatureClash(): CopyBuilder = this

    /**
     * Only type 3 reacts; every other type ignores the start of loading.
     */
    override fun onLoadStart() {
        when (type) {
            3 -> PdfViewerActivity.k(delegate as PdfViewerActivity, true)
            else -> Unit
        }
    }

    override fun hideForResolution(): CopyBuilder = this

    override fun clearOverriddenDescriptors(): CopyBuilder = this

    /**
     * A negative n skips nothing. When InputStream.skip returns 0, one byte is read instead: -1
     * ends early with the count skipped so far, otherwise that byte counts. For n 10, skips of 6
     * then 0, one read byte and a skip of 3 return 10.
     */
    @Throws(IOException::class)
    override fun skip(n: Long): Long {
        return if (n < 0) {
            0L
        } else {
            var remaining = n
            val data = delegate as InputStream
            while (remaining > 0) {
                val skippedBytes = data.skip(remaining).let {
                    if (it > 0) it else if (data.read() == -1) return n - remaining else 1
                }
                remaining -= skippedBytes
            }
            n - remaining
        }
    }

    /**
     * Resumes the delegate continuation with the call's failure.
     */
    override fun onFailure(
        call: Call,
        t: Throwable,
    ) {
        (delegate as CancellableContinuation).resumeWith(Helpers.createFailure(t))
    }

    /**
     * Type 25 prints the LazyScope followed by the keys of its members map; every other type uses
     * the default text.
     */
    override fun toString(): String =
        when (type) {
            25 -> {
                val scope = delegate as LazyScope
                "$scope: ${(Helpers.getValue(scope.membersValue, LazyScope.delegatedProperties[0]) as Map<*, *>).keys}"
            }
            else -> super.toString()
        }

    override fun visitEnum(
        name: Name,
        enumClassId: ClassId,
        enumEntryName: Name,
    ) {}

    override fun setVisibility(visibility: Visibility): CopyBuilder = this

    /**
     * The type picks the loader: 9 wraps the delegate LoaderCache, which the single-argument
     * constructor supplies, 10 builds a ResourceLoader over Resources with the default URI loader,
     * 12 passes this adapter itself, and any other type casts the delegate to Holder.
     */
    override fun createLoader(factory: MultiLoaderFactory?): ModelLoader =
        when (type) {
            9 -> CachedLoader(delegate as LoaderCache, 1)
            10 -> ResourceLoader(delegate as Resources, DefaultLoaders.uriLoader)
            12 -> FactoryLoader(this)
            else -> HolderLoader(delegate as Holder)
        }

    override fun markSynthesized(): CopyBuilder = this

    /**
     * Stores recognised header fields on the delegate visitor after checking each value's runtime
     * type, so a value of the wrong type is skipped silently; an unknown k id falls back to
     * HeaderKind.UNKNOWN, and xs keeps only non-empty strings. Unlisted names are ignored.
     */
    override fun visit(
        name: Name,
        value: Any?,
    ) {
        val visitor = delegate as HeaderVisitor
        when (name.asString()) {
            "k" ->
                if (value is Int) {
                    visitor.headerKind = (HeaderKind.entryById[value] as HeaderKind?) ?: HeaderKind.UNKNOWN
                }
            "mv" ->
                if (value is IntArray) {
                    visitor.metadataVersionArray = value
                }
            "xs" ->
                if (value is String && value.isNotEmpty()) {
                    visitor.extraString = value
                }
            "xi" ->
                if (value is Int) {
                    visitor.extraInt = value
                }
            // The package name is recognised but not stored.
            "pn" -> Unit
        }
    }

    /**
     * Builds a fetcher for the uri that reads through the delegate ContentResolver.
     */
    override fun createFetcher(uri: Uri): com.bumptech.glide.load.data.e =
        com.bumptech.glide.load.data.m_2(
            1,
            uri,
            delegate as ContentResolver,
        )

    companion object {
        // Chooses the delegate for the single-argument constructor: type 6, for example, gets a
        // one-count latch, and types without an entry get an empty LinkedHashSet.
        private fun defaultDelegate(type: Int): Any =
            when (type) {
                1 -> LruMap(5, 1.0f, false)
                6 -> CountDownLatch(1)
                8 -> HashSet<Any?>()
                9 -> LoaderCache(7)
                13 -> Holder(13)
                else -> LinkedHashSet<Any?>()
            }
    }

    // The flag is not used; the delegate starts out unset.
    constructor(type: Int, flag: Boolean) : this(
        delegate = null,
        type = type,
    )

    /**
     * Fixes type 28; the transaction methods cast the delegate to ChuckerDatabase whatever the
     * type is.
     */
    constructor(database: ChuckerDatabase) : this(
        delegate = database,
        type = 28,
    )

    /**
     * Uses the companion's default delegate for the given type.
     */
    constructor(type: Int) : this(
        delegate = defaultDelegate(type),
        type = type,
    )
}
