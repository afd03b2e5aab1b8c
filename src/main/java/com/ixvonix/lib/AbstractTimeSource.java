/*
 * An abstract clock whose subclasses supply raw readings as doubles in one fixed TimeUnit. getMark
 * captures the current reading in a SourceMark with a zero offset. The mark later reads the source
 * again, turns the difference into a duration in that unit, and combines it with its offset
 * through DurationConverter.minus. plus returns a new mark with a larger offset and leaves the
 * existing mark unchanged.
 */
package com.ixvonix.lib;

import kotlin.SinceKotlin;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.TimeUnit;

@SinceKotlin(version = "1.3")
@ExperimentalApi
public abstract  class AbstractTimeSource implements Clock {
   @NotNull
   public final TimeUnit unit;

   /**
    * Raw reading in the unit given to the constructor; marks only use differences between two
    * calls, so the zero point does not matter.
    */
   public abstract double readValue();

   @Override
   @NotNull
   public  Expression getMark() {
      return new SourceMark(this.readValue(), this, DurationConverter.Companion.zero(), (DefaultConstructorMarker)null);
   }

   @NotNull
   public final TimeUnit getUnit() {
      return this.unit;
   }

   public AbstractTimeSource(@NotNull TimeUnit unit) {
      Intrinsics.checkParameterIsNotNull(unit, "unit");
      this.unit = unit;
   }

   public static final class SourceMark extends Expression {
      public final double reading;
      public final AbstractTimeSource source;
      /**
       * Duration built up through plus calls; a fresh mark from getMark starts at
       * DurationConverter's zero.
       */
      public final double offset;

      @Override
      public double elapsedNow() {
         // Subtracts the stored reading from a new one, converts that difference using the
         // source's unit, then hands it with the offset to DurationConverter.minus.
         return DurationConverter.minus(DurationUnitsKt.durationOfDouble(this.source.readValue() - this.reading, this.source.getUnit()), this.offset);
      }

      @Override
      @NotNull
      public  Expression plus(double duration) {
         // The reading and source are copied unchanged, so the new mark measures from the same
         // moment, and only its offset differs.
         return new SourceMark(this.reading, this.source, DurationConverter.plus(this.offset, duration), (DefaultConstructorMarker)null);
      }

      public SourceMark(double reading, AbstractTimeSource source, double offset) {
         this.reading = reading;
         this.source = source;
         this.offset = offset;
      }

      // $FF: synthetic method
      public SourceMark(double reading, AbstractTimeSource source, double offset, DefaultConstructorMarker marker) {
         this(reading, source, offset);
      }
   }
}
