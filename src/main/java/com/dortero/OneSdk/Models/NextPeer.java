/*
 * Stores a game key. The no-argument constructor leaves it null.
 */
package com.dortero.OneSdk.Models;

public class NextPeer {
	public String GAME_KEY;
	
	public NextPeer(String gamekey) {
		GAME_KEY = gamekey;
	}
	
	public NextPeer() {
	}
}
