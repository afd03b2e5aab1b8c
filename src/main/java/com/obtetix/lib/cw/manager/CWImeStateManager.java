package com.obtetix.lib.cw.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * The state of the partner keyboard (com.qisiemoji.inputmethod) on this device, read fresh on each
 * getState: not installed, installed, enabled as an input method, or the default input method.
 */
public class CWImeStateManager {
    public static final String KB_PACKAGE = "com.qisiemoji.inputmethod";

    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_NOT_INSTALLED = 1;
    public static final int STATUS_INSTALLED = 2;
    public static final int STATUS_ENABLED = 3;
    public static final int STATUS_DEFAULT = 4;

    public static class ImeState {
        public final int status;

        public ImeState(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    private static final CWImeStateManager sInstance = new CWImeStateManager();

    public static CWImeStateManager getInstance() {
        return sInstance;
    }

    @NonNull
    public ImeState getState(@Nullable Context context) {
        if (context == null) {
            return new ImeState(STATUS_UNKNOWN);
        }
        try {
            context.getPackageManager().getPackageInfo(KB_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new ImeState(STATUS_NOT_INSTALLED);
        }
        String defaultIme = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (!TextUtils.isEmpty(defaultIme) && defaultIme.startsWith(KB_PACKAGE + "/")) {
            return new ImeState(STATUS_DEFAULT);
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enabled = imm == null ? null : imm.getEnabledInputMethodList();
        if (enabled != null) {
            for (InputMethodInfo info : enabled) {
                if (KB_PACKAGE.equals(info.getPackageName())) {
                    return new ImeState(STATUS_ENABLED);
                }
            }
        }
        return new ImeState(STATUS_INSTALLED);
    }
}
