/*
 * Puts OneSDK into a plain activity as a game would. start and resume reach the SDK after super,
 * while pause, stop, destroy and back reach it before super, so the SDK still sees a live
 * activity.
 */
package com.dortero.OneSdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.dortero.OneSdk.OneSDK;

/**
 * A game's part of OneSdk and no more: init on create, the session calls in the lifecycle, and
 * ads at the game's three screens.
 */
public class GameActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		OneSDK.getInstance().init(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		OneSDK.getInstance().StartSession(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		OneSDK.getInstance().ResumeSession(this);
	}

	@Override
	protected void onPause()
	{
		OneSDK.getInstance().PauseSession(this);
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		OneSDK.getInstance().StopSession(this);
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		OneSDK.getInstance().DestroySession(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		OneSDK.getInstance().backPressed(this);
		super.onBackPressed();
	}

	public void showMainMenu()
	{
		OneSDK.getInstance().showAdAt(this, OneSDK.AT_MAIN_MENU);
	}

	public void play()
	{
		OneSDK.getInstance().showAdAt(this, OneSDK.AT_GAME_PLAY);
	}

	public void gameOver(int score)
	{
		// The score is reported before the game-over ad and the rate prompt, so
		// NextPeer.ReportScore is the first event of a game over.
		OneSDK.getInstance().NextPeerReportScore(score);
		OneSDK.getInstance().showAdAt(this, OneSDK.AT_GAME_OVER);
		OneSDK.getInstance().goRateApp(this);
	}
}
