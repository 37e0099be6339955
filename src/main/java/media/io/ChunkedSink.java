package media.io;

import N6.Buffer;
import N6.ForwardingTimeout;
import N6.Sink;
import N6.Timeout;

public final class ChunkedSink implements Sink {
  public final HttpConnection connection;
  public final ForwardingTimeout timeout;
  public boolean closed;

  public ChunkedSink(HttpConnection connection) {
    this.connection = connection;
    this.timeout = new ForwardingTimeout(connection.sink.a());
  }

  @Override public Timeout a() {
    return timeout;
  }

  /**
   * Each chunk is a size line, then CRLF, then the data, then CRLF, as in HTTP/1.1 chunked coding.
   */
  @Override public void r(Buffer source, long byteCount) {
      // Writing after close throws, while flush and close after close do nothing.
      if (closed) throw new IllegalStateException("closed");
      // Zero-length writes are skipped because a zero-size chunk marks the end of the body.
      if (byteCount == 0L) return;

      connection.sink.s(byteCount);
      connection.sink.p("\r\n");
      connection.sink.r(source, byteCount);
      connection.sink.p("\r\n");
  }

  @Override public synchronized void flush() {
    if (closed) return;
    connection.sink.flush();
  }

  @Override public synchronized void close() {
    if (closed) return;
    closed = true;
    // The zero-size chunk and the empty trailer end the chunked body.
    connection.sink.p("0\r\n\r\n");
    // Swap in the shared default timeout and reset the one it replaces.
    ForwardingTimeout forwarding = timeout;
    Timeout previous = forwarding.e;
    forwarding.e = Timeout.d;
    previous.a();
    previous.b();
    connection.state = 3;
  }
}
