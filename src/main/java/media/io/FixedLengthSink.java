package media.io;

import N6.Buffer;
import N6.ForwardingTimeout;
import N6.Sink;
import N6.Timeout;

public final class FixedLengthSink implements Sink {
  public final HttpConnection connection;
  public final ForwardingTimeout timeout;
  public boolean closed;

  public FixedLengthSink(HttpConnection connection) {
    this.connection = connection;
    this.timeout = new ForwardingTimeout(connection.sink.a());
  }

  @Override public Timeout a() {
    return timeout;
  }

  @Override public void r(Buffer source, long byteCount) {
    // Writing after close throws, while flush and close then return quietly.
    if (closed) throw new IllegalStateException("closed");
    x6.c_2.a(source.k, 0, byteCount);
    connection.sink.r(source, byteCount);
  }

  @Override public void flush() {
    if (closed) return;
    connection.sink.flush();
  }

  /**
   * Nothing is written to the connection on close, only the timeout swap and the state change.
   */
  @Override public void close() {
    if (closed) return;
    closed = true;
    // Swap in the shared default timeout and reset the one it replaces.
    ForwardingTimeout forwarding = timeout;
    // The timeout is swapped before being reset, so this sink no longer forwards to it.
    Timeout previous = forwarding.e;
    forwarding.e = Timeout.d;
    previous.a();
    previous.b();
    connection.state = 3;
  }
}
