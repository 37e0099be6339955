/*
 * Plays one of many roles, set by the constructor used and kept in itemType, with all state held
 * in four untyped slots whose meaning changes per role. The roles include an AES/CBC decrypting
 * reader over an upstream, per-segment AES-GCM decryption (g, then i), a call dispatcher with a
 * lazily built pool, an HTTP builder, four equality-checked registries, a primitive-set builder,
 * and visitors that collect annotation values until j files them. Each method casts the slots it
 * needs, so calling it on another role fails with ClassCastException or NullPointerException.
 */
@file:Suppress("UNCHECKED_CAST")

package app.security

import A1.X
import R1.P_2
import R4.N_2
import R4.O_2
import R4.Q_2
import U4.S_2
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.soundcloud.android.crop.CropImageActivity
import f3.D0_2
import f3.l0_2
import f3.r0_2
import prefs.SharedPrefsHelper
import utils.AppUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InterruptedIOException
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The library roles that were merged into MediaFileManager, kept apart from the app's photo helper. */
class MediaFileManagerLibraryRoles : R1.g_2, D5.g_2, O0.b_2<Any>, h3.s, j5.n, j5.l_2, j5.m_2 {

    // Set by each constructor; selects the role this instance plays (see j()).
    @JvmField var itemType: Int = 0
    /**
     * The four slots hold role-specific state, as each constructor shows. A slot a constructor
     * does not set stays null.
     */
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null

    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null

    companion object {
        /**
         * The shared instance is built with type 0, which takes the constructor's else branch:
         * only fourth gets an empty deque, and second and third stay null for the permission
         * caches.
         */
        @JvmField var instance: MediaFileManagerLibraryRoles? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): MediaFileManagerLibraryRoles {
            // Synchronized on the companion, so two threads asking at once still build one
            // instance. The field is public and can be replaced from outside.
            if (instance == null) {
                instance = MediaFileManagerLibraryRoles(0)
            }
            return instance!!
        }
    }

   /**
    * Only records the role; all four slots stay null, and the flag is never read.
    */
   constructor(type:Int, shouldcall:Boolean){
       itemType = type
   }

    constructor(type:Int) {
        itemType = type
        // Type 12 starts two empty lists, and type 13 starts the four empty registry maps used by
        // the register methods. Type 21 starts the three call queues, and any other type leaves
        // first to third null with one deque in fourth.
        when (type) {
            12 -> {
                third = ArrayList<Any?>()
                fourth = ArrayList<Any?>()
            }
            13 -> {
                first = HashMap<Any?,Any?>()
                second = HashMap<Any?,Any?>()
                third = HashMap<Any?,Any?>()
                fourth = HashMap<Any?,Any?>()
            }
            21 -> {
                // Dispatcher layout: fourth holds waiting calls, second running asynchronous calls
                // and third other running calls. first stays null until executorService builds the
                // pool.
                fourth = ArrayDeque<Any?>()
                second = ArrayDeque<Any?>()
                third = ArrayDeque<Any?>()
            }
            else -> {
                first = null
                second = null
                third = null
                fourth = ArrayDeque<Any?>()
            }
        }

    }

    /**
     * Stores the slots as given; get uses this with type 7 to bundle four resolved dependencies.
     */
    constructor(first:Any?,second:Any?,third:Any?,fourth:Any?,itemType:Int){
        this.itemType = itemType
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Type 9 keeps the storage manager and module, then has the storage manager build third and
     * fourth from computations 0 and 1 on this object. findClass later invokes fourth.
     */
    constructor(storageManager: G5.l_2, module: R4.z_2) {
        itemType = 9
        first = storageManager
        second = module
        third = storageManager.b(R4.B_2(this, 0))
        fourth = storageManager.b(R4.B_2(this, 1))
    }

    /**
     * Type 3 indexes the package fragment's classes by the id each resolves to through the name
     * resolver, so v finds a class without scanning. If two elements resolve to the same id, the
     * later one replaces the earlier.
     */
    constructor(packageFragment: l5.G_2, nameResolver: m1.C_2, metadataVersion: m5.a_2, classSource: D5.E_2) {
        itemType = 3
        first = nameResolver
        second = metadataVersion
        third = classSource
        val classList = packageFragment.p
        val capacity = o4.F.z(o4.v.r0(classList, 10))
        // A computed capacity below 16 is raised to 16.
        val map = LinkedHashMap<Any?, Any?>(if (capacity < 16) 16 else capacity)
        for (element in classList) {
            val classProto = element as l5.k
            map[I4.G_2.K(first as m1.C_2, classProto.n_2)] = element
        }
        fourth = map
    }

    /**
     * Type 13 copies the registry's four maps into new ones. Registering here leaves the passed
     * registry's maps unchanged, though the entries themselves are shared.
     */
    constructor(registry: a3.s) {
        itemType = 13
        first = HashMap(registry.a)
        second = HashMap(registry.b)
        third = HashMap(registry.c)
        fourth = HashMap(registry.d)
    }

    /**
     * Type 2: first is the upstream, second the AES key and third the IV. fourth stays null until
     * b opens the cipher stream.
     */
    constructor(upstream: R1.g_2, secretKey: ByteArray?, iv: ByteArray?) {
        itemType = 2
        first = upstream
        second = secretKey
        third = iv
    }

    /**
     * Type 17 keeps the loader in both third and fourth: visitParameterAnnotation reads fourth, a
     * reads third. second collects annotations until j files them under the signature in first.
     */
    constructor(loader: Y.b_2, signature: j5.p_2) {
        itemType = 17
        fourth = loader
        itemType = 17
        third = loader
        first = signature
        second = ArrayList<Any?>()
    }

    constructor(components: d5.a_2, typeParameterResolver: d5.e, typeQualifiers: n4.g_2) {
        itemType = 15
        first = components
        second = typeParameterResolver
        third = typeQualifiers
        fourth = A.b_2(this, typeParameterResolver)
    }

    /**
     * Type 19 collects array elements in first through a1, d1 and Y. j then turns them into one
     * argument named third on the deserializer in fourth.
     */
    constructor(loader: a3.o, name: q5.e?, deserializer: D6.n) {
        itemType = 19
        second = loader
        third = name
        fourth = deserializer
        first = ArrayList<Any?>()
    }

    /**
     * Type 18 forwards argument visits to the visitor in first. j ends that visitor and adds a
     * value built from the element list in fourth to the parent's list.
     */
    constructor(visitor: D6.n, parent: MediaFileManagerLibraryRoles, elements: ArrayList<Any?>) {
        itemType = 18
        second = visitor
        third = parent
        fourth = elements
        first = visitor
    }

    /**
     * Type 16 stores only the streaming settings; g fills first to third for each stream.
     */
    constructor(streaming: h3.e) {
        itemType = 16
        fourth = streaming
    }

    /**
     * Type 4 maps each enum entry by its resolved name into first. second and third are computed
     * through the class's storage manager.
     */
    constructor(classDescriptor: F5.l_2) {
        itemType = 4
        fourth = classDescriptor
        val enumEntries = classDescriptor.n.C
        val capacity = o4.F.z(o4.v.r0(enumEntries, 10))
        val map = LinkedHashMap<Any?, Any?>(if (capacity < 16) 16 else capacity)
        for (element in enumEntries) {
            val enumEntry = element as l5.v
            map[I4.G_2.O(classDescriptor.u.b, enumEntry.m)] = element
        }
        first = map
        val descriptor = fourth as F5.l_2
        second = descriptor.u.a.a.c(F5.j(0, this, descriptor))
        val storageManager = (fourth as F5.l_2).u.a.a
        val computation = A5.g_2(this, 4)
        third = G5.i_2(storageManager, computation)
    }

    /**
     * Type 10 is the primitive-set builder. second maps output prefixes to entries, third later
     * holds the primary entry, and first is the primitive class.
     */
    constructor(primitiveClass: Class<*>) {
        itemType = 10
        second = ConcurrentHashMap<Any?, Any?>()
        first = primitiveClass
        fourth = d3.a_2.b
    }

    /**
     * Type 1 makes third and fourth two fresh flag arrays of entry.j elements each. The written
     * array is kept as passed and may be null.
     */
    constructor(entry: X, written: BooleanArray?) {
        itemType = 1
        first = entry
        second = written
        val count = entry.j
        third = BooleanArray(count)
        fourth = BooleanArray(count)
    }

    /**
     * In the decrypting role, headers, the URI and listener registration pass straight to the
     * upstream in first.
     */
    override fun o(): Map<String, List<String>> {
        return (first as R1.g_2).o()
    }

    override fun s(): Uri? {
        return (first as R1.g_2).s()
    }

    override fun v(classId: q5.b_2): D5.f_2? {
        // An id missing from the type 3 index gives null. Otherwise the class source is invoked
        // with the id only for its effect, since its result is dropped.
        val classProto = (fourth as LinkedHashMap<Any?, Any?>)[classId] as l5.k? ?: return null
        val nameResolver = first as m1.C_2
        val metadataVersion = second as m5.a_2
        (third as D5.E_2).invoke(classId)
        val source: O_2 = N_2.b
        return D5.f_2(nameResolver, classProto, metadataVersion, source)
    }

    /**
     * Acts only after b has opened a stream: clearing fourth first makes a second close do
     * nothing.
     */
    override fun close() {
        if ((fourth as CipherInputStream?) != null) {
            fourth = null
            (first as R1.g_2).close()
        }
    }

    override fun k0(classId: q5.b_2): j5.l_2? {
        // Each call starts a new list, which the returned type 18 object fills as the nested
        // annotation is visited, with this object as its parent.
        val annotationValueList = ArrayList<Any?>()
        val visitor = (second as a3.o).C(classId, N_2.b, annotationValueList)
        return MediaFileManagerLibraryRoles(visitor, this, annotationValueList)
    }

    override fun d(transferListener: P_2) {
        (first as R1.g_2).d(transferListener)
    }
    override fun get(): Any {
        // Resolves all four providers at call time and returns a new type 7 object on every call.
        return MediaFileManagerLibraryRoles(
           (first as l4.a_2<*>).get() as Executor,
           (second as l4.a_2<*>).get() as S0.c_2,
          (third as A.b_2).get() as D.f_2,
          (fourth as l4.a_2<*>).get() as T0.c_2,
            7
             )
    }

    override fun b(dataSpec: R1.k): Long {
        // Errors from cipher lookup or init become RuntimeException, so a bad key or an IV that is
        // not 16 bytes fails here on open, not on read.
        val mCipher: Cipher = try {
            Cipher.getInstance("AES/CBC/PKCS7Padding")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: NoSuchPaddingException) {
            throw RuntimeException(e)
        }
        // A null key makes SecretKeySpec throw IllegalArgumentException before the cipher is
        // initialised.
        val mSecretKeySpec = SecretKeySpec(second as ByteArray?, "AES")
        val mIvParameterSpec = IvParameterSpec(third as ByteArray?)
        try {
            mCipher.init(Cipher.DECRYPT_MODE, mSecretKeySpec, mIvParameterSpec)
        } catch (e: InvalidKeyException) {
            throw RuntimeException(e)
        } catch (e: InvalidAlgorithmParameterException) {
            throw RuntimeException(e)
        }
        val dataSourceInputStream = R1.i_2(first as R1.g_2, dataSpec)
        // fourth becomes non-null here, which is what read needs and what close checks. b returns
        // -1 rather than a length, because padding makes the decrypted size differ from the
        // upstream's.
        fourth = CipherInputStream(dataSourceInputStream, mCipher)
        dataSourceInputStream.b()
        return -1L
    }

    override fun read(buffer: ByteArray?, offset: Int, len: Int): Int {
        val readreturn: Int = (fourth as CipherInputStream).read(buffer, offset, len)
        // Any negative count from the cipher stream is reported as -1; zero and positive counts
        // pass through unchanged.
        return if (readreturn < 0) {
            -1
        } else readreturn
    }

    override fun g(aad: ByteBuffer, associatedData: ByteArray) {
        // Per-stream setup, under this object's lock. The header must be exactly e() bytes long
        // and its first byte must equal e(), and the rest is read as a bytes of nonce and then a
        // seven-byte prefix. So e() has to equal 1 + a + 7.
        synchronized(this) {
            val headerNonce: ByteArray
            if (aad.remaining() != (fourth as h3.e).e()) {
                throw InvalidAlgorithmParameterException("Invalid header length")
            }
            val firstByte: Int = aad.get().toInt()
            if (firstByte != (fourth as h3.e).e()) {
                throw GeneralSecurityException("Invalid ciphertext")
            }
            third = ByteArray(7)
            headerNonce = ByteArray((fourth as h3.e).a)
            aad.get(headerNonce)
            aad.get(third as ByteArray)
            val streaming = fourth as h3.e
            // The stream key is derived from the configured key material, the header nonce and the
            // associated data, so each header yields its own key.
            val derivedKey: ByteArray = o2.a_2.e(
                streaming.d, streaming.e, headerNonce, associatedData, streaming.a)

            first = SecretKeySpec(derivedKey, "AES")
            second = h3.l_2.b.a.K("AES/GCM/NoPadding") as Cipher
        }
    }


    override fun i(ciphertext: ByteBuffer, segmentNumber: Int, isLastBlock: Boolean, plaintext: ByteBuffer) {
        synchronized(this) {
            // Needs g to have run for this stream, since it reads the prefix, key and cipher g
            // stored. The nonce is built from the prefix, the segment number and the last-segment
            // flag, and a GCM tag mismatch makes doFinal throw.
            val nonce: GCMParameterSpec = h3.e.i(third as ByteArray, segmentNumber, isLastBlock)
            (second as Cipher).init(Cipher.DECRYPT_MODE, (first as SecretKeySpec), nonce)
            (second as Cipher).doFinal(ciphertext, plaintext)
        }

    }

    /**
     * Walks the chain through first. It is true when this link's second equals target or any
     * ancestor's does, and false past the end. Example: for A (second x) with parent B (second y),
     * target y is true and z is false.
     */
    fun matchesChain(target: Q_2): Boolean {
        if ((second as Q_2) != target) {
            val parent = first as MediaFileManagerLibraryRoles?
            if (parent == null || !parent.matchesChain(target)) {
                return false
            }
        }
        return true
    }

    fun baseUrl(url: String) {
        val builder = w6.v()
        builder.c(null, url)
        val httpUrl = builder.a()
        val pathSegments = httpUrl.f
        if ("" != pathSegments.get(pathSegments.size - 1)) {
            throw IllegalArgumentException("baseUrl must end in /: $httpUrl")
        }
        second = httpUrl
    }

    /**
     * baseUrl must have run. The client in first is used, or a new default one when first is null.
     * Call adapters are the added ones followed by the platform's defaults. Converters are a new
     * Y6.c_2(0), then the added ones, then the platform's.
     */
    fun buildRetrofit(): a3.o {
        val converterFactories = third as ArrayList<Any?>
        if ((second as w6.w_2?) == null) {
            throw IllegalStateException("Base URL required.")
        }
        val client = first as w6.D_2?
        val callFactory = client ?: w6.D_2()
        val callbackExecutor = Y6.H_2.a
        val platform = Y6.H_2.c
        val callAdapterFactories = ArrayList<Any?>(fourth as ArrayList<Any?>)
        val defaultCallAdapterFactories = platform.a(callbackExecutor)
        callAdapterFactories.addAll(defaultCallAdapterFactories)
        val defaultConverterFactories = platform.b()
        // Sized for exactly the first entry, the added factories and the defaults.
        val allConverterFactories = ArrayList<Any?>(converterFactories.size + 1 + defaultConverterFactories.size)
        allConverterFactories.add(Y6.c_2(0))
        allConverterFactories.addAll(converterFactories)
        allConverterFactories.addAll(defaultConverterFactories)
        val baseUrl = second as w6.w_2
        // Both lists are unmodifiable, so the built object cannot change their order afterwards.
        val converters = Collections.unmodifiableList(allConverterFactories)
        val adapters = Collections.unmodifiableList(callAdapterFactories)
        defaultCallAdapterFactories.size
        val retrofit = a3.o()
        // A new concurrent map per build, so built objects share no cache.
        retrofit.j_2 = ConcurrentHashMap()
        retrofit.k_2 = callFactory
        retrofit.l = baseUrl
        retrofit.m = converters
        retrofit.n = adapters
        retrofit.o_2 = callbackExecutor
        return retrofit
    }

    @Throws(GeneralSecurityException::class)
    fun buildParameters(): b3.j {
        val keySize = first as Int?
        if (keySize == null) {
            throw GeneralSecurityException("key size is not set")
        }
        if ((second as Int?) == null) {
            throw GeneralSecurityException("tag size is not set")
        }
        if ((third as b3.c_2?) == null) {
            throw GeneralSecurityException("hash type is not set")
        }
        if ((fourth as b3.c_2?) == null) {
            throw GeneralSecurityException("variant is not set")
        }
        if (keySize < 16) {
            throw InvalidAlgorithmParameterException(
                String.format("Invalid key size in bytes %d; must be at least 16 bytes", first as Int?))
        }
        val tagSize = second as Int
        val tagSizeValue: Int = tagSize
        val hashType = third as b3.c_2
        if (tagSizeValue < 10) {
            throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize))
        }
        if (hashType === b3.c_2.g) {
            if (tagSizeValue > 20) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", tagSize))
            }
        } else if (hashType === b3.c_2.h) {
            if (tagSizeValue > 28) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", tagSize))
            }
        } else if (hashType === b3.c_2.i) {
            if (tagSizeValue > 32) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", tagSize))
            }
        } else if (hashType === b3.c_2.j) {
            if (tagSizeValue > 48) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", tagSize))
            }
        } else {
            if (hashType !== b3.c_2.k) {
                throw GeneralSecurityException("unknown hash type; must be SHA256, SHA384 or SHA512")
            }
            if (tagSizeValue > 64) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", tagSize))
            }
        }
        // The result takes the variant before the hash type, the reverse of the slot order.
        return b3.j(first as Int, second as Int, fourth as b3.c_2, third as b3.c_2)
    }

    /**
     * Searches running calls in second before waiting calls in fourth, and returns the first whose
     * host matches, or null. It takes no lock itself.
     */
    fun findExistingCallWithHost(host: String?): A6.m_2? {
        for (existingCall in second as ArrayDeque<Any?>) {
            val asyncCall = existingCall as A6.m_2
            if (asyncCall.l.k.a.d == host) {
                return asyncCall
            }
        }
        for (existingCall in fourth as ArrayDeque<Any?>) {
            val asyncCall = existingCall as A6.m_2
            if (asyncCall.l.k.a.d == host) {
                return asyncCall
            }
        }
        return null
    }

    fun hasAccessNetworkStatePermission(context: Context): Boolean {
        if ((third as Boolean?) == null) {
            // Checked once and cached in third; 0 is PackageManager.PERMISSION_GRANTED.
            third = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0
        }
        // Logs only when the permission is missing and the tag is loggable at DEBUG (3).
        if (!(third as Boolean) && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging",
                "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest")
        }
        return third as Boolean
    }

    fun hasWakeLockPermission(context: Context): Boolean {
        // Same as the network state check, cached in second instead.
        if ((second as Boolean?) == null) {
            second = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0
        }
        if (!(second as Boolean) && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging",
                "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest")
        }
        return second as Boolean
    }

    fun findClass(classId: q5.b_2, typeParametersCount: List<*>): R4.e {
        // Only the type 9 constructor fills fourth with something invocable this way.
        return (fourth as G5.e<Any?, Any?>).invoke(R4.C_2(classId, typeParametersCount)) as R4.e
    }

    /**
     * Under the lock, moves waiting calls from fourth into second, in order, until 64 are running.
     * A call whose counter k is already 5 is skipped and stays queued. Example: with 63 running
     * and two eligible calls, the first moves in, then the size check stops the loop. The chosen
     * calls are handed to the pool outside the lock.
     */
    fun promoteCalls() {
        val utc: TimeZone = x6.e.a
        val executableCalls = ArrayList<A6.m_2>()
        synchronized(this) {
            val i = (fourth as ArrayDeque<Any?>).iterator()
            while (i.hasNext()) {
                val call = i.next() as A6.m_2
                if ((second as ArrayDeque<Any?>).size >= 64) break  // Already running max capacity.
                if (call.k.get() < 5) {
                    i.remove()
                    call.k.incrementAndGet()
                    executableCalls.add(call)
                    (second as ArrayDeque<Any?>).add(call)
                }
            }
            runningCallsCount()
        }
        val shutdown = (executorService as ThreadPoolExecutor).isShutdown
        // If the pool was shut down, each chosen call is undone: its counter drops, it leaves
        // second, and it is failed with an InterruptedIOException that has no cause.
        if (shutdown) {
            val size = executableCalls.size
            for (index in 0 until size) {
                val call = executableCalls.get(index)
                call.k.decrementAndGet()
                synchronized(this) {
                    (second as ArrayDeque<Any?>).remove(call)
                }
                val rejected = InterruptedIOException("executor rejected")
                rejected.initCause(null)
                val realCall = call.l
                realCall.j(rejected)
                call.j.r(realCall, rejected)
            }
        } else {
            val size = executableCalls.size
            for (index in 0 until size) {
                val call = executableCalls.get(index)
                val service = executorService
                val realCall = call.l
                // A successful hand-off skips to the next call. A rejected call is failed with the
                // rejection as cause and then passed to callFinished on realCall.j.a. So is a call
                // whose failure handling throws, and then the throwable propagates.
                try {
                    try {
                        (service as ThreadPoolExecutor).execute(call)
                        continue
                    } catch (e: RejectedExecutionException) {
                        val rejected = InterruptedIOException("executor rejected")
                        rejected.initCause(e)
                        val rejectedCall = call.l
                        rejectedCall.j(rejected)
                        call.j.r(rejectedCall, rejected)
                    }
                } catch (e: Throwable) {
                    realCall.j.a.callFinished(call)
                    throw e
                }
                realCall.j.a.callFinished(call)
            }
        }
    }

    fun callFinished(call: A6.m_2) {
        // The counter must drop before promotion so the freed capacity counts for waiting calls.
        call.k.decrementAndGet()
        finishCall(second as ArrayDeque<Any?>,call)
    }

    fun finishCall(calls: ArrayDeque<Any?>, c: Any?) {
        synchronized(this) {
            // A call not in the set is an AssertionError, so finishing the same call twice throws.
            // promoteCalls runs after the lock is released.
            if (!calls.remove(c)) throw AssertionError("Call wasn't in-flight!")
        }
        promoteCalls()
    }

    @Synchronized
    fun runningCallsCount(): Int {
        // Counts only running calls; waiting calls in fourth are excluded.
        return (second as ArrayDeque<*>).size + (third as ArrayDeque<*>).size
    }

    @get:Synchronized @get:JvmName("executorService")
    val executorService: ExecutorService
        get() {
            // Built on first use with no core threads, no thread limit and a 60-second idle
            // timeout. A SynchronousQueue hands each task straight to a thread, so only the
            // 64-call cap in promoteCalls bounds how many run.
            if ((first as ThreadPoolExecutor?) == null) {
                 first = ThreadPoolExecutor(
                    /* corePoolSize = */ 0,
                     /* maximumPoolSize = */ Int.MAX_VALUE,
                     /* keepAliveTime = */ 60L, TimeUnit.SECONDS,
                     /* workQueue = */ SynchronousQueue<Runnable>(),
                     /* threadFactory = */ x6.d_2(x6.e.b + " Dispatcher", false))
            }
            return first as ThreadPoolExecutor
        }

    @Throws(GeneralSecurityException::class)
    fun registerKeyParser(parser: a3.a_2) {
        // Key parsers live in second. An equal parser registered again for the same index does
        // nothing, and a non-equal one throws, so the first registration stays. Equality is
        // checked both ways.
        val index = a3.q_2(a3.o::class.java, parser.a)
        val parsers = second as HashMap<Any?, Any?>
        if (parsers.containsKey(index)) {
            val existing = parsers.get(index) as a3.a_2
            if (existing != parser || parser != existing) {
                throw GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: $index")
            }
            return
        }
        parsers.put(index, parser)
    }

    @Throws(GeneralSecurityException::class)
    fun registerKeySerializer(serializer: a3.c_2) {
        // Same rule for key serializers, kept in first.
        val index = a3.r_2(serializer.a, a3.o::class.java)
        val serializers = first as HashMap<Any?, Any?>
        if (serializers.containsKey(index)) {
            val existing = serializers.get(index) as a3.c_2
            if (existing != serializer || serializer != existing) {
                throw GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: $index")
            }
            return
        }
        serializers.put(index, serializer)
    }

    @Throws(GeneralSecurityException::class)
    fun registerParametersParser(parser: a3.j) {
        // Same rule for parameter parsers, kept in fourth.
        val index = a3.q_2(a3.p_2::class.java, parser.a)
        val parsers = fourth as HashMap<Any?, Any?>
        if (parsers.containsKey(index)) {
            val existing = parsers.get(index) as a3.j
            if (existing != parser || parser != existing) {
                throw GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: $index")
            }
            return
        }
        parsers.put(index, parser)
    }

    @Throws(GeneralSecurityException::class)
    fun registerParametersSerializer(serializer: a3.k) {
        // Same rule for parameter serializers, kept in third.
        val index = a3.r_2(serializer.a, a3.p_2::class.java)
        val serializers = third as HashMap<Any?, Any?>
        if (serializers.containsKey(index)) {
            val existing = serializers.get(index) as a3.k
            if (existing != serializer || serializer != existing) {
                throw GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: $index")
            }
            return
        }
        serializers.put(index, serializer)
    }

    fun visitParameterAnnotation(index: Int, classId: q5.b_2, source: W4.a_2): D6.n {
        val signature = first as j5.p_2
        // A parameter is filed under the signature plus "@" and its index, so signature "m" with
        // index 2 gives "m@2". The list is created on first visit and reused by later visits of
        // that parameter.
        val parameterSignature = j5.p_2(signature.a + "@" + index)
        val loader = fourth as Y.b_2
        val memberAnnotations = loader.l as HashMap<Any?, Any?>
        var result = memberAnnotations.get(parameterSignature) as MutableList<Any?>?
        if (result == null) {
            result = ArrayList()
            memberAnnotations.put(parameterSignature, result)
        }
        return (loader.k_2 as a3.o).D(classId, source, result)
    }

    @Throws(GeneralSecurityException::class)
    fun addPrimitive(fullPrimitive: Any?, primitive: Any?, key: r0_2, asPrimary: Boolean) {
        // Allowed only before build, while second is non-null, and only for enabled keys with at
        // least one primitive given.
        if ((second as ConcurrentHashMap<*, *>?) == null) {
            throw IllegalStateException("addPrimitive cannot be called after build")
        }
        if (fullPrimitive == null && primitive == null) {
            throw GeneralSecurityException("at least one of the `fullPrimitive` or `primitive` must be set")
        }
        if (key.D() != l0_2.ENABLED) {
            throw GeneralSecurityException("only ENABLED key is allowed")
        }
        val primitives = second as ConcurrentHashMap<Any?, Any?>
        val keyId: Int? = key.B()
        val outputPrefixType = key.C()
        // A RAW prefix type carries no id requirement; every other type requires the key id.
        val idRequirement: Int? = if (outputPrefixType == D0_2.RAW) null else keyId
        val parameters = a3.i_2.b.a(a3.o.l(key.A().B(), key.A().C(), key.A().A(), key.C(), idRequirement))
        val ordinal = key.C().ordinal
        val outputPrefix: ByteArray
        // The prefix follows the prefix type's ordinal: 1 gives byte 1 then the key id, 2 and 4
        // give byte 0 then the id, 3 gives T2.b_2.a, and any other ordinal throws. Example:
        // ordinal 1 with key id 258 gives bytes 01 00 00 01 02, since ByteBuffer writes
        // big-endian.
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal == 3) {
                    outputPrefix = T2.b_2.a
                } else {
                    if (ordinal != 4) {
                        throw GeneralSecurityException("unknown output prefix type")
                    }
                    outputPrefix = ByteBuffer.allocate(5).put(0.toByte()).putInt(key.B()).array()
                }
            } else {
                outputPrefix = ByteBuffer.allocate(5).put(0.toByte()).putInt(key.B()).array()
            }
        } else {
            outputPrefix = ByteBuffer.allocate(5).put(1.toByte()).putInt(key.B()).array()
        }
        val entry = T2.k(fullPrimitive, primitive, outputPrefix, key.D(), key.C(), key.B(), key.A().B(), parameters)
        val entries = ArrayList<Any?>()
        entries.add(entry)
        val prefix = entry.c
        // The map key uses a copy of the prefix, so later changes to the entry's array cannot
        // change the key.
        val identifier = T2.l_2(if (prefix != null) Arrays.copyOf(prefix, prefix.size) else null)
        val previous = primitives.put(identifier, Collections.unmodifiableList(entries)) as List<Any?>?
        if (previous != null) {
            val merged = ArrayList<Any?>()
            merged.addAll(previous)
            merged.add(entry)
            primitives.put(identifier, Collections.unmodifiableList(merged))
        }
        if (asPrimary) {
            // Only one primary is allowed, and third holds it.
            if ((third as T2.k?) != null) {
                throw IllegalStateException("you cannot set two primary primitives")
            }
            third = entry
        }
    }

    override fun a(classId: q5.b_2, source: W4.a_2): j5.l_2? {
        // Type 17: nested annotation arguments go into the shared list in second, which j files
        // under the signature.
        return ((third as Y.b_2).k_2 as a3.o).D(classId, source, second as ArrayList<Any?>)
    }

    override fun a1(enumClassId: q5.b_2, enumEntryName: q5.e) {
        (first as ArrayList<Any?>).add(v5.i_2(enumClassId, enumEntryName))
    }

    override fun d1(value: v5.f_2) {
        (first as ArrayList<Any?>).add(v5.t_2(v5.r_2(value)))
    }

    override fun H(classId: q5.b_2, name: q5.e?): j5.l_2? {
        // Type 18: argument visits go to the nested visitor in first.
        return (first as D6.n).H(classId, name)
    }

    override fun M(name: q5.e?): j5.m_2? {
        return (first as D6.n).M(name)
    }

    override fun u(name: q5.e?, enumClassId: q5.b_2, enumEntryName: q5.e) {
         (first as D6.n).u(name, enumClassId, enumEntryName)
    }

    override fun y(name: q5.e?, value: Any?) {
        (first as D6.n).y(name, value)
    }

    override fun n(name: q5.e?, value: v5.f_2) {
        (first as D6.n).n(name, value)
    }

    override fun Y(value: Any?) {
      (first as ArrayList<Any?>).add(a3.o.b((second as a3.o),(third as q5.e), value))
    }

    override fun j() {
        when (itemType) {
            // Member annotations collected for one signature.
            17 -> {
                val collected = second as ArrayList<Any?>
                // An empty list is not filed, so a signature without annotations leaves no entry.
                if (!collected.isEmpty()) {
                    ((third as Y.b_2).l as HashMap<Any?, Any?>).put(first as j5.p_2, collected)
                }
                return
            }
            // Annotation nested inside an array argument.
            18 -> {
                (second as D6.n).j()
                ((third as MediaFileManagerLibraryRoles).first as ArrayList<Any?>).add(v5.a_2(o4.t_2.d1(fourth as ArrayList<Any?>) as S4.b_2))
                return
            }
            // Array argument of an annotation.
            else -> {
                val deserializer = fourth as D6.n
                val name = third as q5.e?
                val elements = first as ArrayList<Any?>
                // A null name adds nothing. If a matching value parameter exists, the elements
                // become one array argument typed by it. Otherwise, only when deserializer.j's x
                // accepts the class id and the name is "value", each annotation element is added
                // to the list in o_2.
                if (name != null) {
                    val valueParameter = com.bumptech.glide.d_2.j(name, deserializer.m as R4.e)
                    if (valueParameter != null) {
                        val arguments = deserializer.l as HashMap<Any?, Any?>
                        val values = Q5.k.d(elements)
                        val type: H5.w_2 = (valueParameter as S_2).type
                        arguments.put(name, v5.y(values, type))
                    } else if ((deserializer.j as a3.o).x(deserializer.n as q5.b_2) && name.b() == "value") {
                        val argList = ArrayList<Any?>()
                        for (element in elements) {
                            if (element is v5.a_2) argList.add(element)
                        }
                        val target = deserializer.o_2 as MutableList<Any?>
                        for (argument in argList) {
                            target.add((argument as v5.a_2).a as S4.b_2)
                        }
                    }
                }
                return
            }
        }
    }

}
