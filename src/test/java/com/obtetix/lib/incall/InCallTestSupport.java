package com.obtetix.lib.incall;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.ixvonix.lib.InCallApi;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import incallserver.InCallServer;

/** The call-theme server for a test, waiting on its answers, and a host contacts book. */
final class InCallTestSupport {
    private InCallTestSupport() {
    }

    static InCallServer startServer() throws Exception {
        InCallServer server = InCallServer.start(0);
        System.setProperty(InCallApi.BASE_URL_PROPERTY, server.getBaseUrl());
        return server;
    }

    static void stopServer(InCallServer server) {
        System.clearProperty(InCallApi.BASE_URL_PROPERTY);
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host's contacts: answers phone lookups for the numbers it holds. */
    public static class Contacts extends ContentProvider {
        static final String[][] PEOPLE = {{"+15550101", "Ada Lovelace"}, {"+15550102", "Alan Turing"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath() == null || !uri.getPath().startsWith("/phone_lookup/")) {
                return cursor;
            }
            String number = uri.getLastPathSegment();
            for (String[] person : PEOPLE) {
                if (person[0].equals(number)) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        if (ContactsContract.PhoneLookup.DISPLAY_NAME.equals(projection[i])) {
                            row[i] = person[1];
                        }
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
