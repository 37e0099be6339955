/*
 * Stands for an exchange whose RealConnection already exists. isReady is always true and
 * connection returns the stored connection. retry, cancel, connect and finishConnect all throw
 * IllegalStateException, since nothing remains to attempt.
 */
package app.connect;

import okhttp3.internal.connection.RealConnection;

public final class ConnectedExchange implements Exchange {
    public final RealConnection connection;

    public ConnectedExchange(RealConnection connectedSource) {
        connection = connectedSource;
    }

    @Override
    public final Exchange retry() {
        throw new IllegalStateException("unexpected retry");
    }

    @Override
    public final void cancel() {
        throw new IllegalStateException("unexpected cancel");
    }

    @Override
    public final ConnectResult connect()
    {
        throw new IllegalStateException("already connected");
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final ConnectResult finishConnect()
    {
        throw new IllegalStateException("already connected");
    }

    @Override
    public final RealConnection connection(){
        return connection;
    }
}
