// Stand-in for the push network and the device's push service (Google's push service with Parse's
// push router on the device): no push network runs here. The backend stand-in records each push
// with the installations it was addressed to (GET /test/pushes beside the Parse server); deliver
// hands the pushes recorded for an installation to the app, each once, as the device's push
// service would: a com.parse.push.intent.RECEIVE broadcast with the push data in "com.parse.Data".
package com.parse.push;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseInstallation;
import com.renmetra.chat.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

public final class PushNetwork
{
	private static final Set<String> _delivered = new HashSet<>();

	private PushNetwork()
	{
	}

	/**
	 * Delivers the pushes addressed to this device's installation.
	 */
	public static int deliver(Context context) throws Exception
	{
		return deliver(context, ParseInstallation.getCurrentInstallation().getInstallationId());
	}

	/**
	 * Delivers to this device the pushes addressed to the given installation that were not
	 * delivered yet, oldest first; returns how many.
	 */
	public static int deliver(Context context, String installationId) throws Exception
	{
		URL pushesUrl = new URL(new URL(context.getString(R.string.parse_server_url)), "/test/pushes");
		JSONArray pushes;
		try (InputStream in = pushesUrl.openStream(); Scanner scanner = new Scanner(in, "UTF-8"))
		{
			pushes = new JSONArray(scanner.useDelimiter("\\A").next());
		}
		int count = 0;
		for (int i = 0; i < pushes.length(); i++)
		{
			JSONObject push = pushes.getJSONObject(i);
			JSONArray installations = push.getJSONArray("installations");
			for (int j = 0; j < installations.length(); j++)
			{
				if (installationId.equals(installations.getJSONObject(j).optString("installationId"))
						&& _delivered.add(push.getString("pushStatusId") + "/" + installationId))
				{
					Intent intent = new Intent("com.parse.push.intent.RECEIVE");
					intent.setPackage(context.getPackageName());
					intent.putExtra("com.parse.Data", push.getJSONObject("body").getJSONObject("data").toString());
					context.sendBroadcast(intent);
					count++;
				}
			}
		}
		return count;
	}
}
