/*
 * Stores AppLovin ad settings: the SDK key, plus on/off flags and frequencies for top banners,
 * bottom banners and interstitials on the main menu, gameplay and game-over screens. Each setter
 * writes one group of three fields at once. Nothing here reads the values or checks them, so any
 * int is accepted as a frequency. Flags default to false and frequencies to 0 until a setter runs.
 */
package com.dortero.OneSdk.Models;

public class Applovin {

	public boolean showTopBannerAdAtMainMenu = false;
	public boolean showTopBannerAdAtGameOver = false;
	public boolean showTopBannerAdAtGamePlay = false;
	public int FreqTopBannerAdAtMainMenu ;
	public int FreqTopBannerAdAtGamePlay ;
	public int FreqTopBannerAdAtGameOver ;
	
	
	public boolean showBottomBannerAdAtMainMenu = false;
	public boolean showBottomBannerAdAtGameOver = false;
	public boolean showBottomBannerAdAtGamePlay = false;
	public int FreqBottomBannerAdAtMainMenu ;
	public int FreqBottomBannerAdAtGameOver ;
	public int FreqBottomBannerAdAtGamePlay ;
	
	
	public boolean showInterstatialAdAtMainMenu = false;
	public boolean showInterstatialAdAtGamePlay = false;
	public boolean showInterstatialAdAtGameOver= false;
	public int FreqInterstatialAdAtMainMenu ;
	public int FreqInterstatialAdAtGameOver ;
	public int FreqInterstatialAdAtGamePlay ;
	
	
	public String AppLovin_sdk_key;
	
	public Applovin(String sdk_key) {
		AppLovin_sdk_key = sdk_key;
	}
	
	/**
	 * The arguments come in the order main menu, game over, gameplay, which differs from the field
	 * order in some groups. For example, setTopBanners(true, false, true) turns on main menu and
	 * gameplay and leaves game over off.
	 */
	public void setTopBanners(boolean showMainMenu, boolean showGameOver, boolean showGamePlay){
		showTopBannerAdAtMainMenu= showMainMenu; 
		showTopBannerAdAtGameOver= showGameOver;
		showTopBannerAdAtGamePlay= showGamePlay;
	};
	
	public void setBottomBanners(boolean showMainMenu, boolean showGameOver, boolean showGamePlay){
		showBottomBannerAdAtMainMenu= showMainMenu;
		showBottomBannerAdAtGameOver= showGameOver;
		showBottomBannerAdAtGamePlay= showGamePlay;
	};

	public void setInterstatial(boolean showMainMenu, boolean showGameOver, boolean showGamePlay){
		showInterstatialAdAtMainMenu= showMainMenu;
		showInterstatialAdAtGameOver= showGameOver;
		showInterstatialAdAtGamePlay= showGamePlay;
	};
	
	/**
	 * Takes frequencies in the same main menu, game over, gameplay order as the show setters.
	 */
	public void setFreqTopBanners(int freqMainMenu, int freqGameOver, int freqGamePlay){
		FreqTopBannerAdAtMainMenu=freqMainMenu;
		FreqTopBannerAdAtGameOver=freqGameOver;
		FreqTopBannerAdAtGamePlay=freqGamePlay;
	};
	public void setFreqBottomBanners(int freqMainMenu, int freqGameOver, int freqGamePlay){
		FreqBottomBannerAdAtMainMenu=freqMainMenu;
		FreqBottomBannerAdAtGameOver=freqGameOver;
		FreqBottomBannerAdAtGamePlay=freqGamePlay;
	};
	public void setFreqInterstatial(int freqMainMenu, int freqGameOver, int freqGamePlay){
		FreqInterstatialAdAtMainMenu=freqMainMenu;
		FreqInterstatialAdAtGameOver=freqGameOver;
		FreqInterstatialAdAtGamePlay=freqGamePlay;
	};
}
