// Stand-in for the AppLovin SDK's AppLovinInterstitialAd: no ad is fetched or displayed.
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd
{
	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Activity activity)
	{
		return new AppLovinInterstitialAdDialog();
	}

	public static void show(Activity activity)
	{
	}
}
