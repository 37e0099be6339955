/*
 * Supplies connection attempts one at a time and keeps a deque of pending ones. It also answers
 * cancellation, address and URL-match queries for them.
 */
package app.connect;

import kotlin.collections.ArrayDeque;
import okhttp3.Address;
import okhttp3.HttpUrl;
import okhttp3.internal.connection.RealConnection;

public interface ExchangeControl {
    Exchange nextExchange();

    boolean isCanceled();

    boolean matchesUrl(HttpUrl httpUrl);

    Address address();

    ArrayDeque<Exchange> pendingExchanges();

    boolean hasNext(RealConnection connection);
}
