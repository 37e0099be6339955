package analytics.util

import javax.crypto.Cipher

/** The cipher that stored analytics events are encrypted with; none is set up by default. */
object EventCipher {
    @JvmField
    var cipher: Cipher? = null
}
