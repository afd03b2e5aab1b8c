/*
 * Holds the drawing settings for one radar chart series on top of a list of RadarEntry values:
 * whether the area is filled, fill colour and alpha, line colour and width, and the highlight
 * ring's inner radius and stroke width. The getters answer RadarSeries queries. copy builds a new
 * set from the values each entry's g() returns, then copyTo transfers the base and radar settings
 * onto it.
 */
package com.ixvonix.lib;

import com.github.mikephil.charting.data.RadarEntry;

import java.util.ArrayList;
import java.util.List;

public class RadarDataSet extends EntryListDataSet<RadarEntry> implements RadarSeries {

  public boolean drawFilled = false;
  public int fillColor = -1;
  public int lineColor = 0x00112233;
  public int fillAlpha = 76;
  public float lineWidth = 3f;
  public float highlightInnerRadius = 4f;
  public float highlightStrokeWidth = 2f;

  public RadarDataSet(List<RadarEntry> yVals, String label) {
    super(yVals, label);
  }

  @Override
  public EntryDataSet<RadarEntry> copy() {
    // A fresh list is filled from each entry's g(), so the copy never holds the original's list
    // object; the label is passed on as is.
    List<RadarEntry> yVals = new ArrayList<>();
    for (int i = 0; i < entries.size(); i++) {
      yVals.add(entries.get(i).g());
    }
    RadarDataSet copy = new RadarDataSet(yVals, getLabel());
    // Runs after construction so the copied settings replace the field defaults the new set
    // started with.
    copyTo(copy);
    return copy;
  }

  @Override
  public void setDrawFilled(boolean enabled) {
    drawFilled = enabled;
  }

  @Override
  public float getHighlightStrokeWidth() {
    return highlightStrokeWidth;
  }

  @Override
  public int getFillColor() {
    return fillColor;
  }

  /**
   * Overwrites the target's settings in place: first the base fields through copyBaseTo, then the
   * seven radar fields listed below.
   */
  public void copyTo(RadarDataSet radarDataSet) {
    super.copyBaseTo(radarDataSet);
    radarDataSet.drawFilled = drawFilled;
    radarDataSet.fillColor = fillColor;
    radarDataSet.lineWidth = lineWidth;
    radarDataSet.fillAlpha = fillAlpha;
    radarDataSet.lineColor = lineColor;
    radarDataSet.highlightStrokeWidth = highlightStrokeWidth;
    radarDataSet.highlightInnerRadius = highlightInnerRadius;
  }

  @Override
  public float getLineWidth() {
    return lineWidth;
  }

  public void setFillColor(int color) {
    fillColor = color;
  }

  @Override
  public int getLineColor() {
    return lineColor;
  }

  @Override
  public int getFillAlpha() {
    return fillAlpha;
  }

  public void setLineWidth(float width) {
    this.lineWidth = width;
  }

  public void setHighlightInnerRadius(float highlightInnerRadius) {
    this.highlightInnerRadius = highlightInnerRadius;
  }

  public void setFillAlpha(int fillAlpha) {
    this.fillAlpha = fillAlpha;
  }

  public void setLineColor(int color) {
    lineColor = color;
  }

  public void setHighlightStrokeWidth(float width) {
    highlightStrokeWidth = width;
  }

  @Override
  public boolean isDrawFilled() {
    // Starts false, so the area stays unfilled until setDrawFilled(true) is called or copyTo
    // brings over a true value.
    return drawFilled;
  }

  @Override
  public float getHighlightInnerRadius() {
    return highlightInnerRadius;
  }
}
