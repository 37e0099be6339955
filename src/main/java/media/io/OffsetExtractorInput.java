package media.io;

import F1.Subtitle;
import P2.ImmutableList;
import P2.RegularImmutableList;
import R1.w_2;

import S1.Assertions;

import android.os.SystemClock;

import c1.ExtractorInput;
import c1.ExtractorOutput;
import c1.SeekMap;
import c1.TrackOutput;

import java.util.List;

/**
 * The type of delegate depends on how the object is used: an ExtractorInput when reading, an
 * ExtractorOutput when passing a seek map, an ImmutableList of cues as a subtitle, or a pending
 * Exception in handleFailure. Casting it for another role throws ClassCastException.
 */
public final class OffsetExtractorInput implements Subtitle, ExtractorInput, ExtractorOutput {

  public long offset;
  public Object delegate;

  public OffsetExtractorInput() {

  }

  public OffsetExtractorInput(ExtractorInput extractorInput, long offset) {
    this.delegate = extractorInput;
    // The wrapped input must already be at or past offset, so relative positions start at zero or
    // above.
    Assertions.f(extractorInput.getPosition() >= offset);
    this.offset = offset;
  }

  public OffsetExtractorInput(long offset, Object advance) {
    this.offset = offset;
    this.delegate = advance;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws w_2 {
    return ((ExtractorInput) delegate).read(buffer, offset, length);
  }

  @Override
  public boolean k(int seekableEndPosition, byte[] target, int offset, boolean allowEndOfInput) {
    return ((ExtractorInput) delegate).k(seekableEndPosition, target, offset, allowEndOfInput);
  }

  @Override
  public boolean c(int block, byte[] target, int offset, boolean allowEndOfInput) {
    return ((ExtractorInput) delegate).c(0, target, offset, allowEndOfInput);
  }

  @Override
  public void readFully(byte[] target, int offset, int length) {
    ((ExtractorInput) delegate).readFully(target, offset, length);
  }

  @Override
  public int m(byte[] target, int offset, int length) {
    return ((ExtractorInput) delegate).m(target, offset, length);
  }

  @Override
  public void r(int alignment) {
    ((ExtractorInput) delegate).r(alignment);
  }

  @Override
  public void w(byte[] target, int offset, int length) {
    ((ExtractorInput) delegate).w(target, offset, length);
  }

  @Override
  public void f(int bytesToSkip) {
    ((ExtractorInput) delegate).f(bytesToSkip);
  }

  @Override
  public void q() {
    ((ExtractorInput) delegate).q();
  }

  @Override
  public long getPosition() {
    // Positions are relative to offset. With the delegate at 1500 and an offset of 1000, this
    // reports 500.
    return ((ExtractorInput) delegate).getPosition() - offset;
  }

  @Override
  public int p() {
    return 1;
  }

  @Override
  public int x() {
    return ((ExtractorInput) delegate).x();
  }

  @Override
  public long getLength() {
    return ((ExtractorInput) delegate).getLength() - offset;
  }

  @Override
  public long e() {
    return ((ExtractorInput) delegate).e() - offset;
  }

  @Override
  public TrackOutput t(int id, int type) {
    return ((ExtractorOutput) delegate).t(id, type);
  }

  @Override
  public void i() {
    ((ExtractorOutput) delegate).i();
  }

  @Override
  public void h(SeekMap seekMap) {
    ((ExtractorOutput) delegate).h(new h1.c_2(this, seekMap));
  }

  /**
   * As a subtitle there is one event, at offset. Index 0 is next while j is before it, and -1
   * means there is no later event.
   */
  @Override
  public int a(long j) {
    return offset > j ? 0 : -1;
  }

  @Override
  public long g(int i) {
    // The only event time is at index 0.
    Assertions.f(i == 0);
    return offset;
  }

  @Override
  public List l(long j) {
    // Before offset there are no cues. From offset on, the whole delegate list applies.
    if (j < offset) {
      return RegularImmutableList.n;
    }
    return (ImmutableList) delegate;
  }

  /**
   * The first failure sets offset to a deadline 100 ms ahead on elapsedRealtime. Failures before
   * the deadline are held, and the first call at or after it throws the first one.
   */
  public void handleFailure(Exception e) {
    long d = SystemClock.elapsedRealtime();
    if (((Exception) delegate) == null) {
      this.delegate = e;
      this.offset = d + 100;
    }
    if (d >= offset) {
      // The held exception is never added to itself, which addSuppressed does not allow.
      if (((Exception) delegate) != e) {
        ((Exception) delegate).addSuppressed(e);
      }
      Exception failure = (Exception) delegate;
      // Cleared before throwing, so the next failure opens a new window.
      this.delegate = null;
      throw sneakyThrow(failure);
    }
  }

  /** Throws the given exception without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
