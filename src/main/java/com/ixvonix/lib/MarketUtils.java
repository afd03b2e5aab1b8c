/*
 * Builds Play Store detail-page URLs that carry a URL-encoded referrer tag and end with a fresh
 * 22-character random alphanumeric string. It opens them with a view intent aimed first at the
 * store app, then at any handler, and falls back to a toast. The static block fills
 * ALPHANUMERIC_BYTES once, and every URL builder draws its random tail from it through
 * randomAlphanumeric. Other helpers check whether a package is installed, guess right-to-left
 * layout from the locale name, and start activities or apps by class or package name.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

public class MarketUtils {
  public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
  public static final String WALLPAPER_APP_PACKAGE = "com.kika.wallpaper";
  public static final String HI_LOCKER_PACKAGE = "com.hilocker";

  public static final String SIMPLY_KEYBOARD_REFERRER =
          "&referrer=utm_source%3Dgoogle%26utm_medium%3Dorganic%26utm_term%3Dsimply+keyboard&pcampaignid=APPU_1_";

  public static boolean initialized = false;
  /**
   * Filled by the static block with 62 ASCII codes in the order a to z, A to Z, 0 to 9; index 0 is
   * 'a', 26 is 'A', 52 is '0'.
   */
  public static ArrayList<Byte> ALPHANUMERIC_BYTES = new ArrayList<>();

  static {
    for (byte i = 'a'; i <= 'z'; i++) {
      ALPHANUMERIC_BYTES.add(i);
    }
    for (byte i = 'A'; i <= 'Z'; i++) {
      ALPHANUMERIC_BYTES.add(i);
    }
    for (byte i = '0'; i <= '9'; i++) {
      ALPHANUMERIC_BYTES.add(i);
    }
  }

  public static String lastSegment(String beadSegment) {
    // Keeps the text after the last dot; with no dot, lastIndexOf gives -1 and the whole string is
    // kept. Example: "com.sample.keys" yields "keys", and null or empty yields "theme".
    return TextUtils.isEmpty(beadSegment)
            ? "theme"
            : beadSegment.substring(beadSegment.lastIndexOf(".") + 1, beadSegment.length());
  }

  public static String buildThemeUrl(@NonNull String packageName, Context context) {
    // The caller's own package supplies the segment, so the referrer names the app that opened the
    // store.
    return buildThemeReferralUrl(packageName, lastSegment(context.getPackageName()));
  }

  public static String buildThemeReferralUrl(@NonNull String packageName, String segment) {
    // The segment lands after theme_ inside the encoded utm_source value; %3D and %26 are the
    // encoded = and &, which keeps the whole tag inside the one referrer parameter.
    return "https://play.google.com/store/apps/details?id=" + packageName
            + "&referrer=utm_source%3Dtheme_" + segment
            + "%26utm_medium%3Dorganic%26utm_term%3Dwallpaper+locker&pcampaignid=APPU_1_"
            + randomAlphanumeric(22);
  }

  public static String buildReferralUrl(@NonNull String packageName, String referralSource) {
    // Same shape as buildThemeReferralUrl, but the source is used as is, without the theme_
    // prefix.
    return "https://play.google.com/store/apps/details?id=" + packageName
            + "&referrer=utm_source%3D" + referralSource
            + "%26utm_medium%3Dorganic%26utm_term%3Dwallpaper+locker&pcampaignid=APPU_1_" + randomAlphanumeric(22);
  }

  public static String buildKeyboardUrl(@NonNull String packageName) {
    // The fixed referrer constant already ends with the campaign-id key, so the random string
    // becomes its value.
    return "https://play.google.com/store/apps/details?id=" + packageName
            + SIMPLY_KEYBOARD_REFERRER
            + randomAlphanumeric(22);
  }

  public static String randomAlphanumeric(int length) {
    Random rand = new Random();
    byte[] random = {0};
    String result = "";
    for (int i = 0; i < length; i++) {
      // nextInt(62) yields 0 to 61, which matches the 62 entries, so the guard below only acts if
      // the list changes size.
      int rnd = rand.nextInt(62);
      if (rnd >= ALPHANUMERIC_BYTES.size()) {
        rnd = 0;
      }
      byte randomByte = ALPHANUMERIC_BYTES.get(rnd);
      // Each byte is wrapped in a one-element array and decoded with the default charset; ASCII
      // codes decode to one character each, so 22 draws give 22 characters.
      random[0] = randomByte;
      result += new String(random);
    }
    return result;
  }

  public static void openMarket(Context context, String url) {
    // A null context or an empty URL returns quietly, without building an intent.
    if (TextUtils.isEmpty(url) || context == null) {
      return;
    }
    Intent intent = new Intent();
    try {
      // market first
      intent.setAction(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      // Pinning the intent to the store app makes startActivity throw when that app is missing;
      // the catch then clears the package and retries with any handler for the URL, and only if
      // that also fails is a toast shown.
      intent.setPackage("com.android.vending");
      // NEW_TASK is needed because the context may not be an Activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      try {
        intent.setPackage(null);
        context.startActivity(intent);
      } catch (Exception ee) {
        Toast.makeText(context, "No market on the phone", Toast.LENGTH_SHORT).show();
      }
    }
  }

  public static void openStoreListing(Context context, String packageName, String referralSource) {
    // market first
    if (TextUtils.isEmpty(packageName) || context == null) {
      return;
    }
    Intent intent = new Intent();
    try {
      intent.setAction(Intent.ACTION_VIEW);
      // Without a referral source, the tail of the calling app's own package fills the theme_ tag;
      // otherwise the given source does.
      if (TextUtils.isEmpty(referralSource)) {
        intent.setData(Uri.parse(buildThemeUrl(packageName, context)));
      } else {
        intent.setData(Uri.parse(buildThemeReferralUrl(packageName, referralSource)));
      }
      intent.setPackage("com.android.vending");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      try {
        intent.setPackage(null);
        context.startActivity(intent);
      } catch (Exception ee) {
        Toast.makeText(context, "No market on the phone", Toast.LENGTH_SHORT).show();
      }
    }
  }

  public static boolean isPackageInstalled(
          @NonNull Context context,
          @NonNull String packageName) {
    try {
      // getPackageInfo throws NameNotFoundException for an absent package, and the catch turns
      // that into false.
      context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
      return true;
    } catch (Exception e) {
    }
    return false;
  }

  public static boolean isRtl(Context context) {
    // Only the first character of the locale's display name is checked; the locale counts as
    // right-to-left when that character has either the general or the Arabic right-to-left
    // directionality.
    return Character.getDirectionality(context.getResources().getConfiguration().locale.getDisplayName().charAt(0)) == Character.DIRECTIONALITY_RIGHT_TO_LEFT
            || Character.getDirectionality(context.getResources().getConfiguration().locale.getDisplayName().charAt(0)) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
  }

  public static void startActivityByName(Context context, String className) {
    try {
      // The activity class is found by reflection; a bad class name or a failed start is printed
      // and otherwise ignored.
      Class activityClass = Class.forName(className);
      Intent intent = new Intent(context, activityClass);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void openPackage(Context context, String packageName) {
    if (TextUtils.isEmpty(packageName)) {
      return;
    }
    // The intent names only a package, with no action or component.
    Intent intent = new Intent();
    intent.setPackage(packageName);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void launchApp(Context context, String packageName) {
    if (context == null || TextUtils.isEmpty(packageName)) {
      return;
    }
    try {
      // getLaunchIntentForPackage returns null when the package has no launcher entry; anything
      // startActivity then throws is swallowed.
      Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
      context.startActivity(launchIntent);
    } catch (Exception e) {
    }
  }
}
