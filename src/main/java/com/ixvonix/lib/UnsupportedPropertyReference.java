/*
 * Property reference whose get and getItemSource both call UnsupportedPropertyReference2.getValue
 * and then throw, so neither method ever returns a value.
 */
package com.ixvonix.lib;

import kotlin.SinceKotlin;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

@SinceKotlin(
   version = "1.1"
)
public class UnsupportedPropertyReference extends PropertyReferenceBase {
   @Override
   @Nullable
   public Object get() {
      UnsupportedPropertyReference2.getValue();
      // If getValue returns normally, throw null raises a NullPointerException.
      throw null;
   }

   @Override
   @NotNull
   public ItemSource getItemSource() {
      UnsupportedPropertyReference2.getValue();
      throw null;
   }
}
