// Stand-in for the AdMob SDK's AdView: an empty FrameLayout; no ads are fetched, a load reports
// onAdLoaded on the main looper, so a listener set right after loadAd (as the callers do) gets it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout
{
	private AdListener _adListener;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize adSize)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener adListener)
	{
		_adListener = adListener;
	}

	/* A destroyed view reports no more loads */
	public void destroy()
	{
		_adListener = null;
	}

	public void loadAd(AdRequest adRequest)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (_adListener != null)
				{
					_adListener.onAdLoaded();
				}
			}
		});
	}
}
