/*
 * Stores AdMob banner settings for three game screens (main menu, gameplay and game over): whether
 * to show an ad there, its banner unit ID, whether the banner sits at the bottom, and a frequency.
 * The three setters fill in only the IDs. The show flags, positions and frequencies are public
 * fields, set directly, and they stay false or 0 until assigned.
 */
package com.dortero.OneSdk.Models;

import android.app.Activity;

public class AdMob {
	public boolean AdMob_Show_Ad_At_Main_Menu = false;
	public boolean AdMob_Show_Ad_At_Gameplay = false;
	public boolean AdMob_Show_Ad_At_Game_Over = false;
	
	public String adMob_Banner_Main_Menu_ID; 
	public String adMob_Banner_Gameplay_ID; 
	public String adMob_Banner_Game_Over_ID;
	
	public boolean AdMob_Banner_Main_Menu_Is_At_Bottom = false;
	public boolean AdMob_Banner_Gameplay_Is_At_Bottom = false;
	public boolean AdMob_Banner_Game_Over_Is_At_Bottom = false;
	
	public Activity a;
			
	public AdMob(Activity ctx) {
		a = ctx;
		
	}

	public void setMainMenuBannerId(String bannerId) {
		adMob_Banner_Main_Menu_ID = bannerId;
	}
	
	public void setGameplayBannerId(String bannerId) {
		adMob_Banner_Gameplay_ID = bannerId;
	}
	
	public void setGameOverBannerId(String bannerId) {
		adMob_Banner_Game_Over_ID = bannerId;
	}
	
	public int Ads_Frequency_AdMob_Main_Menu;
	public int Ads_Frequency_AdMob_Gameplay;
	public int Ads_Frequency_AdMob_Game_Over;
}
