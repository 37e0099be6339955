package media.io;

import okio.BufferedSink;

/**
 * An HTTP/1.1 exchange's request side: the connection's sink and the exchange state (3 once the
 * request body is written). OkHttp's own codec keeps both private.
 */
public final class HttpConnection {
  public final BufferedSink sink;
  public int state;

  public HttpConnection(BufferedSink sink) {
    this.sink = sink;
  }
}
