// Stand-in for the AppRate library (com.tjeannin.apprate): a small working replacement. It counts
// launches and keeps the first-launch date, and shows the given dialog once both thresholds are met.
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRate implements DialogInterface.OnClickListener
{
	private static final String PREFS_NAME = "apprate_prefs";
	private static final String KEY_LAUNCH_COUNT = "launch_count";
	private static final String KEY_FIRST_LAUNCH = "date_first_launch";
	private static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";

	private final Activity _activity;
	private final SharedPreferences _preferences;
	private long _minDaysUntilPrompt;
	private long _minLaunchesUntilPrompt;
	private AlertDialog.Builder _dialogBuilder;
	private DialogInterface.OnClickListener _onClickListener;

	public AppRate(Activity activity)
	{
		_activity = activity;
		_preferences = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
	}

	public AppRate setMinDaysUntilPrompt(long minDaysUntilPrompt)
	{
		_minDaysUntilPrompt = minDaysUntilPrompt;
		return this;
	}

	public AppRate setMinLaunchesUntilPrompt(long minLaunchesUntilPrompt)
	{
		_minLaunchesUntilPrompt = minLaunchesUntilPrompt;
		return this;
	}

	public AppRate setCustomDialog(AlertDialog.Builder dialogBuilder)
	{
		_dialogBuilder = dialogBuilder;
		return this;
	}

	public AppRate setOnClickListener(DialogInterface.OnClickListener onClickListener)
	{
		_onClickListener = onClickListener;
		return this;
	}

	/* Counts this launch and shows the dialog when it is due */
	public void init()
	{
		if (_preferences.getBoolean(KEY_DONT_SHOW_AGAIN, false))
		{
			return;
		}
		long launchCount = _preferences.getLong(KEY_LAUNCH_COUNT, 0) + 1;
		long firstLaunch = _preferences.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
		_preferences.edit().putLong(KEY_LAUNCH_COUNT, launchCount).putLong(KEY_FIRST_LAUNCH, firstLaunch).apply();

		long daysSinceFirstLaunch = (System.currentTimeMillis() - firstLaunch) / (24L * 60 * 60 * 1000);
		if (launchCount >= _minLaunchesUntilPrompt && daysSinceFirstLaunch >= _minDaysUntilPrompt)
		{
			AlertDialog.Builder builder = _dialogBuilder != null ? _dialogBuilder : new AlertDialog.Builder(_activity);
			builder.setPositiveButton("Rate", this)
					.setNeutralButton("Later", this)
					.setNegativeButton("No thanks", this)
					.show();
		}
	}

	/* Rate opens the store page; Rate and No thanks end the prompts, Later starts the count again */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		SharedPreferences.Editor editor = _preferences.edit();
		if (which == DialogInterface.BUTTON_NEUTRAL)
		{
			editor.remove(KEY_LAUNCH_COUNT).remove(KEY_FIRST_LAUNCH);
		}
		else
		{
			editor.putBoolean(KEY_DONT_SHOW_AGAIN, true);
		}
		editor.apply();
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			_activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + _activity.getPackageName())));
		}
		if (_onClickListener != null)
		{
			_onClickListener.onClick(dialog, which);
		}
	}
}
