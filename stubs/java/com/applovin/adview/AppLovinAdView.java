// Stand-in for the AppLovin SDK's AppLovinAdView: an empty View; no ads are fetched.
package com.applovin.adview;

import android.app.Activity;
import android.view.View;

import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View
{
	public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize adSize, Activity activity)
	{
		super(activity);
	}

	public void loadNextAd()
	{
	}
}
