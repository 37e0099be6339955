/*
 * Wraps a GeneratedSerialDescriptor to tag it with a Kotlin class. Kind and every element query
 * pass straight through. Only the serial name, equality and hashing involve the class.
 */
package app.serialization

import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlin.reflect.KClass

@OptIn(SealedSerializationApi::class)
class ContextDescriptor(
    val original: GeneratedSerialDescriptor,
    val kClass: KClass<*>
) : SerialDescriptor {

    /**
     * Computed once at construction. A serialName "Box" with class Item gives "Box<Item>"; a class
     * without a simple name gives "Box<null>".
     */
    override val serialName: String = "${original.serialName}<${kClass.simpleName}>"
    override val kind: SerialKind get() = original.kind
    override val elementsCount: Int get() = original.elementsCount

    override val isNullable: Boolean
        get() = false

    override fun getElementName(index: Int): String = original.getElementName(index)

    override fun getElementIndex(name: String): Int = original.getElementIndex(name)

    override fun getElementAnnotations(index: Int): List<Annotation> = original.getElementAnnotations(index)

    override fun getElementDescriptor(index: Int): SerialDescriptor = original.getElementDescriptor(index)

    override fun isElementOptional(index: Int): Boolean = original.isElementOptional(index)

    override fun equals(other: Any?): Boolean =
        other is ContextDescriptor &&
                original == other.original &&
                kClass == other.kClass

    /**
     * Equal instances have equal originals, and those originals require equal serial names. So the
     * derived serialName, and with it this hash, agree.
     */
    override fun hashCode(): Int =
        31 * kClass.hashCode() + serialName.hashCode()

    override fun toString(): String = "ContextDescriptor(kClass: $kClass, original: $original)"
}
