// Stand-in for the RevMob SDK's RevMobBanner: an empty View; the listener hears of the load when
// made and of the display when the banner is attached to a window.
package com.revmob.ads.banner;

import android.content.Context;
import android.view.View;

import com.revmob.RevMobAdsListener;

public class RevMobBanner extends View
{
	private final RevMobAdsListener _listener;

	public RevMobBanner(Context context, RevMobAdsListener listener)
	{
		super(context);
		_listener = listener;
		if (_listener != null)
		{
			_listener.onRevMobAdReceived();
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (_listener != null)
		{
			_listener.onRevMobAdDisplayed();
		}
	}
}
