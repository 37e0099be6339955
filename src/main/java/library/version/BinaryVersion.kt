/*
 * Holds a version as a sequence of integers. The first three become major, minor and patch, each
 * -1 when missing, and any further ones are kept in extraNumbers. isAtLeast compares only major,
 * minor and patch, in that order. equals and hashCode use those three plus the extras, and
 * equality also requires the same runtime class. toString joins the numbers up to the first -1.
 */
package library.version

abstract class BinaryVersion(vararg numbers: Int) {

    val versionNumbers: IntArray = numbers
    val major: Int = numbers.getOrNull(0) ?: -1

    val minor: Int = numbers.getOrNull(1) ?: -1

    val patch: Int = numbers.getOrNull(2) ?: -1

    val extraNumbers: List<Int> = if (numbers.size > 3) {
        // The 1024 limit is checked only when more than three numbers are given, because shorter
        // inputs take the empty branch.
        require(numbers.size <= 1024) { "BinaryVersion with length more than 1024 are not supported. Provided length ${numbers.size}." }
        numbers.asList().subList(3, numbers.size).toList()
    } else {
        emptyList()
    }

    /**
     * Compares major, then minor, then patch, and the first difference decides. For version 2.1.0,
     * isAtLeast(2, 0, 5) sees equal majors and minor 1 > 0, so it returns true. A version built
     * from just (2) has minor -1, so isAtLeast(2, 0, 0) returns false.
     */
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major > major) {
            return true
        }
        if (this.major < major) {
            return false
        }
        if (this.minor > minor) {
            return true
        }
        if (this.minor < minor) {
            return false
        }
        return this.patch >= patch
    }

    override fun equals(other: Any?): Boolean {
        if (other === null) return false
        // Comparing runtime classes means two subclasses with the same numbers are never equal.
        if (this::class != other::class) return false

        val binaryVersion = other as BinaryVersion
        return (this.major == binaryVersion.major)
                && (this.minor == binaryVersion.minor)
                && (this.patch == binaryVersion.patch)
                && (this.extraNumbers == binaryVersion.extraNumbers)
    }

    override fun hashCode(): Int {
        var majorM = 31 * major + minor + major
        var minorM = 31 * majorM + patch + majorM
        return 31 * minorM + extraNumbers.hashCode() + minorM
    }

    /**
     * Stops at the first -1, so numbers after it are dropped: [1, -1, 3] prints "1". An empty
     * array prints "unknown".
     */
    override fun toString(): String {
        val destination = ArrayList<Int>()
        for (element in versionNumbers) {
            if (element == -1) break
            destination.add(element)
        }
        return if (destination.isEmpty()) "unknown" else destination.joinToString(".")
    }
}
