/*
 * Previews an ad that NativeAdProvider already holds for a module name from the intent, instead of
 * loading one by id, so getAdId returns null. getNativeAd returns a native ad directly. An
 * interstitial of either class is shown on its own and the activity finishes, and it also finishes
 * when nothing usable is stored. Skips go to the action callback from MCConfig.
 */
package com.obtetix.lib.mc.activities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.ixvonix.lib.AdPreviewConfig;
import com.ixvonix.lib.MADAdmobBrandInterstitialActivity;
import com.ixvonix.lib.MCConfig;
import com.ixvonix.lib.ModuleAdName;
import com.ixvonix.lib.NativeAdProvider;

public class MCPreviewModuleAdActivity extends MADAdmobBrandInterstitialActivity {

    public String moduleAdName;


    public static Intent createIntent(@NonNull Context context, String moduleAdName) {
        Intent intent = new Intent(context, MCPreviewModuleAdActivity.class);
        // The extra key is a plain literal that onCreate also uses, so both must stay identical.
        intent.putExtra("moduleAdName", moduleAdName);
        return intent;
    }

    @Override
    public int getDisplayIconId() {
        return MCConfig.getAppIconRes();
    }

    @Override
    public String getDisplayString() {
        return MCConfig.getAppName();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so the name is set before the base class runs. A missing
        // extra leaves it null.
        moduleAdName = getIntent().getStringExtra("moduleAdName");
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getAdId() {
        return null;
    }

    @Override
    public boolean onSkipClicked(Intent intent) {
        AdPreviewConfig.ActionCallback actionCallback = MCConfig.getActionCallback();
        return null != actionCallback && actionCallback.handleAction(intent);
    }

    @Override
    public NativeAd getNativeAd() {
        // Only a NativeAd is returned. Every other result finishes the activity and returns null,
        // after first showing the ad if it is an interstitial.
        ModuleAdName name = ModuleAdName.findByModuleName(moduleAdName);
        final Object adObj = NativeAdProvider.INSTANCE.getAd(name);

        if (adObj instanceof NativeAd) {
            return (NativeAd) adObj;
        } else if (adObj instanceof PublisherInterstitialAd) {
            PublisherInterstitialAd publisherInterstitialAd = (PublisherInterstitialAd) adObj;
            publisherInterstitialAd.show();
            finish();
        } else if (adObj instanceof InterstitialAd) {
            InterstitialAd interstitialAd = (InterstitialAd) adObj;
            interstitialAd.show();
            finish();
        } else {
            finish();
        }
        return null;
    }
}
