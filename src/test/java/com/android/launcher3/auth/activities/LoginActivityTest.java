package com.android.launcher3.auth.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import signin.SignInService;

/** The sign-in button asks the account service to sign in; the screen closes only once someone is signed in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void tearDown() {
        SignInService.signOut();
    }

    @Test
    public void signInClosesTheScreenOnlyWhenSomeoneSignedIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // SignInButton hands clicks on the button it holds to its listener.
        ViewGroup signInButton = activity.findViewById(R.id.sign_in_button);
        signInButton.getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(SignInService.ACTION_SIGN_IN, request.intent.getAction());
        assertEquals(101, request.requestCode);

        // The service comes back without an account: the screen stays.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertFalse(activity.isFinishing());

        SignInService.signIn("u1", "ann@example.org", "token-1");
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }
}
