// Stand-in for the Nextpeer multiplayer SDK's Nextpeer: no server, no opponents; launch starts a
// tournament at once and reporting its end (score or forfeit) ends it, each told to the listener.
package com.pelverix.android;

import android.content.Context;

public final class Nextpeer
{
	private static NextpeerListener _listener;
	private static boolean _inTournament;

	public static void initialize(Context context, String gameKey, NextpeerListener listener)
	{
		_listener = listener;
	}

	public static void onStart()
	{
	}

	public static void launch()
	{
		if (_listener != null)
		{
			_inTournament = true;
			_listener.onTournamentStart(new NextpeerTournamentStartData());
		}
	}

	public static void reportScoreForCurrentTournament(int score)
	{
	}

	public static void reportControlledTournamentOverWithScore(int score)
	{
		endTournament();
	}

	public static void reportForfeitForCurrentTournament()
	{
		endTournament();
	}

	private static void endTournament()
	{
		if (_inTournament)
		{
			_inTournament = false;
			_listener.onTournamentEnd(new NextpeerTournamentEndData());
		}
	}
}
