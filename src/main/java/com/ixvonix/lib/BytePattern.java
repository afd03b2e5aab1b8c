/*
 * Matches an int sequence against a fixed signature of at least four values, built by create. The
 * first four values sit in their own fields and the rest in tailBytes. matches accepts only an
 * input whose length equals the signature length, then compares the four head fields and then the
 * tail. The mime and magic arguments go straight to PatternBase.
 */
package com.ixvonix.lib;

import java.util.Arrays;

public final class BytePattern
  extends PatternBase
{
  public final int firstByte;
  public final int secondByte;
  public final int thirdByte;
  public final int fourthByte;
  public final int[] tailBytes;
  public final int length;
  
  private final boolean matchesTail(int[] paramArrayOfInt)
  {
    int i = 0;
    for (int j = this.length - 4; i < j; i++) {
      if (paramArrayOfInt[(i + 4)] != this.tailBytes[i]) {
        return false;
      }
    }
    return true;
  }
  
  public static BytePattern create(String mime, int magic,
                                   int[] pattern, int length)
  {
    // Fewer than four values cannot fill the four head fields.
    if (length < 4) {
      throw new IllegalArgumentException();
    }
    int firstByte = pattern[0];
    int secondByte = pattern[1];
    int thirdByte = pattern[2];
    int fourthByte = pattern[3];
    int[] tailBytes = null;
    // With exactly four values tailBytes stays null, and matches never reads it.
    if (length - 4 > 0) {
      tailBytes = Arrays.copyOfRange(pattern, 4, length);
    }
    return new BytePattern(mime, magic, firstByte, secondByte, thirdByte, fourthByte, tailBytes, length);
  }
  
  @Override
  public boolean acceptsPair(int paramInt1, int paramInt2)
  {
    return false;
  }
  
  @Override
  public boolean acceptsSingle(int paramInt)
  {
    return false;
  }
  
  @Override
  public boolean acceptsTriple(int paramInt1, int paramInt2, int paramInt3)
  {
    return false;
  }
  
  @Override
  public boolean matches(int[] paramArrayOfInt, int paramInt)
  {
    if (paramInt != this.length) {
      return false;
    }
    if (paramArrayOfInt[0] != this.firstByte) {
      return false;
    }
    if (paramArrayOfInt[1] != this.secondByte) {
      return false;
    }
    if (paramArrayOfInt[2] != this.thirdByte) {
      return false;
    }
    if (paramArrayOfInt[3] != this.fourthByte) {
      return false;
    }
    // No case has a break, so each falls into the next: for length 6, case 6 checks index 5
    // against tailBytes[1], case 5 checks index 4 against tailBytes[0], then case 4 returns true;
    // lengths above 8 use matchesTail.
    switch (paramInt)
    {
    default: 
      return matchesTail(paramArrayOfInt);
    case 8: 
      if (paramArrayOfInt[7] != this.tailBytes[3]) {
        return false;
      }
    case 7: 
      if (paramArrayOfInt[6] != this.tailBytes[2]) {
        return false;
      }
    case 6: 
      if (paramArrayOfInt[5] != this.tailBytes[1]) {
        return false;
      }
    case 5: 
      if (paramArrayOfInt[4] != this.tailBytes[0]) {
        return false;
      }
    case 4: 
      return true;
    }
  }
  
  public BytePattern(String mime, int magic, int firstByte,
                     int secondByte, int thirdByte, int fourthByte,
                     int[] tailBytes, int length)
  {
    super(mime, magic);
    this.firstByte = firstByte;
    this.secondByte = secondByte;
    this.thirdByte = thirdByte;
    this.fourthByte = fourthByte;
    this.tailBytes = tailBytes;
    this.length = length;
  }
}
