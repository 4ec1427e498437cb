// Stand-in for the AppLovin SDK's AppLovinSdk: one shared instance, nothing is initialized; the
// initialization is written to the device log (tag AppLovinSdk).
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public final class AppLovinSdk
{
	private static final AppLovinSdk _instance = new AppLovinSdk();

	public static AppLovinSdk getInstance(Context context)
	{
		return _instance;
	}

	public static void initializeSdk(Context context)
	{
		Log.d("AppLovinSdk", "initializeSdk");
	}
}
