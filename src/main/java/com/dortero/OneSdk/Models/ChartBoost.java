/*
 * Stores Chartboost credentials and main-menu and game-over show flags, all set by the
 * constructor. The two frequency fields are assigned directly and default to 0.
 */
package com.dortero.OneSdk.Models;

public class ChartBoost {

	public String APP_ID;
	public String APP_SIGNATURE;
	
	public boolean showAdAtMainMenu = false;
	public boolean showAdAtGameOver = false ;
	
	public int Ads_Frequency_Chartboost_Main_Menu;
	public int Ads_Frequency_Chartboost_Game_Over;
	
	public ChartBoost(String APP_ID, String SIGNATURE, boolean showMainMenu, boolean showGameOver) {
		this.APP_ID = APP_ID;
		this.APP_SIGNATURE = SIGNATURE;
		showAdAtMainMenu = showMainMenu;
		showAdAtGameOver = showGameOver;
	}
	
}
