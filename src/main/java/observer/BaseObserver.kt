package observer

import app.otp.BaseActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Hands each item and error of an Rx stream to the given functions; the subscription is kept in
 * the activity's disposables so that it ends with the activity.
 */
class BaseObserver<T>(
    private val activity: BaseActivity<*>,
    private val onNextItem: (T) -> Unit,
    private val onErrorItem: (Throwable) -> Unit
) : Observer<T> {
    override fun onSubscribe(d: Disposable) {
        activity.disposables.add(d)
    }

    override fun onNext(t: T & Any) = onNextItem(t)

    override fun onError(e: Throwable) = onErrorItem(e)

    override fun onComplete() {}
}
