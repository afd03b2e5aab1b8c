/*
 * Chooses which follow-up card a cleaner result screen shows, builds the card's text and icon, and
 * supplies the action run when the card is tapped. resolveRecommendation is the single decision
 * point: getRecommendation and createActionHandler both switch on its answer, and isAvailable only
 * checks that it is not NONE. preload refreshes notificationCount and notificationCleanerEnabled
 * from the sync service asynchronously. Those two fields feed both the decision and the
 * notification card, so they should be loaded before the card is requested.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.kikawidget.AliasNotificationCleanerActivity;
import com.android.launcher3.sync.services.ISyncDataService;
import com.android.launcher3.sync.services.SyncService;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.gallarel.applock.ui.AppLockSelectActivity;
import com.gallarel.applock.ui.AppLockUnlockActivity;
import com.obtetix.lib.mc.activities.MCBatteryActivity;
import com.obtetix.lib.mc.activities.MCBatteryResultActivity;
import com.obtetix.lib.mc.activities.MCBoostActivity;
import com.obtetix.lib.mc.activities.MCBoostResultActivity;
import com.obtetix.lib.mc.activities.MCCoolerActivity;
import com.obtetix.lib.mc.activities.MCCoolerResultActivity;
import com.obtetix.lib.mc.activities.MCNotificationResultActivity;
import com.obtetix.lib.mc.activities.MCResultActivity;
import com.obtetix.lib.mc.provider.MCResultRecommendData;

import java.util.Random;

public class RecommendManager2 implements RecommendProvider {

  /**
   * Created on the first getInstance call.
   */
  public static RecommendManager2 instance;

  public static final int RANDOM_LIMIT = 30;
  /**
   * Serves both as the exclusive upper bound for the random boost count and as the battery-level
   * threshold in resolveRecommendation.
   */
  public static final int RANDOM_BOUND = 30;

  /**
   * Both are written by preload from the sync service; until a preload completes they stay false
   * and 0, which makes resolveRecommendation pick the notification cleaner whenever notifications
   * are supported.
   */
  public boolean notificationCleanerEnabled = false;
  public int notificationCount = 0;

  /**
   * NONE means no card; each other value maps to one build method and one action factory.
   */
  public enum Recommendation {
    BOOST,
    BATTERY,
    CPU_COOLER,
    APP_LOCK,
    NOTIFICATION_CLEANER,
    NONE
  }

  @NonNull
  private MCResultRecommendData buildAppLockRecommend(@NonNull Context context) {
    MCResultRecommendData recommendData = new MCResultRecommendData();

    recommendData.iconRes = R.drawable.ic_recommend_app_lock;
    recommendData.title = context.getString(R.string.recommend_app_lock_title);
    recommendData.description = context.getString(R.string.recommend_app_lock_desc);
    recommendData.buttonText = context.getString(R.string.recommend_app_lock_btn_txt_optimized);

    return recommendData;
  }

  @NonNull
  private ActionHandler createAppLockAction(@NonNull final Context context) {
    return new ActionHandler() {
      @Override
      public void onAction(@NonNull String from) {
        boolean activated = AppLockStatus.isEnabled(context);
        Intent toStart;
        // Not enabled leads to the app selection screen; otherwise the unlock screen opens.
        if (!activated) {
          toStart = new Intent(context, AppLockSelectActivity.class);
        } else {
          toStart = new Intent(context, AppLockUnlockActivity.class);
        }

        // Only a non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity;
        // createActionHandler passes the result screen itself, so the flag is normally not added
        // here.
        if (!(context instanceof Activity)) {
          toStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(toStart);

        // Every action logs a click under category optimize_result, with the caller's from value
        // and an event name for its recommendation.
        EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
        params.put("from", from);
        params.put("is_enabled", Boolean.toString(activated));

        EventTracker.logEvent(LauncherApplication.getInstance(),
            "optimize_result", "recommend_app_lock",
            "click", params.getBundle());
      }
    };
  }

  @NonNull
  private MCResultRecommendData buildBatteryRecommend(@NonNull Context context) {
    MCResultRecommendData recommendData = new MCResultRecommendData();

    recommendData.iconRes = R.drawable.mc_recommend_battery;
    recommendData.title = context.getString(R.string.recommend_battery_title);
    recommendData.description = context.getString(R.string.recommend_battery_desc);
    recommendData.buttonText = context.getString(R.string.recommend_battery_btn_txt_optimized);

    return recommendData;
  }

  @NonNull
  private ActionHandler createBatteryAction(@NonNull final Context context) {
    return new ActionHandler() {
      @Override
      public void onAction(@NonNull final String from) {
        // This action and the cooler and notification actions start from the application instance
        // instead of the passed context, and return before starting or logging anything if it is
        // null.
        final Context launcherApp = LauncherApplication.getInstance();
        if (launcherApp == null) {
          return;
        }

        // When CleanerHelper.shouldShowResult is true for key_latest_battery_optimized, the result
        // screen opens in silence mode instead of MCBatteryActivity.
        Intent intent = CleanerHelper.shouldShowResult(launcherApp, "key_latest_battery_optimized") ?
            new BaseToolbarActivity.ActivityIntentBuilder(MCBatteryResultActivity.class).setSilenceMode(true)
                .buildIntent(launcherApp, null) :
            MCBatteryActivity.createIntent(launcherApp);
        launcherApp.startActivity(intent);

        EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
        params.put("from", from);
        EventTracker.logEvent(LauncherApplication.getInstance(),
            "optimize_result", "recommend_battery",
            "click", params.getBundle());
      }
    };
  }

  @NonNull
  private MCResultRecommendData buildBoostRecommend(@NonNull Context context) {
    MCResultRecommendData recommendData = new MCResultRecommendData();
    // Seeding with the clock gives a new draw on each call; nextInt(30) yields 0 to 29 and
    // anything below 3 is raised to 3, so the title number runs from 3 to 29, and a draw of 1
    // shows 3.
    final Random random = new Random(System.currentTimeMillis());
    int num = random.nextInt(RANDOM_BOUND);
    if (num < 3) {
      num = 3;
    }

    recommendData.iconRes = R.drawable.mc_recommend_boost;
    recommendData.title = context.getString(R.string.recommend_boost_title, num);
    recommendData.description = context.getString(R.string.recommend_boost_desc);
    recommendData.buttonText = context.getString(R.string.recommend_boost_btn_txt);

    return recommendData;
  }

  @NonNull
  private ActionHandler createBoostAction(@NonNull final Context context) {
    return new ActionHandler() {
      @Override
      public void onAction(@NonNull final String from) {
        BaseToolbarActivity.ActivityIntentBuilder builder;
        Intent intent;

        // Three cases, checked in order. The result screen opens in silence mode when
        // shouldShowResult holds for key_latest_boosted. Otherwise it opens without silence when
        // DeviceMetrics.shouldBoost holds. Otherwise the boost screen opens.
        if (CleanerHelper.shouldShowResult(context, "key_latest_boosted")) {
          builder = new BaseToolbarActivity.ActivityIntentBuilder(MCBoostResultActivity.class)
              .setProcessingAdType(4)
              .setNextActivity(null)
              .setSilenceMode(true);
          intent = builder.createLaunchIntent(context);
          context.startActivity(intent);
        } else if (DeviceMetrics.shouldBoost(context)) {
          builder = new BaseToolbarActivity.ActivityIntentBuilder(MCBoostResultActivity.class)
              .setProcessingAdType(4)
              .setNextActivity(null);
          intent = builder.createLaunchIntent(context);
          context.startActivity(intent);
        } else {
          builder = new BaseToolbarActivity.ActivityIntentBuilder(MCBoostActivity.class)
              .setNextActivity(null);
          intent = builder.createLaunchIntent(context);
          context.startActivity(intent);
        }

        EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
        params.put("from", from);
        EventTracker.logEvent(LauncherApplication.getInstance(),
            "optimize_result", "recommend_boost",
            "click", params.getBundle());
      }
    };
  }

  @NonNull
  private MCResultRecommendData buildCoolerRecommend(@NonNull Context context) {
    final MCResultRecommendData recommendData = new MCResultRecommendData();

    float temperature = DeviceMetrics.getCurrentTemperature(context);
    // The title is formatted with the current temperature and the string returned by
    // TemperatureFormatter.getTemperatureUnit.
    recommendData.title = context.getResources().getString(R.string.recommend_cooler_title, temperature,
        TemperatureFormatter.getTemperatureUnit(context));

    recommendData.iconRes = R.drawable.mc_recommend_cooler;
    recommendData.description = context.getString(R.string.recommend_cooler_desc);
    recommendData.buttonText = context.getString(R.string.recommend_cooler_action);

    return recommendData;
  }

  @NonNull
  private ActionHandler createCoolerAction(@NonNull final Context context) {
    return new ActionHandler() {
      @Override
      public void onAction(@NonNull final String from) {
        final Context launcherApp = LauncherApplication.getInstance();
        if (launcherApp == null) {
          return;
        }

        Intent intent;
        intent = CleanerHelper.shouldShowResult(launcherApp, "key_latest_cooled") ?
            new BaseToolbarActivity.ActivityIntentBuilder(MCCoolerResultActivity.class).setSilenceMode(true)
                .buildIntent(launcherApp, null) :
            new Intent(MCCoolerActivity.createIntent(launcherApp));
        launcherApp.startActivity(intent);

        EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
        params.put("from", from);
        EventTracker.logEvent(LauncherApplication.getInstance(),
            "optimize_result", "recommend_cpu",
            "click", params.getBundle());
      }
    };
  }

  /**
   * Synchronized so that concurrent first calls cannot create two instances.
   */
  public static synchronized RecommendManager2 getInstance() {
    if (instance == null) {
      instance = new RecommendManager2();
    }

    return instance;
  }

  @NonNull
  private MCResultRecommendData buildNotificationRecommend(@NonNull Context context) {
    MCResultRecommendData recommendData = new MCResultRecommendData();
    // The count appears in the title only when notification access is granted, the listener is
    // connected and the cleaner is enabled; otherwise an empty string fills the placeholder.
    if (PermissionHelper.getInstance().isAccessGranted(LauncherApplication.getInstance()) &&
        NotificationMonitor.getInstance().isListenerConnected() && notificationCleanerEnabled) {
      recommendData.title = context.getString(R.string.recommend_notification_cleaner_title,
          Integer.toString(notificationCount));
    } else {
      recommendData.title = context.getString(R.string.recommend_notification_cleaner_title, "");
    }

    recommendData.iconRes = R.drawable.ic_recommend_notification;
    recommendData.description = context.getString(R.string.recommend_notification_cleaner_desc);
    recommendData.buttonText = context.getString(R.string.recommend_notification_cleaner_btn_txt_optimized);

    return recommendData;
  }

  @NonNull
  private ActionHandler createNotificationAction(@NonNull final Context context) {
    return new ActionHandler() {
      @Override
      public void onAction(@NonNull final String from) {
        final Context launcherApp = LauncherApplication.getInstance();
        if (launcherApp == null) {
          return;
        }

        // Both flags are captured before the launch, so the logged event records the state at the
        // moment of the tap.
        boolean notificationAccessChecked = PermissionHelper.getInstance()
            .isAccessGranted(LauncherApplication.getInstance());
        boolean managerEnabled = notificationCleanerEnabled;

        Intent intent = AliasNotificationCleanerActivity.createStartIntent(launcherApp,
            "recommend_notification_cleaner");

        // setFlags replaces any flags the intent came with; CLEAR_TASK together with NEW_TASK
        // clears any existing task for the activity and starts it fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launcherApp.startActivity(intent);

        EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
        params.put("from", from);
        params.put("has_permission", Boolean.toString(notificationAccessChecked));
        params.put("is_enabled", Boolean.toString(managerEnabled));

        EventTracker.logEvent(LauncherApplication.getInstance(),
            "optimize_result", "recommend_notification_cleaner",
            "click", params.getBundle());
      }
    };
  }

  @NonNull
  private Recommendation resolveRecommendation(@NonNull AdLoadingActivity activity, @NonNull final Context context) {
    // The checks run in a fixed order and the first match wins; the notification result screen is
    // checked before the notification preference, so it always gets the app-lock card.
    if (activity instanceof MCNotificationResultActivity) {
      return Recommendation.APP_LOCK;
    }

    //  Notification is preferred if not granted.
    if (PreferenceHelper.notificationSupported &&
        (!notificationCleanerEnabled || !PermissionHelper.getInstance().isAccessGranted(context))) {
      return Recommendation.NOTIFICATION_CLEANER;
    }

    if (activity instanceof MCBoostResultActivity) {
      final int batteryLevel = BatteryMonitor.getInstance().getBatteryLevel();
      // A battery level above RANDOM_BOUND (30) skips the battery card: 31 goes on to the
      // notification cleaner when notificationCount is above 0, else to app lock, while 30 or
      // below gives BATTERY.
      if (batteryLevel > RANDOM_BOUND) {
        if (PreferenceHelper.notificationSupported && notificationCount > 0) {
          return Recommendation.NOTIFICATION_CLEANER;
        } else {
          return Recommendation.APP_LOCK;
        }
      } else {
        return Recommendation.BATTERY;
      }
    }

    if (activity instanceof MCBatteryResultActivity) {
      if (PreferenceHelper.notificationSupported && notificationCount > 0) {
        return Recommendation.NOTIFICATION_CLEANER;
      } else {
        return Recommendation.APP_LOCK;
      }
    }

    if (activity instanceof MCCoolerResultActivity) {
      return Recommendation.BOOST;
    }

    // Checked after the specific result screens, so a screen that matches one of the earlier
    // instanceof tests never reaches this one.
    if (activity instanceof MCResultActivity) {
      return Recommendation.CPU_COOLER;
    }

    // NONE makes isAvailable return false and both switches return null.
    return Recommendation.NONE;
  }

  @Override
  public boolean isAvailable(@NonNull final AdLoadingActivity activity) {
    // Uses the application instance rather than the activity for the permission check, and reports
    // unavailable when that instance is null.
    Context context = LauncherApplication.getInstance();
    if (context == null) {
      return false;
    }

    return resolveRecommendation(activity, context) != Recommendation.NONE;
  }

  @Override
  @Nullable
  public MCResultRecommendData getRecommendation(@NonNull final AdLoadingActivity activity) {
    Context context = LauncherApplication.getInstance();
    if (context == null) {
      return null;
    }

    switch (resolveRecommendation(activity, context)) {
      case BOOST:
        return buildBoostRecommend(context);

      case BATTERY:
        return buildBatteryRecommend(context);

      case CPU_COOLER:
        return buildCoolerRecommend(context);

      case APP_LOCK:
        return buildAppLockRecommend(context);

      case NOTIFICATION_CLEANER:
        return buildNotificationRecommend(context);
    }

    return null;
  }

  @Override
  public void preload(@NonNull final AdLoadingActivity activity) {
    final Context context = LauncherApplication.getInstance();
    if (context == null) {
      return;
    }

    // A one-shot connection: it reads the count and the enabled flag once and unbinds in finally,
    // so the service is released whether the read succeeds or throws.
    final ServiceConnection connection = new ServiceConnection() {
      @Override
      public void onServiceConnected(final ComponentName name, final IBinder service) {
        try {
          ISyncDataService syncDataService = ISyncDataService.Stub.asInterface(service);

          // Assigned from the binder callback, so these fields change some time after preload has
          // returned.
          notificationCount = syncDataService.getCount();
          notificationCleanerEnabled = syncDataService.isEnabled();
        } catch (Exception e) {
          //  Failures keep the previous values.
        } finally {
          // this is the connection itself, the same object that was passed to bindService.
          context.unbindService(this);
        }
      }

      @Override
      public void onServiceDisconnected(final ComponentName name) {
      }
    };

    // If binding throws, nothing changes and the fields keep their previous values.
    try {
      Intent intent = new Intent();
      // An explicit component in this package, so only SyncService is bound; BIND_AUTO_CREATE
      // starts the service if it is not running.
      intent.setClassName(context, SyncService.class.getName());
      context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    } catch (Exception ignored) {
    }
  }

  @Override
  @Nullable
  public ActionHandler createActionHandler(@NonNull final AdLoadingActivity activity) {

    // The activity serves both as the screen to classify and as the context for the permission
    // check and the action, which is why the app-lock action receives an Activity.
    switch (resolveRecommendation(activity, activity)) {
      case BOOST:
        return createBoostAction(activity);

      case BATTERY:
        return createBatteryAction(activity);

      case CPU_COOLER:
        return createCoolerAction(activity);

      case APP_LOCK:
        return createAppLockAction(activity);

      case NOTIFICATION_CLEANER:
        return createNotificationAction(activity);
    }

    return null;
  }
}
