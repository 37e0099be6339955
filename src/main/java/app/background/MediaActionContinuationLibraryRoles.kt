/*
 * Extension functions on MediaActionContinuation that pass results between the PDF viewer or
 * Chucker and the caller. They hand a measured page size to a listener, turn a Sharable into its
 * UTF-8 content for an activity, and build a transaction's shareable details from the transaction
 * screen's view model.
 */
package app.background

import android.app.Activity
import android.util.Size
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.chuckerteam.chucker.internal.support.Sharable
import com.chuckerteam.chucker.internal.support.TransactionDetailsSharable
import com.chuckerteam.chucker.internal.support.toSharableUtf8Content
import com.chuckerteam.chucker.internal.ui.transaction.TransactionActivity

// MediaActionContinuation's library roles (PDF viewer, Chucker).

internal suspend fun MediaActionContinuation.notifySize(
    onDocumentLoadedListener: (Size) -> Unit,
    size: Size
) {
    // The receiver is not read; the size goes straight to the listener on the calling thread.
    onDocumentLoadedListener.invoke(size)
}

internal suspend fun MediaActionContinuation.saveActivity(sharable: Sharable, activity: Activity): Any? {
    return sharable.toSharableUtf8Content(activity)
}

internal suspend fun MediaActionContinuation.filterState(
    activity: TransactionActivity,
    httpTransaction: HttpTransaction
): TransactionDetailsSharable {
    // Throws if the value is null or not a Boolean.
    val showAllHttpCodes = activity.viewModel.encodeUrl.value as Boolean
    // The flag read from the view model is passed unchanged as the sharable's second argument.
    return TransactionDetailsSharable(httpTransaction, showAllHttpCodes)
}
