// Stand-in for the AppLovin SDK's AppLovinAdSize: only the BANNER size the code names.
package com.applovin.sdk;

public final class AppLovinAdSize
{
	public static final AppLovinAdSize BANNER = new AppLovinAdSize();

	private AppLovinAdSize()
	{
	}
}
