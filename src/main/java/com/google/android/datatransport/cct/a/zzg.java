/*
 * Holds two nullable values, a zzp.zzb and a zza, built through the nested mutable builder zza.
 * equals and hashCode treat null fields as values in their own right. toString prints both fields
 * under the label ClientInfo.
 */
package com.google.android.datatransport.cct.a;

import androidx.annotation.Nullable;


public final class zzg extends zzp {
  public final zzp.zzb zza;
  /**
   * Fully qualified because the nested builder class is also named zza.
   */
  public final com.google.android.datatransport.cct.a.zza zzb;

  /**
   * The third argument is not stored.
   */
  public zzg(zzp.zzb clientType, com.google.android.datatransport.cct.a.zza androidClientInfo, zzf unused) {
    this.zza = clientType;
    this.zzb = androidClientInfo;
  }

  @Nullable
  @Override
  public zzp.zzb zzc() {
    return zza;
  }

  @Nullable
  @Override
  public com.google.android.datatransport.cct.a.zza zzb() {
    return zzb;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof zzp) {
      zzg that = (zzg) o;
      // Null-safe per field: two nulls match, a null and a non-null do not.
      return (zza == null
              ? that.zza == null
              : zza.equals(that.zza))
          && (zzb == null
              ? that.zzb == null
              : zzb.equals(that.zzb));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Null fields add 0, so the result is ((1000003 ^ h1) * 1000003) ^ h2.
    h ^= (zza == null) ? 0 : zza.hashCode();
    h *= 1000003;
    h ^= (zzb == null) ? 0 : zzb.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ClientInfo{"
        + "clientType="
        + zza
        + ", androidClientInfo="
        + zzb
        + "}";
  }

  /**
   * Setters store the value and return this for chaining, and any field left unset stays null.
   */
  public static final class zza extends zzp.zza {
    public zzp.zzb zza;
    public com.google.android.datatransport.cct.a.zza zzb;

    @Override
    public zzp.zza zza(@Nullable zzp.zzb clientType) {
      this.zza = clientType;
      return this;
    }

    @Override
    public zzp.zza zza(@Nullable com.google.android.datatransport.cct.a.zza androidClientInfo) {
      this.zzb = androidClientInfo;
      return this;
    }

    @Override
    public zzp zza() {
      // Passes null as the third constructor argument.
      return new zzg(zza, zzb, null);
    }
  }
}
