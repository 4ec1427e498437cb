// Stand-in for the Nextpeer SDK's NextpeerTournamentStartData: handed to onTournamentStart; carries nothing.
package com.pelverix.android;

public class NextpeerTournamentStartData
{
}
