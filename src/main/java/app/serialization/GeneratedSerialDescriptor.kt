/*
 * Copies a SerialDescriptorBuilder's parallel lists into arrays and answers element lookups by
 * position or name from them. elementsCount is passed in separately and bounds equals and
 * toString, while lookups index the arrays sized by the builder. Equality compares the name, type
 * parameters, count, and each element's serial name and kind. Hashing uses only the name and type
 * parameters, so equal descriptors hash alike.
 */
package app.serialization

import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.encoding.CompositeDecoder

@OptIn(SealedSerializationApi::class)
class GeneratedSerialDescriptor(
    final override val serialName: String,
    final override val kind: SerialKind,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>?,
    builder: SerialDescriptorBuilder
) : SerialDescriptor {

    /**
     * The builder has already rejected duplicate names, so this set holds one entry per element.
     */
    val serialNames: Set<String> = builder.elementNames.toHashSet()

    private val elementNames: Array<String> = builder.elementNames.toTypedArray()

    private val elementDescriptors: Array<SerialDescriptor> = builder.elementDescriptors.toTypedArray()

    private val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()

    private val elementOptionals: BooleanArray = builder.elementOptionals.toBooleanArray()

    /**
     * Maps each name to its position, so names [x, y] give {x=0, y=1}.
     */
    private val elementIndices: Map<String, Int> =
        elementNames.withIndex().associate { it.value to it.index }

    /**
     * A null list becomes an empty array, so a descriptor without type parameters equals one built
     * with an empty list.
     */
    private val typeParameters : Array<SerialDescriptor> = typeParameters.orEmpty().toTypedArray()

    /**
     * Computed on the first hashCode call and then cached.
     */
    private val hashCodeDelegate: Int by lazy {
        31 * serialName.hashCode() + this.typeParameters.contentHashCode()
    }

    override fun getElementName(index: Int): String = elementNames[index]

    /**
     * An unknown name returns CompositeDecoder.UNKNOWN_NAME rather than throwing.
     */
    override fun getElementIndex(name: String): Int = elementIndices[name] ?: CompositeDecoder.UNKNOWN_NAME

    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

    override fun isElementOptional(index: Int): Boolean = elementOptionals[index]

    override val isNullable: Boolean
        get() = false

    override fun equals(other: Any?): Boolean {

        if (this === other) {
            return true
        }

        if (other !is GeneratedSerialDescriptor) {
            return false
        }

        if (serialName != other.serialName) {
            return false
        }

        if (!typeParameters.contentEquals(other.typeParameters)) {
            return false
        }

        if (elementsCount != other.elementsCount) {
            return false
        }

        // Element names, annotations and optional flags are not compared.
        for (i in 0 until elementsCount) {
            if (getElementDescriptor(i).serialName != other.getElementDescriptor(i).serialName
                || getElementDescriptor(i).kind != other.getElementDescriptor(i).kind) {
                return false
            }
        }

        return true
    }

    override fun hashCode(): Int {
        return hashCodeDelegate
    }

    override fun toString(): String {
        // Lists serialName and the element names, for example "Point(x, y)".
        return (0 until elementsCount).joinToString(", ", "$serialName(", ")") {
                index -> getElementName(index)
        }
    }
}
