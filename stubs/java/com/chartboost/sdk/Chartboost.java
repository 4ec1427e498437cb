// Stand-in for the Chartboost SDK's Chartboost: nothing is fetched or displayed; each request
// walks the delegate through the callbacks the SDK makes when an ad is cached and displayed.
// Start and lifecycle calls are written to the device log (tag Chartboost).
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public final class Chartboost
{
	private static ChartboostDelegate _delegate;

	public static void startWithAppId(Activity activity, String appId, String appSignature) { Log.d("Chartboost", "startWithAppId"); }
	public static void onCreate(Activity activity) { Log.d("Chartboost", "onCreate"); }
	public static void onStart(Activity activity) { Log.d("Chartboost", "onStart"); }
	public static void onResume(Activity activity) { Log.d("Chartboost", "onResume"); }
	public static void onPause(Activity activity) { Log.d("Chartboost", "onPause"); }
	public static void onStop(Activity activity) { Log.d("Chartboost", "onStop"); }
	public static void onDestroy(Activity activity) { Log.d("Chartboost", "onDestroy"); }

	/* No ad stays on screen, so there is none for the back key to close */
	public static boolean onBackPressed()
	{
		Log.d("Chartboost", "onBackPressed");
		return false;
	}

	public static void setDelegate(ChartboostDelegate delegate)
	{
		_delegate = delegate;
	}

	public static void showInterstitial(String location)
	{
		if (_delegate != null && _delegate.shouldRequestInterstitial(location))
		{
			_delegate.didCacheInterstitial(location);
			if (_delegate.shouldDisplayInterstitial(location))
			{
				_delegate.didDisplayInterstitial(location);
			}
		}
	}

	public static void showMoreApps(String location)
	{
		if (_delegate != null && _delegate.shouldRequestMoreApps(location))
		{
			_delegate.didCacheMoreApps(location);
			if (_delegate.shouldDisplayMoreApps(location))
			{
				_delegate.didDisplayMoreApps(location);
			}
		}
	}

	public static void showRewardedVideo(String location)
	{
		if (_delegate != null && _delegate.shouldDisplayRewardedVideo(location))
		{
			_delegate.willDisplayVideo(location);
			_delegate.didDisplayRewardedVideo(location);
		}
	}

	public static void cacheRewardedVideo(String location)
	{
		if (_delegate != null)
		{
			_delegate.didCacheRewardedVideo(location);
		}
	}
}
