/*
 * Shows a sign-in screen whose button starts a sign-in flow through the account manager singleton,
 * then checks the outcome when that flow returns. On a RESULT_OK return for the login request
 * code, it re-reads the signed-in state and logs a "login" click event carrying the launching
 * intent's "start_from" extra and a success or fail result. It closes itself only on success.
 * Tapping the root view, pressing back and a successful sign-in all end in finish(), which always
 * reports RESULT_OK to the caller.
 */
package com.android.launcher3.auth.activities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.android.gms.common.SignInButton;
import com.ixvonix.lib.AccountManager2;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.SignInRequest;

public class LoginActivity extends BaseActivity {
    /**
     * Passed to startSignIn and matched in onActivityResult; the two uses must stay equal or
     * sign-in results are ignored.
     */
    public final int loginRequestCode = 101;

    @NonNull
    public String getTag() {
        return "LoginActivity";
    }

    public static Intent createIntent(@NonNull Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    public void finish() {
        // Overriding finish makes every close path, including background taps and back presses,
        // report RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or non-OK return is dropped: no event is logged and the screen stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == loginRequestCode) {
                AccountManager2 am = AccountManager2.getInstance();
                // Success is judged by asking the account manager again, not by reading the
                // returned data Intent.
                boolean loginFlag = am.isSignedIn(this, am.getSignInRequest());
                EventParams.EventParamsBuilder paramsBuilder = new EventParams.EventParamsBuilder();
                Intent intent = getIntent();
                if (intent != null) {
                    String from =intent.getStringExtra("start_from");
                    // isEmpty covers both null and "", so a missing or blank extra leaves "from"
                    // out of the event.
                    if (!TextUtils.isEmpty(from)) {
                        paramsBuilder.put("from", from);
                    }
                }
                // On failure the screen stays open so the user can press the sign-in button again.
                if(loginFlag){
                    paramsBuilder.put("result", "success");
                    finish();
                } else {
                    paramsBuilder.put("result", "fail");
                }

                EventTracker.logEvent(LauncherApplication.getInstance(),getTag(), "login", "click", paramsBuilder.getBundle());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calling finish() after the default handling ensures this path also goes through the
        // RESULT_OK override.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Either view may be absent from the layout; the null checks then skip its listener.
        View rootView = findViewById(R.id.root);
        SignInButton signInButton = findViewById(R.id.sign_in_button);
        if(rootView != null){
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if(signInButton != null){
            signInButton.setSize(SignInButton.SIZE_WIDE);
            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountManager2 am = AccountManager2.getInstance();
                    // Uses the same request source as the isSignedIn check in onActivityResult, so
                    // both judge the same sign-in.
                    SignInRequest signInRequest = am.getSignInRequest();
                    am.startSignIn(LoginActivity.this, loginRequestCode, signInRequest);
                }
            });
        }
    }

    @Nullable
    public String getPageTitle() {
        return null;
    }
}
