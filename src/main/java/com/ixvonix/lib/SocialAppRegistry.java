/*
 * Fixed registry of fourteen third-party apps, given both as component names and as bare package
 * names, for lookups by either form.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

import android.content.ComponentName;

import java.util.List;

public final class SocialAppRegistry {
    /**
     * Each entry pairs an app package with the class name of one of its activities. The list from
     * listOf has a fixed size.
     */
    @NotNull
    public static final List<ComponentName> launchComponents = kotlin.collections.CollectionsKt.listOf(
            new ComponentName("com.whatsapp", "com.whatsapp.Main"), new ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.SplashActivity"), new ComponentName("com.facebook.orca", "com.facebook.orca.auth.StartScreenActivity"), new ComponentName("org.telegram.messenger", "org.telegram.ui.LaunchActivity"), new ComponentName("com.google.android.talk", "com.google.android.talk.SigningInActivity"), new ComponentName("com.linkedin.android", "com.linkedin.android.authenticator.LaunchActivity"), new ComponentName("com.skype.raider", "com.skype.raider.Main"), new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity"), new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"), new ComponentName("com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail"), new ComponentName("com.snapchat.android", "com.snapchat.android.LandingPageActivity"), new ComponentName("com.facebook.katana", "com.facebook.katana.LoginActivity"), new ComponentName("com.instagram.android", "com.instagram.android.activity.MainTabActivity"), new ComponentName("com.twitter.android", "com.twitter.android.StartActivity"));
    /**
     * Holds the same fourteen packages in the same order as launchComponents, so position i in
     * either list refers to the same app.
     */
    @NotNull
    public static final List<String> launchPackages = kotlin.collections.CollectionsKt.listOf("com.whatsapp", "jp.naver.line.android", "com.facebook.orca", "org.telegram.messenger", "com.google.android.talk", "com.linkedin.android", "com.skype.raider", "com.tencent.mobileqq", "com.tencent.mm", "com.google.android.gm", "com.snapchat.android", "com.facebook.katana", "com.instagram.android", "com.twitter.android");

    /**
     * Both getters return the shared static lists themselves, not copies.
     */
    @NotNull
    public static final List<ComponentName> getLaunchComponents() {
        return launchComponents;
    }

    @NotNull
    public static final List<String> getLaunchPackages() {
        return launchPackages;
    }
}
