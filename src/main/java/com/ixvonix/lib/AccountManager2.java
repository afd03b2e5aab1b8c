package com.ixvonix.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import signin.SignInService;

/**
 * The user's account for uploads and reports. It asks the account service (SignInService) who
 * is signed in; nobody is until that service signs someone in.
 */
public class AccountManager2 {
    private static final AccountManager2 INSTANCE = new AccountManager2();

    private final SignInRequest signInRequest = new SignInRequest("email", "profile");

    public static AccountManager2 getInstance() {
        return INSTANCE;
    }

    public SignInRequest getSignInRequest() {
        return signInRequest;
    }

    /** Opens the account service's sign-in screen; its result comes back under requestCode. */
    public void startSignIn(@NonNull Activity activity, int requestCode, @NonNull SignInRequest request) {
        try {
            activity.startActivityForResult(SignInService.getSignInIntent(request.scopes), requestCode);
        } catch (ActivityNotFoundException e) {
            AppLog.logException(e);
        }
    }

    /** True when an account is signed in (the request's scopes are all this app asks for). */
    public boolean isSignedIn(@NonNull Context context, @NonNull SignInRequest request) {
        return getCurrentAccount() != null;
    }

    public boolean isLoggedIn(@NonNull Context context) {
        return isAccountValid(context, getCurrentAccount());
    }

    /** An account is valid when it has an id and a token to send. */
    public boolean isAccountValid(@NonNull Context context, @Nullable SignInService.Account account) {
        return account != null && !TextUtils.isEmpty(account.id) && !TextUtils.isEmpty(account.token);
    }

    @Nullable
    public SignInService.Account getCurrentAccount() {
        return SignInService.getAccount();
    }

    @Nullable
    public String getToken(@NonNull Context context, @Nullable SignInService.Account account) {
        return account == null ? null : account.token;
    }

    @Nullable
    public String getUserId() {
        SignInService.Account account = getCurrentAccount();
        return account == null ? null : account.id;
    }

    /** The id the servers know the user by: the account's e-mail, or its id when it has none; null for another or no user. */
    @Nullable
    public String getUserIdentifier(@NonNull Context context, @Nullable String userId) {
        SignInService.Account account = getCurrentAccount();
        if (account == null || userId == null || !userId.equals(account.id)) {
            return null;
        }
        return TextUtils.isEmpty(account.email) ? account.id : account.email;
    }
}
