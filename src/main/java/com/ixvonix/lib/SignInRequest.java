package com.ixvonix.lib;

/** What a sign-in asks the account service for: the scopes the app needs. */
public class SignInRequest {
    public final String[] scopes;

    public SignInRequest(String... scopes) {
        this.scopes = scopes;
    }
}
