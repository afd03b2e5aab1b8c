/*
 * Turns byte counts into two-decimal text using 1024-based KB, MB and GB units, either as a
 * separate value and unit or as one string.
 */
package com.obtetix.lib.mc.models;

import androidx.annotation.NonNull;


import java.util.Locale;

public class MCSize {

	public static final long KB = 1024;
	public static final long MB = 1024 * KB;
	public static final long GB = 1024 * MB;
	public String value;
	public String unit;

	public MCSize(String value, String unit) {
		this.value = value;
		this.unit = unit;
	}

	/**
	 * A count of zero or less gives an empty value and unit. For example, 1536 gives "1.50" and
	 * "KB", 1572864 gives "1.50" and "MB", and 512 gives "0.50" KB, since there is no byte unit.
	 */
	public static MCSize getSize(long mSize) {
		if (mSize <= 0) {
			return new MCSize("", "");
		}

		String value;
		String unit;
		if (mSize >= GB) {
			// Formatting follows the default locale, so some locales print a comma as the decimal
			// mark.
			value = String.format(Locale.getDefault(), "%.2f", 1.0f * mSize / GB);
			unit = "GB";
			return new MCSize(value, unit);
		}
		if (mSize >= MB) {
			value = String.format(Locale.getDefault(), "%.2f", 1.0f * mSize / MB);
			unit = "MB";
			return new MCSize(value, unit);
		}
		value = String.format(Locale.getDefault(), "%.2f", 1.0f * mSize / KB);
		unit = "KB";
		return new MCSize(value, unit);
	}

	public static String getFormattedSize(long mSize) {
		if (mSize <= 0) {
			return "";
		}

		if (mSize >= GB) {
			return String.format(Locale.getDefault(), "%.2f" + "GB", 1.0f * mSize / GB);
		}
		if (mSize >= MB) {
			return String.format(Locale.getDefault(), "%.2f" + "MB", 1.0f * mSize / MB);
		}
		return String.format(Locale.getDefault(), "%.2f" + "KB", 1.0f * mSize / KB);
	}

	/**
	 * pattern must be a format taking one float, such as "%.1f"; the unit is appended with no
	 * space, so 1572864 gives "1.5MB".
	 */
	public static String getFormattedSize(long mSize, @NonNull String pattern) {
		if (mSize <= 0) {
			return "";
		}

		if (mSize >= GB) {
			return String.format(Locale.getDefault(), pattern + "GB", 1.0f * mSize / GB);
		}
		if (mSize >= MB) {
			return String.format(Locale.getDefault(), pattern + "MB", 1.0f * mSize / MB);
		}
		return String.format(Locale.getDefault(), pattern + "KB", 1.0f * mSize / KB);
	}

}
