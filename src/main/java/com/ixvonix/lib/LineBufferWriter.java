/*
 * Collects written characters into a buffer and treats each '\n' as a line end that empties it;
 * the newline itself is never stored. flush and close also empty the buffer, so a final line
 * without a newline is cleared only by one of those calls.
 */
package com.ixvonix.lib;

import androidx.annotation.RestrictTo;

import java.io.Writer;

@Deprecated
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class LineBufferWriter extends Writer {
  public final String tag;
  public StringBuilder buffer = new StringBuilder(128);

  public LineBufferWriter(String tag) { this.tag = tag; }

  private void flushBuffer() {
    if (buffer.length() > 0) {
      // The buffered line is built and then dropped.
      buffer.toString();
      buffer.delete(0, buffer.length());
    }
  }

  @Override public void close() { flushBuffer(); }

  @Override public void flush() { flushBuffer(); }

  @Override public void write(char[] cbuf, int off, int len) {
    for (int i = 0; i < len; i++) {
      char ch = cbuf[off+i];
      if (ch == '\n') {
        flushBuffer();
      } else {
        buffer.append(ch);
      }
    }
  }
}
