/*
 * Holds one app's name, package, icon, cache and memory sizes, process id, user-process flag and a
 * checked state for selection, and lets it cross Android component boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order. The icon travels as a
 * bitmap, so only a BitmapDrawable icon survives the trip.
 */
package com.obtetix.lib.mc.models;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class MCAppsListItem implements Parcelable {

	public Drawable mIcon;
	public String mApplicationName;
	public String mPackageName;
	public long mCacheSize;
	public long mMemorySize;
	public int pid;
	public boolean isUserProcess;
	/**
	 * Starts checked; revertChecked flips it, and it is carried through the parcel.
	 */
	public boolean isChecked = true;

	/**
	 * Cache-size-only form: memory size and pid stay 0 and isUserProcess stays false.
	 */
	public MCAppsListItem(String packageName, String applicationName, Drawable icon, long size){
		mCacheSize = size;
		mPackageName = packageName;
		mApplicationName = applicationName;
		mIcon = icon;
	}

	/**
	 * The Boolean argument is unboxed into the primitive field, so passing null throws a
	 * NullPointerException.
	 */
	public MCAppsListItem(String packageName, String applicationName, Drawable icon, long cacheSize, long memorySize, int pId, Boolean isUserProcces) {
		mCacheSize = cacheSize;
		mMemorySize = memorySize;
		mPackageName = packageName;
		mApplicationName = applicationName;
		mIcon = icon;
		pid = pId;
		isUserProcess = isUserProcces;
	}

	/**
	 * Reads in exactly the order writeToParcel writes: two longs, two strings, pid, the two flags
	 * as 1 or 0, then the icon bitmap or null.
	 */
	public MCAppsListItem(Parcel source) {
		mCacheSize = source.readLong();
		mMemorySize = source.readLong();
		mPackageName = source.readString();
		mApplicationName = source.readString();
		pid = source.readInt();
		isUserProcess = source.readInt() == 1 ? true : false;
		isChecked = source.readInt() == 1 ? true : false;
		Parcelable parcelable = source.readParcelable(MCAppsListItem.class.getClassLoader());
		if (parcelable != null) {
			mIcon = new BitmapDrawable((Bitmap) parcelable);
		} else {
			mIcon = null;
		}
	}

	public Drawable getApplicationIcon() {
		return mIcon;
	}

	public String getApplicationName() {
		return mApplicationName;
	}

	public long getCacheSize() {
		return mCacheSize;
	}

	public long getMemorySize() {
		return mMemorySize;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public int getPid() {
		return pid;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public Boolean isUserProcess() {
		return isUserProcess;
	}

	public void revertChecked() {
		isChecked = !isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public static final Parcelable.Creator<MCAppsListItem> CREATOR = new Creator<MCAppsListItem>() {

		public MCAppsListItem createFromParcel(Parcel source) {
			return new MCAppsListItem(source);
		}

		public MCAppsListItem[] newArray(int size) {
			return new MCAppsListItem[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mCacheSize);
		dest.writeLong(mMemorySize);
		dest.writeString(mPackageName);
		dest.writeString(mApplicationName);
		dest.writeInt(pid);
		dest.writeInt(isUserProcess ? 1 : 0);
		dest.writeInt(isChecked? 1 : 0);
		// The cast throws for a null or non-bitmap icon. Either way an icon slot is written, so
		// the reader's final readParcelable stays aligned.
		try {
			dest.writeParcelable(((BitmapDrawable) mIcon).getBitmap(), flags);
		} catch (Exception e) {
			// icon is missing or not a bitmap: write an empty slot instead
			dest.writeParcelable(null, 0);
		}
	}

}
