// Stand-in for the Flurry analytics SDK's FlurryAgent: sessions are not reported anywhere; each call
// is written to the device log (tag FlurryAgent).
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent
{
	public static void init(Context context, String apiKey) { Log.d("FlurryAgent", "init"); }
	public static void onStartSession(Context context, String apiKey) { Log.d("FlurryAgent", "onStartSession"); }
	public static void onEndSession(Context context) { Log.d("FlurryAgent", "onEndSession"); }
}
