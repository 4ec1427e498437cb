// Stand-in for the AppLovin SDK's AppLovinSdk: one shared instance, nothing is initialized.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk
{
	private static final AppLovinSdk _instance = new AppLovinSdk();

	public static AppLovinSdk getInstance(Context context)
	{
		return _instance;
	}

	public static void initializeSdk(Context context)
	{
	}
}
