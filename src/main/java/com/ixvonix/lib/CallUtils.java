package com.ixvonix.lib;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.launcher3.LauncherApplication;

import java.io.InputStream;

/** Calls, messages and the contact behind a number. */
public final class CallUtils {

    private CallUtils() {
    }

    /** Calls the number (ACTION_CALL with CALL_PHONE granted, else the dialer with the number). */
    public static void call(Context context, String number) {
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the messaging app with a message to the number. */
    public static void sendMessage(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Looks the number up in the contacts (ContactsContract.PhoneLookup) and fills in the name and
     * photo of the first match. Without a number, a match or READ_CONTACTS, info comes back as
     * it was.
     */
    public static CallerInfo queryCallerInfo(CallerInfo info) {
        if (TextUtils.isEmpty(info.getNumber())) {
            return info;
        }
        ContentResolver resolver = LauncherApplication.getAppContext().getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(info.getNumber()));
        String[] projection = {ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI};
        try (Cursor cursor = resolver.query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                if (!TextUtils.isEmpty(name)) {
                    info.setName(name);
                }
                String photo = cursor.getString(1);
                if (!TextUtils.isEmpty(photo)) {
                    try (InputStream in = resolver.openInputStream(Uri.parse(photo))) {
                        info.setPhoto(BitmapFactory.decodeStream(in));
                    } catch (Exception e) {
                        Logger.error("CallUtils", "photo: " + e);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("CallUtils", "contact lookup: " + e);
        }
        return info;
    }

    /** The bitmap scaled to size x size and cut to a circle. */
    public static Bitmap toRoundBitmap(Bitmap bitmap, int size) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
