/*
 * Keys a class member by its owner, name and signature.
 */
package app.signature

import kotlin.reflect.jvm.internal.impl.name.Name

internal data class NameAndSignature(
    val classInternalName: String,
    val name: Name,
    val parameters: String,
    val returnType: String
) {
    val descriptor: String = "$classInternalName.$name($parameters)$returnType"
}
