// Stand-in for the AppLovin SDK's AppLovinAd: the ad handed to listeners; it carries nothing.
package com.applovin.sdk;

public class AppLovinAd
{
}
