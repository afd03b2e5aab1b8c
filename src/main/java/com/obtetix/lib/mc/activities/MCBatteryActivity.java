/*
 * Runs a battery-saving screen that binds a background service, lets it scan apps, lists the
 * results and, on a button tap, asks the service to stop those apps before moving to a result
 * screen. The service reports through the binder stub in callback, which only packs each event
 * into a Message; the handler then calls the matching ProgressListener method on the UI thread. On
 * API levels above M, usage access must be granted before the service is bound or the stop is
 * started. appsList is filled when the scan finishes and is later handed to startKill.
 * followAnimators links the row animations started when stopping begins with those run when it
 * ends.
 */
package com.obtetix.lib.mc.activities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.AnalyticsEvents;
import com.ixvonix.lib.AnimationUtils2;
import com.ixvonix.lib.ScanItemDecoration;
import com.ixvonix.lib.AppsListAdapter;
import com.ixvonix.lib.BaseToolbarActivity;
import androidx.core.content.ContextCompat;
import com.ixvonix.lib.DeviceMetrics;
import com.ixvonix.lib.DeviceUtils;
import com.ixvonix.lib.GuideWindowLauncher;
import com.ixvonix.lib.Prefs2;
import com.ixvonix.lib.R;
import com.ixvonix.lib.StatusBarUtils;
import com.obtetix.lib.mc.models.MCAppsListItem;
import com.obtetix.lib.mc.services.IMCBatteryService;
import com.obtetix.lib.mc.services.IMCBatteryServiceCallback;
import com.obtetix.lib.mc.services.MCBatteryService;
import com.obtetix.lib.mc.views.MCCustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

@BaseToolbarActivity.PageName("page_battery")
public class MCBatteryActivity extends BaseToolbarActivity implements MCBatteryService.ProgressListener {

	public static final String TAG = "MCBatteryActivity";
	/**
	 * Request code for the usage-access settings screen; onActivityResult matches on it to bind
	 * the service once access is granted.
	 */
	public static final int REQUEST_USAGE_ACCESS = 1101;
	/**
	 * Message codes: callback posts them and handler switches on them, so each pair must stay the
	 * same.
	 */
	public static final int MSG_SCAN_STARTED = 100;
	public static final int MSG_SCAN_PROGRESS = 101;
	public static final int MSG_SCAN_FINISHED = 102;
	public static final int MSG_KILL_STARTED = 103;
	public static final int MSG_KILL_PROGRESS = 104;
	public static final int MSG_KILL_FINISHED = 105;
	public View batteryLevelView;
	public TextView batteryLevelText;
	public IMCBatteryService batteryService;
	/**
	 * Set on the first connection so a later reconnect of serviceConnection does not start a
	 * second scan.
	 */
	public boolean scanStarted = false;
	public MCCustomLinearLayoutManager layoutManager;
	public ImageView fanImage;
	public TextView infoText;
	public AppsListAdapter adapter;
	public View fab;
	public RecyclerView resultRecyclerView;
	public View scanningAppContainer;
	public ImageView scanningAppIcon;
	public TextView scanningAppName;
	public List<MCAppsListItem> appsList;
	public View topContainer;
	public TextView hourText;
	public TextView minuteText;
	public TextView hourValue;
	public TextView minuteValue;
	public ImageView batteryOutline;
	/**
	 * A Handler built with no Looper uses the looper of the thread that builds the activity, which
	 * is the main thread. All listener methods below therefore touch views on the UI thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MCBatteryActivity activity = MCBatteryActivity.this;
			switch (msg.what) {
				case MCBatteryActivity.MSG_SCAN_STARTED:
					activity.onScanStarted(activity);
					break;
				case MCBatteryActivity.MSG_SCAN_PROGRESS:
					int progress = msg.arg1;
					int totalCount = msg.arg2;
					// Progress messages whose obj is not an MCAppsListItem are dropped without a
					// call.
					if (msg.obj != null && msg.obj instanceof MCAppsListItem) {
						MCAppsListItem item = (MCAppsListItem) msg.obj;
						activity.onScanProgress(activity, progress, totalCount, item);
					}
					break;
				case MCBatteryActivity.MSG_SCAN_FINISHED:
					// The cast to List<MCAppsListItem> is unchecked; only the instanceof List test
					// guards it.
					if (msg.obj != null && msg.obj instanceof List) {
						@SuppressWarnings("unchecked") List<MCAppsListItem> results = (List<MCAppsListItem>) msg.obj;
						activity.onScanFinished(activity, results);
					}
					break;
				case MCBatteryActivity.MSG_KILL_STARTED:
					activity.onKillStarted(activity);
					break;
				case MCBatteryActivity.MSG_KILL_PROGRESS:
					activity.onKillProgress(msg.arg1, msg.arg2);
					break;
				case MCBatteryActivity.MSG_KILL_FINISHED:
					activity.onKillFinished(activity, msg.arg1);
					break;
				default:
					break;
			}
		}
	};
	// Service callbacks arrive on a binder thread; forward them to the UI handler.
	public IMCBatteryServiceCallback.Stub callback = new IMCBatteryServiceCallback.Stub() {
		@Override
		public void onScanStarted() throws RemoteException {
			handler.sendEmptyMessage(MCBatteryActivity.MSG_SCAN_STARTED);
		}

		@Override
		public void onScanProgress(int progress, int totalCount, MCAppsListItem info) throws RemoteException {
			Message msg = handler.obtainMessage(MCBatteryActivity.MSG_SCAN_PROGRESS, progress, totalCount, info);
			handler.sendMessage(msg);
		}

		@Override
		public void onScanFinished(List<MCAppsListItem> results) throws RemoteException {
			// Progress messages still queued are removed first, so a late scan update cannot
			// repaint the scanning row after the results have been shown.
			handler.removeMessages(MCBatteryActivity.MSG_SCAN_PROGRESS);
			Message msg = handler.obtainMessage(MCBatteryActivity.MSG_SCAN_FINISHED, 0, 0, results);
			handler.sendMessage(msg);
		}

		@Override
		public void onKillStarted() throws RemoteException {
			handler.sendEmptyMessage(MCBatteryActivity.MSG_KILL_STARTED);
		}

		@Override
		public void onKillProgress(long cleanedSize, long cleanedCount) throws RemoteException {
			// The long counts are narrowed to int to fit arg1 and arg2, so values beyond the int
			// range are truncated.
			Message msg = handler.obtainMessage(MCBatteryActivity.MSG_KILL_PROGRESS, (int) cleanedSize, (int) cleanedCount);
			handler.sendMessage(msg);
		}

		@Override
		public void onKillFinished(final int cleanedSize) throws RemoteException {
			// Queued kill-progress messages are removed so none arrive after MSG_KILL_FINISHED.
			handler.removeMessages(MCBatteryActivity.MSG_KILL_PROGRESS);
			Message msg = handler.obtainMessage(MCBatteryActivity.MSG_KILL_FINISHED, cleanedSize, 0, null);
			handler.sendMessage(msg);
		}
	};
	public ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The callback is registered before startScan so that the scan-started and progress
			// events are not missed.
			batteryService = IMCBatteryService.Stub.asInterface(service);
			if (batteryService != null) {
				try {
					batteryService.setCallback(callback);
				} catch (RemoteException e) {
				}
				if (!scanStarted) {
					scanStarted = true;
					try {
						batteryService.startScan();
					} catch (RemoteException e) {
					}
					// This runs after onCreate has returned, because connection callbacks are
					// delivered later on the main thread, so infoText has already been found even
					// though onCreate binds before findViews.
					infoText.setVisibility(View.VISIBLE);
					infoText.setText(R.string.mc_battery_analyzing);
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			try {
				batteryService.setCallback(null);
			} catch (RemoteException e) {
			}
			batteryService = null;
		}
	};
	/**
	 * Holds the slide-left animators from onKillStarted, and later the slide-right animators of
	 * every row after the first, which follow it.
	 */
	public final List<Animator> followAnimators = new ArrayList<>();

	/**
	 * Delegates with no next-activity intent.
	 */
	public static Intent createIntent(@NonNull Context context) {
		return createIntent(context, null);
	}

	public static Intent createIntent(@NonNull Context context, @Nullable Intent nextActivityIntent) {
		return new BaseToolbarActivity.ActivityIntentBuilder(MCBatteryActivity.class).setNextActivity(nextActivityIntent)
			.createLaunchIntent(context);
	}

	/**
	 * On API levels above M, usage access is checked first. Without it, the user is sent to the
	 * usage-access settings with a guide overlay, and binding is left to onActivityResult. Binding
	 * goes through the application context, and onDestroy unbinds through the same context.
	 */
	private void connectToService() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			if (!isUsageAccessGranted()) {
				Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
				startActivityForResult(intent, REQUEST_USAGE_ACCESS);
				GuideWindowLauncher.showGuide(R.layout.mc_activity_guide_window);
			} else {
				getApplication().bindService(new Intent(this, MCBatteryService.class), serviceConnection, Context.BIND_AUTO_CREATE);
			}
		} else {
			getApplication().bindService(new Intent(this, MCBatteryService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	private void openResultActivity(int cleanedSize) {
		// The cleaned size is stored in DeviceMetrics before navigating to the result screen.
		DeviceMetrics.setLastBatteryTimeGain(cleanedSize);
		super.navigateTo(MCBatteryResultActivity.class);
	}

	/**
	 * Any exception from the app-ops lookup counts as not granted.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private boolean isUsageAccessGranted() {
		try {
			AppOpsManager appOpsManager = (AppOpsManager) this.getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
				getPackageName());
			return (mode == AppOpsManager.MODE_ALLOWED);

		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Shrinks the scanning container from its current layout height by 100 dp over 320 ms, setting
	 * the height on every frame. It also stops the fan, shows the button and hides the
	 * scanning-app row.
	 */
	private void animateScanningContainer() {
		final RelativeLayout container = (RelativeLayout) findViewById(R.id.scanningContainer);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) container.getLayoutParams();
		ValueAnimator scanningAppContainerAnimator = ValueAnimator.ofFloat(param.height, param.height - DeviceUtils.dpToPx(this, 100.0F));
		scanningAppContainerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				setViewHeight(container, (int) value);
			}
		});
		hideScanAnimation();
		fab.setVisibility(View.VISIBLE);
		scanningAppContainer.setVisibility(View.GONE);
		scanningAppContainerAnimator.setDuration(320L).setInterpolator(new LinearInterpolator());
		scanningAppContainerAnimator.start();
	}

	private void setupFabClick() {
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Same usage-access gate as connectToService. When access is missing, the tap only
				// opens settings and the button keeps its listener.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
					if (!isUsageAccessGranted()) {
						Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
						startActivityForResult(intent, REQUEST_USAGE_ACCESS);
						GuideWindowLauncher.showGuide(R.layout.mc_activity_guide_window);
					} else {
						AnimationUtils2.scaleOutWithDuration(fab, 200L, new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								// The stop starts only after the 200 ms scale-out ends. The time
								// is recorded and the listener is cleared so a second tap cannot
								// start another stop.
								Prefs2.getInstance().putLong("key_latest_battery_optimized", System.currentTimeMillis());
								try {
									// appsList is the list delivered by onScanFinished.
									batteryService.startKill(appsList);
								} catch (RemoteException e) {

								}
								fab.setOnClickListener(null);
								fab.setVisibility(View.GONE);
								AnalyticsEvents.selectContent("CATEGORY_CLICK", "CLICK_BATTERY_FLOAT_BUTTON", null);
							}
						});
					}
				} else {
					AnimationUtils2.scaleOutWithDuration(fab, 200L, new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							Prefs2.getInstance().putLong("key_latest_battery_optimized", System.currentTimeMillis());
							try {
								batteryService.startKill(appsList);
							} catch (RemoteException e) {

							}
							fab.setOnClickListener(null);
							fab.setVisibility(View.GONE);
							AnalyticsEvents.selectContent("CATEGORY_CLICK", "CLICK_BATTERY_FLOAT_BUTTON", null);
						}
					});
				}

			}
		});
	}

	/**
	 * Reassigning the layout params is what makes the view lay out again with the new height.
	 */
	public void setViewHeight(View view, int height) {
		ViewGroup.LayoutParams scanningContainerLayoutParam = view.getLayoutParams();
		scanningContainerLayoutParam.height = height;
		view.setLayoutParams(scanningContainerLayoutParam);
	}

	/**
	 * The first call swaps the analyzing text for the hour and minute views.
	 */
	private void updateTimeDisplay() {
		if (hourText.getVisibility() != View.VISIBLE) {
			hourText.setVisibility(View.VISIBLE);
			minuteText.setVisibility(View.VISIBLE);
			hourValue.setVisibility(View.VISIBLE);
			minuteValue.setVisibility(View.VISIBLE);
			((TextView) (findViewById(R.id.tv_battery_life))).setVisibility(View.VISIBLE);
			infoText.setVisibility(View.GONE);
		}
		long batterySavedByScanner = 0;
		// Items named MCBatteryService.SYSTEM_PROCESS_NAME are left out of the memory total.
		for (MCAppsListItem item : appsList) {
			if (!MCBatteryService.SYSTEM_PROCESS_NAME.equals(item.getApplicationName())) {
				batterySavedByScanner += item.getMemorySize();
			}
		}
		// The result is treated as minutes. For example, 135 gives hour 2 and minute 15, while 25
		// gives hour 0 and minute 25, which becomes 2 because totals under 30 have their minutes
		// divided by 10.
		int batterySavedMinutes = DeviceMetrics.toEightMegabyteUnits(batterySavedByScanner);
		int hour = batterySavedMinutes / 60;
		int minute = batterySavedMinutes % 60;
		if (batterySavedMinutes < 30) {
			minute /= 10;
		}
		int tempHour = hour;
		// Hours are clamped at zero before display.
		if (tempHour < 0) {
			hour = 0;
		}
		hourValue.setText(String.valueOf(hour));
		minuteValue.setText(String.valueOf(minute));
	}

	private void showScanAnimation() {
		fanImage.setVisibility(View.VISIBLE);
		Animation rotation = AnimationUtils.loadAnimation(this, R.anim.mc_rotate_sweeper);
		fanImage.setAnimation(rotation);
		fanImage.startAnimation(rotation);
	}

	private void hideScanAnimation() {
		fanImage.setAnimation(null);
		fanImage.setVisibility(View.GONE);
	}

	/**
	 * Records an analytics click only for the two known notification names; a missing extra
	 * matches neither.
	 */
	private void handleNotificationIntent() {
		Intent intent = getIntent();
		String notificationName = intent.getStringExtra("NOTIFICATION_NAME");
		if ("NOTIFICATION_BOOST_CLICK".equals(notificationName)) {
			AnalyticsEvents.selectContent(
				"CATEGORY_CLICK",
				"boost",
				"NOTIFICATION_BOOST_CLICK"
			);
		}
		if ("NOTIFICATION_MEMORY_CLICK".equals(notificationName)) {
			AnalyticsEvents.selectContent(
				"CATEGORY_CLICK",
				"boost",
				"NOTIFICATION_MEMORY_CLICK"
			);
		}
	}

	/**
	 * The level is used as a fraction: 0.6 on a 200 px full height gives a 120 px fill and 60 in
	 * the percentage text. The text view takes the same height so the label sits with the fill.
	 */
	private void updateBatteryLevel() {
		float batteryLevel = DeviceMetrics.getBatteryLevel(getApplicationContext());
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) batteryLevelView.getLayoutParams();
		param.height = (int) (getResources().getDimension(R.dimen.mc_battery_full_height) * batteryLevel);
		batteryLevelView.requestLayout();
		batteryOutline.setVisibility(View.VISIBLE);
		batteryLevelView.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams levelTextParam = (RelativeLayout.LayoutParams) batteryLevelText.getLayoutParams();
		levelTextParam.height = param.height;
		batteryLevelText.requestLayout();
		batteryLevelText.setText(getString(R.string.mc_percentage_text, (int) (batteryLevel * 100)));
		batteryLevelText.setVisibility(View.VISIBLE);
	}

	/**
	 * layoutManager is kept in a field because the stop animations read the visible range and lock
	 * scrolling through it.
	 */
	public void setupRecyclerView() {
		adapter = new AppsListAdapter(false);
		adapter.setHideCacheSize(true);
		adapter.setSelectable(true);
		layoutManager = new MCCustomLinearLayoutManager(this);
		resultRecyclerView.setLayoutManager(layoutManager);
		resultRecyclerView.setAdapter(adapter);
		resultRecyclerView.addItemDecoration(new ScanItemDecoration(this));
	}

	public void findViews() {
		topContainer = (RelativeLayout) findViewById(R.id.topContainer);
		fanImage = (ImageView) findViewById(R.id.iv_fan_battery);
		infoText = (TextView) findViewById(R.id.tv_info_text);
		fab = (ImageView) findViewById(R.id.batteryFAB);
		resultRecyclerView = (RecyclerView) findViewById(R.id.scanBoostResultRV);
		scanningAppContainer = (LinearLayout) findViewById(R.id.scanningAppContainer);
		scanningAppIcon = (ImageView) findViewById(R.id.scanningAppIV);
		scanningAppName = (TextView) findViewById(R.id.scanningAppTV);
		hourText = (TextView) findViewById(R.id.tv_hour_text);
		minuteText = (TextView) findViewById(R.id.tv_minute_text);
		hourValue = (TextView) findViewById(R.id.tv_hour_value);
		minuteValue = (TextView) findViewById(R.id.tv_minute_value);
		batteryOutline = (ImageView) findViewById(R.id.iv_battery_outline);
		batteryLevelView = (ImageView) findViewById(R.id.iv_battery_level);
		batteryLevelText = (TextView) findViewById(R.id.tv_battery_level);

		// If the font asset fails to load, the error is swallowed and the views keep their default
		// typeface.
		try {
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Arial Rounded Bold.ttf");
			infoText.setTypeface(tf);
			hourText.setTypeface(tf);
			minuteText.setTypeface(tf);
			hourValue.setTypeface(tf);
			minuteValue.setTypeface(tf);
			batteryLevelText.setTypeface(tf);
		} catch (Exception e) {

		}
	}

	@Override
	public void onKillFinished(Context context, int cleanedSize) {
		// The slide-left animators from onKillStarted are cancelled first, so each row starts its
		// slide right from where it stopped.
		for (Animator animator : followAnimators) {
			animator.cancel();
		}
		followAnimators.clear();

		int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
		int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
		int totalVisibleItems = lastVisiblePosition - firstVisiblePosition + 1;
		boolean navigationAttached = false;

		// Only positions with a bound view holder animate. Rows scrolled off screen or not laid
		// out are skipped.
		for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
			RecyclerView.ViewHolder viewHolder = resultRecyclerView.findViewHolderForAdapterPosition(i);
			if (viewHolder != null) {
				final View view = viewHolder.itemView;
				// Each row slides out from wherever the cancelled left slide left it. Delays are
				// staggered by the row's place among the visible rows: four visible rows get 0, 100,
				// 200 and 300 ms.
				final Animator translateRight = AnimationUtils2.translateX(view, 400, 400 * (i - firstVisiblePosition) / totalVisibleItems, (int) view.getTranslationX(), view.getWidth());
				// Only the first animated row carries the listener. When it ends, it jumps every
				// follower to its end state and opens the result screen, so navigation happens
				// exactly once.
				if (!navigationAttached) {
					navigationAttached = true;
					translateRight.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							for (Animator follower : followAnimators) {  // follow-through animation
								follower.end();
							}

							openResultActivity(cleanedSize);
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					});
				} else {
					followAnimators.add(translateRight); // only apps behind are to follow
				}
			}
		}
		// When no visible row could be animated, for example with an empty list, the result screen
		// opens at once.
		if (!navigationAttached) {
			openResultActivity(cleanedSize);
		}
	}

	@Override
	public void onKillProgress(long cleanedSize, long cleanedCount) {
		String scannedBytes = "clean size" + cleanedSize;
		String scannedCount = "clean count" + cleanedCount;
	}

	@Override
	public void onScanStarted(Context context) {
		showScanAnimation();
	}

	@Override
	public void onScanProgress(Context context, int progress, int totalCount, MCAppsListItem info) {
		// Ratio of scanned to total apps, passed to blendColors for both gradient stops.
		float progressRatio = progress * 1.0f / totalCount;
		int topStartColor = ContextCompat.getColor(this, R.color.mc_green_gradient_top);
		int topEndColor = ContextCompat.getColor(this, R.color.mc_green_gradient_top);
		int bottomStartColor = ContextCompat.getColor(this, R.color.mc_green_gradient_bottom);
		int bottomEndColor = ContextCompat.getColor(this, R.color.mc_green_gradient_bottom);
		int topColor = DeviceUtils.blendColors(progressRatio, topStartColor, topEndColor);
		int bottomColor = DeviceUtils.blendColors(progressRatio, bottomStartColor, bottomEndColor);
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{topColor, bottomColor});
		// The status bar takes the top colour so it matches the top container's gradient.
		StatusBarUtils.setStatusBarColor(this, topColor);
		topContainer.setBackgroundDrawable(drawable);

		if (info != null) {
			scanningAppIcon.setImageDrawable(info.getApplicationIcon());
			scanningAppName.setText(info.getApplicationName());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the usage-access request is handled. If access is still missing, a toast is shown
		// and the service stays unbound.
		if (requestCode == REQUEST_USAGE_ACCESS) {
			if (!isUsageAccessGranted()) {
				Toast.makeText(MCBatteryActivity.this, R.string.mc_permission_lack, Toast.LENGTH_SHORT).show();
			} else {
				// Once access is granted, the service is bound, which starts the scan through
				// serviceConnection, and the button is scaled in over 320 ms.
				if (serviceConnection != null) {
					getApplication().bindService(new Intent(this, MCBatteryService.class), serviceConnection, Context.BIND_AUTO_CREATE);
					AnimationUtils2.scaleInWithDuration(fab, 320L, new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							fab.setVisibility(View.VISIBLE);
						}
					});
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mc_white)));
		// The content view must be set before findViews looks up its children.
		setContentView(R.layout.mc_activity_battery);
		// Binding only starts here; the connection callback comes later, after findViews and
		// setupRecyclerView have run.
		connectToService();
		findViews();
		setupRecyclerView();
		setupFabClick();
		handleNotificationIntent();
	}

	@Override
	public void onDestroy() {
		// Unbinding is guarded because the service is never bound when usage access was refused,
		// and unbinding an unknown connection throws.
		try {
			if (serviceConnection != null) {
				getApplication().unbindService(serviceConnection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onKillStarted(Context context) {
		// Scrolling is locked so the visible range read here stays valid until onKillFinished
		// reads it again.
		layoutManager.lockScroll();

		int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
		int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
		int totalVisibleItems = lastVisiblePosition - firstVisiblePosition + 1;

		for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
			RecyclerView.ViewHolder viewHolder = resultRecyclerView.findViewHolderForAdapterPosition(i);
			if (viewHolder != null) {
				final View view = viewHolder.itemView;
				// Each visible row slides from 0 to half its width, delayed by 1000 * i /
				// totalVisibleItems ms using its absolute position. Rows 0 to 3 start at 0, 250,
				// 500 and 750 ms.
				final Animator translateLeft = AnimationUtils2.translateX(view, 1000, 1000 * i / totalVisibleItems, 0, view.getWidth() / 2);
				followAnimators.add(translateLeft);
			}
		}
	}

	@Override
	public void onScanFinished(Context context, List<MCAppsListItem> results) {
		// appsList must be set before the adapter, updateTimeDisplay and a later startKill use it.
		appsList = results;
		animateScanningContainer();
		adapter.setItems(appsList);
		// The layout animation is scheduled after setItems so it plays on the new rows.
		resultRecyclerView.scheduleLayoutAnimation();
		updateBatteryLevel();
		updateTimeDisplay();
	}

}
