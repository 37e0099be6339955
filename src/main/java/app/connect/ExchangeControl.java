package app.connect;

import collections.ArrayQueue;
import http.Address;
import http.HttpUrl;

/**
 * Hands out exchanges and reports cancellation, URL match and address.
 */
public interface ExchangeControl {
    Exchange nextExchange();

    boolean isCanceled();

    boolean matchesUrl(HttpUrl httpUrl);

    Address address();

    ArrayQueue pendingExchanges();

    boolean hasNext(ReadableSource connection);
}
