/*
 * Candle-chart data set of MPAndroidChart CandleEntry values that keeps its own settings: two
 * Paint styles, four int values, a float stored after dpToPx conversion, a fraction clamped to
 * 0..0.45 and two flags. The getters implement fa1, and the setters change the same fields. L1
 * makes a copy: it copies every entry with g() into a new k81 under the same label and then calls
 * c2. c2 copies the superclass state through S1, then every field of this class plus x.
 */
package com.ixvonix.lib;

import android.graphics.Paint;

import com.github.mikephil.charting.data.CandleEntry;

import java.util.ArrayList;
import java.util.List;

public class k81 extends CandleDataSetBase<CandleEntry> implements fa1 {
   public float C = 3.0F;
   public boolean D = true;
   public float E = 0.1F;
   public boolean F = false;
   public Paint.Style G;
   public Paint.Style H;
   public int I;
   public int J;
   public int K;
   public int L;

   public k81(List<CandleEntry> list, String label) {
      super(list, label);
      this.G = Paint.Style.STROKE;
      this.H = Paint.Style.FILL;
      // All four int values start equal and stay equal until the matching setters change them.
      this.I = 1122868;
      this.J = 1122868;
      this.K = 1122868;
      this.L = 1122868;
   }

   @Override
   public boolean F() {
      return this.F;
   }

   @Override
   public Paint.Style I0() {
      return this.G;
   }

   @Override
   public n81<CandleEntry> L1() {
      List<CandleEntry> list = new ArrayList<>();

      for(int i = 0; i < this.s.size(); ++i) {
         list.add(((CandleEntry)this.s.get(i)).g());
      }

      k81 copy = new k81(list, this.a());
      this.c2(copy);
      return copy;
   }

   @Override
   public int S() {
      return this.J;
   }

   @Override
   public boolean W() {
      return this.D;
   }

   @Override
   public int Z0() {
      return this.L;
   }

   @Override
   public void I1(CandleEntry entry) {
      // Widens the running range with one entry, so u can only move down to o() and t only up to
      // n(); J1 is then called with the entry.
      if (entry.o() < this.u) {
         this.u = entry.o();
      }

      if (entry.n() > this.t) {
         this.t = entry.n();
      }

      this.J1(entry);
   }

   @Override
   public int b0() {
      return this.I;
   }

   @Override
   public void K1(CandleEntry entry) {
      // Here each of n() and o() is checked against both bounds, so the range grows to cover both
      // values whichever is smaller; J1 is not called.
      if (entry.n() < this.u) {
         this.u = entry.n();
      }

      if (entry.n() > this.t) {
         this.t = entry.n();
      }

      if (entry.o() < this.u) {
         this.u = entry.o();
      }

      if (entry.o() > this.t) {
         this.t = entry.o();
      }

   }

   public void c2(k81 target) {
      super.S1(target);
      target.C = this.C;
      target.D = this.D;
      target.E = this.E;
      target.F = this.F;
      target.x = this.x;
      target.G = this.G;
      target.H = this.H;
      target.I = this.I;
      target.J = this.J;
      target.K = this.K;
      target.L = this.L;
   }

   public void d2(float value) {
      // Clamped to 0..0.45, so -1 becomes 0 and 0.6 becomes 0.45.
      if (value < 0.0F) {
         value = 0.0F;
      }

      if (value > 0.45F) {
         value = 0.45F;
      }

      this.E = value;
   }

   public void e2(int color) {
      this.K = color;
   }

   public void f2(Paint.Style style) {
      this.H = style;
   }

   public void g2(int color) {
      this.J = color;
   }

   public void h2(Paint.Style style) {
      this.G = style;
   }

   public void i2(int color) {
      this.I = color;
   }

   public void j2(int color) {
      this.L = color;
   }

   public void k2(boolean enabled) {
      this.F = enabled;
   }

   @Override
   public float l0() {
      return this.C;
   }

   public void l2(float width) {
      // The input is in dp and is stored converted to pixels, so l0 returns pixels; the default
      // 3.0 is stored without conversion.
      this.C = DisplayUtil.dpToPx(width);
   }

   public void m2(boolean enabled) {
      this.D = enabled;
   }

   @Override
   public int o1() {
      return this.K;
   }

   @Override
   public Paint.Style x0() {
      return this.H;
   }

   @Override
   public float z0() {
      return this.E;
   }
}
