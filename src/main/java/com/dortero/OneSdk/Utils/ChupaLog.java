/*
 * Static logging helpers: debug, procces and error write to Android's log under one tag, and
 * onScreenMsg shows a toast. log appends a JSON event to the shared OneSDK.jsonArray, then
 * rewrites the whole array to a file on external storage.
 */
package com.dortero.OneSdk.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.dortero.OneSdk.OneSDK;
import com.dortero.OneSdk.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ChupaLog {

	/**
	 * Tag used by every Log call here; it is public and non-final, so reassigning it changes the
	 * tag of later messages.
	 */
	public static String DEBUG="ChupaLibrary";

	 public static void onScreenMsg(final String message) {
		 
			// The SDK context must be an Activity here, or this cast fails; the toast is posted
			// through runOnUiThread so callers on any thread can use it.
			Activity activity = (Activity)OneSDK.getInstance().getContext();
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(OneSDK.getInstance().getContext(), message, Toast.LENGTH_LONG).show();
				}
			});
}
	public static void debug(String message){
		// Logs at info level, while procces below logs at debug level.
		Log.i(DEBUG, message);
		
	}
	
	public static void error(String message){
		Log.e(DEBUG, message);
		
	}
	
	public static void procces(String message){
		Log.d(DEBUG, message);
		
	}
	
	@SuppressLint("NewApi")
	public static void log (String what){
		JSONObject LogEvent=null;

		try {
			LogEvent = new JSONObject();
			LogEvent.put("api_id", OneSDK.getInstance().getContext().getResources().getString(R.string.apiID));
			LogEvent.put("at", getCurrentTimeStamp());
			LogEvent.put("os", "ANDROID");
			LogEvent.put("ver", Build.VERSION.RELEASE);
			LogEvent.put("what", what);
			// value is always empty for events created by this method.
			LogEvent.put("value", "");
			// The event stays in the shared array, so each call writes every event logged so far,
			// not just this one.
			OneSDK.jsonArray.put(LogEvent);

			InputStream stream =  new ByteArrayInputStream(OneSDK.jsonArray.toString().getBytes(Charset.forName("UTF-8")));
			// Writes to ChupaLog/jsonArray.txt under external storage, replacing the previous
			// contents with the current array.
			FileUtils.write2SDFromInput("ChupaLog", "jsonArray.txt", stream);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}

	/**
	 * The Z is a quoted literal, not a zone offset, so every stamp ends in the letter Z; the time is
	 * formatted in UTC to match it.
	 */
	@SuppressLint("SimpleDateFormat") public static String getCurrentTimeStamp(){
	    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	    sdfDate.setTimeZone(TimeZone.getTimeZone("UTC"));
	    Date now = new Date();
	    String strDate = sdfDate.format(now);
	    return strDate;
	}
	
}
