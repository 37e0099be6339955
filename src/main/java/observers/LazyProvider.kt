package observers

import app.login.LoginRepository
import app.login.LoginViewModelFactory
import app.network.ApiService

/**
 * Builds the next link of a lazy chain from the value of [source]; [index] picks the link.
 */
class LazyProvider(private val source: Lazy<*>, private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> LoginRepository(source.value as ApiService)
        1 -> LoginViewModelFactory(source.value as LoginRepository)
        else -> throw IllegalArgumentException("No provider $index")
    }
}
