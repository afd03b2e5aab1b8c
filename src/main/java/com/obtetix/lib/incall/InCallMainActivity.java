/*
 * Entry screen of the in-call feature. It hosts InCallMainFragment, guides the user toward needed
 * permissions, and forwards a theme-detail action to InCallThemeDetailActivity. Intents from both
 * onCreate and onNewIntent go through handleIntent. The overlay permission result is logged on
 * Android O and later.
 */
package com.obtetix.lib.incall;

import com.ixvonix.lib.Logger;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;

import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.InCallConstants;
import com.ixvonix.lib.InCallMainFragment;
import com.ixvonix.lib.PrefUtils;
import com.ixvonix.lib.PermissionUtils;
import com.ixvonix.lib.R;

public class InCallMainActivity extends AppCompatActivity {
    private InCallMainFragment mainFragment;
    /**
     * Checked only in onActivityResult; matching results are logged.
     */
    private final static int REQUEST_OVERLAY_PERMISSION = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incall_main);
        // The fragment is set up, then permissions are checked, then the intent is acted on.
        setupFragment();
        checkPermissions();
        handleIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.logEvent(this, "InCallMainActivity", "", "enter", null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handled before super, so a theme-detail intent opens the detail screen even when this
        // instance is reused.
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    private void setupFragment() {
        // After recreation the fragment manager already holds the fragment under its class name.
        // Reusing it avoids adding a second copy.
        mainFragment = (InCallMainFragment) getSupportFragmentManager().findFragmentByTag(InCallMainFragment.class.getName());
        if (mainFragment == null) {
            mainFragment = (InCallMainFragment) Fragment.instantiate(this, InCallMainFragment.class.getName());
            addFragment(R.id.main_container, mainFragment);
        }
    }

    private void addFragment(int containerId, Fragment fragment) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.add(containerId, fragment, fragment.getClass().getName());
        // Allows the commit even after state is saved, at the cost of losing it if the activity is
        // then restored.
        trans.commitAllowingStateLoss();
    }

    private void checkPermissions() {
        // Before M only the settings permission is checked. From M on, the first run shows the
        // system tip guide and marks it shown whether or not the guide opened. Later runs open the
        // system request guide while a permission is still needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasSettingPermission(this)) {
                PermissionGuideActivity.start(this, PermissionGuideActivity.PermissionType.PERMISSION_TYPE_SETTING_GUIDE);
            }
        } else {
            boolean alertWindowTip = PrefUtils.getBoolean(this, false, InCallConstants.KEY_ALERT_WINDOW_TIP_SHOWN);
            if (!alertWindowTip) {
                if (PermissionUtils.shouldRequestPermission(this)) {
                    PermissionGuideActivity.start(this, PermissionGuideActivity.PermissionType.PERMISSION_TYPE_SYS_TIP);
                }
                PrefUtils.putBoolean(this, true, InCallConstants.KEY_ALERT_WINDOW_TIP_SHOWN);
            } else {
                if (PermissionUtils.shouldRequestPermission(this)) {
                    PermissionGuideActivity.start(this, PermissionGuideActivity.PermissionType.PERMISON_TYPE_SYSTEM_REQUEST);
                }
            }
        }
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        // Any other action does nothing here.
        if (InCallConstants.ACTION_SHOW_THEME_DETAIL.equals(action)) {
            Logger.e("display detail theme");
            Intent detail = new Intent(this, InCallThemeDetailActivity.class);
            startActivity(detail);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY_PERMISSION) {
            // The result is logged only on O and later, as "granted" or "not_granted", with this
            // screen as its source.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                Bundle valueToSend = new Bundle();
                if (PermissionUtils.canDrawOverlays(this)) {
                    valueToSend.putString("result", "granted");
                } else {
                    valueToSend.putString("result", "not_granted");
                }
                valueToSend.putString("from", "InCallMainActivity");
                EventTracker.logEvent(this, "InCallRequestPermission", "draw_overlay", "result", valueToSend);
            }
        }
    }
}
