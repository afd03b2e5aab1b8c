/*
 * Stand-in for the AdMob Facebook mediation adapter (com.google.ads.mediation.facebook, not
 * served). The app only names this class, as the key of the network extras it adds to an AdMob
 * request; there is no mediation behind it.
 */
package com.google.ads.mediation.facebook;

public class FacebookAdapter {
}
