// Stand-in for the Google account sign-in service (Play services' account picker and token
// issuer, which this host does not have). It signs nobody in: an account exists only after a test
// calls signIn(...), and signOut() removes it. getSignInIntent names the Play services sign-in
// screen, which nothing on this host answers.
package signin;

import android.content.Intent;

public final class SignInService {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String GMS_PACKAGE = "com.google.android.gms";

    /** A signed-in account: its id, e-mail address and the token the service issued for it. */
    public static final class Account {
        public final String id;
        public final String email;
        public final String token;

        Account(String id, String email, String token) {
            this.id = id;
            this.email = email;
            this.token = token;
        }
    }

    private static volatile Account current;

    private SignInService() {
    }

    public static void signIn(String id, String email, String token) {
        current = new Account(id, email, token);
    }

    public static void signOut() {
        current = null;
    }

    /** The signed-in account, or null. */
    public static Account getAccount() {
        return current;
    }

    public static Intent getSignInIntent(String[] scopes) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.setPackage(GMS_PACKAGE);
        intent.putExtra("scopes", scopes);
        return intent;
    }
}
