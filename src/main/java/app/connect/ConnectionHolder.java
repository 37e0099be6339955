/*
 * Pairs a RealConnection, returned by getCall, with the ExchangeControl returned by getConnection.
 */
package app.connect;

import okhttp3.internal.connection.RealConnection;

public interface ConnectionHolder {
    RealConnection getCall();

    ExchangeControl getConnection();
}
