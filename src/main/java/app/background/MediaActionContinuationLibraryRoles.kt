package app.background

import android.app.Activity
import android.util.Size
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.chuckerteam.chucker.internal.ui.transaction.TransactionActivity

// MediaActionContinuation's library roles (PDF viewer, Chucker), waiting on the list of files not yet built.

internal suspend fun MediaActionContinuation.notifySize(
    onDocumentLoadedListener: SizeCallback,
    size: Size
) {
    onDocumentLoadedListener.invoke(size)
}

internal suspend fun MediaActionContinuation.saveActivity(sharable: v0.l_2, activity: Activity): Any? {
    return v0.n.c(sharable, activity)
}

internal suspend fun MediaActionContinuation.filterState(
    activity: TransactionActivity,
    httpTransaction: HttpTransaction
): v0.r_2 {
    // Throws if the value is null or not a Boolean.
    val showAllHttpCodes = activity.l().b.value as Boolean
    return v0.r_2(httpTransaction, showAllHttpCodes)
}
