/*
 * Writes a request body in HTTP chunked transfer encoding onto the connection's sink, with each
 * write becoming one length-prefixed chunk. close sends the terminating zero-length chunk,
 * releases the timeout and sets the connection state to 3.
 */
package media.io;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingTimeout;
import okio.Sink;
import okio.Timeout;

public final class ChunkedSink implements Sink {
  public final HttpConnection connection;
  public final ForwardingTimeout timeout;
  public boolean closed;

  public ChunkedSink(HttpConnection connection) {
    this.connection = connection;
    this.timeout = new ForwardingTimeout(connection.sink.timeout());
  }

  @Override public Timeout timeout() {
    return timeout;
  }

  @Override public void write(Buffer source, long byteCount) throws IOException {
      if (closed) throw new IllegalStateException("closed");
      // Empty writes must be skipped, because a zero-length chunk would mark the end of the body.
      if (byteCount == 0L) return;

      // The size goes out in hex, then CRLF, the data and CRLF again; 26 bytes are framed as 1a,
      // CRLF, the bytes, CRLF.
      connection.sink.writeHexadecimalUnsignedLong(byteCount);
      connection.sink.writeUtf8("\r\n");
      connection.sink.write(source, byteCount);
      connection.sink.writeUtf8("\r\n");
  }

  @Override public synchronized void flush() throws IOException {
    if (closed) return;
    connection.sink.flush();
  }

  @Override public synchronized void close() throws IOException {
    if (closed) return;
    closed = true;
    connection.sink.writeUtf8("0\r\n\r\n");
    // Swap in the shared default timeout and reset the one it replaces.
    ForwardingTimeout forwarding = timeout;
    Timeout previous = forwarding.delegate();
    forwarding.setDelegate(Timeout.NONE);
    previous.clearDeadline();
    previous.clearTimeout();
    connection.state = 3;
  }
}
