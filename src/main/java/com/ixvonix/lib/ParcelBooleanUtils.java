/*
 * Stores a boolean in a Parcel as an int, 1 for true and 0 for false; reading treats any nonzero
 * int as true.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.os.Parcel;

public final class ParcelBooleanUtils {

    public static boolean readBoolean(@NonNull Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static void writeBoolean(@NonNull Parcel parcel, boolean newValue) {
        parcel.writeInt( newValue ? 1 : 0 );
    }

}
