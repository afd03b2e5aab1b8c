/*
 * Hosts the permission onboarding screens. The launch intent carries a PermissionType ordinal that
 * picks a guide fragment; for the system-request type, the activity instead asks for permissions
 * directly, or finishes when PermissionUtils says none are needed. Confirming the system tip
 * removes that fragment and starts the system request. The result then adds the setting-guide
 * fragment if PermissionUtils still reports it is needed, and otherwise finishes, logging each
 * granted permission. On Android O and later, the overlay result for request code 1001 is logged
 * as granted or not granted.
 */
package com.obtetix.lib.incall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;

import com.ixvonix.lib.R;
import com.ixvonix.lib.ExternalGuideFragment;
import com.ixvonix.lib.SettingGuideFragment;
import com.ixvonix.lib.SysTipFragment;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.Logger;
import com.ixvonix.lib.PermissionUtils;

public class PermissionGuideActivity extends AppCompatActivity implements SysTipFragment.Callback {

    /**
     * Holds the ordinal of a PermissionType; start writes it and onCreate reads it back.
     */
    public static final String EXTRA_PERMISSION_TYPE = "PERMISSION_TYPE";

    private int permissionType;

    public enum PermissionType {
        PERMISSION_TYPE_SYS_TIP,
        PERMISSION_TYPE_EXTERNAL_GUIDE,
        PERMISSION_TYPE_SETTING_GUIDE,
        PERMISON_TYPE_SYSTEM_REQUEST,
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide_layout);
        // A launch without the extra is treated as the system-tip type.
        permissionType = getIntent().getIntExtra(EXTRA_PERMISSION_TYPE, PermissionType.PERMISSION_TYPE_SYS_TIP.ordinal());
        if (permissionType != PermissionType.PERMISON_TYPE_SYSTEM_REQUEST.ordinal()) {
            // Adds the fragment only on first creation, since after recreation the fragment
            // manager restores the one already added.
            if (savedInstanceState == null) {
                Fragment guideFragment = createGuideFragment(permissionType);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.permission_guide_container, guideFragment);
                transaction.commitAllowingStateLoss();
            }
        } else if (PermissionUtils.shouldRequestPermission(this)) {
            PermissionUtils.requestPermissions(this);
        } else {
            finish();
        }
    }

    /**
     * Anything other than the external or setting guide, including the system-request ordinal,
     * gets a SysTipFragment.
     */
    private Fragment createGuideFragment(int guideType) {
        Fragment fragment;
        if (guideType == PermissionType.PERMISSION_TYPE_EXTERNAL_GUIDE.ordinal()) {
            fragment = new ExternalGuideFragment();
        } else if (guideType == PermissionType.PERMISSION_TYPE_SETTING_GUIDE.ordinal()) {
            fragment = new SettingGuideFragment();
        } else {
            fragment = new SysTipFragment();
        }
        return fragment;
    }

    public static void start(Context context, PermissionType type) {
        Intent intent = new Intent(context, PermissionGuideActivity.class);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_PERMISSION_TYPE, type.ordinal());
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and is reported as consumed by returning true; other keys
        // keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSysTipConfirmed(SysTipFragment sysTipFragment) {
        // Removes the tip fragment, recording the removal on the back stack, then asks for
        // permissions; the answer arrives in onRequestPermissionsResult.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(sysTipFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        PermissionUtils.requestPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1111) {
            Logger.error("length:" + permissions.length);
            // Android delivers an empty array when the request is interrupted; in that case the
            // screen stays open and nothing is logged.
            if (permissions.length > 0) {
                if (permissionType != PermissionType.PERMISON_TYPE_SYSTEM_REQUEST.ordinal()) {
                    // Outside the system-request type, a still-needed setting guide is added on
                    // top of the container instead of finishing.
                    if (PermissionUtils.needsSettingGuide(this)) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        Fragment settingGuideFragment = createGuideFragment(PermissionType.PERMISSION_TYPE_SETTING_GUIDE.ordinal());
                        transaction.add(R.id.permission_guide_container, settingGuideFragment);
                        transaction.commitAllowingStateLoss();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
            for (int i = 0; i < permissions.length; i++) {
                // Only granted permissions are logged.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Bundle bundle = new Bundle();
                    bundle.putString("permission", permissions[i]);
                    EventTracker.logEvent(PermissionGuideActivity.this, "PermissionGuideActivity", "request_permission", "accept", bundle);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        Logger.error("PermissionGuideActivity onResume");
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bundle bundle = new Bundle();
            if (PermissionUtils.canDrawOverlays(this)) {
                bundle.putString("result", "granted");
            } else {
                bundle.putString("result", "not_granted");
            }
            bundle.putString("from", "PermissionGuideActivity");
            EventTracker.logEvent(PermissionGuideActivity.this, "InCallRequestPermission", "draw_overlay", "result", bundle);
        }
    }
}
