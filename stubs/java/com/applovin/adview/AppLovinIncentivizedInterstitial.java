// Stand-in for the AppLovin SDK's AppLovinIncentivizedInterstitial: no video is fetched or played;
// preload reports an ad received, show reports it displayed and then hidden.
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public final class AppLovinIncentivizedInterstitial
{
	private AppLovinAd _ad;

	public static AppLovinIncentivizedInterstitial create(Activity activity)
	{
		return new AppLovinIncentivizedInterstitial();
	}

	public void preload(AppLovinAdLoadListener listener)
	{
		_ad = new AppLovinAd();
		if (listener != null)
		{
			listener.adReceived(_ad);
		}
	}

	public boolean isAdReadyToDisplay()
	{
		return _ad != null;
	}

	public void show(Activity activity, Object rewardListener, Object playbackListener, AppLovinAdDisplayListener displayListener)
	{
		AppLovinAd ad = _ad;
		_ad = null;
		if (displayListener != null)
		{
			displayListener.adDisplayed(ad);
			displayListener.adHidden(ad);
		}
	}
}
