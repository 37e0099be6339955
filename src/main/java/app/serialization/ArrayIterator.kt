/*
 * Walks a primitive array, an object array, a list or a serial descriptor's element descriptors
 * through one Iterator. hasNext and next both switch on type, and index is the shared cursor.
 * Arrays and lists count index up from 0, while descriptor mode starts it at elementsCount and
 * counts down.
 */
package app.serialization

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Read-only iterator whose [type] selects the source:
 * 0 descriptor elements (reversed), 1 DoubleArray, 2 FloatArray, 3 Array,
 * 4 ByteArray as UByte, 5 IntArray as UInt, 6 LongArray as ULong,
 * 7 ShortArray as UShort, any other value an AbstractList.
 */
open class ArrayIterator(val source: Any, val type: Int) : Iterator<Any?> {
    /**
     * For arrays and lists, the next position to read. For descriptors, the number of elements
     * still to return.
     */
    var index = 0

    /**
     * Only Array, FloatArray, SerialDescriptor and DoubleArray have shortcut constructors. The
     * unsigned views need the primary constructor with type 4 to 7.
     */
    constructor(array: Array<*>) : this(array, 3)

    constructor(array: FloatArray) : this(array, 2)

    constructor(descriptor: SerialDescriptor) : this(descriptor, 0) {
        index = descriptor.elementsCount
    }

    constructor(array: DoubleArray) : this(array, 1)

    override fun hasNext(): Boolean = when (type) {
        0 -> index > 0
        1 -> index < (source as DoubleArray).size
        2 -> index < (source as FloatArray).size
        3 -> index < (source as Array<*>).size
        4 -> index < (source as ByteArray).size
        5 -> index < (source as IntArray).size
        6 -> index < (source as LongArray).size
        7 -> index < (source as ShortArray).size
        else -> index < (source as AbstractList<*>).size
    }

    override fun next(): Any? = when (type) {
        0 -> {
            val descriptor = source as SerialDescriptor
            // index falls while elementsCount - index rises, so elements come out in order. With 3
            // elements the calls read 3-3=0, 3-2=1 and 3-1=2.
            descriptor.getElementDescriptor(descriptor.elementsCount - index--)
        }
        1 -> try {
            (source as DoubleArray)[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // index++ had already advanced before the access threw, so this restores it. A failed
            // next leaves the cursor unchanged.
            index--
            throw NoSuchElementException(e.message)
        }
        2 -> try {
            (source as FloatArray)[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
        3 -> try {
            (source as Array<*>)[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
        4 -> {
            // These branches check bounds first and advance only when an element exists.
            val current = index
            val bytes = source as ByteArray
            if (current >= bytes.size) throw NoSuchElementException(index.toString())
            index = current + 1
            // Keeps the bits, so byte -1 becomes UByte 255. The other unsigned branches do the
            // same at their own width, so Short -1 gives 65535.
            bytes[current].toUByte()
        }
        5 -> {
            val current = index
            val ints = source as IntArray
            if (current >= ints.size) throw NoSuchElementException(index.toString())
            index = current + 1
            ints[current].toUInt()
        }
        6 -> {
            val current = index
            val longs = source as LongArray
            if (current >= longs.size) throw NoSuchElementException(index.toString())
            index = current + 1
            longs[current].toULong()
        }
        7 -> {
            val current = index
            val shorts = source as ShortArray
            if (current >= shorts.size) throw NoSuchElementException(index.toString())
            index = current + 1
            shorts[current].toUShort()
        }
        else -> {
            if (!hasNext()) throw NoSuchElementException()
            (source as AbstractList<*>)[index++]
        }
    }
}
