// Stand-in for the Nextpeer SDK's NextpeerListener: the tournament callbacks the code overrides.
package com.pelverix.android;

public abstract class NextpeerListener
{
	public abstract void onTournamentStart(NextpeerTournamentStartData startData);

	public abstract void onTournamentEnd(NextpeerTournamentEndData endData);
}
