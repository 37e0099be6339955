/*
 * Maps an integer selector to one of twenty-seven small actions, all run through a single
 * no-argument function type, so callers can hold deferred work as one object. Each invocation
 * casts the captured payload to the type its branch expects and runs that branch anew, with no
 * result cached and no state shared between branches. Most branches forward the payload to one
 * library or app call. The larger ones list class-path roots (parsing jar archives along the way),
 * start a login request, hide a loader, build a serial descriptor, and create a pending intent for
 * MainActivity. A payload of the wrong type for its selector fails with ClassCastException.
 */
package app.lambda

import D6.b_2
import D6.s
import N6.I_2
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.viewModelScope
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.coroutines.AndroidSQLiteDriverConnectionPool
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.PreferenceUtils
import com.zalmevex.agile.sdk.login.SdkLoginActivity
import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase_Impl
import com.chuckerteam.chucker.internal.ui.MainActivity
import com.chuckerteam.chucker.internal.ui.transaction.TransactionActivity
import com.rajat.pdfviewer.PinchZoomRecyclerView
import content.ContentFragment
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.net.URI
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.Callable
import javax.net.ssl.SSLPeerUnverifiedException
import k6.K_2
import kotlinx.coroutines.launch
import login.LoginFragment
import sdk.SdkLoginController
import util.showLoader

/**
 * Payload and selector are fixed at construction, and the selector alone decides what invoke does
 * with the payload, so whoever creates the object must choose the two together.
 */
class DispatchThunk(
    val payload: Any?,
    val selector: Int,
) : kotlin.jvm.functions.Function0<Any?> {
    /**
     * Selectors 0 through 25 each have a branch; any other value, negative ones included, falls to
     * the last branch and treats the payload as an SdkLoginActivity.
     */
    override fun invoke(): Any? =
        when (selector) {
        0 ->
            run {
                val connection = payload as s
                try {
                    // An IOException from this call is not rethrown: it is handed to b with
                    // PROTOCOL_ERROR as both codes and the exception as cause, and the branch
                    // still returns Unit.
                    connection.F.u(2, 0, false)
                } catch (e: IOException) {
                    connection.b(b_2.PROTOCOL_ERROR, b_2.PROTOCOL_ERROR, e)
                }
                Unit
            }
        1 -> (payload as PinchZoomRecyclerView).getZoomScale()
        2 ->
            run {
                // Builds a list of (file system, root path) pairs: class-path directories come
                // first, then one pair per jar found through its manifest; k supplies the class
                // loader and l the file system used for plain files.
                val resourceFileSystem = payload as O6.f_2
                val classLoader = resourceFileSystem.k
                val systemFileSystem = resourceFileSystem.l
                // 1. directories on the class path
                val directoryRoots =
                    Collections.list(classLoader.getResources("")).mapNotNull { url ->
                        if (url.protocol == "file") {
                            // Only URLs with the file protocol become directory roots; any other
                            // protocol is dropped here, and jars are picked up by the manifest
                            // scan instead.
                            Pair(systemFileSystem, d4.c_2.m(File(url.toURI())))
                        } else {
                            null
                        }
                    }
                // 2. jars on the class path, found through their manifests
                val jarRoots =
                    Collections.list(classLoader.getResources("META-INF/MANIFEST.MF")).mapNotNull { url ->
                        val string = url.toString()
                        // Manifests not inside a local jar, and jar URLs without a "!" separator,
                        // are skipped rather than failing.
                        if (!string.startsWith("jar:file:")) return@mapNotNull null
                        val separatorIndex = string.indexOf("!")
                        if (separatorIndex == -1) return@mapNotNull null
                        // Dropping the first four characters removes the "jar:" prefix, so
                        // "jar:file:/lib/a.jar!/META-INF/MANIFEST.MF" yields the URI
                        // "file:/lib/a.jar".
                        val zipPath = d4.c_2.m(File(URI.create(string.substring(4, separatorIndex))))
                        val fileHandle = systemFileSystem.E(zipPath)
                        val zipFileSystem =
                            try {
                                // Scanning starts 22 bytes before the end; a file of 10 bytes
                                // gives -12 and is rejected before any read.
                                var scanOffset = fileHandle.size() - 22
                                if (scanOffset < 0L) {
                                    throw IOException("not a zip: size=" + fileHandle.size())
                                }
                                // The backward scan covers at most 65536 further bytes, the span a
                                // comment length masked to 16 bits can reach; for a 70000-byte
                                // file the offsets run from 69978 down to 4442, while smaller
                                // files stop at 0.
                                val stopOffset = Math.max(scanOffset - 65536L, 0L)
                                lateinit var record: O6.d_2
                                var commentByteCount = 0
                                // Scan backwards for the end of central directory record.
                                while (true) {
                                    val source = j3.a_2.g(fileHandle.b(scanOffset))
                                    try {
                                        // Each candidate offset opens a fresh source, which the
                                        // finally block closes whether or not the signature
                                        // matches.
                                        if (source.e() == 101010256) {
                                            // Masking with 0xffff reads each 16-bit field as
                                            // unsigned, so a raw -1 becomes 65535.
                                            val diskNumber = source.j().toInt() and 0xffff
                                            val centralDirectoryDisk = source.j().toInt() and 0xffff
                                            val entryCount = (source.j().toInt() and 0xffff).toLong()
                                            val totalEntryCount = (source.j().toInt() and 0xffff).toLong()
                                            // Archives split over several disks, or whose per-disk
                                            // entry count differs from the total, are refused.
                                            if (entryCount != totalEntryCount || diskNumber != 0 || centralDirectoryDisk != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            source.skip(4L)
                                            // The offset is widened as an unsigned 32-bit value,
                                            // so offsets above two gigabytes stay positive.
                                            val centralDirectoryOffset = source.e().toLong() and 0xffffffffL
                                            // Kept outside the loop because the ZIP64 record built
                                            // below reuses it.
                                            commentByteCount = source.j().toInt() and 0xffff
                                            record = O6.d_2(entryCount, centralDirectoryOffset, commentByteCount)
                                            source.m(commentByteCount.toLong())
                                            break
                                        }
                                    } finally {
                                        source.close()
                                    }
                                    // The scan steps back one byte at a time; passing stopOffset
                                    // without a match ends the search with an IOException.
                                    scanOffset += -1L
                                    if (scanOffset < stopOffset) {
                                        throw IOException("not a zip: end of central directory signature not found")
                                    }
                                }
                                // The location of the central directory locator. If one exists, this archive is ZIP64.
                                val zip64LocatorOffset = scanOffset - 20
                                // When a locator with the matching signature sits 20 bytes before
                                // the record just found, its record replaces that one; otherwise
                                // the 32-bit record stands.
                                if (zip64LocatorOffset > 0L) {
                                    j3.a_2.g(fileHandle.b(zip64LocatorOffset)).use { locatorSource ->
                                        if (locatorSource.e() == 117853008) {
                                            val diskWithCentralDirectory = locatorSource.e()
                                            val zip64RecordOffset = locatorSource.g()
                                            if (locatorSource.e() != 1 || diskWithCentralDirectory != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            j3.a_2.g(fileHandle.b(zip64RecordOffset)).use { zip64Source ->
                                                val signature = zip64Source.e()
                                                if (signature != 101075792) {
                                                    throw IOException(
                                                        "bad zip: expected " + O6.b_2.c(101075792) +
                                                            " but was " + O6.b_2.c(signature),
                                                    )
                                                }
                                                zip64Source.skip(12L)
                                                val diskNumber = zip64Source.e()
                                                val centralDirectoryDisk = zip64Source.e()
                                                val entryCount = zip64Source.g()
                                                // The second g() read is the total entry count,
                                                // which must equal the per-disk count, as in the
                                                // 32-bit record.
                                                if (entryCount != zip64Source.g() || diskNumber != 0 || centralDirectoryDisk != 0) {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                zip64Source.skip(8L)
                                                val centralDirectoryOffset = zip64Source.g()
                                                // This is the ZIP64-style EOCD.
                                                record = O6.d_2(entryCount, centralDirectoryOffset, commentByteCount)
                                            }
                                        }
                                    }
                                }
                                // Read the central directory records.
                                val entries = ArrayList<O6.h>()
                                // Reading starts at the central directory offset b and reads
                                // exactly a entries in order; a count of zero leaves the list
                                // empty.
                                j3.a_2.g(fileHandle.b(record.b)).use { centralDirectorySource ->
                                    val entryCount = record.a
                                    var index = 0L
                                    while (index < entryCount) {
                                        val entry = O6.b_2.d(centralDirectorySource)
                                        // A single entry claiming a local header at or past the
                                        // central directory makes the whole archive fail.
                                        if (entry.h >= record.b) {
                                            throw IOException("bad zip: local file header offset >= central directory offset")
                                        }
                                        // Entries for which d4.a_2.s returns false on their a are
                                        // still read, so the source advances, but they are left
                                        // out of the list.
                                        if (d4.a_2.s(entry.a)) {
                                            entries.add(entry)
                                        }
                                        index += 1L
                                    }
                                }
                                val entriesByPath = O6.b_2.b(entries)
                                I_2(zipPath, systemFileSystem, entriesByPath)
                            } catch (e: Throwable) {
                                // On any failure the handle is closed, a close error is attached
                                // as suppressed, and the original exception propagates, ending the
                                // whole root listing rather than skipping only that jar.
                                try {
                                    fileHandle.close()
                                } catch (closeException: Throwable) {
                                    e.addSuppressed(closeException)
                                }
                                throw e
                            }
                        // A failure to close after a successful read is ignored.
                        try {
                            fileHandle.close()
                        } catch (ignored: Throwable) {
                        }
                        // Each jar contributes its archive file system paired with the fixed root
                        // n of O6.f_2.
                        Pair(zipFileSystem, O6.f_2.n)
                    }
                // Directory roots keep their place ahead of jar roots.
                directoryRoots + jarRoots
            }
        // Returns the payload unchanged.
        3 -> payload
        // Selectors 4 through 13 each forward the payload to one static or instance call and
        // return its result as is.
        4 -> V6.g_2.a(payload as V6.g_2)
        5 -> RoomDatabase.d(payload as Runnable)
        6 -> RoomDatabase.b(payload as Callable<*>)
        7 -> SharedSQLiteStatement.a(payload as SharedSQLiteStatement)
        8 -> AndroidSQLiteDriverConnectionPool.b(payload as AndroidSQLiteDriverConnectionPool)
        9 -> SavedStateRegistryController.create(payload as SavedStateRegistryOwner)
        10 -> FrameworkSQLiteOpenHelper.b(payload as FrameworkSQLiteOpenHelper)
        11 -> WorkContinuationImpl.a(payload as WorkContinuationImpl)
        12 -> (payload as PreferenceUtils).getLastCancelAllTimeMillis()
        13 -> WorkManagerImpl.a(payload as WorkManagerImpl)
        14 ->
            run {
                val fragment = payload as LoginFragment
                // The progress bar is shown before the request starts; if the binding is gone,
                // showLoader receives null.
                showLoader(fragment.fragBinding?.let { it.loader.progressBar as ProgressBar })
                val loginViewModel = fragment.loginViewModel
                val input = fragment.fragBinding?.inputField?.text.toString()
                // The login runs in the view model's scope, so the branch returns Unit at once
                // without waiting, and the request is cancelled along with the view model.
                loginViewModel.viewModelScope.launch {
                    loginViewModel.login(input)
                }
                Unit
            }
        15 ->
            run {
                val fragment = payload as ContentFragment
                // Skipped when the fragment is detached or its view binding has been cleared, so a
                // late call changes nothing.
                if (fragment.isAdded && fragment.fragBinding != null) {
                    // Hide loader
                    val progressBar: View? = fragment.fragBinding?.loader?.progressBar as ProgressBar?
                    progressBar?.visibility = View.GONE
                }
                Unit
            }
        16 ->
            run {
                val serializer = payload as g6.d_2
                val kind = i6.c_2.b
                val typeParameters = arrayOf<i6.f_2>()
                val builderAction = T5.k(serializer, 9)
                if ("kotlinx.serialization.Polymorphic".isBlank()) {
                    throw IllegalArgumentException("Blank serial names are prohibited")
                }
                // A kind equal to i6.i_2.b is refused, as the message says; here the kind is fixed
                // to i6.c_2.b.
                if (kind.equals(i6.i_2.b)) {
                    throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
                }
                val builder = i6.a_2("kotlinx.serialization.Polymorphic")
                builderAction.invoke(builder)
                // The element count is read from builder.b after builderAction has run, so it
                // reflects whatever the action added.
                val descriptor =
                    i6.g_2(
                        "kotlinx.serialization.Polymorphic",
                        kind,
                        builder.b.size,
                        typeParameters.toList(),
                        builder,
                    )
                // The descriptor is wrapped together with the serializer's a.
                i6.b_2(descriptor, serializer.a)
            }
        17 ->
            run {
                val descriptor = payload as i6.g_2
                // Passes the descriptor together with its own j.
                K_2.d(descriptor, descriptor.j)
            }
        // Selectors 18 and 19 return a new iterator on every call, so each invocation starts again
        // from the first element.
        18 -> (payload as Array<*>).iterator()
        19 -> (payload as Iterable<*>).iterator()
        // Builds a new u0.c_2 over the database on each call.
        20 -> u0.c_2(payload as ChuckerDatabase_Impl)
        21 ->
            run {
                val context: Context = (payload as v0.k).a
                // NEW_TASK is set because the activity is started from a plain Context rather than
                // from an activity.
                val intent =
                    Intent(context, MainActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // With request code 1138 and FLAG_UPDATE_CURRENT, a repeat call updates the same
                // pending intent instead of making another; FLAG_IMMUTABLE is added only on API 23
                // and later, where the platform defines it.
                PendingIntent.getActivity(
                    context,
                    1138,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0,
                )
            }
        22 ->
            run {
                val listProvider = payload as kotlin.jvm.functions.Function0<*>
                try {
                    // Only SSLPeerUnverifiedException is turned into an empty list; any other
                    // exception, or a result that is not a List, reaches the caller.
                    listProvider.invoke() as List<*>
                } catch (e: SSLPeerUnverifiedException) {
                    emptyList<Any?>()
                }
            }
        // Returns the payload after checking that it is a List.
        23 -> payload as List<*>
        24 ->
            run {
                val activity: Activity = payload as TransactionActivity
                // An intent without the "transaction_id" extra yields 0L.
                x0.E_2(activity.intent.getLongExtra("transaction_id", 0L))
            }
        25 ->
            run {
                val arguments: Bundle? = (payload as x0.u).arguments
                val serializable: Serializable? = arguments?.getSerializable("type")
                // When arguments are missing or hold no "type" entry, the value is null and this
                // cast throws.
                serializable as x0.a_2
            }
        else ->
            run {
                // Creates a new controller on each call, bound to the given activity.
                val activity = payload as SdkLoginActivity
                SdkLoginController(activity)
            }
    }
}
