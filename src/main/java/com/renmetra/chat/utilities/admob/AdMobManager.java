/*
 * Builds AdMob banner ads and a delayed full-screen interstitial, with every ad gated by switches
 * in TemplateConfiguration. One addBanner overload configures an AdView that is already in a
 * layout and hides it when ads are off. The other creates a new AdView inside a container, and the
 * container's id picks which switch applies. addFullScreenBanner keeps its interstitial in a
 * static field, requests a load, then posts show() to run after
 * Constants.FULL_SCREEN_BANNER_DELAY.
 */
package com.renmetra.chat.utilities.admob;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.renmetra.chat.R;
import com.renmetra.chat.utilities.Constants;
import com.renmetra.chat.utilities.TemplateConfiguration;

public class AdMobManager {

    /**
     * Holds the latest interstitial; the posted runnable reads this field when it runs, so a
     * second addFullScreenBanner call inside the delay makes both runnables show the newer ad.
     */
    static InterstitialAd _interstitialAd;

    /* Set up the given banner view, or hide it when ads are disabled */
    public static void addBanner(AdView adView, String bannerUnit) {
        // This overload checks CONTACTS_LIST_BANNER whatever view it is given, and GONE also
        // removes the view's space from the layout when ads are off.
        if (TemplateConfiguration.CONTACTS_LIST_BANNER && TemplateConfiguration.ADS_ENABLED) {
            adView.setAdUnitId(bannerUnit);
            adView.setAdSize(AdSize.BANNER);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /* Add a banner into the given container, if allowed for the container's id */
    public static void addBanner(View rootView, String bannerUnit, FrameLayout adContainer) {
        if (checkIfDisplayAdvertisement(adContainer.getId())) {
            final AdView adView = new AdView(rootView.getContext());
            adView.setAdUnitId(bannerUnit);
            adView.setAdSize(AdSize.BANNER);
            // Every allowed call adds one more AdView, so calling twice with the same container
            // shows two banners.
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    public static void addFullScreenBanner(View rootView){
        if(TemplateConfiguration.ADS_ENABLED && TemplateConfiguration.FULL_SCREEN_BANNER){
            _interstitialAd = new InterstitialAd(rootView.getContext());
            _interstitialAd.setAdUnitId(TemplateConfiguration.FULL_SCREEN_BANNER_KEY);
            AdRequest adRequest = new AdRequest.Builder().build();
            _interstitialAd.loadAd(adRequest);
            // show() runs after the delay on the view's message queue, which gives the load
            // request that much time to finish first.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _interstitialAd.show();
                }
            }, Constants.FULL_SCREEN_BANNER_DELAY);
        }
    }

    /**
     * True only when the global ADS_ENABLED switch and the per-container switch are both on.
     */
    private static boolean checkIfDisplayAdvertisement(int layoutId) {
        boolean ifBannerIsAllowed = checkIfBannerIsAllowed(layoutId);
        if (TemplateConfiguration.ADS_ENABLED && ifBannerIsAllowed) {
            return true;
        } else{
            return false;
        }
    }

    private static boolean checkIfBannerIsAllowed(int layoutId) {
        // Any container id not listed below keeps this default, so its banner depends on
        // ADS_ENABLED alone.
        boolean ifDisplay = true;
        switch (layoutId) {
            case R.id.chatSmallBanner_container:
                ifDisplay = TemplateConfiguration.CHAT_BANNER;
                break;
            case R.id.chatListBanner_container:
                ifDisplay = TemplateConfiguration.CHAT_LIST_BANNER;
                break;
            case R.id.contactListAdView_container:
                ifDisplay = TemplateConfiguration.CONTACTS_LIST_BANNER;
                break;
        }
        return ifDisplay;
    }
}
