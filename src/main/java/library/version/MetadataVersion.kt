/*
 * Adds a pre-release flag to BinaryVersion and decides compatibility against a version derived
 * from a language version. The companion fixes LATEST_STABLE at 2.1.0. NEXT is one minor step
 * above it, or 2.0.0 when the stable version is 1.9.
 */
package library.version

class MetadataVersion(val isPreRelease: Boolean, versionArray: IntArray) : BinaryVersion(*versionArray.copyOf()) {
    /**
     * The limit is whichever is higher by major and then minor: the given version, or
     * LATEST_STABLE for pre-release and NEXT otherwise. 1.0 and every 0.x fail, as does anything
     * above the limit's major.minor, and patch is ignored. Example: a stable 2.2 against a given
     * 2.0 uses NEXT 2.2 as the limit and passes, while a pre-release 2.2 uses 2.1 and fails.
     */
    fun isCompatibleWith(metadataVersionFromLanguageVersion: MetadataVersion): Boolean {
        val pairIncreased = if (this.isPreRelease) LATEST_STABLE else NEXT
        val comparatingVersion =
            if (pairIncreased.major > metadataVersionFromLanguageVersion.major || (pairIncreased.major >= metadataVersionFromLanguageVersion.major && pairIncreased.minor > metadataVersionFromLanguageVersion.minor)) 
            pairIncreased else metadataVersionFromLanguageVersion
        if (this.major == 1 && this.minor == 0 || this.major == 0) {
            return false
        }
        if (this.major > comparatingVersion.major || this.major >= comparatingVersion.major && this.minor > comparatingVersion.minor) {
            return false
        }
        return true
    }

    companion object {
        val LATEST_STABLE: MetadataVersion = MetadataVersion(false, intArrayOf(2, 1, 0))
        /**
         * Companion properties initialise in order, so LATEST_STABLE already exists here; with
         * 2.1.0 this gives 2.2.0.
         */
        val NEXT: MetadataVersion = if (LATEST_STABLE.major == 1 && LATEST_STABLE.minor == 9) {
            MetadataVersion(false, intArrayOf(2, 0, 0))
        } else {
            MetadataVersion(false, intArrayOf(LATEST_STABLE.major, LATEST_STABLE.minor + 1, 0))
        }

        init {
            // An empty version is built here but not kept.
            MetadataVersion(false, IntArray(0))
        }
    }
}
