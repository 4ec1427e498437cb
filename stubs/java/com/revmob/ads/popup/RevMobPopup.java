// Stand-in for the RevMob SDK's RevMobPopup: nothing is displayed; the listener hears of the
// load when made and of the display on show().
package com.revmob.ads.popup;

import com.revmob.RevMobAdsListener;

public final class RevMobPopup
{
	private final RevMobAdsListener _listener;

	public RevMobPopup(RevMobAdsListener listener)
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
