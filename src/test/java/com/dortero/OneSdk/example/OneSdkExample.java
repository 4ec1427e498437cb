/*
 * Runs GameActivity through a start, the three screens and a full shutdown, printing the service's
 * answer to init's post, the ad views left on screen and the log stored for the next start.
 */
package com.dortero.OneSdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dortero.OneSdk.OneSDK;
import com.dortero.OneSdk.Utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The OneSdk example (README): runs GameActivity in Robolectric against the ad-service stand-in
 * through a main menu, a game and its game over, and prints what the game got.
 */
@RunWith(RobolectricTestRunner.class)
public class OneSdkExample
{
	@Test
	public void run() throws Exception
	{
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		// Idles the main looper every 10 ms until init's answer replaces "" in requestPost, or for
		// at most ten seconds.
		for (long end = System.currentTimeMillis() + 10_000; "".equals(OneSDK.getInstance().requestPost) && System.currentTimeMillis() < end; Thread.sleep(10))
		{
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("event log posted, the ad service answered: " + OneSDK.getInstance().requestPost);
		game.get().showMainMenu();
		game.get().play();
		game.get().gameOver(42);
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = game.get().findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++)
		{
			View banner = content.getChildAt(i);
			// For a layout that holds an ad, prints the class of its first child; any other view's
			// own class is printed.
			System.out.println("banner on screen: " + (banner instanceof ViewGroup && ((ViewGroup) banner).getChildCount() > 0 ? ((ViewGroup) banner).getChildAt(0) : banner).getClass().getName());
		}
		game.pause().stop().destroy();
		// After destroy, the stored log holds what the next start will post.
		System.out.println("event log for the next start: " + FileUtils.readFromFile("ChupaLog", "jsonArray.txt"));
	}
}
