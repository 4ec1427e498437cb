// Stand-in for the AdMob SDK's InterstitialAd: no ad is fetched or displayed; the callers set no
// listener, so load and show have nothing to report.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd
{
	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void loadAd(AdRequest adRequest)
	{
	}

	public void show()
	{
	}
}
