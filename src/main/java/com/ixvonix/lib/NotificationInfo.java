/*
 * Plain holder for one posted notification's fields, with an identity check and a string form for
 * logging.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

public class NotificationInfo {

	public int notificationId;
	public String channelId;
	public String groupKey;
	public String tag;
	public int userId;
	public String packageName;
	public int flags;
	public PendingIntent contentIntent;
	public long postTime;
	@Nullable
	public String title;
	@Nullable
	public String content;
	@Nullable
	public Bitmap largeIcon;


	/**
	 * From API 21 onward only groupKey decides, so two infos with null group keys count as the
	 * same because TextUtils.equals treats two nulls as equal. Below API 21, flags, package name
	 * and notification id must all match.
	 */
	public final boolean isSameNotification(@NonNull NotificationInfo other) {
		// relies on PackageName, Flags and mNotificationId for Api < 21
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? TextUtils.equals(groupKey, other.groupKey)
				: flags == other.flags
				&& TextUtils.equals(packageName, other.packageName)
				&& notificationId == other.notificationId;
	}

	@Override
	@NonNull
	public String toString() {
		// The capacity of 96 only presizes the buffer, and longer text still grows it. largeIcon,
		// channelId and contentIntent are left out.
		StringBuilder buf = new StringBuilder(96);
		buf.append("mTitle: ").append(title)
				.append(", mContent: ").append(content)
				.append(", mPostTime: ").append(postTime)
				.append(", mPkgName: ").append(packageName)
				.append(", mId: ").append(notificationId);
		return buf.toString();
	}
}
