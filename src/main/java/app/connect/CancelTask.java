/*
 * Ties an okio AsyncTimeout to a RealCall: when the timeout fires, timedOut cancels that call.
 */
package app.connect;

import okhttp3.internal.connection.RealCall;
import okio.AsyncTimeout;

public final class CancelTask extends AsyncTimeout {
    public final RealCall call;

    public CancelTask(RealCall downloadTask) {
        call = downloadTask;
    }

    @Override
    protected final void timedOut() {
        call.cancel();
    }
}
