/*
 * Shows a summary after a call ends, with offers to act on it. The caller's name or number, the
 * current time and an icon for the call type are bound from the intent's action and
 * EXTRA_CALL_TYPE. This happens on create and again on every new intent. A native ad fills the ad
 * container, taken from NativeAdManager's cache or loaded on demand, and it is destroyed with the
 * activity. The theme preview list is wired to a click handler that opens the theme detail flow,
 * but onCreate hides it. The recall and message buttons, the toolbar menu and the "more themes"
 * link all finish the screen.
 */
package com.obtetix.lib.incall;

import com.ixvonix.lib.Logger;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.ixvonix.lib.CallFinishThemeAdapter;
import com.ixvonix.lib.CallUtils;
import com.ixvonix.lib.CallerInfo;
import com.ixvonix.lib.InCallAdHelper;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.InCallConstants;
import com.ixvonix.lib.InCallManager;
import com.ixvonix.lib.NativeAdManager;
import com.ixvonix.lib.PreviewScrollHelper;
import com.ixvonix.lib.R;
import com.ixvonix.lib.ThemeAdapter;
import com.ixvonix.lib.ThemeInfo;
import com.obtetix.lib.incall.receiver.CallEventReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CallFinishActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView themePreviewList;
    private ThemeAdapter adapter;
    private PreviewScrollHelper previewHelper;
    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private Toolbar toolbar;
    private TextView recallButton;
    private TextView messageButton;
    private String action;
    private ImageView statusFlag;
    private int callType;
    private ViewGroup adContainer;
    /**
     * Matched in onRequestPermissionsResult, where the SMS is sent once SEND_SMS is granted.
     */
    private final int permissionRequestCode = 112;
    private CallerInfo callInfo;
    /**
     * Typed Object because it holds either an app-install or a content ad. Set only by
     * showNativeAd and released in onDestroy.
     */
    private Object nativeAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_finish_layout);

        adapter = new CallFinishThemeAdapter();
        adapter.setOnThemeClickListener(new ThemeAdapter.OnThemeClickListener() {
            @Override
            public void onThemeClick(ThemeInfo themePackage) {
                // The chosen theme is stored on the InCallManager singleton first, so the detail
                // screen that InCallMainActivity opens for ACTION_SHOW_THEME_DETAIL can read it.
                InCallManager.getInstance().setCurrentTheme(themePackage);
                Intent intent = new Intent(CallFinishActivity.this, InCallMainActivity.class);
                intent.setAction(InCallConstants.ACTION_SHOW_THEME_DETAIL);
                CallFinishActivity.this.startActivity(intent);
                CallFinishActivity.this.finish();
            }
        });
        previewHelper = new PreviewScrollHelper();
        // setupViews must come before loadAd and the visibility calls, because it assigns
        // adContainer and themePreviewList.
        setupViews();
        loadAd();
        // The theme list, its title and the "more" link are hidden, and the ad container is shown
        // instead.
        themePreviewList.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
        findViewById(R.id.recommand_titile_tv).setVisibility(View.GONE);
        findViewById(R.id.more_theme_tv).setVisibility(View.GONE);
        action = getIntent().getAction();
        // With no call type extra, the screen treats the call as missed.
        callType = getIntent().getIntExtra(InCallConstants.EXTRA_CALL_TYPE, CallEventReceiver.TYPE_MISSED);
        // Runs last because it reads both action and callType.
        bindCallInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the stored number and type and rebinds the views, so the screen
        // shows the latest call.
        action = intent.getAction();
        callType = intent.getIntExtra(InCallConstants.EXTRA_CALL_TYPE, CallEventReceiver.TYPE_MISSED);
        bindCallInfo();
        Logger.e("new intent");
    }

    private void setupViews() {
        themePreviewList = (RecyclerView) findViewById(R.id.theme_preview_RV);
        adContainer = (ViewGroup) findViewById(R.id.ad_contaner);
        themePreviewList.setHasFixedSize(true);

        // A horizontal list; the scroll helper is set to two visible items.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        themePreviewList.setLayoutManager(linearLayoutManager);
        themePreviewList.setAdapter(adapter);
        previewHelper.attachTo(themePreviewList);
        previewHelper.setVisibleItemCount(2);
        statusFlag = (ImageView) findViewById(R.id.status_flag);
        avatarView = (ImageView) findViewById(R.id.user_info_icon);
        nameView = (TextView) findViewById(R.id.user_name_id);
        timeView = (TextView) findViewById(R.id.user_time_id);
        toolbar = (Toolbar) findViewById(R.id.call_finish_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        toolbar.setTitle(R.string.app_name);
        toolbar.inflateMenu(R.menu.finish_tool_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.action_close) {
                    EventTracker.logEvent(CallFinishActivity.this, "InCallCallFinishActivity", "menu_close", "click", null);
                    finish();
                } else if (itemId == R.id.action_turn_off) {
                    InCallManager.getInstance().setEnabled(CallFinishActivity.this, false);
                    EventTracker.logEvent(CallFinishActivity.this, "InCallCallFinishActivity", "menu_turn_off", "click", null);
                }
                // This finish runs for every menu item, matched or not, and returning true marks
                // the click as handled.
                finish();
                return true;
            }
        });
        recallButton = (TextView) findViewById(R.id.recall_tv_id);
        messageButton = (TextView) findViewById(R.id.message_tv);
        recallButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        findViewById(R.id.more_theme_tv).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.logEvent(this, "InCallCallFinishActivity", "", "enter", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the two known ad types are destroyed; anything else is left as is.
        if (nativeAd != null) {
            if (nativeAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) nativeAd).destroy();
            } else if (nativeAd instanceof NativeContentAd) {
                ((NativeContentAd) nativeAd).destroy();
            }
        }
    }

    private void openInCallMain() {
        Intent intent = new Intent(this, InCallMainActivity.class);
        startActivity(intent);
    }

    private void bindCallInfo() {
        // The unknown-number string is a placeholder name. It is replaced only if queryCallerInfo
        // finds a real one.
        CallerInfo info = new CallerInfo();
        // The intent action carries the phone number of the finished call.
        info.setNumber(action);
        info.setName(getString(R.string.call_flash_unknown_number));
        callInfo = CallUtils.queryCallerInfo(info);
        if (callInfo.getPhoto() != null) {
            // The photo's own width is used as the size of the round bitmap.
            avatarView.setImageBitmap(CallUtils.toRoundBitmap(callInfo.getPhoto(), callInfo.getPhoto().getWidth()));
        }
        boolean hasPhoneNumber = !TextUtils.isEmpty(callInfo.getNumber());
        // The real name wins. Otherwise, with no number, the name is shown (placeholder or empty).
        // Otherwise the number is shown. For example, a number with no contact keeps the
        // placeholder name and a non-empty number, so the number is displayed.
        if (!TextUtils.isEmpty(callInfo.getName()) && !getString(R.string.call_flash_unknown_number).equals(callInfo.getName())) {
            nameView.setText(callInfo.getName());
        } else if (!hasPhoneNumber) {
            nameView.setText(callInfo.getName());
        } else {
            nameView.setText(callInfo.getNumber());
        }
        // This is the time of binding, not the time of the call.
        Date date = new Date(System.currentTimeMillis());
        timeView.setText(SimpleDateFormat.getInstance().format(date));
        // A call type outside these three leaves the icon that was set before, including one from
        // an earlier bind.
        if (callType == CallEventReceiver.TYPE_ANSWERED) {
            statusFlag.setImageResource(R.drawable.call_in);
        } else if (callType == CallEventReceiver.TYPE_OUTGOING) {
            statusFlag.setImageResource(R.drawable.call_out);
        } else if (callType == CallEventReceiver.TYPE_MISSED) {
            statusFlag.setImageResource(R.drawable.call_no_accept);
        }
        // Without a number, recall and message are disabled, because both act on callInfo's
        // number.
        recallButton.setEnabled(hasPhoneNumber);
        messageButton.setEnabled(hasPhoneNumber);
    }

    private void loadAd() {
        // No ad is requested if the activity is already closing or no ad unit id is set.
        if (isFinishing()) {
            return;
        }
        final String placementId = InCallAdHelper.getNativeAdUnitId();
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        NativeAd nativeAd = NativeAdManager.getInstance().getCachedAd(placementId);
        // A cached ad is shown at once. Otherwise a load is started and the listener reports each
        // ad event for the native position.
        if (nativeAd != null) {
            showNativeAd(nativeAd);
        } else {
            NativeAdManager.getInstance().loadAd(this, placementId, new NativeAdManager.NativeAdListener() {
                @Override
                public void onAdRequest() {
                    InCallAdHelper.reportAdRequest(InCallAdHelper.NATIVE_AD_POSITION);
                }

                @Override
                public void onAdLoaded(Object nativeAd) {
                    // The ad is read back from the cache by placement id rather than taken from
                    // the callback argument. A null or unknown type then shows nothing.
                    NativeAd handledAd = NativeAdManager.getInstance().getCachedAd(placementId);
                    showNativeAd(handledAd);
                    InCallAdHelper.reportAdLoaded(InCallAdHelper.NATIVE_AD_POSITION);
                }

                @Override
                public void onAdFailed(String error) {
                    InCallAdHelper.reportAdFailed(InCallAdHelper.NATIVE_AD_POSITION, error);
                }

                @Override
                public void onAdClicked() {
                    InCallAdHelper.reportAdClicked(InCallAdHelper.NATIVE_AD_POSITION);
                }

                @Override
                public void onAdImpression() {
                    InCallAdHelper.reportAdImpression(InCallAdHelper.NATIVE_AD_POSITION);
                }

                @Override
                public void onAdOpened() {
                    InCallAdHelper.reportAdOpened(InCallAdHelper.NATIVE_AD_POSITION);
                }

                @Override
                public void onAdClosed() {
                    InCallAdHelper.reportAdClosed(InCallAdHelper.NATIVE_AD_POSITION);
                }
            }, false, 1);
        }
    }

    /**
     * Inflates the layout that matches the ad type, fills it, puts it in the container and keeps
     * the ad for onDestroy. Any other object, null included, is ignored.
     */
    private void showNativeAd(Object nativeAd) {
        if (nativeAd instanceof NativeAppInstallAd) {
            View adView = getLayoutInflater().inflate(R.layout.incall_ad_app_install, null);
            NativeAdManager.populateAppInstallAdView((NativeAppInstallAd) nativeAd, (NativeAppInstallAdView) adView);
            showAdView(adView);
            this.nativeAd = nativeAd;
        } else if (nativeAd instanceof NativeContentAd) {
            View adView = getLayoutInflater().inflate(R.layout.incall_ad_content, null);
            NativeAdManager.populateContentAdView((NativeContentAd) nativeAd, (NativeContentAdView) adView);
            showAdView(adView);
            this.nativeAd = nativeAd;
        }
    }

    private void showAdView(View adView) {
        // Removing first means a later ad replaces the current one instead of stacking under it.
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }

    @Override
    public void onClick(View v) {
        final int vId = v.getId();
        if (vId == R.id.recall_tv_id) {
            // Recall and message both use the number bound in bindCallInfo and then close the
            // screen.
            CallUtils.call(CallFinishActivity.this, callInfo.getNumber());
            EventTracker.logEvent(this, "InCallCallFinishActivity", "btn_recall", "click", null);
            finish();
        } else if (vId == R.id.message_tv) {
            CallUtils.sendMessage(this, callInfo.getNumber());
            EventTracker.logEvent(this, "InCallCallFinishActivity", "btn_message", "click", null);
            finish();
        } else if (vId == R.id.more_theme_tv) {
            openInCallMain();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // The current permission state is checked instead of grantResults, and nothing happens
            // if SEND_SMS is still denied.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS)
                    == PackageManager.PERMISSION_GRANTED) {
                CallUtils.sendMessage(this, callInfo.getNumber());
                finish();
            }
        }
    }
}
