/*
 * Each factory builds a PriorityDialog on the given activity, the two fullscreen variants with the
 * platform fullscreen no-title theme. Each then requests no title and applies its own background
 * and cancel settings, and it finishes with centerDialog and the owner activity. The variants
 * differ only in whether the window background is transparent and whether back presses or outside
 * touches can dismiss the dialog.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Builders for PriorityDialog variants. Each one drops the title bar, centers the window and sets
 * the owner activity.
 */
public class DialogFactory {

   @NonNull
   public static PriorityDialog createTransparentDialog(@NonNull Activity activity) {
      PriorityDialog dialog = new PriorityDialog(activity);
      // FEATURE_NO_TITLE must be requested before any content is set.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // A color of 0 is fully transparent, so only the dialog's own content is drawn.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      centerDialog(dialog);
      dialog.setOwnerActivity(activity);
      return dialog;
   }

   @NonNull
   public static PriorityDialog createCancelableFullscreenDialog(@NonNull Activity activity) {
      PriorityDialog dialog = new PriorityDialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // Explicitly cancelable; the window background comes from the fullscreen theme.
      dialog.setCancelable(true);
      centerDialog(dialog);
      dialog.setOwnerActivity(activity);
      return dialog;
   }

   @NonNull
   public static PriorityDialog createTransparentFullscreenDialog(@NonNull Activity activity) {
      PriorityDialog dialog = new PriorityDialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      centerDialog(dialog);
      dialog.setOwnerActivity(activity);
      return dialog;
   }

   @NonNull
   public static PriorityDialog createNonCancelableDialog(@NonNull Activity activity) {
      PriorityDialog dialog = new PriorityDialog(activity);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // Back presses and touches outside both leave the dialog open, so the caller must dismiss
      // it.
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      centerDialog(dialog);
      dialog.setOwnerActivity(activity);
      return dialog;
   }

   public static void centerDialog(@NonNull Dialog dialog) {
      Window window = dialog.getWindow();
      if(window != null) {
         WindowManager.LayoutParams params = new WindowManager.LayoutParams();
         // Copying the current attributes keeps size, flags and animations, so only gravity
         // changes; without them the window wraps its content.
         if(window.getAttributes() != null) {
            params.copyFrom(window.getAttributes());
         } else {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
         }

         params.gravity = Gravity.CENTER;
         window.setAttributes(params);
      }

   }
}
