/*
 * Plays one of four roles, and both fields change meaning with the role. As an ExtractorInput it
 * passes reads, peeks and skips through unchanged but reports positions minus offset. As an
 * ExtractorOutput it forwards tracks and adds offset to seek point positions. As a Subtitle it is
 * one event at time offset that shows the cue list held in delegate, while handleFailure treats
 * delegate as a pending exception and offset as its deadline. Methods that cast delegate fail with
 * ClassCastException when it does not fit their role.
 */
package media.io;

import com.google.android.exoplayer2.text.Subtitle;
import com.google.common.collect.ImmutableList;

import com.google.android.exoplayer2.util.Assertions;

import android.os.SystemClock;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.extractor.TrackOutput;

import java.io.IOException;
import java.util.List;

public final class OffsetExtractorInput implements Subtitle, ExtractorInput, ExtractorOutput {

  /**
   * Holds a byte shift, an event time, or a failure deadline in elapsedRealtime milliseconds,
   * depending on the role.
   */
  public long offset;
  public Object delegate;

  /**
   * Starting state for handleFailure, where a null delegate means no failure is pending.
   */
  public OffsetExtractorInput() {

  }

  public OffsetExtractorInput(ExtractorInput extractorInput, long offset) {
    this.delegate = extractorInput;
    // The wrapped input must already be at or past offset, so getPosition never starts negative;
    // at position 1000 with offset 200, it reports 800.
    Assertions.checkArgument(extractorInput.getPosition() >= offset);
    this.offset = offset;
  }

  public OffsetExtractorInput(long offset, Object advance) {
    this.offset = offset;
    this.delegate = advance;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    return ((ExtractorInput) delegate).read(buffer, offset, length);
  }

  @Override
  public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
    return ((ExtractorInput) delegate).readFully(target, offset, length, allowEndOfInput);
  }

  @Override
  public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
    return ((ExtractorInput) delegate).peekFully(target, offset, length, allowEndOfInput);
  }

  @Override
  public void readFully(byte[] target, int offset, int length) throws IOException {
    ((ExtractorInput) delegate).readFully(target, offset, length);
  }

  @Override
  public int peek(byte[] target, int offset, int length) throws IOException {
    return ((ExtractorInput) delegate).peek(target, offset, length);
  }

  @Override
  public void skipFully(int length) throws IOException {
    ((ExtractorInput) delegate).skipFully(length);
  }

  @Override
  public boolean skipFully(int length, boolean allowEndOfInput) throws IOException {
    return ((ExtractorInput) delegate).skipFully(length, allowEndOfInput);
  }

  @Override
  public void peekFully(byte[] target, int offset, int length) throws IOException {
    ((ExtractorInput) delegate).peekFully(target, offset, length);
  }

  @Override
  public void advancePeekPosition(int bytesToSkip) throws IOException {
    ((ExtractorInput) delegate).advancePeekPosition(bytesToSkip);
  }

  @Override
  public boolean advancePeekPosition(int length, boolean allowEndOfInput) throws IOException {
    return ((ExtractorInput) delegate).advancePeekPosition(length, allowEndOfInput);
  }

  @Override
  public void resetPeekPosition() {
    ((ExtractorInput) delegate).resetPeekPosition();
  }

  @Override
  public long getPosition() {
    return ((ExtractorInput) delegate).getPosition() - offset;
  }

  @Override
  public int getEventTimeCount() {
    return 1;
  }

  @Override
  public int skip(int length) throws IOException {
    return ((ExtractorInput) delegate).skip(length);
  }

  @Override
  public long getLength() {
    return ((ExtractorInput) delegate).getLength() - offset;
  }

  @Override
  public long getPeekPosition() {
    return ((ExtractorInput) delegate).getPeekPosition() - offset;
  }

  /**
   * Adds offset back, the inverse of getPosition, so the wrapped input receives an absolute
   * position.
   */
  @Override
  public <E extends Throwable> void setRetryPosition(long position, E e) throws E {
    ((ExtractorInput) delegate).setRetryPosition(position + offset, e);
  }

  @Override
  public TrackOutput track(int id, int type) {
    return ((ExtractorOutput) delegate).track(id, type);
  }

  @Override
  public void endTracks() {
    ((ExtractorOutput) delegate).endTracks();
  }

  @Override
  public void seekMap(SeekMap seekMap) {
    // The seek points are moved by offset, into the positions of the whole input.
    ((ExtractorOutput) delegate).seekMap(new SeekMap() {
      @Override
      public boolean isSeekable() {
        return seekMap.isSeekable();
      }

      @Override
      public long getDurationUs() {
        return seekMap.getDurationUs();
      }

      @Override
      public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        SeekMap.SeekPoints points = seekMap.getSeekPoints(timeUs);
        // Times are kept and positions gain offset, so a point at 300 with offset 1000 becomes
        // 1300.
        return new SeekMap.SeekPoints(new SeekPoint(points.first.timeUs, points.first.position + offset),
            new SeekPoint(points.second.timeUs, points.second.position + offset));
      }
    });
  }

  @Override
  public int getNextEventTimeIndex(long j) {
    // Returns index 0 only while the single event at offset lies after j, else -1: with offset
    // 5000, j 4000 gives 0 and j 5000 gives -1.
    return offset > j ? 0 : -1;
  }

  @Override
  public long getEventTime(int i) {
    Assertions.checkArgument(i == 0);
    return offset;
  }

  @Override
  public List getCues(long j) {
    if (j < offset) {
      return ImmutableList.of();
    }
    return (ImmutableList) delegate;
  }

  public void handleFailure(Exception e) {
    // The first failure opens a 100 ms window. Failures inside it return silently and are not
    // kept, and the first one at or after the deadline is attached as suppressed to the stored
    // one, which is then cleared and thrown. Example: e1 at 1000 sets the deadline to 1100, e2 at
    // 1050 returns, and e3 at 1120 throws e1 with e3 suppressed.
    long d = SystemClock.elapsedRealtime();
    if (((Exception) delegate) == null) {
      this.delegate = e;
      this.offset = d + 100;
    }
    if (d >= offset) {
      if (((Exception) delegate) != e) {
        ((Exception) delegate).addSuppressed(e);
      }
      Exception failure = (Exception) delegate;
      this.delegate = null;
      throw sneakyThrow(failure);
    }
  }

  /** Throws the given exception without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as an unchecked type at the call site, so checked exceptions escape
    // undeclared; the return type lets callers write throw sneakyThrow(x).
    throw (T) thrown;
  }

}
