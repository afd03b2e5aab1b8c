package com.obtetix.lib.cw.ativities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.obtetix.lib.cw.R;
import com.obtetix.lib.cw.manager.CWGuideWindowManager;
import com.obtetix.lib.cw.ui.CWGuideWindow;

/**
 * Hosts a CWGuideWindow of the requested type, centred and filling the root layout. A home press
 * (ACTION_CLOSE_SYSTEM_DIALOGS) finishes it.
 */
public class CWContainerActivity extends CWBaseActivity {

    public static final String EXTRA_CLEAN_TYPE = "EXTRA_CLEAN_TYPE";
    private static final int DEFAULT_TYPE = 5;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public BroadcastReceiver mSystemKeyReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSystemKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    finish();
                }
            }
        };
        registerReceiver(mSystemKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        setContentView(R.layout.cw_activity_container);
        int type = getIntent().getIntExtra(EXTRA_CLEAN_TYPE, DEFAULT_TYPE);
        // The field initializer for mType runs at construction, so it cannot overwrite this value.
        // mType must be set before the CWGuideWindowManager registration.
        mType = type;
        RelativeLayout root = (RelativeLayout) findViewById(R.id.cw_root);
        if (root != null) {
            CWGuideWindow cleanWindow = new CWGuideWindow(this, type);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
            root.addView(cleanWindow, lp);
        }
        CWGuideWindowManager.getInstance().registerTypeActivity(mType, this);
    }

    public int mType = DEFAULT_TYPE;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering tolerates an already-removed receiver. Nulling the field makes a repeated
        // onDestroy a no-op.
        if(mSystemKeyReceiver != null) {
            try {
                unregisterReceiver(mSystemKeyReceiver);
            } catch (IllegalArgumentException ignored) {
            } finally {
                mSystemKeyReceiver = null;
            }
        }
    }
}
