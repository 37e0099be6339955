/*
 * Collects a descriptor's elements in parallel lists, where position i in each list describes
 * element i. GeneratedSerialDescriptor later copies these lists.
 */
package app.serialization

import kotlinx.serialization.descriptors.SerialDescriptor

class SerialDescriptorBuilder(val serialName: String) {

    val elementNames = ArrayList<String>()

    val elementNamesSet = HashSet<String>()

    val elementDescriptors = ArrayList<SerialDescriptor>()

    val elementAnnotations = ArrayList<List<Annotation>>()

    val elementOptionals = ArrayList<Boolean>()

    fun addElement(elementName : String, descriptor : SerialDescriptor) {

        // The duplicate check runs before any list grows, so a rejected name leaves all the lists
        // the same length. A new element starts with no annotations and is not optional.
        if (!elementNamesSet.add(elementName)) {

            throw IllegalArgumentException("Element with name '$elementName' is already registered in $serialName")
        }

        elementNames += elementName
        elementDescriptors += descriptor
        elementAnnotations += emptyList<Annotation>()
        elementOptionals += false
    }
}
