// Stand-in for the Nextpeer SDK's NextpeerTournamentEndData: handed to onTournamentEnd; carries nothing.
package com.pelverix.android;

public class NextpeerTournamentEndData
{
}
