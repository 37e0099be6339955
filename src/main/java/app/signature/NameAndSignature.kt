package app.signature

import q5.e

internal data class NameAndSignature(
    val classInternalName: String,
    val name: e,
    val parameters: String,
    val returnType: String
) {
    /**
     * Computed once at construction as class.name(parameters) followed by return type.
     */
    val descriptor: String = "$classInternalName.$name($parameters)$returnType"
}
