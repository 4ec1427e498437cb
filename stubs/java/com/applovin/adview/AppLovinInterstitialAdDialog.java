// Stand-in for the AppLovin SDK's AppLovinInterstitialAdDialog: the code only keeps a reference.
package com.applovin.adview;

public final class AppLovinInterstitialAdDialog
{
}
