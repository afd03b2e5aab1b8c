/*
 * Declares an AutoValue type with seven nullable String properties and one nullable Integer
 * property, all read through abstract accessors. Instances come from the nested builder returned
 * by the static zza(), and AutoValue generates the concrete classes. Every getter and setter is
 * annotated to allow null, so callers must handle absent values.
 */
package com.google.android.datatransport.cct.a;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class zza {
  @Nullable
  public abstract String zzb();

  @Nullable
  public abstract String zzc();

  @Nullable
  public abstract String zzd();

  @Nullable
  public abstract String zze();

  @Nullable
  public abstract String zzf();

  @Nullable
  public abstract String zzg();

  @Nullable
  public abstract String zzh();

  @Nullable
  public abstract Integer zzi();

  @NonNull
  public static zza_2 zza() {
    // Returns a new, empty zzd.zza as the builder.
    return new zzd.zza();
  }

  @AutoValue.Builder
  public abstract static class zza_2 {
    @NonNull
    public abstract zza zza();

    @NonNull
    public abstract zza_2 zza(@Nullable String value);

    @NonNull
    public abstract zza_2 zzb(@Nullable String value);

    @NonNull
    public abstract zza_2 zzc(@Nullable String value);

    @NonNull
    public abstract zza_2 zzd(@Nullable String value);

    @NonNull
    public abstract zza_2 zze(@Nullable String value);

    @NonNull
    public abstract zza_2 zzf(@Nullable String value);

    @NonNull
    public abstract zza_2 zzg(@Nullable String value);

    @NonNull
    public abstract zza_2 zza(@Nullable Integer value);
  }
}
