/*
 * Stores RevMob settings: the media ID, plus on/off flags and frequencies for banner, pop-up and
 * interstitial ads on the main menu, game-over and gameplay screens. Each setter fills one group
 * of three fields. The values are only stored here, so any int is accepted as a frequency. Flags
 * stay false and frequencies 0 until a setter runs or a field is assigned directly.
 */
package com.dortero.OneSdk.Models;

public class Revmob {

	public String RevMob_Media_ID;
	
	//----------------- BOOLEAN - SHOW OR NOT ADS
	public boolean showBannerAdAtMainMenu = false;
	public boolean showBannerAdAtGameOver = false ;
	public boolean showBannerAdAtGamePlay = false;
	public boolean showPopUpAdAtMainMenu = false;
	public boolean showPopUpAdAtGameOver = false ;
	public boolean showPopUpAdAtGamePlay = false;
	public boolean showInterstatialAdAtMainMenu = false ;
	public boolean showInterstatialAdAtGamePlay = false;
	public boolean showInterstatialAdAtGameOver= false;
	
	//----------------- NUMBER TO DEFINE FREQUENCE TO SHOW ADS 
	public int FreqBannerAdAtMainMenu ;
	public int FreqBannerAdAtGameOver ;
	public int FreqBannerAdAtGamePlay ;
	public int FreqPopUpAdAtMainMenu ;
	public int FreqPopUpAdAtGameOver ;
	public int FreqPopUpAdAtGamePlay ;
	public int FreqInterstatialAdAtMainMenu ;
	public int FreqInterstatialAdAtGameOver ;
	public int FreqInterstatialAdAtGamePlay ;
	
	
	public Revmob(String RevMobID) {
		RevMob_Media_ID= RevMobID;
	}
	
	/**
	 * Every setter in this class takes its arguments in the order main menu, game over, gameplay.
	 * For example, setBanners(false, true, false) enables only the game-over banner.
	 */
	public void setBanners(boolean showMainMenu, boolean showGameOver, boolean showGamePlay){
		showBannerAdAtMainMenu=showMainMenu;
		showBannerAdAtGameOver=showGameOver;
		showBannerAdAtGamePlay=showGamePlay;
	};
	public void setPopup(boolean showMainMenu, boolean showGameOver, boolean showGamePlay){
		showPopUpAdAtMainMenu=showMainMenu;
		showPopUpAdAtGameOver=showGameOver;
		showPopUpAdAtGamePlay=showGamePlay;
	};
	public void setInterstatial(boolean showMainMenu, boolean showGameOver, boolean showGamePlay){
		showInterstatialAdAtMainMenu=showMainMenu;
		showInterstatialAdAtGameOver=showGameOver;
		showInterstatialAdAtGamePlay=showGamePlay;
	};
	
	/**
	 * Frequencies follow the same main menu, game over, gameplay order. They are stored as given,
	 * with no range check.
	 */
	public void setFreqBanners(int freqMainMenu, int freqGameOver, int freqGamePlay){
		FreqBannerAdAtMainMenu=freqMainMenu;
		FreqBannerAdAtGameOver=freqGameOver;
		FreqBannerAdAtGamePlay=freqGamePlay;
	};
	public void setFreqPopUp(int freqMainMenu, int freqGameOver, int freqGamePlay){
		FreqPopUpAdAtMainMenu=freqMainMenu;
		FreqPopUpAdAtGameOver=freqGameOver;
		FreqPopUpAdAtGamePlay=freqGamePlay;
	};
	public void setFreqInterstatial(int freqMainMenu, int freqGameOver, int freqGamePlay){
		FreqInterstatialAdAtMainMenu=freqMainMenu;
		FreqInterstatialAdAtGameOver=freqGameOver;
		FreqInterstatialAdAtGamePlay=freqGamePlay;
	};
}
