/*
 * Rebuilds objects from parcel data for a fixed set of numbered kinds, and allocates typed arrays
 * for the same kinds, so one creator class can serve many parcelable types. createFromParcel and
 * newArray switch on the same kind numbers, so adding or renumbering a kind means changing both.
 * Kinds 0, 2, 3, 5, 6, 7, 9, 26, 28 and every unlisted kind walk a field-tagged object with
 * SafeParcelReader and then hand the parcel to the type's CREATOR. Kinds 8, 10 and 12 to 17 build
 * the result from the fields they read, kinds 1 and 4 read one value, and kind 19 delegates at
 * once. The other kinds read plain values in a fixed order that must match their writer, and kinds
 * 21, 23, 24 and 25 put an int flag ahead of each nullable number, flag or nested object.
 */
package app.parcel

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader

import android.net.Uri
import android.os.Parcelable

import com.zalmevex.clickstream.airtelanalytics.WrappedObject
import com.zalmevex.clickstream.model.AddressList
import com.zalmevex.clickstream.model.AnalyticsDto
import com.zalmevex.clickstream.model.Data
import com.zalmevex.clickstream.model.ResponseAddress
import com.zalmevex.clickstream.model.SaveLocationResDto
import com.github.mikephil.charting.data.Entry
import com.google.android.exoplayer2.source.hls.HlsTrackMetadataEntry
import com.google.android.gms.common.internal.zat
import com.google.android.gms.common.internal.zav
import com.google.android.gms.fido.common.Transport
import com.google.android.gms.fido.u2f.api.common.ChannelIdValue
import com.google.android.gms.fido.u2f.api.common.ErrorCode
import com.google.android.gms.fido.u2f.api.common.ErrorResponseData
import com.google.android.gms.fido.u2f.api.common.KeyHandle
import com.google.android.gms.fido.u2f.api.common.ProtocolVersion
import com.google.android.gms.fido.u2f.api.common.RegisterRequest
import com.google.android.gms.fido.u2f.api.common.RegisterRequestParams
import com.google.android.gms.fido.u2f.api.common.RegisterResponseData
import com.google.android.gms.fido.u2f.api.common.RegisteredKey
import com.google.android.gms.fido.u2f.api.common.SignRequestParams
import com.google.android.gms.fido.u2f.api.common.SignResponseData
import com.google.android.gms.internal.auth.zzaq
import com.google.android.gms.internal.auth.zzav
import com.google.android.gms.internal.auth.zzax
import com.google.android.gms.internal.auth.zzaz
import com.google.android.gms.internal.auth.zzbb
import com.google.android.gms.internal.auth.zzbw
import com.google.android.gms.signin.internal.zaa
import com.google.android.gms.signin.internal.zag
import com.google.android.gms.signin.internal.zai
import com.google.android.gms.signin.internal.zak
import com.rajat.pdfviewer.HeaderData

import java.util.ArrayList
import java.util.LinkedHashMap

// Shared creator; kind selects which parcelable type is read or allocated.
// Where the library's constructor from the read fields is not public, the branch rewinds to where
// the object starts and the class's own creator reads it.
class ParcelableCreator(val kind: Int) : android.os.Parcelable.Creator<Any?> {
    /**
     * The layout expected at the current parcel position depends only on kind, which is fixed when
     * the creator is built. Field-tagged branches let SafeParcelReader's parse exception escape on
     * a bad header or a size overrun. Plain-layout branches trust the writer's order completely:
     * one value read out of place shifts every later read.
     */
    override fun createFromParcel(parcel: android.os.Parcel): Any? = when (kind) {
        0 -> run {
            val start = parcel.dataPosition()
            // Reads the object header and returns the position just past the object's last field,
            // which bounds the loop below. It throws if the header does not mark an object, so a
            // parcel not positioned at an object fails here before any field is read.
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var intValue = 0
            var firstString: String? = null
            var secondString: String? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                // The field id sits in the low 16 bits of the header int, and toChar keeps exactly
                // those bits. The full header is still passed to each reader, which needs the size
                // bits to know how far the field reaches.
                val fieldId = readInt.toChar()
                // Field 2 is read as an int, and fields 3 and 4 as strings. Any other id is
                // skipped by its recorded size, so extra fields do not stop the walk. Fields may
                // come in any order, and if an id repeats, only its last value is kept.
                if (fieldId != '\u0002') {
                    if (fieldId != '\u0003') {
                        if (fieldId != '\u0004') {
                            SafeParcelReader.skipUnknownField(parcel, readInt)
                        } else {
                            secondString = SafeParcelReader.createString(parcel, readInt)
                        }
                    } else {
                        firstString = SafeParcelReader.createString(parcel, readInt)
                    }
                } else {
                    intValue = SafeParcelReader.readInt(parcel, readInt)
                }
            }
            // Throws unless the field reads ended exactly at the computed end. A corrupt field
            // size that ran past the object therefore fails here, before the creator below is
            // called.
            SafeParcelReader.ensureAtEnd(parcel, end)
            // After the position returns to the header, ChannelIdValue's own creator parses the
            // whole object again, and its result is what this branch returns.
            parcel.setDataPosition(start)
            ChannelIdValue.CREATOR.createFromParcel(parcel)
        }

        1 -> run {
            // The error code is written as a bare int, not a field-tagged object, so no header is
            // validated in this branch.
            val readInt = parcel.readInt()
            val values = ErrorCode.values()
            val length = values.size
            // Codes not matched by any entry's code fall back to OTHER_ERROR instead of failing. For
            // example, an unknown value such as 999 still yields a usable ErrorCode.
            var value: ErrorCode = ErrorCode.OTHER_ERROR
            // This scans the enum entries in declaration order and stops at the first entry whose
            // code equals the int read.
            for (i in 0 until length) {
                if (readInt == values[i].code) {
                    value = values[i]
                    break
                }
            }
            value
        }

        2 -> run {
            // Fields are ids 2 (int) and 3 (message string). Every other id is skipped before the
            // rewind hands the object to ErrorResponseData's creator.
            val start = parcel.dataPosition()
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var message: String? = null
            var intValue = 0
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                val fieldId = readInt.toChar()
                if (fieldId != '\u0002') {
                    if (fieldId != '\u0003') {
                        SafeParcelReader.skipUnknownField(parcel, readInt)
                    } else {
                        message = SafeParcelReader.createString(parcel, readInt)
                    }
                } else {
                    intValue = SafeParcelReader.readInt(parcel, readInt)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            parcel.setDataPosition(start)
            ErrorResponseData.CREATOR.createFromParcel(parcel)
        }

        // This walk recognises four ids: 1 as an int, 2 as a byte array, 3 as a string, and 4 as a
        // list of Transport. All other ids are skipped by size.
        3 -> run {
            val start = parcel.dataPosition()
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var intValue = 0
            var text: String? = null
            var transports: List<Transport>? = null
            var bytes: ByteArray? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                val fieldId = readInt.toChar()
                if (fieldId != '\u0001') {
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            if (fieldId != '\u0004') {
                                SafeParcelReader.skipUnknownField(parcel, readInt)
                            } else {
                                // createTypedList reads an element count and then passes each
                                // element through Transport.CREATOR, so one malformed element
                                // makes the whole list read fail.
                                transports = SafeParcelReader.createTypedList(parcel, readInt, Transport.CREATOR)
                            }
                        } else {
                            text = SafeParcelReader.createString(parcel, readInt)
                        }
                    } else {
                        bytes = SafeParcelReader.createByteArray(parcel, readInt)
                    }
                } else {
                    intValue = SafeParcelReader.readInt(parcel, readInt)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            parcel.setDataPosition(start)
            KeyHandle.CREATOR.createFromParcel(parcel)
        }

        4 -> run {
            // The version is sent as a plain string, with no header or field tags.
            val readString = parcel.readString()
            try {
                ProtocolVersion.fromString(readString)
            } catch (exc: ProtocolVersion.UnsupportedProtocolException) {
                // fromString raises UnsupportedProtocolException for a string it does not
                // recognise. Wrapping it means callers of createFromParcel see a RuntimeException,
                // with the original exception as the cause.
                throw RuntimeException(exc)
            }
        }

        // Ids 1 (int), 2 (string), 3 (byte array) and 4 (string) are recognised. The layout is
        // checked this way before RegisterRequest's creator reads the object again from its start.
        5 -> run {
            val start = parcel.dataPosition()
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var intValue = 0
            var firstString: String? = null
            var bytes: ByteArray? = null
            var secondString: String? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                val fieldId = readInt.toChar()
                if (fieldId != '\u0001') {
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            if (fieldId != '\u0004') {
                                SafeParcelReader.skipUnknownField(parcel, readInt)
                            } else {
                                secondString = SafeParcelReader.createString(parcel, readInt)
                            }
                        } else {
                            bytes = SafeParcelReader.createByteArray(parcel, readInt)
                        }
                    } else {
                        firstString = SafeParcelReader.createString(parcel, readInt)
                    }
                } else {
                    intValue = SafeParcelReader.readInt(parcel, readInt)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            parcel.setDataPosition(start)
            RegisterRequest.CREATOR.createFromParcel(parcel)
        }

        6 -> run {
            val start = parcel.dataPosition()
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var intValue: Int? = null
            var doubleValue: Double? = null
            var uri: Uri? = null
            var requests: List<RegisterRequest>? = null
            var keys: List<RegisteredKey>? = null
            var channelIdValue: ChannelIdValue? = null
            var text: String? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                // This matches on the 16-bit field id directly. The ids run from 2 to 8, and '\b'
                // is the backspace escape, whose value is 8.
                when (readInt.toChar()) {
                    '\u0002' -> {
                        // The boxed readers return a value that may be null. That is why these
                        // locals are nullable here, unlike the plain int locals in other branches,
                        // which default to 0.
                        intValue = SafeParcelReader.readIntegerObject(parcel, readInt)
                    }

                    '\u0003' -> {
                        doubleValue = SafeParcelReader.readDoubleObject(parcel, readInt)
                    }

                    '\u0004' -> {
                        // Nested parcelables are read through the given CREATOR inside the field's
                        // bounds. The cast only restores the static type.
                        uri = SafeParcelReader.createParcelable(parcel, readInt, Uri.CREATOR) as Uri?
                    }

                    '\u0005' -> {
                        // Field 5 holds a list of RegisterRequest objects, each read through
                        // RegisterRequest.CREATOR. Field 6 holds RegisteredKey objects, read the
                        // same way.
                        requests = SafeParcelReader.createTypedList(parcel, readInt, RegisterRequest.CREATOR)
                    }

                    '\u0006' -> {
                        keys = SafeParcelReader.createTypedList(parcel, readInt, RegisteredKey.CREATOR)
                    }

                    '\u0007' -> {
                        channelIdValue = SafeParcelReader.createParcelable(parcel, readInt, ChannelIdValue.CREATOR) as ChannelIdValue?
                    }

                    '\b' -> {
                        text = SafeParcelReader.createString(parcel, readInt)
                    }

                    else -> {
                        SafeParcelReader.skipUnknownField(parcel, readInt)
                    }
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            parcel.setDataPosition(start)
            RegisterRequestParams.CREATOR.createFromParcel(parcel)
        }

        // Field 2 is the byte array here, and fields 3 and 4 are strings. Unrecognised ids are
        // skipped before RegisterResponseData's creator rereads the object.
        7 -> run {
            val start = parcel.dataPosition()
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var firstString: String? = null
            var secondString: String? = null
            var bytes: ByteArray? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                val fieldId = readInt.toChar()
                if (fieldId != '\u0002') {
                    if (fieldId != '\u0003') {
                        if (fieldId != '\u0004') {
                            SafeParcelReader.skipUnknownField(parcel, readInt)
                        } else {
                            secondString = SafeParcelReader.createString(parcel, readInt)
                        }
                    } else {
                        firstString = SafeParcelReader.createString(parcel, readInt)
                    }
                } else {
                    bytes = SafeParcelReader.createByteArray(parcel, readInt)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            parcel.setDataPosition(start)
            RegisterResponseData.CREATOR.createFromParcel(parcel)
        }

        // No start position is saved because this branch does not rewind. It constructs
        // RegisteredKey itself from fields 2, 3 and 4.
        8 -> run {
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var keyHandle: KeyHandle? = null
            var firstString: String? = null
            var secondString: String? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                val fieldId = readInt.toChar()
                if (fieldId != '\u0002') {
                    if (fieldId != '\u0003') {
                        if (fieldId != '\u0004') {
                            SafeParcelReader.skipUnknownField(parcel, readInt)
                        } else {
                            secondString = SafeParcelReader.createString(parcel, readInt)
                        }
                    } else {
                        firstString = SafeParcelReader.createString(parcel, readInt)
                    }
                } else {
                    // The key handle is a nested object inside field 2. KeyHandle.CREATOR parses
                    // it within that field's size.
                    keyHandle = SafeParcelReader.createParcelable(parcel, readInt, KeyHandle.CREATOR) as KeyHandle?
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            // If field 2, 3 or 4 never appeared, its local is still null and !! throws
            // NullPointerException instead of returning a RegisteredKey.
            RegisteredKey(keyHandle!!, firstString!!, secondString!!)
        }

        // The layout matches kind 6 except for field 5, which is a byte array here instead of a
        // request list. Ids 2 to 8 are recognised, and the rest are skipped.
        9 -> run {
            val start = parcel.dataPosition()
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var intValue: Int? = null
            var doubleValue: Double? = null
            var uri: Uri? = null
            var bytes: ByteArray? = null
            var keys: List<RegisteredKey>? = null
            var channelIdValue: ChannelIdValue? = null
            var text: String? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                when (readInt.toChar()) {
                    '\u0002' -> {
                        intValue = SafeParcelReader.readIntegerObject(parcel, readInt)
                    }

                    '\u0003' -> {
                        doubleValue = SafeParcelReader.readDoubleObject(parcel, readInt)
                    }

                    '\u0004' -> {
                        uri = SafeParcelReader.createParcelable(parcel, readInt, Uri.CREATOR) as Uri?
                    }

                    '\u0005' -> {
                        bytes = SafeParcelReader.createByteArray(parcel, readInt)
                    }

                    '\u0006' -> {
                        keys = SafeParcelReader.createTypedList(parcel, readInt, RegisteredKey.CREATOR)
                    }

                    '\u0007' -> {
                        channelIdValue = SafeParcelReader.createParcelable(parcel, readInt, ChannelIdValue.CREATOR) as ChannelIdValue?
                    }

                    '\b' -> {
                        text = SafeParcelReader.createString(parcel, readInt)
                    }

                    else -> {
                        SafeParcelReader.skipUnknownField(parcel, readInt)
                    }
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            parcel.setDataPosition(start)
            SignRequestParams.CREATOR.createFromParcel(parcel)
        }

        10 -> run {
            // This branch builds SignResponseData directly, with no rewind. Fields 2, 4 and 5 are
            // byte arrays, and field 3 is a string.
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var firstBytes: ByteArray? = null
            var text: String? = null
            var secondBytes: ByteArray? = null
            var thirdBytes: ByteArray? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                val fieldId = readInt.toChar()
                if (fieldId != '\u0002') {
                    if (fieldId != '\u0003') {
                        if (fieldId != '\u0004') {
                            if (fieldId != '\u0005') {
                                SafeParcelReader.skipUnknownField(parcel, readInt)
                            } else {
                                thirdBytes = SafeParcelReader.createByteArray(parcel, readInt)
                            }
                        } else {
                            secondBytes = SafeParcelReader.createByteArray(parcel, readInt)
                        }
                    } else {
                        text = SafeParcelReader.createString(parcel, readInt)
                    }
                } else {
                    firstBytes = SafeParcelReader.createByteArray(parcel, readInt)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            // All four fields are required. Any one missing from the parcel leaves its local null,
            // and the matching !! throws NullPointerException.
            SignResponseData(firstBytes!!, text!!, secondBytes!!, thirdBytes!!)
        }

        11 -> run {
            // A plain layout: the payload string comes first, then the int type, read in that
            // order.
            val wrappedObject = WrappedObject()
            wrappedObject.payload = parcel.readString()
            val readInt = parcel.readInt()
            // -1 marks an unset type; any other value is the type's index from 0, the type itself
            // counting from 1.
            wrappedObject.type = if (readInt == -1) 0 else readInt + 1
            wrappedObject
        }

        12 -> run {
            // This branch constructs zzaq from field 2's string. Other ids are skipped, and no
            // rewind is done.
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var text: String? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                val fieldId = readInt.toChar()
                if (fieldId != '\u0001') {
                    if (fieldId != '\u0002') {
                        SafeParcelReader.skipUnknownField(parcel, readInt)
                    } else {
                        text = SafeParcelReader.createString(parcel, readInt)
                    }
                } else {
                    // The int in field 1 is read only to move the position past it, because the
                    // constructor below takes the text alone.
                    SafeParcelReader.readInt(parcel, readInt)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            zzaq(text)
        }

        13 -> run {
            // Field 2 is the string, and field 3 is an int that stays 0 when absent. Both are
            // passed to the zzav constructor.
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var text: String? = null
            var intValue = 0
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                val fieldId = readInt.toChar()
                if (fieldId != '\u0001') {
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, readInt)
                        } else {
                            intValue = SafeParcelReader.readInt(parcel, readInt)
                        }
                    } else {
                        text = SafeParcelReader.createString(parcel, readInt)
                    }
                } else {
                    SafeParcelReader.readInt(parcel, readInt)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            zzav(text, intValue)
        }

        14 -> run {
            // Same walk as kind 12: field 1's int is stepped over and field 2's string goes to the
            // zzax constructor.
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var text: String? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                val fieldId = readInt.toChar()
                if (fieldId != '\u0001') {
                    if (fieldId != '\u0002') {
                        SafeParcelReader.skipUnknownField(parcel, readInt)
                    } else {
                        text = SafeParcelReader.createString(parcel, readInt)
                    }
                } else {
                    SafeParcelReader.readInt(parcel, readInt)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            zzax(text)
        }

        15 -> run {
            // Field 2 is a string and field 3 a byte array. Either one is passed as null to zzaz
            // if its field is missing.
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var text: String? = null
            var bytes: ByteArray? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                val fieldId = readInt.toChar()
                if (fieldId != '\u0001') {
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, readInt)
                        } else {
                            bytes = SafeParcelReader.createByteArray(parcel, readInt)
                        }
                    } else {
                        text = SafeParcelReader.createString(parcel, readInt)
                    }
                } else {
                    SafeParcelReader.readInt(parcel, readInt)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            zzaz(text, bytes)
        }

        16 -> run {
            // Field 3 holds a nested PendingIntent read through its platform CREATOR. It is passed
            // to zzbb together with field 2's string, and each is null when absent.
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var text: String? = null
            var pendingIntent: android.app.PendingIntent? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                val fieldId = readInt.toChar()
                if (fieldId != '\u0001') {
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, readInt)
                        } else {
                            pendingIntent = SafeParcelReader.createParcelable(parcel, readInt, android.app.PendingIntent.CREATOR) as android.app.PendingIntent?
                        }
                    } else {
                        text = SafeParcelReader.createString(parcel, readInt)
                    }
                } else {
                    SafeParcelReader.readInt(parcel, readInt)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            zzbb(text, pendingIntent)
        }

        17 -> run {
            // The walk reads field 1 as an int and field 2 as a string.
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var text: String? = null
            var intValue = 0
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                val fieldId = readInt.toChar()
                if (fieldId != '\u0001') {
                    if (fieldId != '\u0002') {
                        SafeParcelReader.skipUnknownField(parcel, readInt)
                    } else {
                        text = SafeParcelReader.createString(parcel, readInt)
                    }
                } else {
                    intValue = SafeParcelReader.readInt(parcel, readInt)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            // The result is whatever zza returns when called on a new zzbw with field 2's string,
            // which is null if that field was absent.
            zzbw().zza(text)
        }

        18 -> run {
            // The order of the reads must match the writer exactly: first the float for x, then
            // the float for y, then an int flag.
            val entry = Entry()
            // x and y are set to zero and data to null first. The reads below then overwrite x and
            // y, so only data can keep its reset value, which happens when the flag is not 1.
            entry.y = 0.0F
            entry.data = null
            entry.x = 0.0F
            entry.x = parcel.readFloat()
            entry.y = parcel.readFloat()
            // Only a flag of exactly 1 means a parcelable follows. Any other value leaves data null
            // and reads nothing more.
            if (parcel.readInt() == 1) {
                entry.data = parcel.readParcelable<Parcelable>(Any::class.java.classLoader)
            }
            entry
        }

        19 -> run {
            // The layout is left entirely to HlsTrackMetadataEntry's own creator; this branch does
            // no header check.
            HlsTrackMetadataEntry.CREATOR.createFromParcel(parcel)
        }

        20 -> run {
            // The header count is written first, followed by that many key and value string pairs.
            val readInt = parcel.readInt()
            // The count is used as the initial capacity, so a negative count makes the
            // LinkedHashMap constructor throw IllegalArgumentException. A count of 0 gives an
            // empty map.
            val headers = LinkedHashMap<String?, String?>(readInt)
            for (i in 0 until readInt) {
                // Kotlin evaluates the index before the assigned value, so the key string is read
                // before its value. If a key repeats, the later value replaces the earlier one,
                // and the map ends up with fewer entries than the count.
                headers[parcel.readString()] = parcel.readString()
            }
            // LinkedHashMap keeps the pairs in the order they were read, so HeaderData sees the
            // headers in parcel order.
            HeaderData(headers as Map<String, String>)
        }

        21 -> run {
            // Arguments are evaluated left to right, so the reads happen in parameter order: nine
            // strings, two nullable doubles, three strings, a nullable double, a nullable boolean,
            // then a plain int. Each nullable value has an int flag first, and a flag of 0 yields
            // null without reading the value. For example, flags 0 then 1 give a null first double
            // and a second double read from the next eight bytes. The boolean is true for any
            // nonzero int after its flag.
            val addressList = AddressList(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), if (parcel.readInt() == 0) null else parcel.readDouble(), if (parcel.readInt() == 0) null else parcel.readDouble(), parcel.readString(), parcel.readString(), parcel.readString(), if (parcel.readInt() == 0) null else parcel.readDouble(), if (parcel.readInt() == 0) null else parcel.readInt() != 0, parcel.readInt())
            addressList
        }

        22 -> run {
            // A plain layout of strings in field order, with one boolean that must follow the
            // fifteenth string.
            val analyticsDto = AnalyticsDto()
            analyticsDto.id = parcel.readString()
            analyticsDto.name = parcel.readString()
            analyticsDto.type = parcel.readString()
            analyticsDto.source = parcel.readString()
            analyticsDto.channel = parcel.readString()
            analyticsDto.screen = parcel.readString()
            analyticsDto.action = parcel.readString()
            analyticsDto.label = parcel.readString()
            analyticsDto.value = parcel.readString()
            analyticsDto.timestamp = parcel.readString()
            analyticsDto.sessionId = parcel.readString()
            analyticsDto.userId = parcel.readString()
            analyticsDto.deviceId = parcel.readString()
            analyticsDto.appVersion = parcel.readString()
            analyticsDto.os = parcel.readString()
            // The boolean is stored as one byte, and any nonzero byte reads as true.
            analyticsDto.isLoggedIn = parcel.readByte() != 0.toByte()
            analyticsDto.network = parcel.readString()
            analyticsDto.referrer = parcel.readString()
            analyticsDto.campaign = parcel.readString()
            analyticsDto.extra = parcel.readString()
            analyticsDto
        }

        23 -> run {
            // A presence flag comes first. A flag of 0 means a null list, and no count is read in
            // that case.
            val readInt = parcel.readInt()
            val addresses = if (readInt == 0) {
                null
            } else {
                // A present list can still be empty when the count is 0. An ArrayList capacity
                // below zero throws IllegalArgumentException.
                val count = parcel.readInt()
                val list = ArrayList<AddressList>(count)
                for (i in 0 until count) {
                    // Elements are read back to back through AddressList.CREATOR, so the count
                    // must match the number of elements the writer actually wrote.
                    list.add(AddressList.CREATOR.createFromParcel(parcel) as AddressList)
                }
                list
            }
            // A second flag follows the list. Only a nonzero flag reads a ResponseAddress;
            // otherwise Data gets null for it.
            Data(addresses, if (parcel.readInt() != 0) ResponseAddress.CREATOR.createFromParcel(parcel) as ResponseAddress? else null)
        }

        24 -> run {
            // The reads follow kind 21's order except at the end, where the last int also has a
            // presence flag. A nonzero flag reads the int, and a flag of 0 gives null.
            ResponseAddress(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), if (parcel.readInt() == 0) null else parcel.readDouble(), if (parcel.readInt() == 0) null else parcel.readDouble(), parcel.readString(), parcel.readString(), parcel.readString(), if (parcel.readInt() == 0) null else parcel.readDouble(), if (parcel.readInt() == 0) null else parcel.readInt() != 0, if (parcel.readInt() != 0) parcel.readInt() else null)
        }

        25 -> run {
            // The nested Data object is present only when the leading int flag is nonzero;
            // otherwise SaveLocationResDto gets null.
            SaveLocationResDto(if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel) as Data?)
        }

        26 -> run {
            // Field 1 and field 2 are ints, and field 3 is a nested Intent read through
            // Intent.CREATOR. After the check, zaa's creator reparses the object from its start.
            val start = parcel.dataPosition()
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var firstInt = 0
            var secondInt = 0
            var intent: android.content.Intent? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                val fieldId = readInt.toChar()
                if (fieldId != '\u0001') {
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, readInt)
                        } else {
                            intent = SafeParcelReader.createParcelable(parcel, readInt, android.content.Intent.CREATOR) as android.content.Intent?
                        }
                    } else {
                        secondInt = SafeParcelReader.readInt(parcel, readInt)
                    }
                } else {
                    firstInt = SafeParcelReader.readInt(parcel, readInt)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            parcel.setDataPosition(start)
            zaa.CREATOR.createFromParcel(parcel)
        }

        27 -> run {
            // This branch builds zag directly from field 1's string list and field 2's string.
            // Either is passed as null when its field is missing.
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var strings: ArrayList<String>? = null
            var text: String? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                val fieldId = readInt.toChar()
                if (fieldId != '\u0001') {
                    if (fieldId != '\u0002') {
                        SafeParcelReader.skipUnknownField(parcel, readInt)
                    } else {
                        text = SafeParcelReader.createString(parcel, readInt)
                    }
                } else {
                    // createStringList reads a count followed by that many strings within the
                    // field's bounds.
                    strings = SafeParcelReader.createStringList(parcel, readInt)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            zag(strings, text)
        }

        28 -> run {
            // Field 1 is an int and field 2 a nested zat read with zat.CREATOR. The rewind then
            // lets zai's creator read the object from the header.
            val start = parcel.dataPosition()
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var intValue = 0
            var zatValue: zat? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                val fieldId = readInt.toChar()
                if (fieldId != '\u0001') {
                    if (fieldId != '\u0002') {
                        SafeParcelReader.skipUnknownField(parcel, readInt)
                    } else {
                        zatValue = SafeParcelReader.createParcelable(parcel, readInt, zat.CREATOR) as zat?
                    }
                } else {
                    intValue = SafeParcelReader.readInt(parcel, readInt)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            parcel.setDataPosition(start)
            zai.CREATOR.createFromParcel(parcel)
        }

        else -> run {
            // Every kind outside 0 to 28, negative values included, lands here. Field 1 is an int,
            // field 2 a ConnectionResult, and field 3 a zav, before zak's creator rereads from the
            // start.
            val start = parcel.dataPosition()
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var intValue = 0
            var connectionResult: com.google.android.gms.common.ConnectionResult? = null
            var zavValue: zav? = null
            while (parcel.dataPosition() < end) {
                val readInt = parcel.readInt()
                val fieldId = readInt.toChar()
                if (fieldId != '\u0001') {
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            SafeParcelReader.skipUnknownField(parcel, readInt)
                        } else {
                            zavValue = SafeParcelReader.createParcelable(parcel, readInt, zav.CREATOR) as zav?
                        }
                    } else {
                        connectionResult = SafeParcelReader.createParcelable(parcel, readInt, com.google.android.gms.common.ConnectionResult.CREATOR) as com.google.android.gms.common.ConnectionResult?
                    }
                } else {
                    intValue = SafeParcelReader.readInt(parcel, readInt)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            parcel.setDataPosition(start)
            zak.CREATOR.createFromParcel(parcel)
        }
    }

    /**
     * Returns an array of the given size with every slot null. Each element type follows the same
     * kind numbering as createFromParcel, and unlisted kinds again fall to zak. A negative size
     * throws NegativeArraySizeException.
     */
    override fun newArray(size: Int): Array<out Any?> = when (kind) {
        0 -> arrayOfNulls<ChannelIdValue>(size)
        1 -> arrayOfNulls<ErrorCode>(size)
        2 -> arrayOfNulls<ErrorResponseData>(size)
        3 -> arrayOfNulls<KeyHandle>(size)
        4 -> arrayOfNulls<ProtocolVersion>(size)
        5 -> arrayOfNulls<RegisterRequest>(size)
        6 -> arrayOfNulls<RegisterRequestParams>(size)
        7 -> arrayOfNulls<RegisterResponseData>(size)
        8 -> arrayOfNulls<RegisteredKey>(size)
        9 -> arrayOfNulls<SignRequestParams>(size)
        10 -> arrayOfNulls<SignResponseData>(size)
        11 -> arrayOfNulls<WrappedObject>(size)
        12 -> arrayOfNulls<zzaq>(size)
        13 -> arrayOfNulls<zzav>(size)
        14 -> arrayOfNulls<zzax>(size)
        15 -> arrayOfNulls<zzaz>(size)
        16 -> arrayOfNulls<zzbb>(size)
        17 -> arrayOfNulls<zzbw>(size)
        18 -> arrayOfNulls<Entry>(size)
        19 -> arrayOfNulls<HlsTrackMetadataEntry>(size)
        20 -> arrayOfNulls<HeaderData>(size)
        21 -> arrayOfNulls<AddressList>(size)
        22 -> arrayOfNulls<AnalyticsDto>(size)
        23 -> arrayOfNulls<Data>(size)
        24 -> arrayOfNulls<ResponseAddress>(size)
        25 -> arrayOfNulls<SaveLocationResDto>(size)
        26 -> arrayOfNulls<zaa>(size)
        27 -> arrayOfNulls<zag>(size)
        28 -> arrayOfNulls<zai>(size)
        else -> arrayOfNulls<zak>(size)
    }
}
