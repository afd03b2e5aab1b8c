/*
 * Shows a memory boost screen that binds to MCBoostService, scans running apps and animates their
 * list while the service frees memory. Binder callbacks from the service arrive on
 * serviceCallback, are turned into Handler messages, and are handled on the main thread by the
 * BoostListener methods, which update the gradient, counter, list and animations. The order is:
 * onCreate binds the service, the first connection registers the callback and starts the scan,
 * onScanCompleted stores the app list and shows the boost button, and the button passes that list
 * to killProcesses. When the reported freed size arrives, onBoostCompleted slides the rows out and
 * opens MCBoostResultActivity. onDestroy clears the callback and unbinds.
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
import android.os.Process;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.AnalyticsEvents;
import com.ixvonix.lib.AnimationUtils2;
import com.ixvonix.lib.AppsListAdapter;
import com.ixvonix.lib.BaseToolbarActivity;
import androidx.core.content.ContextCompat;
import com.ixvonix.lib.DeviceMetrics;
import com.ixvonix.lib.DeviceUtils;
import com.ixvonix.lib.GuideWindowLauncher;
import com.ixvonix.lib.Prefs2;
import com.ixvonix.lib.R;
import com.ixvonix.lib.ScanItemDecoration;
import com.ixvonix.lib.StatusBarUtils;
import com.obtetix.lib.mc.models.MCAppsListItem;
import com.obtetix.lib.mc.services.IMCBoostService;
import com.obtetix.lib.mc.services.IMCBoostServiceCallback;
import com.obtetix.lib.mc.services.MCBoostService;
import com.obtetix.lib.mc.views.MCCustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The unchecked warning being suppressed comes from the handler casting a message payload to
 * List<MCAppsListItem>.
 */
@SuppressWarnings("unchecked")
@BaseToolbarActivity.PageName("page_boost")
public class MCBoostActivity extends BaseToolbarActivity implements MCBoostService.BoostListener
{
	/**
	 * Request code for the usage access settings screen, checked again in onActivityResult.
	 */
	public static final int REQUEST_USAGE_ACCESS = 1101;
	public RecyclerView appsRecycler;
	public AppsListAdapter adapter;
	public View topContainer;
	public TextView counterText;
	public TextView suffixText;
	public TextView usedText;
	public View boostButton;
	public MCCustomLinearLayoutManager layoutManager;
	public IMCBoostService boostService;
	public List<MCAppsListItem> apps;
	public ImageView fanImage;
	/**
	 * binding makes sure startScan runs only on the first service connection, even if the service
	 * is bound again after permission is granted.
	 */
	public boolean binding = false, scanStarted = false;

	public ImageView scanningAppIcon;
	public TextView  scanningAppName;
	public View scanningAppContainer;
	public static final int MSG_ANIMATE_ITEMS = 100;
	public static final int MSG_UPDATE_APP_ITEM = 101;
	public static final int MSG_SET_APPS = 102;
	public static final int MSG_RESTART_ANIMATION = 103;
	public static final int MSG_PROGRESS = 104;
	public static final int MSG_FINISH = 105;
	/**
	 * The Handler is created while the activity is being built, so it runs on the main looper.
	 * Each message type maps to one listener method, so views are only touched on the UI thread.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MSG_ANIMATE_ITEMS:
					// The service reporting boost start starts the item slide animation, not the
					// fan.
					MCBoostActivity.this.onScanStarted(MCBoostActivity.this);
					break;
				case MSG_UPDATE_APP_ITEM:
					int progress = msg.arg1;
					int total = msg.arg2;
					Object payload = msg.obj;
					// arg1 and arg2 carry progress and total. An item update with no
					// MCAppsListItem payload is dropped.
					if (payload != null && payload instanceof MCAppsListItem)
					{
						MCBoostActivity.this.onItemScanned(MCBoostActivity.this, progress, total, (MCAppsListItem) payload);
					}
					break;
				case MSG_SET_APPS:
					payload = msg.obj;
					if (payload != null && payload instanceof List)
					{
						MCBoostActivity.this.onScanCompleted(MCBoostActivity.this, (List<MCAppsListItem>) payload);
					}
					break;
				case MSG_RESTART_ANIMATION:
					MCBoostActivity.this.onScanStarted(MCBoostActivity.this);
					break;
				case MSG_PROGRESS:
					MCBoostActivity.this.onProgress(msg.arg1, msg.arg2);
					break;
				case MSG_FINISH:
					// obj must be the Long posted by onSizeReported, because it is unboxed here.
					MCBoostActivity.this.onBoostCompleted(MCBoostActivity.this, (Long) msg.obj);
					break;
				default:
					break;
			}
		}
	};
	/**
	 * These binder methods can run off the main thread, so each one only posts a message to the
	 * handler.
	 */
	public IMCBoostServiceCallback.Stub serviceCallback = new IMCBoostServiceCallback.Stub()
	{
		@Override
		public void onSizeReported(long size) throws RemoteException
		{
			// Progress messages still waiting are discarded, so none is handled after the finish
			// message.
			handler.removeMessages(MSG_PROGRESS);
			Message message = handler.obtainMessage(MSG_FINISH, 0, 0, new Long(size));
			handler.sendMessage(message);
		}

		@Override
		public void onAppsLoaded(List<MCAppsListItem> apps) throws RemoteException
		{
			// Item updates still waiting are discarded, so the final list is not followed by a
			// stale per-item update.
			handler.removeMessages(MSG_UPDATE_APP_ITEM);
			Message message = handler.obtainMessage(MSG_SET_APPS, 0, 0, apps);
			handler.sendMessage(message);
		}

		@Override
		public void onMemoryChanged(long freedMemory, long killCount) throws RemoteException
		{
			// arg1 and arg2 are ints, so the two longs are narrowed here.
			Message message = handler.obtainMessage(MSG_PROGRESS, (int) freedMemory, (int) killCount);
			handler.sendMessage(message);
		}

		@Override
		public void onBoostStarted() throws RemoteException
		{
			handler.sendEmptyMessage(MSG_ANIMATE_ITEMS);
		}

		@Override
		public void onBoostFinished() throws RemoteException
		{
			handler.sendEmptyMessage(MSG_RESTART_ANIMATION);
		}

		@Override
		public void onItemProcessed(int progress, int total, MCAppsListItem processedItem) throws RemoteException
		{
			Message message = handler.obtainMessage(MSG_UPDATE_APP_ITEM, progress, total, processedItem);
			handler.sendMessage(message);
		}
	};
	public ServiceConnection serviceConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			// The callback is registered again on every connection. The scan itself starts only
			// once.
			boostService = IMCBoostService.Stub.asInterface(binder);
			if (boostService != null)
			{
				try
				{
					boostService.setCallback(serviceCallback);
				}
				catch (RemoteException ignored)
				{
				}
				// Start the scan only on the first connection
				if (!binding)
				{
					binding = true;
					try
					{
						boostService.startScan(scanStarted);
					}
					catch (RemoteException ignored)
					{
					}
					// Connection callbacks are delivered on the main thread after onCreate
					// returns, so counterText has already been found by initViews.
					counterText.setVisibility(View.VISIBLE);
					counterText.setText(R.string.mc_scanning_now);
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			boostService = null;
		}
	};

	/**
	 * Nulling serviceConnection makes onActivityResult skip binding again. onDestroy keeps its own
	 * copy of the connection first so that it can still unbind.
	 */
	private void releaseService()
	{
		if (boostService != null)
		{
			try
			{
				// The service gets null as its callback, so it holds no reference to this stub.
				boostService.setCallback(null);
			}
			catch (RemoteException ignored)
			{
			}
			boostService = null;
		}
		serviceConnection = null;
	}

	public static Intent newIntent(@NonNull Context context)
	{
		return newIntentWithExtras(context, null);
	}

	public static Intent newIntentWithExtras(@NonNull Context context, @Nullable Intent extrasFrom)
	{
		return new ActivityIntentBuilder(MCBoostActivity.class)
			.setNextActivity(extrasFrom)
			.createLaunchIntent(context);
	}

	/**
	 * Above API 23, usage stats access is required before binding. Without it, the settings screen
	 * opens for a result and a guide overlay is shown, and onActivityResult binds later. The
	 * application context is used, which must match the context that unbinds in onDestroy.
	 */
	private void bindBoostService()
	{
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
		{
			if (checkUsageAccess())
			{
				getApplication().bindService(new Intent(this,
					MCBoostService.class), serviceConnection, BIND_AUTO_CREATE);
			}
			else
			{
				startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), REQUEST_USAGE_ACCESS);
				GuideWindowLauncher.showGuide(R.layout.mc_activity_guide_window);
			}
		}
		else
		{
			getApplication().bindService(new Intent(this,
				MCBoostService.class), serviceConnection, BIND_AUTO_CREATE);
		}
	}

	private void saveAndShowResult(long size)
	{
		// The freed size is stored before navigating, so the result screen can read it.
		DeviceMetrics.setLastBoostFreedSize(size);
		super.navigateTo(MCBoostResultActivity.class);
	}

	/**
	 * Only MODE_ALLOWED counts as granted. Default or denied modes return false, and so does any
	 * exception thrown while querying AppOpsManager.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private boolean checkUsageAccess()
	{
		try
		{
			AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName());
			return (mode == AppOpsManager.MODE_ALLOWED);
		}
		catch (Exception ignored)
		{
		}
		return false;
	}


	private void startSweeperAnimation()
	{
		fanImage.setVisibility(View.VISIBLE);
		Animation rotation = AnimationUtils.loadAnimation(this, R.anim.mc_rotate_sweeper);
		fanImage.setAnimation(rotation);
		fanImage.startAnimation(rotation);
	}

	/**
	 * Shrinks scanningContainer by 100 dp over 320 ms, driving its height from the animator's
	 * values. For example, at 2x density a 400 px container ends at 200 px. It also swaps the fan
	 * and the current-app row for the boost button.
	 */
	private void animateScanContainer()
	{
		final RelativeLayout container = (RelativeLayout) findViewById(R.id.scanningContainer);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
		ValueAnimator animator = ValueAnimator.ofFloat(params.height, params.height - DeviceUtils.dpToPx(this, 100.0F));

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				float value = (float) animation.getAnimatedValue();
				setViewHeight(container, (int) value);
			}

		});
		hideFanAnimation();
		boostButton.setVisibility(View.VISIBLE);

		scanningAppContainer.setVisibility(View.GONE);

		animator.setDuration(320).setInterpolator(new LinearInterpolator());
		animator.start();

	}

	private void setupBoostButton()
	{
		// Usage access is checked again on click, because it may have been revoked since the scan.
		boostButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
				{
					if (!checkUsageAccess())
					{
						startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), REQUEST_USAGE_ACCESS);
						GuideWindowLauncher.showGuide(R.layout.mc_activity_guide_window);
						return;
					}
				}
				AnimationUtils2.scaleOutWithDuration(boostButton, 200L, new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationEnd(Animator animation)
					{
						super.onAnimationEnd(animation);

						// The boost timestamp is stored under key_latest_boosted before the kill
						// request is sent.
						Prefs2.getInstance().putLong("key_latest_boosted", System.currentTimeMillis());
						if (boostService != null)
						{
							try
							{
								// apps is the list stored by onScanCompleted.
								boostService.killProcesses(apps);
							}
							catch (RemoteException ignored)
							{

							}
						}
						// Removing the listener and hiding the button allows only one boost per
						// screen.
						boostButton.setOnClickListener(null);
						boostButton.setVisibility(View.GONE);
						AnalyticsEvents.selectContent("CATEGORY_CLICK", "CLICK_BOOST_FLOAT_BUTTON", null);
					}
				});


			}
		});
	}

	private void hideFanAnimation()
	{
		fanImage.setAnimation(null);
		fanImage.setVisibility(View.GONE);
		findViewById(R.id.fanIVBoost).setVisibility(View.GONE);
	}


	@Override
	public void onProgress(long cleanSize, long cleanCount)
	{
		String sizeText = "clean size" + cleanSize;
		String countText = "clean count" + cleanCount;
	}

	@Override
	public void onItemScanned(Context context, int progress, int total, MCAppsListItem scannedItem)
	{
		// percent is the fraction of items scanned. For example, progress 3 of total 12 gives
		// 0.25, which blends each gradient color a quarter of the way from its start color to its
		// end color.
		float percent = progress * 1.0f / total;
		int colorTopEnd = ContextCompat.getColor(this, R.color.mc_scan_end_top), colorTopStart = ContextCompat.getColor(this, R.color.mc_scan_start_top);
		int colorBottomEnd =  ContextCompat.getColor(this, R.color.mc_scan_end_bottom), colorBottomStart =  ContextCompat.getColor(this, R.color.mc_scan_start_bottom);

		int blendTop = DeviceUtils.blendColors(percent, colorTopStart, colorTopEnd);
		int blendBottom = DeviceUtils.blendColors(percent, colorBottomStart, colorBottomEnd);

		final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{blendTop, blendBottom});
		StatusBarUtils.setStatusBarColor(this, blendTop);
		topContainer.setBackgroundDrawable(gradientDrawable);
		if (scannedItem != null)
		{
			// The counter climbs toward the boost percent. With a boost percent of 60 and a
			// fraction of 0.25, it shows 15.
			int percentCompleted = (int) (percent * DeviceMetrics.getBoostPercent(getApplicationContext()));
			// The suffix, used and counter labels are made visible the first time an item arrives.
			if(suffixText.getVisibility() != View.VISIBLE)
			{
				suffixText.setVisibility(View.VISIBLE);
				usedText.setVisibility(View.VISIBLE);
				counterText.setVisibility(View.VISIBLE);
			}
			counterText.setText(String.valueOf(percentCompleted));
			scanningAppIcon.setImageDrawable(scannedItem.getApplicationIcon());
			scanningAppName.setText(scannedItem.getApplicationName());
		}
	}

	@Override
	public void onScanCompleted(Context context, List<MCAppsListItem> apps)
	{
		// Stored for the boost button's killProcesses call.
		this.apps = apps;
		animateScanContainer();
		adapter.setItems(apps);

		appsRecycler.scheduleLayoutAnimation();
		// The counter ends on the full boost percent, which the per-item ramp approaches.
		counterText.setText(String.valueOf(DeviceMetrics.getBoostPercent(getApplicationContext())));
	}

	/**
	 * Changing height through LayoutParams and setting them back triggers a relayout on each
	 * animation frame.
	 */
	public void setViewHeight(View view, int height)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	public void setupRecycler()
	{
		adapter = new AppsListAdapter(true);
		layoutManager = new MCCustomLinearLayoutManager(this);
		appsRecycler.setLayoutManager(layoutManager);
		appsRecycler.setAdapter(adapter);
		appsRecycler.addItemDecoration(new ScanItemDecoration(this));
	}

	/**
	 * Holds the slide animators from onScanStarted and some from onBoostCompleted, so they can be
	 * cancelled or ended as a group.
	 */
	public final List<Animator> animators = new ArrayList<Animator>();

	@Override
	public void onScanStarted(Context context)
	{
		// Scrolling is locked so the visible range, and the holders animated for it, stay fixed
		// during the animation.
		layoutManager.lockScroll();
		int firstIndex = layoutManager.findFirstVisibleItemPosition(), lastIndex = layoutManager.findLastVisibleItemPosition();
		int count = lastIndex - firstIndex + 1;
		for (int position = firstIndex; position <= lastIndex; position++)
		{
			RecyclerView.ViewHolder holder = appsRecycler.findViewHolderForAdapterPosition(position);
			if (holder != null)
			{
				View itemView = holder.itemView;
				// Each visible row slides from 0 to half its width over 1000 ms, with a delay of
				// 1000 * position / count. For example, with positions 0 to 4 visible, count is 5
				// and row 2 starts after 400 ms.
				Animator animator = AnimationUtils2.translateX(itemView, 1000, 1000 * position / count, 0, (itemView.getWidth() / 2));
				animators.add(animator);
			}
		}
	}

	public void initViews()
	{
		topContainer = findViewById(R.id.topContainer);
		fanImage = (ImageView) findViewById(R.id.fanIVBoost);
		counterText = (TextView) findViewById(R.id.textCounter);
		boostButton = findViewById(R.id.boostFAB);
		appsRecycler = (RecyclerView) findViewById(R.id.scanBoostResultRV);
		scanningAppContainer = findViewById(R.id.scanningAppContainer);
		scanningAppIcon = (ImageView) findViewById(R.id.scanningAppIV);
		scanningAppName = (TextView) findViewById(R.id.scanningAppTV);
		suffixText = (TextView) findViewById(R.id.tv_sufix);
		usedText = (TextView) findViewById(R.id.tv_used);
		// If the font asset cannot be loaded, the default typeface stays.
		try
		{
			Typeface customFont = Typeface.createFromAsset(getAssets(),
					"fonts/Arial Rounded Bold.ttf");
			counterText.setTypeface(customFont);
			suffixText.setTypeface(customFont);
			usedText.setTypeface(customFont);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onBoostCompleted(final Context context, final long cleanSize)
	{
		// Half-width slides still running are cancelled before the new slides start from each
		// row's current translation.
		for (Animator animator : animators)
		{
			animator.cancel();
		}
		animators.clear();
		int firstIndex = layoutManager.findFirstVisibleItemPosition(), lastIndex = layoutManager.findLastVisibleItemPosition();
		// With positions 0 to 4 visible, count is 5 and the delays are 0, 80, 160, 240 and 320 ms.
		int count = lastIndex - firstIndex + 1;
		boolean listenerSet = false;
		for (int position = firstIndex; position <= lastIndex; position++)
		{
			RecyclerView.ViewHolder holder = appsRecycler.findViewHolderForAdapterPosition(position);
			if (holder != null)
			{
				View itemView = holder.itemView;
				// Each item slides from its current offset to its full width over 400 ms, with a
				// delay of 400 * (position - firstIndex) / count ms.
				Animator animator = AnimationUtils2.translateX(itemView, 400, 400 * (position - firstIndex) / count, (int) itemView.getTranslationX(), itemView.getWidth());
				// Only the first animator created gets the listener, and it is kept out of the
				// list. It has the smallest delay, so it finishes first. Its end snaps the others
				// to their final position and opens the result screen. If no animator is created,
				// the result screen opens at once.
				if (!listenerSet)
				{
					listenerSet = true;
					animator.addListener(new Animator.AnimatorListener()
					{
						@Override
						public void onAnimationStart(Animator animation)
						{
						}

						@Override
						public void onAnimationEnd(Animator animation)
						{
							for (Animator anim : animators)
							{
								anim.end();
							}
							saveAndShowResult(cleanSize);
						}

						@Override
						public void onAnimationCancel(Animator animation)
						{
						}

						@Override
						public void onAnimationRepeat(Animator animation)
						{
						}
					});
				}
				else
				{
					if (position > firstIndex)
					{
						animators.add(animator);
					}
				}
			}
		}
		if (!listenerSet)
		{
			saveAndShowResult(cleanSize);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the return from the usage access screen is handled here.
		if (requestCode == REQUEST_USAGE_ACCESS)
		{
			if (!checkUsageAccess())
			{
				// You have to grant this permission
				Toast.makeText(MCBoostActivity.this, R.string.mc_permission_lack, Toast.LENGTH_SHORT).show();
			}
			else
			{
				// serviceConnection is null once onDestroy has run. If the service was already
				// connected, the binding flag prevents a second scan.
				if(serviceConnection != null)
				{
					getApplication().bindService(new Intent(this,
						MCBoostService.class), serviceConnection, BIND_AUTO_CREATE);
					// The boost button scales in over 320 ms once access has been granted.
					AnimationUtils2.scaleInWithDuration(boostButton, 320L, new AnimatorListenerAdapter()
					{
						@Override
						public void onAnimationEnd(Animator animation)
						{
							super.onAnimationEnd(animation);
							boostButton.setVisibility(View.VISIBLE);
						}
					});
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mc_white)));
		setContentView(R.layout.mc_activity_boost);
		// Binding can start before the views exist, because the connection callback is only
		// delivered after onCreate returns.
		bindBoostService();
		initViews();
		setupRecycler();
		setupBoostButton();
		handleNotificationIntent();
	}

	private void handleNotificationIntent()
	{
		// The two notification names are logged as separate analytics events. Any other value, or
		// no extra, logs nothing.
		final String notificationName = getIntent().getStringExtra("NOTIFICATION_NAME");
		if ("NOTIFICATION_BOOST_CLICK".equals(notificationName))
		{
			AnalyticsEvents.selectContent("CATEGORY_CLICK", "boost", "NOTIFICATION_BOOST_CLICK");
		}
		if ("NOTIFICATION_MEMORY_CLICK".equals(notificationName))
		{
			AnalyticsEvents.selectContent("CATEGORY_CLICK", "boost", "NOTIFICATION_MEMORY_CLICK");
		}
	}

	@Override
	public void onDestroy()
	{
		// The connection is copied before releaseService nulls the field. Unbinding a connection
		// that was never bound, for example when access was denied, throws, and that exception is
		// caught and printed.
		ServiceConnection connection = serviceConnection;
		releaseService();
		if (null != connection)
		{
			try
			{
				getApplication().unbindService(connection);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	/**
	 * Starts the fan rotation. The handler does not call this method, since the service's start
	 * message goes to onScanStarted instead.
	 */
	@Override
	public void onBoostStarted(Context context)
	{
		startSweeperAnimation();
	}
}
