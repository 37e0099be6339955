/*
 * Contract for one connection attempt: start or finish it, retry or cancel it, read its
 * connection.
 */
package app.connect;

import okhttp3.internal.connection.RealConnection;

public interface Exchange {
    Exchange retry();

    void cancel();

    ConnectResult connect();

    boolean isReady();

    ConnectResult finishConnect();

    RealConnection connection();
}
