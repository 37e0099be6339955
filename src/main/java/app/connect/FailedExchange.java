/*
 * Wraps a throwable as an exchange that has already failed. Its ConnectResult names this exchange
 * and carries the throwable, and connect and finishConnect both return that same result. isReady
 * is false, and retry, cancel and connection throw IllegalStateException.
 */
package app.connect;

import okhttp3.internal.connection.RealConnection;

public final class FailedExchange implements Exchange {

    public final ConnectResult result;

    public FailedExchange(Throwable th) {
        result = new ConnectResult(this, null, th);
    }

    @Override
    public final Exchange retry() {
        throw new IllegalStateException("unexpected retry");
    }

    @Override
    public final void cancel()
    {
        throw new IllegalStateException("unexpected cancel");
    }

    @Override
    public final ConnectResult connect() {
        return result;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final ConnectResult finishConnect() {
        return result;
    }

    @Override
    public final RealConnection connection() {
        throw new IllegalStateException("unexpected call");
    }
}
