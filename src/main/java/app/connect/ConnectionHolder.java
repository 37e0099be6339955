package app.connect;

/**
 * Exposes a call and its exchange control together.
 */
public interface ConnectionHolder {
    ReadableSource getCall();

    ExchangeControl getConnection();
}
