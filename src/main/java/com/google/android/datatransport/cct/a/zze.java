/*
 * Holds a required list of zzr entries, exposed through zza() and encoded under the field name
 * "logRequest". Equality compares only the lists, against any zzo, and hashCode and toString
 * derive from the same list.
 */
package com.google.android.datatransport.cct.a;

import androidx.annotation.NonNull;

import com.google.firebase.encoders.annotations.Encodable;

import java.util.List;

public final class zze extends zzo {
  public final List<zzr> zza;

  public zze(List<zzr> logRequests) {
    // Rejects null at construction so equals, hashCode and toString can use the list without
    // checks.
    if (logRequests == null) {
      throw new NullPointerException("Null logRequests");
    }
    this.zza = logRequests;
  }

  @Encodable.Field(name = "logRequest")
  @NonNull
  @Override
  public List<zzr> zza() {
    return zza;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof zzo) {
      zzo that = (zzo) o;
      // Compares through that.zza(), so other zzo implementations can be equal.
      return zza.equals(that.zza());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // The result is (1 * 1000003) ^ list hash.
    h ^= zza.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "BatchedLogRequest{" + "logRequests=" + zza + "}";
  }
}
