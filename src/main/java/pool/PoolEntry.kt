package pool

/** An entry of FetchModulesJob's pool (kind 19): the two references it holds while in use. */
class PoolEntry {
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
}
