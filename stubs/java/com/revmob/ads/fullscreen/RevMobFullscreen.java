// Stand-in for the RevMob SDK's RevMobFullscreen: nothing is displayed; the listener hears of the
// load when made and of the display on show().
package com.revmob.ads.fullscreen;

import com.revmob.RevMobAdsListener;

public final class RevMobFullscreen
{
	private final RevMobAdsListener _listener;

	public RevMobFullscreen(RevMobAdsListener listener)
	{
		_listener = listener;
		if (_listener != null)
		{
			_listener.onRevMobAdReceived();
		}
	}

	public void show()
	{
		if (_listener != null)
		{
			_listener.onRevMobAdDisplayed();
		}
	}
}
