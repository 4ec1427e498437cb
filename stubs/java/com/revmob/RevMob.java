// Stand-in for the RevMob SDK's RevMob session: no ads are fetched; each ad it creates reports
// itself received to the listener given.
package com.revmob;

import android.app.Activity;

import com.revmob.ads.banner.RevMobBanner;
import com.revmob.ads.fullscreen.RevMobFullscreen;
import com.revmob.ads.popup.RevMobPopup;

public final class RevMob
{
	public static RevMob start(Activity activity)
	{
		return new RevMob();
	}

	public RevMobPopup createPopup(Activity activity, RevMobAdsListener listener)
	{
		return new RevMobPopup(listener);
	}

	public RevMobFullscreen createFullscreen(Activity activity, RevMobAdsListener listener)
	{
		return new RevMobFullscreen(listener);
	}

	public RevMobBanner createBanner(Activity activity)
	{
		return new RevMobBanner(activity, null);
	}

	public RevMobBanner createBanner(Activity activity, RevMobAdsListener listener)
	{
		return new RevMobBanner(activity, listener);
	}

	public void setTimeoutInSeconds(int timeoutInSeconds)
	{
	}

	/* A popup with no listener: nothing to report */
	public void showPopup(Activity activity)
	{
	}
}
