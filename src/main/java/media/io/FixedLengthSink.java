/*
 * Writes a request body of known length straight onto the connection's sink with no framing. close
 * adds no trailer; it only releases the forwarding timeout and sets the connection state to 3.
 */
package media.io;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingTimeout;
import okio.Sink;
import okio.Timeout;

public final class FixedLengthSink implements Sink {
  public final HttpConnection connection;
  public final ForwardingTimeout timeout;
  public boolean closed;

  public FixedLengthSink(HttpConnection connection) {
    this.connection = connection;
    this.timeout = new ForwardingTimeout(connection.sink.timeout());
  }

  @Override public Timeout timeout() {
    return timeout;
  }

  @Override public void write(Buffer source, long byteCount) throws IOException {
    if (closed) throw new IllegalStateException("closed");
    // Rejects a negative byteCount, or one larger than the buffer holds, before any bytes are
    // written.
    okhttp3.internal.Util.checkOffsetAndCount(source.size(), 0, byteCount);
    connection.sink.write(source, byteCount);
  }

  @Override public void flush() throws IOException {
    if (closed) return;
    connection.sink.flush();
  }

  @Override public void close() throws IOException {
    if (closed) return;
    // Set first, so a second close returns at once and later writes fail.
    closed = true;
    // Swap in the shared default timeout and reset the one it replaces.
    ForwardingTimeout forwarding = timeout;
    Timeout previous = forwarding.delegate();
    forwarding.setDelegate(Timeout.NONE);
    previous.clearDeadline();
    previous.clearTimeout();
    connection.state = 3;
  }
}
