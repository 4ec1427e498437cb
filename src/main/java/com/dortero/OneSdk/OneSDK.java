/*
 * Wraps several ad, analytics and multiplayer SDKs behind one eagerly created singleton that a
 * game drives from its Activity. initialize reads enable flags, keys and show frequencies from
 * Android resources into model objects, sends the locally queued log file to a server, and starts
 * each enabled SDK; StartSession through DestroySession pass Activity lifecycle events on, and
 * StartSession also creates the RevMob ad objects. Most public show methods count calls per screen
 * and go on only when the count is a multiple of the configured frequency, then call a private
 * method that checks initialization, network, enable flags and Author_Mode and throws a checked
 * exception that the public method catches and logs. Network state, Author_Mode and the enable
 * flags are read once by initialize and shared by the later calls, so init has to run first, with
 * an Activity.
 */
package com.dortero.OneSdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.dortero.OneSdk.Models.AdMob;
import com.dortero.OneSdk.Models.Applovin;
import com.dortero.OneSdk.Models.ChartBoost;
import com.dortero.OneSdk.Models.Flurry;
import com.dortero.OneSdk.Models.NextPeer;
import com.dortero.OneSdk.Models.Revmob;
import com.dortero.OneSdk.Request.PostRequest;
import com.dortero.OneSdk.Request.RequestCallback;
import com.dortero.OneSdk.Utils.AuthorModeOn;
import com.dortero.OneSdk.Utils.ChupaLog;
import com.dortero.OneSdk.Utils.FileUtils;
import com.dortero.OneSdk.Utils.NoInternet;
import com.dortero.OneSdk.Utils.NotEnabled;
import com.dortero.OneSdk.Utils.NotInitialized;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelverix.android.Nextpeer;
import com.pelverix.android.NextpeerListener;
import com.pelverix.android.NextpeerTournamentEndData;
import com.pelverix.android.NextpeerTournamentStartData;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.banner.RevMobBanner;
import com.revmob.ads.fullscreen.RevMobFullscreen;
import com.revmob.ads.popup.RevMobPopup;
import com.tjeannin.apprate.AppRate;

import org.json.JSONArray;

public class OneSDK
{
	/**
	 * The AT_ values name the screen an ad is asked for and the LOCATION_ values name the banner
	 * edge. AT_MAIN_MENU and LOCATION_BOTTOM share the value 1, so each only has meaning in the
	 * parameter it is passed to. They are not final, so assigning one would change how every
	 * dispatch below compares.
	 */
	public static int AT_MAIN_MENU=1, AT_GAME_PLAY=2, AT_GAME_OVER=3, LOCATION_BOTTOM=1 , LOCATION_TOP=2, LOCATION_INTERSTATIAL=3;
	/**
	 * Set by initialize to the context it receives. createSDKs reads frequency strings through it,
	 * and setOnRateAppListener casts it to an Activity, so both depend on initialize having run;
	 * it stays null until then.
	 */
	public static Context ctx;
	/**
	 * In-memory list of pending log entries; requestChupaServer replaces it with an empty array
	 * once the saved log file has been handed to the post request.
	 */
	public static JSONArray jsonArray = new JSONArray();
	
	/**
	 * Built when the class loads, so getInstance never returns null and every caller shares the
	 * same flags, counters and ad views.
	 */
	private static OneSDK instance = new OneSDK();
	/**
	 * Configuration from resources saying which RevMob ads appear on each screen and how often;
	 * the live RevMob session is the separate revmob field further down.
	 */
	Revmob revMob;
	AdMob admob;
	/**
	 * The AdMob banner currently placed or loading; replaceAdMobBanner takes the previous one off
	 * the screen and destroys it before storing the next.
	 */
	AdView adView;
	ChartBoost chartBoost;
	Flurry flurry;
	NextPeer nextPeer;
	Applovin applovin;
	/**
	 * AppLovin objects. applovinSdk is fetched by createSDKs in every case, while applovinAdd,
	 * myIncentInter and applovinAdDialog are created by initialize only when AppLovin is enabled
	 * and the network was up.
	 */
	AppLovinSdk applovinSdk;
	AppLovinAdView applovinAdd;
	AppLovinIncentivizedInterstitial myIncentInter;
	AppLovinInterstitialAdDialog applovinAdDialog;
	/**
	 * apprate is replaced by each RateApp call; rateAppListener keeps the listener from
	 * setOnRateAppListener so it can be handed to each new AppRate.
	 */
	AppRate apprate;
	DialogInterface.OnClickListener rateAppListener;
    /**
     * RevMob session and ad objects. revmob, popup, fullscreen and banner are created by
     * StartSession; the custom ones are created by the setRevMob*Listener methods, and all are
     * null before those run.
     */
    RevMob revmob;
    RevMobPopup popup;
    RevMobPopup customPopUp;
    RevMobFullscreen fullscreen;
    RevMobFullscreen customfullscreen;
    RevMobBanner banner;
    RevMobBanner custombanner;  
	
	/**
	 * Enable flags filled from boolean resources by createSDKs; until initialize has run they hold
	 * false, so every feature reads as disabled.
	 */
	public boolean adMob_Enabled,
	chartboost_Enabled,flurry_enabled,nextpeer_Enabled,rate_app,revmob_enabled = false,applovin_enabled = false;
	/**
	 * Connectivity sampled once in initialize and assigned nowhere else, so a connection gained or
	 * lost later is not seen until initialize runs again.
	 */
	public boolean isNetworkAvailable = false;
	/**
	 * Read from the Author_Mode boolean resource. When true, the checked methods throw
	 * AuthorModeOn instead of showing anything, and the catch blocks put that message on screen.
	 */
	public boolean Author_Mode = false;
	/**
	 * Set to true when initialize finds no network and to false when it gets past that check; it
	 * starts false, so before init it does not report NotInitialized.
	 */
	public boolean initializationFailed = false;
	/**
	 * Call counters per provider and screen, all starting at 0. A show method increments one and
	 * proceeds only when it divides evenly by the matching configured frequency: with a frequency
	 * of 3, calls 3, 6 and 9 show an ad. The configured value must be nonzero, since % by 0 throws
	 * ArithmeticException, and the AdMob counters are shared by the top and bottom banner of the
	 * same screen.
	 */
	public int Ads_Frequency_AdMob_Main_Menu,Ads_Frequency_AdMob_Gameplay,Ads_Frequency_AdMob_Game_Over,Ads_Frequency_Chartboost_Main_Menu,Ads_Frequency_Chartboost_Game_Over,FreqRevMobBannerAdAtMainMenu,FreqRevMobBannerAdAtGamePlay,FreqRevMobBannerAdAtGameOver,FreqRevMobPopUpAdAtMainMenu,FreqRevMobPopUpAdAtGamePlay,FreqRevMobPopUpAdAtGameOver,FreqRevMobInterstatialAdAtMainMenu,FreqRevMobInterstatialAdAtGamePlay,FreqRevMobInterstatialAdAtGameOver,FreqApplovinBottomBannerAdAtMainMenu,FreqApplovinBottomBannerAdAtGamePlay,FreqApplovinBottomBannerAdAtGameOver,FreqApplovinTopBannerAdAtMainMenu,FreqApplovinTopBannerAdAtGamePlay,FreqApplovinTopBannerAdAtGameOver,FreqApplovinInterstatialAdAtMainMenu,FreqApplovinInterstatialAdAtGamePlay,FreqApplovinInterstatialAdAtGameOver=0;
	/**
	 * Holds the last response string handed to getResult.
	 */
	public String requestPost=new String();
	
	/**
	 * Private so the eager instance above is the only one.
	 */
	private OneSDK()
	{	
	}
	
	public static OneSDK getInstance()
	{
		return instance;
	}
	
	/**
	 * Returns the static context, so it reports whatever the most recent initialize call stored.
	 */
	public Context getContext()
	{
		return ctx;		
	}

	//Called from the application in order to initialize the library
	public void init(Context context)
	{
		// Only NoInternet is caught, so init returns normally when offline with flags and
		// initializationFailed already set. Other exceptions from initialize, such as a
		// ClassCastException for a non-Activity context or a NumberFormatException from a
		// frequency string, pass through to the caller.
		try 
		{
			initialize(context);
			// Written only when initialize finishes without throwing.
			ChupaLog.log("ChupaLibrary.init");
		} 
		catch (NoInternet e)
		{
			ChupaLog.error("[ChupaLibrary]-->"+e.getMessage());
			ChupaLog.onScreenMsg(e.getMessage());
			e.printStackTrace();
		}		
	}
	/**
	 * The order matters. ctx is stored first because createSDKs reads through it. The log file is
	 * sent before the flags are loaded. Configuration is loaded even when offline, and only then
	 * does the network check decide whether any SDK is started.
	 */
	@SuppressLint("NewApi")
	public void initialize(Context context) throws NoInternet
	{		
			// Static, so a second initialize with another Activity changes the context seen by
			// every later call that uses ctx.
			OneSDK.ctx = context;
			// Read once here and used by every guard below; nothing else assigns this field.
			isNetworkAvailable = isNetworkAvailable(context);
			Author_Mode = context.getResources().getBoolean(R.bool.Author_Mode);

			ChupaLog.debug("[ChupaLibrary]-->Initializing sdks...");
			// Needs only connectivity, so the queued log file is posted before any enable flag has
			// been read.
			requestChupaServer(context);
			// The cast requires an Activity. createSDKs runs before the network check, so flags
			// and frequencies are filled even when the next lines throw.
			createSDKs((Activity) context);
			// When offline, no SDK below is started and NoInternet goes up to init. A caller that
			// skips init entirely still sees initializationFailed as false, and is stopped by the
			// default isNetworkAvailable of false instead.
			if(!isNetworkAvailable)
			{
				initializationFailed = true;
				throw new NoInternet("Initializing ChupaLibrary failed:Internet is not available");
			}
			initializationFailed = false;
			if (applovin_enabled)
			{
				// The AppLovin banner view is made and starts loading here; applovintopbanner and
				// applovinbottombanner later only place this same view in the content frame.
				applovinAdd = new AppLovinAdView(applovinSdk, AppLovinAdSize.BANNER, (Activity)context);
				applovinAdd.loadNextAd();
				// The rewarded interstitial is preloaded now so playRewarded can find it ready;
				// the listener only logs whether the load worked.
				myIncentInter = AppLovinIncentivizedInterstitial.create((Activity)context);
				myIncentInter.preload(new AppLovinAdLoadListener()
				{

					@Override
					public void failedToReceiveAd(int arg0) {
						ChupaLog.debug("[AppLovin]-->Failed to load rewarded video");
					}

					@Override
					public void adReceived(AppLovinAd arg0) {
						ChupaLog.debug("[AppLovin]-->Rewarded videod is loaded");
						}
				});
			
				// Created once per initialize together with the banner and rewarded objects,
				// inside the same enabled branch.
				applovinAdDialog = AppLovinInterstitialAd.create(applovinSdk, (Activity)context);
				ChupaLog.debug("[AppLovin]-->AppLovin is enabled");
			}
			else {
				ChupaLog.debug("[AppLovin]-->AppLovin is disabled");
			}
			if(flurry_enabled)
			{
				ChupaLog.debug("[Flurry]-->Flurry is enabled");
				initFlurry(context);
			}
			else
				ChupaLog.debug("[Flurry]-->Flurry is disabled");
			if(chartboost_Enabled)
			{
				ChupaLog.debug("[Chartboost]-->Chartboost is enabled");
				initChartBoost(context);
			}
			else
				ChupaLog.debug("[Chartboost]-->Chartboost is disabled");
			// Because of this else-if, the RevMob init step is reached only when AdMob is
			// disabled; the RevMob session and its ads are created in StartSession in either case.
			if(adMob_Enabled)
			{
				ChupaLog.debug("[AdMob]-->AdMob is enabled");
				initAdMob(context);
			}
            else
            	if(revmob_enabled)
    			{
    				ChupaLog.debug("[RevMob]-->RevMob is enabled");
    				initRevMob(context);
    			}
                else
                    ChupaLog.debug("[AdMob]-->AdMob is disabled");

			if(nextpeer_Enabled)
			{
				ChupaLog.debug("[Nextpeer]-->Nextpeer is enabled");
				initNextpeer(context);
			}
			else
				ChupaLog.debug("[Nextpeer]-->Nextpeer is disabled");
			// rate_app is only reported here; RateApp and RateAppListener read the flag again at
			// call time.
			if(rate_app)
				ChupaLog.debug("[RateApp]-->RateApp is enabled");
			else
				ChupaLog.debug("[RateApp]-->RateApp is disabled");
	}
	private void initRevMob(Context context)
	{

	}

	/**
	 * Fills the enable flags and the per-SDK model objects from resources. Each frequency resource
	 * is a string parsed with Integer.parseInt, so a value that is not a decimal integer throws
	 * NumberFormatException out of initialize, which init does not catch.
	 */
	@SuppressLint("NewApi")
	private void createSDKs(Activity activity)
	{
		// Flags are read for every SDK, whether or not it is used later.
		adMob_Enabled=activity.getResources().getBoolean(R.bool.AdMob_Enabled);
		chartboost_Enabled=activity.getResources().getBoolean(R.bool.Chartboost_enabled);
		flurry_enabled = activity.getResources().getBoolean(R.bool.Flurry_Enabled);
		nextpeer_Enabled = activity.getResources().getBoolean(R.bool.Nextpeer_Enabled);
		rate_app=activity.getResources().getBoolean(R.bool.Rate_Enabled);
		revmob_enabled = activity.getResources().getBoolean(R.bool.RevMob_enabled);
		applovin_enabled = activity.getResources().getBoolean(R.bool.Applovin_enable);
		//chartboost sdk
		chartBoost = new ChartBoost(activity.getResources().getString(R.string.Chartboost_App_ID),activity.getResources().getString(R.string.Chartboost_App_Signature),activity.getResources().getBoolean(R.bool.Chartboost_Show_Ad_At_Main_Menu),
				activity.getResources().getBoolean(R.bool.Chartboost_Show_Ad_At_Game_Over));
		// Read through ctx rather than activity; initialize stored the same object in ctx just
		// before, so both reach the same resources.
		chartBoost.Ads_Frequency_Chartboost_Game_Over=Integer.parseInt(ctx.getResources().getString(R.string.Ads_Frequency_Chartboost_Game_Over));
		chartBoost.Ads_Frequency_Chartboost_Main_Menu=Integer.parseInt(ctx.getResources().getString(R.string.Ads_Frequency_Chartboost_Main_Menu));
		//flurry sdk
		flurry = new Flurry(activity.getResources().getString(R.string.Flurry_API_Key));		
		//admob sdk
		admob = new AdMob(activity);
		admob.AdMob_Banner_Game_Over_Is_At_Bottom=activity.getResources().getBoolean(R.bool.AdMob_Banner_Game_Over_Is_At_Bottom);
		admob.AdMob_Banner_Gameplay_Is_At_Bottom=activity.getResources().getBoolean(R.bool.AdMob_Banner_Gameplay_Is_At_Bottom);
		admob.AdMob_Banner_Main_Menu_Is_At_Bottom=activity.getResources().getBoolean(R.bool.AdMob_Banner_Main_Menu_Is_At_Bottom);
		admob.AdMob_Show_Ad_At_Gameplay=activity.getResources().getBoolean(R.bool.AdMob_Show_Ad_At_Gameplay);
		admob.AdMob_Show_Ad_At_Game_Over=activity.getResources().getBoolean(R.bool.AdMob_Show_Ad_At_Game_Over);
		admob.AdMob_Show_Ad_At_Main_Menu=activity.getResources().getBoolean(R.bool.AdMob_Show_Ad_At_Main_Menu);
		admob.Ads_Frequency_AdMob_Game_Over=Integer.parseInt(ctx.getResources().getString(R.string.Ads_Frequency_AdMob_Game_Over));
		admob.Ads_Frequency_AdMob_Gameplay=Integer.parseInt(ctx.getResources().getString(R.string.Ads_Frequency_AdMob_Gameplay));
		admob.Ads_Frequency_AdMob_Main_Menu=Integer.parseInt(ctx.getResources().getString(R.string.Ads_Frequency_AdMob_Main_Menu));
		//nextpeer
		nextPeer =  new NextPeer(activity.getResources().getString(R.string.Nextpeer_Game_Key));
		//applovin
		applovinSdk = AppLovinSdk.getInstance(activity);
		applovin = new Applovin(activity.getResources().getString(R.string.AppLovin_sdk_key));
		// The three booleans are passed in the order main menu, game over, gameplay, while the
		// resource names end in Main_Menu, GameOver, GamePlay; keep that order when adding a
		// screen.
		applovin.setTopBanners(activity.getResources().getBoolean(R.bool.Applovin_Show_TopBanner_Main_Menu), activity.getResources().getBoolean(R.bool.Applovin_Show_TopBanner_GameOver), activity.getResources().getBoolean(R.bool.Applovin_Show_TopBanner_GamePlay));
		applovin.setBottomBanners(activity.getResources().getBoolean(R.bool.Applovin_Show_BottomBanner_Main_Menu), activity.getResources().getBoolean(R.bool.Applovin_Show_BottomBanner_GameOver), activity.getResources().getBoolean(R.bool.Applovin_Show_BottomBanner_GamePlay));
		applovin.setInterstatial(activity.getResources().getBoolean(R.bool.Applovin_Show_FullScreen_Main_Menu), activity.getResources().getBoolean(R.bool.Applovin_Show_FullScreen_GameOver), activity.getResources().getBoolean(R.bool.Applovin_Show_FullScreen_GamePlay));
		// Frequencies follow the same main menu, game over, gameplay order as the booleans above.
		applovin.setFreqBottomBanners(Integer.parseInt(activity.getResources().getString(R.string.Ads_Frequency_Applovin_BottomBanner_Main_Menu)), Integer.parseInt(activity.getResources().getString(R.string.Ads_Frequency_Applovin_BottomBanner_GameOver)), Integer.parseInt(activity.getResources().getString(R.string.Ads_Frequency_Applovin_BottomBanner_GamePlay)));		
		applovin.setFreqTopBanners(Integer.parseInt(activity.getResources().getString(R.string.Ads_Frequency_Applovin_TopBanner_Main_Menu)), Integer.parseInt(activity.getResources().getString(R.string.Ads_Frequency_Applovin_TopBanner_GameOver)), Integer.parseInt(activity.getResources().getString(R.string.Ads_Frequency_Applovin_TopBanner_GamePlay)));
		applovin.setFreqInterstatial(Integer.parseInt(activity.getResources().getString(R.string.Ads_Frequency_Applovin_FullScreen_Main_Menu)), Integer.parseInt(activity.getResources().getString(R.string.Ads_Frequency_Applovin_FullScreen_GameOver)), Integer.parseInt(activity.getResources().getString(R.string.Ads_Frequency_Applovin_FullScreen_GamePlay)));
		
		 //revmob sdk
		 revMob = new Revmob(activity.getResources().getString(R.string.RevMob_Media_ID));
		 // RevMob setters take their arguments in the same main menu, game over, gameplay order as
		 // the AppLovin ones.
		 revMob.setBanners(activity.getResources().getBoolean(R.bool.RevMob_Show_Banner_Main_Menu), activity.getResources().getBoolean(R.bool.RevMob_Show_Banner_GameOver), activity.getResources().getBoolean(R.bool.RevMob_Show_Banner_GamePlay));
		 revMob.setInterstatial(activity.getResources().getBoolean(R.bool.RevMob_Show_FullScreen_Main_Menu), activity.getResources().getBoolean(R.bool.RevMob_Show_FullScreen_GameOver), activity.getResources().getBoolean(R.bool.RevMob_Show_FullScreen_GamePlay));
		 revMob.setPopup(activity.getResources().getBoolean(R.bool.RevMob_Show_Popup_Main_Menu), activity.getResources().getBoolean(R.bool.RevMob_Show_Popup_GameOver), activity.getResources().getBoolean(R.bool.RevMob_Show_Popup_GamePlay));
		 revMob.setFreqBanners(Integer.parseInt(activity.getResources().getString(R.string.Ads_Frequency_RevMob_Banner_Main_Menu)), Integer.parseInt(activity.getResources().getString(R.string.Ads_Frequency_RevMob_Banner_GameOver)), Integer.parseInt(activity.getResources().getString(R.string.Ads_Frequency_RevMob_Banner_GamePlay)));
		 revMob.setFreqInterstatial(Integer.parseInt(activity.getResources().getString(R.string.Ads_Frequency_RevMob_FullScreen_Main_Menu)), Integer.parseInt(activity.getResources().getString(R.string.Ads_Frequency_RevMob_FullScreen_GameOver)), Integer.parseInt(activity.getResources().getString(R.string.Ads_Frequency_RevMob_FullScreen_GamePlay)));
		 revMob.setFreqPopUp(Integer.parseInt(activity.getResources().getString(R.string.Ads_Frequency_RevMob_Popup_Main_Menu)), Integer.parseInt(activity.getResources().getString(R.string.Ads_Frequency_RevMob_Popup_GameOver)), Integer.parseInt(activity.getResources().getString(R.string.Ads_Frequency_RevMob_Popup_GamePlay)));
	}
	/**
	 * Sends the saved log file to the server when a network is present; nothing is sent or cleared
	 * when offline, so entries wait in the file for the next initialize.
	 */
	private void requestChupaServer(Context context)
	{
	    // The callback is built around this instance; getResult below stores a response string in
	    // requestPost.
	    RequestCallback callback = new RequestCallback(this);
		// Checks connectivity directly instead of using the field, which initialize assigned just
		// before with the same test.
		if(isNetworkAvailable(context))
	    {
	    	PostRequest request = new PostRequest(context,callback);
	    	// The file content is read and passed to execute before the file is emptied, so
	    	// emptying does not alter what this request sends.
	    	request.execute(FileUtils.readFromFile("ChupaLog","jsonArray.txt"));	    	
	    	// The file is emptied and jsonArray reset as soon as the request is started, without
	    	// waiting for its result.
	    	FileUtils.emptyFile("ChupaLog","jsonArray.txt");
	    	jsonArray = new JSONArray();
	    }
	    
	}
	/**
	 * Sets a banner id only for the screens whose show flag is on. The show methods test the same
	 * flags before reading these ids, so an id for a disabled screen is never read.
	 */
	private void initAdMob(Context context)
	{
	    ChupaLog.debug("[AdMob]-->Initializing admob...");
	    if(admob.AdMob_Show_Ad_At_Game_Over)
	    {
	    	ChupaLog.debug("[AdMob]-->Game Over banner is enabled...");
	    	admob.setGameOverBannerId(context.getResources().getString(R.string.AdMob_Banner_Game_Over_ID));
	    }
	    if(admob.AdMob_Show_Ad_At_Gameplay)
	    {
	    	ChupaLog.debug("[AdMob]-->GamePlay banner is enabled...");
	    	admob.setGameplayBannerId(context.getResources().getString(R.string.AdMob_Banner_Gameplay_ID));
	    }
	    if(admob.AdMob_Show_Ad_At_Main_Menu)
	    {
	    	ChupaLog.debug("[AdMob]-->Main Menu banner is enabled...");
	    	admob.setMainMenuBannerId(context.getResources().getString(R.string.AdMob_Banner_Main_Menu_ID));	    	
	    }		
	}
	/**
	 * Chartboost is started with the id and signature from resources, then gets onCreate and the
	 * logging delegate defined below. The delegate field is initialized with the instance, before
	 * any method runs, so it is non-null here.
	 */
	private void initChartBoost(Context context)
	{
		ChupaLog.debug("[Chartboost]-->Initializing chartboost...");
		Chartboost.startWithAppId((Activity) context, chartBoost.APP_ID, chartBoost.APP_SIGNATURE);
		Chartboost.onCreate((Activity) context);
        Chartboost.setDelegate(delegate);
	}
	
	/**
	 * Starts Flurry once at init; sessions are opened in StartSession and closed in StopSession.
	 */
	private void initFlurry(Context ctx)
	{
		FlurryAgent.init(ctx, flurry.API_KEY);
		ChupaLog.debug("[Flurry]-->Initializing flurry...");
	}	
	/**
	 * Public and unguarded: it starts Nextpeer with the key from resources and then calls onStart
	 * at once. The tournament start and end callbacks do nothing, so the game is not told when a
	 * tournament begins or ends.
	 */
	public void initNextpeer(Context ctx)
	{
		ChupaLog.debug("[Nextpeer]-->Initializing Nextpeer...");
		Nextpeer.initialize(ctx, nextPeer.GAME_KEY, new NextpeerListener() {

			@Override
			public void onTournamentStart(NextpeerTournamentStartData arg0) {
				
			}

			@Override
			public void onTournamentEnd(NextpeerTournamentEndData arg0) {

			}
		});
		Nextpeer.onStart();
	}	
	/**
	 * Requires init to have run, since it reads the enable flags, and has to run before any RevMob
	 * show call, because it creates revmob, popup, fullscreen and banner. If the network was down
	 * at init, nothing here runs.
	 */
	public void StartSession(Context ctx) 
	{
		if(isNetworkAvailable){
			if(chartboost_Enabled)
				Chartboost.onStart((Activity) ctx);	
			if(flurry_enabled)		
			FlurryAgent.onStartSession(ctx, flurry.API_KEY);	
			// Nextpeer has no per-session step; it was started in initNextpeer.
			if(nextpeer_Enabled) {}
			if(revmob_enabled){
				// Each StartSession replaces the RevMob session and its three ads; popup and
				// fullscreen report to revmobListener, the banner is made without a listener.
				revmob = RevMob.start((Activity) ctx);
		   		popup = revmob.createPopup((Activity) ctx, revmobListener);
		   		fullscreen = revmob.createFullscreen((Activity) ctx, revmobListener);
		   		banner = revmob.createBanner((Activity) ctx);
			}
			if(applovin_enabled)
			{
				// AppLovin SDK initialization is repeated on each session start.
				AppLovinSdk.initializeSdk(ctx);
			}

		}		
	}	
	/**
	 * Forwards pause to Chartboost only when the network was up at init and Chartboost is enabled.
	 */
	public void PauseSession(Context ctx)
	{
		if(isNetworkAvailable)
		if(chartboost_Enabled)
			Chartboost.onPause((Activity) ctx);
	}
	/**
	 * Recreates the log file on each resume, before and regardless of the network check;
	 * Chartboost resume follows only when online and enabled.
	 */
	@SuppressLint("NewApi")
	public void ResumeSession(Context ctx) 
	{
		FileUtils.createFile("jsonArray.txt", "ChupaLog");
		if(isNetworkAvailable)
		if(chartboost_Enabled)
				Chartboost.onResume((Activity) ctx);	
	}
	/**
	 * Closes the Flurry session opened by StartSession and stops Chartboost, both only when the
	 * network was up at init.
	 */
	public void StopSession(Context ctx) 
	{
		if(isNetworkAvailable){
			if(flurry_enabled)	
				FlurryAgent.onEndSession(ctx);
			if(chartboost_Enabled)
				Chartboost.onStop((Activity) ctx);
		}
		
	}
	/**
	 * Forwards destroy to Chartboost under the same network and enabled checks as the other
	 * lifecycle calls.
	 */
	public void DestroySession(Context ctx)
	{
		if(isNetworkAvailable)	
			if(chartboost_Enabled)
				Chartboost.onDestroy((Activity) ctx);
	}  
	/**
	 * Lets Chartboost handle the back press when online and enabled; backPressed returns nothing
	 * to its caller either way.
	 */
	public void backPressed(Context ctx)
	{
		if(isNetworkAvailable)	
			if(chartboost_Enabled)
				if(Chartboost.onBackPressed())
					
					return;
	}	
	//*------------------------------------------------------------------------------------------------------------*\
	//nextpeer
	public void NextPeerLaunchMultiplayerGame(View v)
	{
		 // This public wrapper and the three after it catch each checked exception from their
		 // private method and log it. Only AuthorModeOn is also shown on screen, so the other
		 // failures appear only in the log.
		 try {
			nextPeerLaunchMultiplayerGame(v);
		} catch (NotEnabled e) {
			ChupaLog.error("[Nextpeer]-->"+e.getMessage());
			e.printStackTrace();
		} catch (NoInternet e) {
			ChupaLog.error("[Nextpeer]-->"+e.getMessage());
			e.printStackTrace();
		} catch (AuthorModeOn e) {
			ChupaLog.onScreenMsg(e.getMessage());
			ChupaLog.error("[Nextpeer]-->"+e.getMessage());
			e.printStackTrace();
		}
		catch(NotInitialized e)
		{
			ChupaLog.error("[Nextpeer]-->"+e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Reports a running score for the current tournament through the same checks; the score is
	 * passed on unchanged.
	 */
	public void NextPeerReportScore(int score)
	{
		try {
			nextPeerReportScore(score);
		} catch (NotEnabled e) {
			ChupaLog.error("[Nextpeer]-->"+e.getMessage());
			e.printStackTrace();
		} catch (NoInternet e) {
			ChupaLog.error("[Nextpeer]-->"+e.getMessage());
			e.printStackTrace();
		} catch (AuthorModeOn e) {
			ChupaLog.onScreenMsg(e.getMessage());
			ChupaLog.error("[Nextpeer]-->"+e.getMessage());
			e.printStackTrace();
		}
		catch(NotInitialized e)
		{
			ChupaLog.error("[Nextpeer]-->"+e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Ends the controlled tournament with the final score, as opposed to NextPeerReportScore,
	 * which reports progress while the tournament goes on.
	 */
	public void endNextpeerMultiplayerGameAndReportScore(int score)
	{
		try {
			nextPeerGameOver(score);
		} catch (NotEnabled e)
		{
			ChupaLog.error("[Nextpeer]-->"+e.getMessage());
			e.printStackTrace();
		} catch (NoInternet e) {
			ChupaLog.error("[Nextpeer]-->"+e.getMessage());
			e.printStackTrace();
		} catch (AuthorModeOn e) {
			ChupaLog.onScreenMsg(e.getMessage());
			ChupaLog.error("[Nextpeer]-->"+e.getMessage());
			e.printStackTrace();
		} 
		catch(NotInitialized e)
		{
			ChupaLog.error("[Nextpeer]-->"+e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Reports a forfeit for the current tournament when the player leaves.
	 */
	public void NextPeeruserWishesToExit()
	{
		try {
			nextPeeruserWishesToExit();
		} catch (NotEnabled e) {
			ChupaLog.error("[Nextpeer]-->"+e.getMessage());
			e.printStackTrace();
		} catch (NoInternet e) {
			ChupaLog.error("[Nextpeer]-->"+e.getMessage());
			e.printStackTrace();
		} catch (AuthorModeOn e) {
			ChupaLog.onScreenMsg(e.getMessage());
			ChupaLog.error("[Nextpeer]-->"+e.getMessage());
			e.printStackTrace();
		}
		catch(NotInitialized e)
		{
			ChupaLog.error("[Nextpeer]-->"+e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Checks run in this order: initialization, Author_Mode, network, enabled. For example, when
	 * online with Author_Mode on and Nextpeer disabled, AuthorModeOn is thrown and the disabled
	 * state is never reported.
	 */
	private void nextPeerLaunchMultiplayerGame(View v) throws NotEnabled, NoInternet, AuthorModeOn, NotInitialized
	{
		if(initializationFailed)
			throw new NotInitialized("ChupaLibrary has not been initialized. Either there is no internet connection or you didn't called ChupaLibrary.init(activity)");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorMode]-->Nextpeer launch multiplayer game");
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!nextpeer_Enabled)
			throw new NotEnabled("Nextpeer is not enabled in values/chupa.xml");		
		Nextpeer.launch();
		ChupaLog.log("NextPeer.LaunchMultiplayerGame");
	}
	/**
	 * Same four checks, in the same order, before the score goes to the current tournament.
	 */
	private void nextPeerReportScore(int score) throws NotEnabled,NoInternet,AuthorModeOn, NotInitialized
	{
		if(initializationFailed)
			throw new NotInitialized("ChupaLibrary has not been initialized. Either there is no internet connection or you didn't called ChupaLibrary.init(activity)");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorMode]-->Nextpeer report score");
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!nextpeer_Enabled)
			throw new NotEnabled("Nextpeer is not enabled in values/chupa.xml");
		Nextpeer.reportScoreForCurrentTournament(score);
		ChupaLog.log("NextPeer.ReportScore");
	}
	/**
	 * Same checks before the tournament is closed with the given score.
	 */
	private void nextPeerGameOver(int score) throws NotEnabled, NoInternet, AuthorModeOn, NotInitialized
	{
		if(initializationFailed)
			throw new NotInitialized("ChupaLibrary has not been initialized. Either there is no internet connection or you didn't called ChupaLibrary.init(activity)");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorMode]-->Nextpeer game over");
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!nextpeer_Enabled)
			throw new NotEnabled("Nextpeer is not enabled in values/chupa.xml");
		Nextpeer.reportControlledTournamentOverWithScore(score);
		ChupaLog.log("NextPeer.GameOver");
	}
	/**
	 * Same checks before a forfeit is reported for the current tournament.
	 */
	private void nextPeeruserWishesToExit() throws NotEnabled, NoInternet, AuthorModeOn, NotInitialized
	{
		if(initializationFailed)
			throw new NotInitialized("ChupaLibrary has not been initialized. Either there is no internet connection or you didn't called ChupaLibrary.init(activity)");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorMode]-->Nextpeer user wishes to exit");
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!nextpeer_Enabled)
			throw new NotEnabled("Nextpeer is not enabled in values/chupa.xml");
			Nextpeer.reportForfeitForCurrentTournament();
			ChupaLog.log("NextPeer.userWishesToExit");
	}
	//*------------------------------------------------------------------------------------------------------------*\
	//admob
	public void showAdAt(final Context ctx,final int location)
	{
	((Activity) ctx).runOnUiThread(new Runnable() {
	@Override
	public void run() {
	       		 
		// AdAt runs on the UI thread, because it can create and attach views; ctx must be an
		// Activity for the cast above. NoInternet goes on screen, NotEnabled and NotInitialized go
		// to the error log.
		try 
		{
			AdAt(ctx, location);
		}
		catch (NotEnabled e) 
		{
			ChupaLog.error("[ChupaLibrary]-->"+e.getMessage());
			e.printStackTrace();
		}
		catch(NotInitialized e)
		{
			ChupaLog.error("[ChupaLibrary]-->"+e.getMessage());
			e.printStackTrace();
		} 
		catch (NoInternet e) 
		{
			ChupaLog.onScreenMsg("[ChupaLibrary]-->"+e.getMessage());
			e.printStackTrace();
		} 
		catch (AuthorModeOn e)
		{
			ChupaLog.onScreenMsg(e.getMessage());
			ChupaLog.error("[ChupaLibrary]-->"+e.getMessage());
		}
	   }
		});
	}
	/**
	 * Tries every provider in turn for the given screen, so one call can show several ads. A
	 * location that matches none of the AT_ values passes the checks and then does nothing. The
	 * provider helpers catch their own exceptions, so one provider failing does not stop the next.
	 */
	private void AdAt(Context ctx,int location) throws NotEnabled,NotInitialized, NoInternet, AuthorModeOn
	{
		if(initializationFailed)
			throw new NotInitialized("ChupaLibrary has not been initialized. Either there is no internet connection or you didn't called ChupaLibrary.init(activity)");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorMode is on]-->ad should appear");
		if(!isNetworkAvailable)
			throw new NoInternet("[Network not enabled]");
		if(location== AT_MAIN_MENU)
		{		
			// Chartboost is reached through its checked method directly, so its frequency counter
			// is not advanced and an interstitial is requested on every main-menu call.
			if(chartboost_Enabled)
	    		if(chartBoost.showAdAtMainMenu)
	        		chartBoostAdAtMainMenu();
			if(revmob_enabled)
			{

				if(revMob.showInterstatialAdAtMainMenu)
			        showRevMobFullScreen(ctx,AT_MAIN_MENU);
				if(revMob.showBannerAdAtMainMenu)
					showRevMobBanner(ctx,AT_MAIN_MENU);
				if(revMob.showPopUpAdAtMainMenu)
					showRevMobPopUp(ctx,AT_MAIN_MENU);
			}
	        // The else binds to the innermost if: with the show flag on it picks bottom or top
	        // from the is-at-bottom flag, and with the show flag off nothing runs.
	        if(adMob_Enabled)
	        		if(admob.AdMob_Show_Ad_At_Main_Menu)
	        		if(admob.AdMob_Banner_Main_Menu_Is_At_Bottom)
	        			showAdMobBottomBannerMainMenu(ctx);
	        		else
	        			showAdMobTopBannerAtMainMenu(ctx);
	     
	        if(applovin_enabled)
	        {
	        	if(applovin.showInterstatialAdAtMainMenu)
	        		showAppLovinInterstatial(ctx,AT_MAIN_MENU);
	        	// When the bottom-banner flag is off, the top-banner path runs regardless of the
	        	// top flag; applovintopbanner then throws NotEnabled if the top flag is also off,
	        	// and showAppLovinBanner logs it. The top counter still advances in that case.
	        	if(applovin.showBottomBannerAdAtMainMenu)
	        		showAppLovinBanner(ctx, LOCATION_BOTTOM,AT_MAIN_MENU);
	        	else
	        		showAppLovinBanner(ctx, LOCATION_TOP,AT_MAIN_MENU);
	        }
			
		}
		// The game-play branch has no Chartboost step, since Chartboost placements exist only for
		// the main menu and game over.
		if(location == AT_GAME_PLAY)
		{
			if(revmob_enabled)
			{
				if(revMob.showInterstatialAdAtGamePlay)
			        showRevMobFullScreen(ctx,AT_GAME_PLAY);
				if(revMob.showBannerAdAtGamePlay)
					showRevMobBanner(ctx,AT_GAME_PLAY);
				if(revMob.showPopUpAdAtGamePlay)
					showRevMobPopUp(ctx,AT_GAME_PLAY);
			}
	        if(adMob_Enabled)
	        		if(admob.AdMob_Show_Ad_At_Gameplay)
	        		if(admob.AdMob_Banner_Gameplay_Is_At_Bottom)
	        			showAdMobBottomBannerGamePlay(ctx);
	        		else
	        			showAdMobTopBannerAtGamePlay(ctx);
	        if(applovin_enabled)
	        {
	        	if(applovin.showInterstatialAdAtGamePlay)
	        		showAppLovinInterstatial(ctx,AT_GAME_PLAY);
	        	if(applovin.showBottomBannerAdAtGamePlay)
	        		showAppLovinBanner(ctx, LOCATION_BOTTOM,AT_GAME_PLAY);
	        	else
	        		showAppLovinBanner(ctx, LOCATION_TOP,AT_GAME_PLAY);
	        }
		}
		// Mirrors the main-menu branch with the game-over flags and the "Game Over" Chartboost
		// placement.
		if(location == AT_GAME_OVER)
		{
			if(chartboost_Enabled)
				if(chartBoost.showAdAtGameOver)
					chartBoostAdAtGameOver();
			if(revmob_enabled)
			{
				if(revMob.showInterstatialAdAtGameOver)
			        showRevMobFullScreen(ctx,AT_GAME_OVER);
				if(revMob.showBannerAdAtGameOver)
					showRevMobBanner(ctx,AT_GAME_OVER);
				if(revMob.showPopUpAdAtGameOver)
					showRevMobPopUp(ctx,AT_GAME_OVER);
			}
	        if(adMob_Enabled)
	        		if(admob.AdMob_Show_Ad_At_Game_Over)
	        			if(admob.AdMob_Banner_Game_Over_Is_At_Bottom)
	        				showAdMobBottomBannerGameOver(ctx);
	        			else
	        				showAdMobTopBannerAtGameOver(ctx);
	        if(applovin_enabled)
	        {
	        	if(applovin.showInterstatialAdAtGameOver)
	        		showAppLovinInterstatial(ctx,AT_GAME_OVER);
	        	if(applovin.showBottomBannerAdAtGameOver)
	        		showAppLovinBanner(ctx, LOCATION_BOTTOM,AT_GAME_OVER);
	        	else
	        		showAppLovinBanner(ctx, LOCATION_TOP,AT_GAME_OVER);
	        }
		}

	}
	/**
	 * Counts the call on the calling thread and builds the banner on the UI thread only when the
	 * count hits the frequency.
	 */
	public void showAdMobTopBannerAtMainMenu(final Context ctx)
	{
		// This counter is shared with showAdMobBottomBannerMainMenu, so top and bottom calls
		// together advance one main-menu count.
		Ads_Frequency_AdMob_Main_Menu++;		
		// With a configured main-menu frequency of 2, the first call leaves the counter at 1 (1 %
		// 2 = 1, skipped) and the second at 2 (2 % 2 = 0, shown).
		if(Ads_Frequency_AdMob_Main_Menu % admob.Ads_Frequency_AdMob_Main_Menu == 0)
		{
		((Activity) ctx).runOnUiThread(new Runnable() {
		@Override
		public void run() {
		try 
		{
			ChupaLog.procces("[AdMob]-->Trying to show banner");
			admobTopBannerAtMainMenu(ctx);
		}
		catch (NotEnabled e) 
		{
			ChupaLog.error("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		} 
		catch (NoInternet e) 
		{
			ChupaLog.onScreenMsg("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		} 
		catch (AuthorModeOn e) 
		{
			ChupaLog.onScreenMsg(e.getMessage());
			ChupaLog.error("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		}
		catch (NotInitialized e) 
		{
			ChupaLog.error("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			// When AdMob is disabled, this adds a second line to the NotEnabled message the catch
			// already logged; the return is the last statement of run.
			if(!adMob_Enabled)
			{
				ChupaLog.error("[AdMob]-->Banner not displayed");
				return;
			}
		}
		}
			});
		}
		
	}
	/**
	 * Same counting as the main-menu version, using the gameplay counter shared with the bottom
	 * gameplay banner.
	 */
	public void showAdMobTopBannerAtGamePlay(final Context ctx)
	{
		Ads_Frequency_AdMob_Gameplay++;
		// A gameplay frequency of 1 shows on every call, since any count % 1 is 0.
		if(Ads_Frequency_AdMob_Gameplay % admob.Ads_Frequency_AdMob_Gameplay == 0)
		{
		((Activity) ctx).runOnUiThread(new Runnable() {
		@Override
		public void run() {
		try 
		{
			ChupaLog.procces("[AdMob]-->Trying to show banner");
			admobTopBannerAtGamePlay(ctx);
		}
		catch (NotEnabled e) 
		{
			ChupaLog.error("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		} 
		catch (NoInternet e) 
		{
			ChupaLog.onScreenMsg("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		} 
		catch (AuthorModeOn e) 
		{
			ChupaLog.onScreenMsg(e.getMessage());
			ChupaLog.error("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		}
		catch (NotInitialized e) 
		{
			ChupaLog.error("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			if(!adMob_Enabled)
			{
				ChupaLog.error("[AdMob]-->Banner not displayed");
				return;
			}
		}}});
		}
	}	
	/**
	 * Same pattern for game over; its counter is also advanced by showAdMobBottomBannerGameOver.
	 */
	public void showAdMobTopBannerAtGameOver(final Context ctx)
	{
		Ads_Frequency_AdMob_Game_Over++;
		if(Ads_Frequency_AdMob_Game_Over % admob.Ads_Frequency_AdMob_Game_Over == 0)
		{
		((Activity) ctx).runOnUiThread(new Runnable() {
		@Override
		public void run() {
		try 
		{
			ChupaLog.procces("[AdMob]-->Trying to show banner");
			admobTopBannerAtGameOver(ctx);
		}
		catch (NotEnabled e)
		{
			ChupaLog.error("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		}
		catch (NoInternet e)
		{
			ChupaLog.onScreenMsg("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		}
		catch (AuthorModeOn e)
		{
			ChupaLog.onScreenMsg(e.getMessage());
			ChupaLog.error("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		}
		catch (NotInitialized e)
		{
			ChupaLog.error("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			if(!adMob_Enabled)
			{
				ChupaLog.error("[AdMob]-->Banner not displayed");
				return;
			}
		}}});
		}
	}	
	/**
	 * Bottom-banner counterpart of showAdMobTopBannerAtMainMenu; it increments the same main-menu
	 * counter.
	 */
	public void showAdMobBottomBannerMainMenu(final Context ctx)
	{
		Ads_Frequency_AdMob_Main_Menu++;
		if(Ads_Frequency_AdMob_Main_Menu % admob.Ads_Frequency_AdMob_Main_Menu == 0)
		{
		((Activity) ctx).runOnUiThread(new Runnable() {
		@Override
		public void run() {
			try 
			{
				ChupaLog.procces("[AdMob]-->Trying to show banner");
				admobBottomBannerMainMenu(ctx);
			}
			catch (NotEnabled e) 
			{
				ChupaLog.error("[AdMob]-->"+e.getMessage());
				e.printStackTrace();
			} 
			catch (NoInternet e) 
			{
				ChupaLog.onScreenMsg("[AdMob]-->"+e.getMessage());
				e.printStackTrace();
			} 
			catch (AuthorModeOn e) 
			{
				ChupaLog.onScreenMsg(e.getMessage());
				ChupaLog.error("[AdMob]-->"+e.getMessage());
				e.printStackTrace();
			}
			catch (NotInitialized e) 
			{
				ChupaLog.error("[AdMob]-->"+e.getMessage());
				e.printStackTrace();
			}
			finally
			{
				if(!adMob_Enabled)
				{
					ChupaLog.error("[AdMob]-->Banner not displayed");
					return;
				}
			}
		}});
		}	
	}
		
	/**
	 * Bottom gameplay banner, counted against the gameplay counter shared with the top version.
	 */
	public void showAdMobBottomBannerGamePlay(final Context ctx)
	{
		Ads_Frequency_AdMob_Gameplay++;
		if(Ads_Frequency_AdMob_Gameplay % admob.Ads_Frequency_AdMob_Gameplay == 0)
		{
		((Activity) ctx).runOnUiThread(new Runnable() {
		@Override
		public void run() {
		try 
		{
			ChupaLog.procces("[AdMob]-->Trying to show banner");
			admobBottomBannerGamePlay(ctx);
		}
		catch (NotEnabled e)
		{
			ChupaLog.error("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		} 
		catch (NoInternet e) 
		{
			ChupaLog.onScreenMsg("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		} 
		catch (AuthorModeOn e) 
		{
			ChupaLog.onScreenMsg(e.getMessage());
			ChupaLog.error("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		}
		catch (NotInitialized e) 
		{
			ChupaLog.error("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			if(!adMob_Enabled)
			{
				ChupaLog.error("[AdMob]-->Banner not displayed");
				return;
			}
		}}});
		}	
	}	
	/**
	 * Bottom game-over banner, counted against the game-over counter shared with the top version.
	 */
	public void showAdMobBottomBannerGameOver(final Context ctx)
	{
		Ads_Frequency_AdMob_Game_Over++;
		if(Ads_Frequency_AdMob_Game_Over % admob.Ads_Frequency_AdMob_Game_Over == 0)
		{
		((Activity) ctx).runOnUiThread(new Runnable() {
		@Override
		public void run() {
		try 
		{
			ChupaLog.procces("[AdMob]-->Trying to show banner");
			admobBottomBannerGameOver(ctx);
		}
		catch (NotEnabled e)
		{
			ChupaLog.error("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		}
		catch (NoInternet e)
		{
			ChupaLog.onScreenMsg("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		}
		catch (AuthorModeOn e)
		{
			ChupaLog.onScreenMsg(e.getMessage());
			ChupaLog.error("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		}
		catch(NotInitialized e)
		{
			ChupaLog.error("[AdMob]-->"+e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			if(!adMob_Enabled)
			{
				ChupaLog.error("[AdMob]-->Banner not displayed");
				return;
			}
		}}});
		}
	}	
	
	//private
	/**
	 * One AdMob banner at a time: the one shown before is taken off its screen and destroyed, and
	 * the given one takes its place. The content frame holds a bottom banner by its RelativeLayout.
	 */
	private AdView replaceAdMobBanner(AdView next)
	{
		// Nothing to remove before the first banner of the process.
		if(adView != null)
		{
			// Bottom banners sit inside a RelativeLayout wrapper that is what the content frame
			// holds, so the wrapper is removed; a top banner is the child itself.
			View shown = adView.getParent() instanceof RelativeLayout ? (View) adView.getParent() : adView;
			// A banner whose load never finished was never attached, so it has no parent to be
			// removed from.
			if(shown.getParent() != null)
				((android.view.ViewGroup) shown.getParent()).removeView(shown);
			// Destroyed even if it never appeared, so a replaced banner stops loading.
			adView.destroy();
		}
		// Assigns and returns the new banner, so callers can build on the returned view.
		return adView = next;
	}
	/**
	 * Checks run in this order: initialization, network, AdMob enabled, main-menu flag,
	 * Author_Mode. With Author_Mode on and the main-menu flag off, NotEnabled is thrown, not
	 * AuthorModeOn.
	 */
	private void admobTopBannerAtMainMenu(final Context ctx) throws NotEnabled,NoInternet, AuthorModeOn, NotInitialized
	{
		if(initializationFailed)
			throw new NotInitialized("ChupaLibrary has not been initialized. Either there is no internet connection or you didn't called ChupaLibrary.init(activity)");
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");			
		if(!adMob_Enabled)
			throw new NotEnabled("Can't show admob banner because admob sdk is not enabled in values/chupa.xml");
		if(!admob.AdMob_Show_Ad_At_Main_Menu)
			throw new NotEnabled("Can't show admob banner because admob main menu banner is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorMode is on]-->Admob top banner at main menu should appear");	
		ChupaLog.log("AdMob.TopBanner.AdAtMainMenu");
	    // A fresh AdView is built on every shown call, and replaces the AdMob banner shown before.
	    final AdView adView = replaceAdMobBanner(new AdView(ctx));
	    adView.setAdSize(AdSize.BANNER);
	    // instance is this same singleton, so this reads the main-menu id that initAdMob set.
	    adView.setAdUnitId(instance.admob.adMob_Banner_Main_Menu_ID);
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    params.gravity = Gravity.TOP;
	    params.weight = 0;
	    adView.setLayoutParams(params);
	    // The emulator is registered as a test device, so requests from an emulator get test ads.
	    AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .build();
        // The view is not attached yet; it reaches the screen only in onAdLoaded, so a failed load
        // leaves nothing visible and is only logged.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
        try 
        {
        	// Finds the content frame of the Activity window; the cast assumes that container is a
        	// FrameLayout.
        	FrameLayout rootframeview = (android.widget.FrameLayout) ((Activity) ctx).getWindow().getDecorView().findViewById(android.R.id.content);
        	// removeView does nothing when the view is not a child. Calling it first lets addView
        	// succeed if onAdLoaded runs again, because addView throws IllegalStateException for a
        	// view that already has a parent.
        	rootframeview.removeView(adView);
        	rootframeview.addView(adView);
        	ChupaLog.debug("[AdMob]-->Top banner is displayed");
        }
        catch(Exception ex)
        {
           // Any failure while attaching is only logged, so the listener never throws back into
           // the ad SDK.
           ChupaLog.error("[AdMob]-->"+ex.getMessage());
        }
        }
        
        @Override
        public void onAdClosed() {
        super.onAdClosed();
        ChupaLog.debug("[AdMob]-->banner closed");
        }
        
        @Override
        public void onAdOpened() {
        super.onAdOpened();
        // Opening the banner is recorded as a click in the log.
        ChupaLog.log("AdMob.TopBannerClicked");
        ChupaLog.debug("[AdMob]-->banner opened");
        }
        
        @Override
        public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // The numeric AdMob error code is logged as given, without being translated.
        ChupaLog.debug("[AdMob]-->failed to load error code: " + String.valueOf(errorCode));
        }
        
        @Override
        public void onAdLeftApplication() {
        super.onAdLeftApplication();
        ChupaLog.debug("[AdMob]-->ad left aplication");
        }
    
        });
	}
	/**
	 * Gameplay version of the top banner, with the same check order; it uses the gameplay ad unit
	 * id and the same attach-on-load listener.
	 */
	private void admobTopBannerAtGamePlay(final Context ctx) throws NotEnabled,NoInternet, AuthorModeOn, NotInitialized
	{
		if(initializationFailed)
			throw new NotInitialized("ChupaLibrary has not been initialized. Either there is no internet connection or you didn't called ChupaLibrary.init(activity)");
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");					
		if(!adMob_Enabled)
			throw new NotEnabled("Can't show admob banner because admob sdk is not enabled in values/chupa.xml");
		if(!admob.AdMob_Show_Ad_At_Gameplay)
			throw new NotEnabled("Can't show admob banner because admob game play banner is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorMode is on]-->Admob top banner at game play should appear");
					
		ChupaLog.log("AdMob.TopBanner.AdAtGamePlay");
		// Replaces whichever AdMob banner was shown before, top or bottom, on any screen.
		final AdView adView = replaceAdMobBanner(new AdView(ctx));
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(instance.admob.adMob_Banner_Gameplay_ID);
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    params.gravity = Gravity.TOP;
	    params.weight = 0;
	    adView.setLayoutParams(params);
	    AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
        try 
        {
        	// Same content-frame lookup and remove-then-add as the main-menu top banner.
        	FrameLayout rootframeview = (android.widget.FrameLayout) ((Activity) ctx).getWindow().getDecorView().findViewById(android.R.id.content);
        	rootframeview.removeView(adView);
        	rootframeview.addView(adView);
        	ChupaLog.debug("[AdMob]-->Top banner is displayed");
        }
        catch(Exception ex)
        {
           ChupaLog.error("[AdMob]-->"+ex.getMessage());
        }
        }
        
        @Override
        public void onAdClosed() {
        super.onAdClosed();
        ChupaLog.debug("[AdMob]-->banner closed");
        }
        
        @Override
        public void onAdOpened() {
        super.onAdOpened();
        ChupaLog.log("AdMob.TopBannerClicked");
        ChupaLog.debug("[AdMob]-->banner opened");
        }
        
        @Override
        public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        ChupaLog.debug("[AdMob]-->failed to load error code: " + String.valueOf(errorCode));
        }
        
        @Override
        public void onAdLeftApplication() {
        super.onAdLeftApplication();
        ChupaLog.debug("[AdMob]-->ad left aplication");
        }
    
        });
	}
	/**
	 * Game-over version of the top banner, differing only in its flag, id and log names.
	 */
	private void admobTopBannerAtGameOver(final Context ctx) throws NotEnabled,NoInternet, AuthorModeOn, NotInitialized
	{
		if(initializationFailed)
			throw new NotInitialized("ChupaLibrary has not been initialized. Either there is no internet connection or you didn't called ChupaLibrary.init(activity)");
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");					
		if(!adMob_Enabled)
			throw new NotEnabled("Can't show admob banner because admob sdk is not enabled in values/chupa.xml");
		if(!admob.AdMob_Show_Ad_At_Game_Over)
			throw new NotEnabled("Can't show admob banner because admob game over banner is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorMode is on]-->Admob top banner at game over should appear");
		ChupaLog.log("AdMob.TopBanner.AdAtGameOver");
		final AdView adView = replaceAdMobBanner(new AdView(ctx));
		adView.setAdSize(AdSize.BANNER);
		// The game-over id is set by initAdMob only when the game-over flag is on, which the check
		// above requires.
		adView.setAdUnitId(instance.admob.adMob_Banner_Game_Over_ID);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    params.gravity = Gravity.TOP;
	    params.weight = 0;
	    adView.setLayoutParams(params);
	    AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
        try 
        {
        	FrameLayout rootframeview = (android.widget.FrameLayout) ((Activity) ctx).getWindow().getDecorView().findViewById(android.R.id.content);
        	rootframeview.removeView(adView);
        	rootframeview.addView(adView);
        	ChupaLog.debug("[AdMob]-->Top banner is displayed");
        }
        catch(Exception ex)
        {
           ChupaLog.error("[AdMob]-->"+ex.getMessage());
        }
        }
        
        @Override
        public void onAdClosed() {
        super.onAdClosed();
        ChupaLog.debug("[AdMob]-->banner closed");
        }
        
        @Override
        public void onAdOpened() {
        super.onAdOpened();
        ChupaLog.log("AdMob.TopBannerClicked");
        ChupaLog.debug("[AdMob]-->banner opened");
        }
        
        @Override
        public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        ChupaLog.debug("[AdMob]-->failed to load error code: " + String.valueOf(errorCode));
        }
        
        @Override
        public void onAdLeftApplication() {
        super.onAdLeftApplication();
        ChupaLog.debug("[AdMob]-->ad left aplication");
        }
    
        });
	}
	/**
	 * Same checks as the top banners, but the main-menu flag is tested around the whole body, and
	 * a false flag reaches the NotEnabled in the else at the end. Author_Mode is still checked
	 * only after that flag.
	 */
	private void admobBottomBannerMainMenu(final Context ctx) throws NotEnabled,NoInternet,AuthorModeOn,NotInitialized
	{
		if(initializationFailed)
			throw new NotInitialized("ChupaLibrary has not been initialized. Either there is no internet connection or you didn't called ChupaLibrary.init(activity)");
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");					
		if(!adMob_Enabled)
			throw new NotEnabled("Can't show admob banner because admob sdk is not enabled in values/chupa.xml");

		if(admob.AdMob_Show_Ad_At_Main_Menu)
		{
			if(Author_Mode)
				throw new AuthorModeOn("[AuthorMode is on]-->Admob bottom banner at main menu should appear");
			ChupaLog.log("AdMob.BottomBanner.AdAtMainMenu");
	    	final AdView adView = replaceAdMobBanner(new AdView(ctx));
	    	adView.setAdSize(AdSize.BANNER);
	    	adView.setAdUnitId(admob.adMob_Banner_Main_Menu_ID);
	   	// Display size in pixels, used below for the margins.
	   	DisplayMetrics displaymetrics = new DisplayMetrics();
	   	((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	   	final int screenWidth = displaymetrics.widthPixels;
	   	final int screenHeight = displaymetrics.heightPixels;
	   	// The banner is wrapped in a RelativeLayout aligned to the parent bottom;
	   	// replaceAdMobBanner recognizes bottom banners by this RelativeLayout parent.
	   	final RelativeLayout relative = new RelativeLayout(ctx);
	   	final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    // The same params object is added here and changed below, so the margins set afterwards
	    // apply to this child too.
	    relative.addView(adView,params);
	   	int orientation = ctx.getResources().getConfiguration().orientation;
	   	// The top margin is the full screen height in pixels. On a 1080x1920 portrait screen the
	   	// margins become (0, 1920, 0, 0); in landscape at 1920x1080 they become (0, 1080, 0,
	   	// 1920), the bottom margin being the width.
	   	if (orientation == Configuration.ORIENTATION_LANDSCAPE)
	   	params.setMargins(0, screenHeight, 0, screenWidth);
	   	else
	   	params.setMargins(0, screenHeight, 0, 0);	
	    adView.setLayoutParams(params);
	    AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
        try 
        {
        	// Reaches the same content frame as the top-banner path, through Activity.findViewById
        	// instead of the decor view.
        	FrameLayout rootframeview = (FrameLayout) ((Activity) ctx).findViewById(android.R.id.content);
        	rootframeview.removeView(relative);
        	// The wrapper, not the AdView, is added and removed here, because the AdView already
        	// has the wrapper as its parent.
        	rootframeview.addView(relative,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        	ChupaLog.debug("[AdMob]-->Bottom banner is displayed");
        }
        catch(Exception ex)
        {
           ChupaLog.error("[AdMob]-->"+ex.getMessage());
        }
        }
        
        @Override
        public void onAdClosed() {
        super.onAdClosed();
        ChupaLog.debug("[AdMob]-->banner closed");
        }
        
        @Override
        public void onAdOpened() {
        super.onAdOpened();

        ChupaLog.log("AdMob.BottomBannerClicked");
        ChupaLog.debug("[AdMob]-->banner opened");
        }
        
        @Override
        public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        ChupaLog.debug("[AdMob]-->failed to load error code: " + String.valueOf(errorCode));
        }
        
        @Override
        public void onAdLeftApplication() {
        super.onAdLeftApplication();

        ChupaLog.debug("[AdMob]-->ad left aplication");
        }
    
        });
		}
		else {
			throw new NotEnabled("Can't show admob banner because admob main menu banner is not enabled in values/chupa.xml");
		}
        
	}	
	/**
	 * Gameplay bottom banner: same wrapper, margins and attach-on-load behavior as the main-menu
	 * one, with the flag checked up front like the top banners.
	 */
	private void admobBottomBannerGamePlay(final Context ctx) throws NotEnabled,NoInternet,AuthorModeOn, NotInitialized
	{
		if(initializationFailed)
			throw new NotInitialized("ChupaLibrary has not been initialized. Either there is no internet connection or you didn't called ChupaLibrary.init(activity)");
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");					
		if(!adMob_Enabled)
			throw new NotEnabled("Can't show admob banner because admob sdk is not enabled in values/chupa.xml");
		if(!admob.AdMob_Show_Ad_At_Gameplay)
			throw new NotEnabled("Can't show admob banner because admob gameplay banner is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorMode is on]-->Admob bottom banner at game play should appear");
		ChupaLog.log("AdMob.BottomBanner.AdAtGamePlay");
    	// Any AdMob banner shown before, top or bottom, is taken down here first.
    	final AdView adView = replaceAdMobBanner(new AdView(ctx));
    	adView.setAdSize(AdSize.BANNER);
    	adView.setAdUnitId(admob.adMob_Banner_Gameplay_ID);
    	DisplayMetrics displaymetrics = new DisplayMetrics();
    	((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    	final int screenWidth = displaymetrics.widthPixels;
    	final int screenHeight = displaymetrics.heightPixels;
    	final RelativeLayout relative = new RelativeLayout(ctx);
    	final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    relative.addView(adView,params);
    	int orientation = ctx.getResources().getConfiguration().orientation;
    	if (orientation == Configuration.ORIENTATION_LANDSCAPE)
    		params.setMargins(0, screenHeight, 0, screenWidth);
    	else
    		params.setMargins(0, screenHeight, 0, 0);	
    	adView.setLayoutParams(params);
    	AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
        try 
        {
        	// The wrapper is re-added on each load, after removeView so addView does not throw.
        	FrameLayout rootframeview = (FrameLayout) ((Activity) ctx).findViewById(android.R.id.content);
        	rootframeview.removeView(relative);
        	rootframeview.addView(relative,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        	ChupaLog.debug("[AdMob]-->Bottom banner is displayed");
        }
        catch(Exception ex)
        {
            ChupaLog.error("[AdMob]-->"+ex.getMessage());
        }
        }
        
        @Override
        public void onAdClosed() {
        super.onAdClosed();
        ChupaLog.debug("[AdMob]-->banner closed");
        }
        
        @Override
        public void onAdOpened() {
        super.onAdOpened();

        ChupaLog.log("AdMob.BottomBannerClicked");
        ChupaLog.debug("[AdMob]-->banner opened");
        }
        
        @Override
        public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        ChupaLog.debug("[AdMob]-->failed to load error code: " + String.valueOf(errorCode));
        }
        
        @Override
        public void onAdLeftApplication() {
        super.onAdLeftApplication();
        ChupaLog.debug("[AdMob]-->ad left aplication");
        }
    
        });    	
	}
	
	/**
	 * Game-over bottom banner with the same layout steps as the gameplay one.
	 */
	private void admobBottomBannerGameOver(final Context ctx) throws NotEnabled,NoInternet,AuthorModeOn, NotInitialized
	{
		if(initializationFailed)
			throw new NotInitialized("ChupaLibrary has not been initialized. Either there is no internet connection or you didn't called ChupaLibrary.init(activity)");
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");					
		if(!adMob_Enabled)
			throw new NotEnabled("Can't show admob banner because admob sdk is not enabled in values/chupa.xml");
		if(!admob.AdMob_Show_Ad_At_Game_Over)
			throw new NotEnabled("Can't show admob banner because admob game over banner is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorMode is on]-->Admob bottom banner at game over should appear");
		ChupaLog.log("AdMob.BottomBanner.AdAtGameOver");
    	// Replaces the previous AdMob banner before this one starts loading.
    	final AdView adView = replaceAdMobBanner(new AdView(ctx));
    	adView.setAdSize(AdSize.BANNER);
    	adView.setAdUnitId(admob.adMob_Banner_Game_Over_ID);
    	DisplayMetrics displaymetrics = new DisplayMetrics();
    	((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    	final int screenWidth = displaymetrics.widthPixels;
    	final int screenHeight = displaymetrics.heightPixels;
    	final RelativeLayout relative = new RelativeLayout(ctx);
    	final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    relative.addView(adView,params);
    	int orientation = ctx.getResources().getConfiguration().orientation;
    	if (orientation == Configuration.ORIENTATION_LANDSCAPE)
    		params.setMargins(0, screenHeight, 0, screenWidth);
    	else
    		params.setMargins(0, screenHeight, 0, 0);	
    	adView.setLayoutParams(params);
    	AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
        try 
        {
        	// Attaches the wrapper only after a successful load, like the other bottom banners.
        	FrameLayout rootframeview = (FrameLayout) ((Activity) ctx).findViewById(android.R.id.content);
        	rootframeview.removeView(relative);
        	rootframeview.addView(relative,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        	ChupaLog.debug("[AdMob]-->Bottom banner is displayed");
        }
        catch(Exception ex)
        {
           ChupaLog.error("[AdMob]-->"+ex.getMessage());
        }
        }
        
        @Override
        public void onAdClosed() {
        super.onAdClosed();
        ChupaLog.debug("[AdMob]-->banner closed");
        }
        
        @Override
        public void onAdOpened() {
        super.onAdOpened();

        ChupaLog.log("AdMob.BottomBannerClicked");
        ChupaLog.debug("[AdMob]-->banner opened");
        }
        
        @Override
        public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        ChupaLog.debug("[AdMob]-->failed to load error code: " + String.valueOf(errorCode));
        }
        
        @Override
        public void onAdLeftApplication() {
        super.onAdLeftApplication();
        ChupaLog.debug("[AdMob]-->ad left aplication");
        }
    
        });    
	}
	

//*------------------------------------------------------------------------------------------------------------*\
			
	//rate app
	public void goRateApp(final Context ctx)
	{
		// Logged on the calling thread before anything is checked; RateApp runs on the UI thread
		// because it builds a dialog builder and an AppRate around the Activity.
		ChupaLog.log("ChupaLibrary.RateApp");
		((Activity) ctx).runOnUiThread(new Runnable() {
	       		 
	       @Override
	       public void run() 
	       {
	    	   try {
				// NotEnabled, NoInternet and NotInitialized are only logged; AuthorModeOn is also
				// shown on screen.
				RateApp(ctx);
	    	    } catch (NotEnabled e) 
	    	    {
	    	    	ChupaLog.error("[RateApp]-->"+e.getMessage());
					e.printStackTrace();
				} catch (NoInternet e) 
				{
					ChupaLog.error("[RateApp]-->"+e.getMessage());
					e.printStackTrace();
				}catch (AuthorModeOn e) {
					ChupaLog.onScreenMsg(e.getMessage());
					ChupaLog.error("[RateApp]-->"+e.getMessage());
					e.printStackTrace();
				}
				catch(NotInitialized e)
				{
					ChupaLog.error("[RateApp]-->"+e.getMessage());
					e.printStackTrace();
				}
	          }});
		
	}
	/**
	 * Posts through the static ctx, so initialize must already have run with an Activity; a null
	 * ctx throws NullPointerException here on the calling thread, outside the catches.
	 */
	public void setOnRateAppListener(final DialogInterface.OnClickListener listener)
	{
		((Activity) ctx).runOnUiThread(new Runnable() 
		{
    		 
	       @Override
	       public void run() 
	       {
	    	   try 
	    	   {
				RateAppListener(listener);
	    	    } catch (NotEnabled e) 
	    	    {
	    	    	ChupaLog.error("[RateApp]-->"+e.getMessage());
					e.printStackTrace();
				} catch (NoInternet e) 
				{
					ChupaLog.error("[RateApp]-->"+e.getMessage());
					e.printStackTrace();
				}catch (AuthorModeOn e) {
					ChupaLog.onScreenMsg(e.getMessage());
					ChupaLog.error("[RateApp]-->"+e.getMessage());
					e.printStackTrace();
				}
				catch(NotInitialized e)
				{
					ChupaLog.error("[RateApp]-->"+e.getMessage());
					e.printStackTrace();
				}
		   }
		   });
	}
	/**
	 * The listener is kept for the AppRate each later RateApp makes, and goes on the current one if
	 * goRateApp has made one. The RateApp log entry is written before the enabled and Author_Mode
	 * checks, so it is recorded even when those then throw.
	 */
	private void RateAppListener(DialogInterface.OnClickListener listener) throws NotEnabled, NoInternet, AuthorModeOn, NotInitialized
	{
		if(initializationFailed)
			throw new NotInitialized("ChupaLibrary has not been initialized. Either there is no internet connection or you didn't called ChupaLibrary.init(activity)");
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");					
		ChupaLog.log("ChupaLibrary.RateApp");
		if(!rate_app)
			throw new NotEnabled("Rate app is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorMode is on]-->Rate App dialog should appear");	
		rateAppListener = listener;
		if(apprate != null)
			apprate.setOnClickListener(listener);
	}
	
	/**
	 * Same checks as RateAppListener, in the same order, before a new AppRate is set up with the
	 * thresholds from resources.
	 */
	private void RateApp(Context ctx) throws NotEnabled,NoInternet,AuthorModeOn, NotInitialized
	 {
		if(initializationFailed)
			throw new NotInitialized("ChupaLibrary has not been initialized. Either there is no internet connection or you didn't called ChupaLibrary.init(activity)");
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");			
		ChupaLog.log("ChupaLibrary.RateApp");
		if(!rate_app)
			throw new NotEnabled("Rate app is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorMode is on]-->Rate App dialog should appear");
		// Title and message come from resources; both buttons have null click listeners here, so
		// any reaction to a press comes from the listener AppRate is given.
		AlertDialog.Builder builder = 
			new AlertDialog.Builder(ctx)
				.setTitle(ctx.getResources().getString(R.string.Rate_Alert_Title))
				.setMessage(ctx.getResources().getString(R.string.Rate_Alert_Message))
				.setPositiveButton("Okay", null)
				.setNegativeButton("No", null);
		// A new AppRate replaces the old one on every call, and is handed the listener set through
		// setOnRateAppListener. The day and launch thresholds must be decimal integer strings;
		// otherwise parseInt throws NumberFormatException, which goRateApp does not catch.
		apprate = new AppRate((android.app.Activity) ctx);
		apprate.setMinDaysUntilPrompt(Integer.parseInt(ctx.getResources().getString(R.string.Rate_Days_Until_Prompt)))
				    .setMinLaunchesUntilPrompt(Integer.parseInt(ctx.getResources().getString(R.string.Rate_Uses_Until_Prompt)))
				    .setCustomDialog(builder)
				    .setOnClickListener(rateAppListener)
				    .init();
}
	//*------------------------------------------------------------------------------------------------------------*\        
//chartboost related
	private ChartboostDelegate delegate = new ChartboostDelegate() {   
	    // The should* callbacks return true, so Chartboost may request and display every
	    // interstitial, more-apps page and rewarded video; the other callbacks only log, with a
	    // null location written as "null".
	    @Override
	    public boolean shouldRequestInterstitial(String location)
	    {
	    	ChupaLog.debug("[Chartboost]-->"+"SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
	        return true;
	    }
	    
	    @Override
	    public boolean shouldDisplayInterstitial(String location) 
	    {
	    	ChupaLog.debug("[Chartboost]-->"+"SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
	        return true; 
	    }
	  
	    @Override
	    public void didCacheInterstitial(String location) 
	    {
	    	ChupaLog.debug("[Chartboost]-->"+"DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
	    }
	    
	    @Override
	    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) 
	    {
	    	
	    	// The location is null-checked, but error.name() is called directly on the error
	    	// object.
	    	ChupaLog.debug("[Chartboost]-->"+"DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: " + error.name());
	    }

	    @Override
	    public void didDismissInterstitial(String location) 
	    {
	    	ChupaLog.debug("[Chartboost]-->"+"DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
	    }
	    
	    @Override
	    public void didCloseInterstitial(String location) 
	    {
	    	ChupaLog.debug("[Chartboost]-->"+"DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
	    }
	  
	    @Override
	    public void didClickInterstitial(String location) 
	    {
	    	// Clicks are also written through ChupaLog.log, like the more-apps and rewarded-video
	    	// clicks, while the other events only go to debug output.
	    	ChupaLog.log("ChartBoost.ClickedInterstitial");
	    	ChupaLog.debug("[Chartboost]-->"+"DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));   
	    }   
	    
	    @Override
	    public void didDisplayInterstitial(String location) 
	    {	 
	    	ChupaLog.debug("[Chartboost]-->"+"DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
	    }
	    
	    @Override
	    public boolean shouldRequestMoreApps(String location) 
	    {   
	    	ChupaLog.debug("[Chartboost]-->"+"SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));
	        return true;
	    }
	    
	    @Override
	    public boolean shouldDisplayMoreApps(String location) 
	    {  
	    	ChupaLog.debug("[Chartboost]-->"+"SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
	        return true;
	    }
	  
	    @Override
	    public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) 
	    {
	    	ChupaLog.debug("[Chartboost]-->"+"DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null"));
	    }
	    
	    @Override
	    public void didCacheMoreApps(String location) 
	    {    
	    	ChupaLog.debug("[Chartboost]-->"+"DID CACHE MORE APPS: " + (location != null ? location : "null"));
	    }
	    
	    @Override
	    public void didDismissMoreApps(String location) 
	    {   
	    	ChupaLog.debug("[Chartboost]-->"+"DID DISMISS MORE APPS " + (location != null ? location : "null"));
	    }
	    
	    @Override
	    public void didCloseMoreApps(String location) 
	    {   
	    	ChupaLog.debug("[Chartboost]-->"+"DID CLOSE MORE APPS: " + (location != null ? location : "null"));
	    }
	    
	    @Override
	    public void didClickMoreApps(String location) {
	    	ChupaLog.log("ChartBoost.MoreAppsClicked");
	    	ChupaLog.debug("[Chartboost]-->"+"DID CLICK MORE APPS: " + (location != null ? location : "null"));
	    }
	    
	    @Override
	    public void didDisplayMoreApps(String location) 
	    {  
	    	ChupaLog.debug("[Chartboost]-->"+"DID DISPLAY MORE APPS: " + (location != null ? location : "null"));
	    }
	    
	    @Override
	    public void didFailToRecordClick(String uri, CBError.CBClickError error)
	    {
	    	ChupaLog.debug("[Chartboost]-->"+"DID FAILED TO RECORD CLICK " + (uri != null ? uri : "null") + ", error: " + error.name());
	    }

	    @Override
	    public boolean shouldDisplayRewardedVideo(String location) {
	        // String.format with %s fills in the location, with null replaced by "null" before
	        // formatting.
	        ChupaLog.debug("[Chartboost]-->"+String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", (location != null ? location : "null")));
	        return true;
	    }
	    
	    @Override
	    public void didCacheRewardedVideo(String location) {
	    	ChupaLog.debug("[Chartboost]-->"+String.format("DID CACHE REWARDED VIDEO: '%s'", (location != null ? location : "null")));
	    }
	    
	    @Override
	    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
	    	ChupaLog.debug("[Chartboost]-->"+String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", ((location != null ? location : "null")), error.name()));
	    }
	    
	    @Override
	    public void didDismissRewardedVideo(String location) {
	    	ChupaLog.debug("[Chartboost]-->"+String.format("DID DISMISS REWARDED VIDEO '%s'", (location != null ? location : "null")));
	    }
	    
	    @Override
	    public void didCloseRewardedVideo(String location) {
	    	ChupaLog.debug("[Chartboost]-->"+String.format("DID CLOSE REWARDED VIDEO '%s'", (location != null ? location : "null")));
	    }
	    
	    @Override
	    public void didClickRewardedVideo(String location) {
	    	ChupaLog.log("ChartBoost.RewardedVideo");
	    	ChupaLog.debug("[Chartboost]-->"+String.format("DID CLICK REWARDED VIDEO '%s'", (location != null ? location : "null")));
	    }
	    
	    @Override
	    public void didCompleteRewardedVideo(String location, int reward) {
	    	// The reward count from Chartboost is only logged; nothing here grants it to the
	    	// player.
	    	ChupaLog.debug("[Chartboost]-->"+String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", (location != null ? location : "null"), reward));
	    }
	    
	    @Override
	    public void didDisplayRewardedVideo(String location) {
	    	ChupaLog.debug("[Chartboost]-->"+String.format("DID DISPLAY REWARDED VIDEO: '%s'", (location != null ? location : "null")));
	    }

		@Override
		public void willDisplayVideo(String location) {
			// Unlike the others, the location goes to format unchecked; %s prints a null location
			// as "null".
			ChupaLog.debug("[Chartboost]-->"+String.format("WILL DISPLAY VIDEO '%s", location));
		}
	};
	/**
	 * Logged before any check. When the checks pass, the given delegate replaces the logging
	 * delegate set in initChartBoost, so those callbacks stop running.
	 */
	public void setChartBoostCustomDelegate(ChartboostDelegate customDelegate)
	{
		ChupaLog.log("Chartboost.setCustomDelegate");
		try 
		{
			ChartBoostDelegate(customDelegate);
		}
		catch (NotEnabled e)
		{
			ChupaLog.error("[ChartBoost]-->"+e.getMessage());
			e.printStackTrace();
		} 
		catch (NoInternet e)
		{
			ChupaLog.error("[ChartBoost]-->"+e.getMessage());
			e.printStackTrace();
		}
		catch(NotInitialized e)
		{
			ChupaLog.error("[ChartBoost]-->"+e.getMessage());
			e.printStackTrace();
		}
		catch (AuthorModeOn e)
		{
			ChupaLog.onScreenMsg(e.getMessage());
			ChupaLog.error("[ChartBoost]-->"+e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Check order: initialization, network, enabled, Author_Mode; only after all four pass is the
	 * delegate handed to Chartboost.
	 */
	private void ChartBoostDelegate(ChartboostDelegate customDelegate) throws NotEnabled,NoInternet,AuthorModeOn, NotInitialized
	{
		if(initializationFailed)
			throw new NotInitialized("ChupaLibrary has not been initialized. Either there is no internet connection or you didn't called ChupaLibrary.init(activity)");
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!chartboost_Enabled)
			throw new NotEnabled("Can't set chartboost delegate because chartboost sdk is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorMode is on]-->Chartboost delegate should be set");
		Chartboost.setDelegate(customDelegate);
		
	}

	/**
	 * The if has no braces and covers the whole try statement, so when the count does not divide
	 * evenly nothing runs and nothing is logged.
	 */
	public void showChartBoostAdAtMainMenu()
	{
		Ads_Frequency_Chartboost_Main_Menu++;
		// With a main-menu frequency of 4, only calls 4, 8, 12 reach chartBoostAdAtMainMenu.
		if(Ads_Frequency_Chartboost_Main_Menu%chartBoost.Ads_Frequency_Chartboost_Main_Menu == 0)
		try {
			chartBoostAdAtMainMenu();
		} catch (NotEnabled e) {
			ChupaLog.error("[ChartBoost]-->"+e.getMessage());
			e.printStackTrace();			
		} catch (NoInternet e) {
			ChupaLog.onScreenMsg("[ChartBoost]-->"+e.getMessage());
			e.printStackTrace();
		}catch (AuthorModeOn e)
		{
			ChupaLog.onScreenMsg(e.getMessage());
			ChupaLog.error("[ChartBoost]-->"+e.getMessage());
			e.printStackTrace();
		}
		catch(NotInitialized e)
		{
			ChupaLog.error("[ChartBoost]-->"+e.getMessage());
			e.printStackTrace();
		}
	}	
	/**
	 * Same counting as the main-menu version, using the game-over counter and frequency.
	 */
	public void showChartBoostAdAtGameOver()
	{
		Ads_Frequency_Chartboost_Game_Over++;
		if(Ads_Frequency_Chartboost_Game_Over%chartBoost.Ads_Frequency_Chartboost_Game_Over == 0)
		try {
			chartBoostAdAtGameOver();
		} catch (NotEnabled e) {
			ChupaLog.error("[ChartBoost]-->"+e.getMessage());
			e.printStackTrace();
		} catch (NoInternet e) {
			ChupaLog.onScreenMsg("[ChartBoost]-->"+e.getMessage());
			e.printStackTrace();
		}catch (AuthorModeOn e) {
			ChupaLog.onScreenMsg(e.getMessage());
			ChupaLog.error("[ChartBoost]-->"+e.getMessage());
			e.printStackTrace();
		}
		catch(NotInitialized e)
		{
			ChupaLog.error("[ChartBoost]-->"+e.getMessage());
			e.printStackTrace();
		}
		
	}
	/**
	 * Not frequency-limited: every call goes straight to the checked method.
	 */
	public void showChartBoostMoreApps()
	{
		try {
			chartBoostMoreApps();
		} catch (NotEnabled e) {
			ChupaLog.error("[ChartBoost]-->"+e.getMessage());
			e.printStackTrace();
		} catch (NoInternet e) {
			ChupaLog.onScreenMsg("[ChartBoost]-->"+e.getMessage());
			e.printStackTrace();
		}catch (AuthorModeOn e) {
			ChupaLog.onScreenMsg(e.getMessage());
			ChupaLog.error("[ChartBoost]-->"+e.getMessage());
			
			e.printStackTrace();
		}
		catch(NotInitialized e)
		{
			ChupaLog.error("[ChartBoost]-->"+e.getMessage());
			e.printStackTrace();
		}
		
	}	
	/**
	 * The "Main Menu" placement string is what the delegate receives as location.
	 */
	private void chartBoostAdAtMainMenu() throws NotEnabled, NoInternet, AuthorModeOn, NotInitialized
	{
		if(initializationFailed)
			throw new NotInitialized("ChupaLibrary has not been initialized. Either there is no internet connection or you didn't called ChupaLibrary.init(activity)");
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!chartboost_Enabled)
			throw new NotEnabled("Can't show chartboost interstatial because chartboost sdk is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorMode is on]-->Chartboost ad at main menu should appear");
		ChupaLog.log("ChartBoost.Fullscreen.AdAtMainMenu");
		Chartboost.showInterstitial("Main Menu");
	}
	/**
	 * Uses the "Game Over" placement, which the delegate callbacks then see as location.
	 */
	private  void chartBoostAdAtGameOver() throws NotEnabled, NoInternet, AuthorModeOn, NotInitialized
	{
		if(initializationFailed)
			throw new NotInitialized("ChupaLibrary has not been initialized. Either there is no internet connection or you didn't called ChupaLibrary.init(activity)");
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!chartboost_Enabled)
			throw new NotEnabled("Can't show chartboost interstatial because chartboost sdk is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorMode is on]-->Chartboost ad at game ove should appear");
		ChupaLog.log("ChartBoost.Fullscreen.AdAtGameOver");
		Chartboost.showInterstitial("Game Over");				
	}
	/**
	 * More-apps uses the "Default" placement name.
	 */
	private void chartBoostMoreApps() throws NotEnabled, NoInternet, AuthorModeOn, NotInitialized
	{
		if(initializationFailed)
			throw new NotInitialized("ChupaLibrary has not been initialized. Either there is no internet connection or you didn't called ChupaLibrary.init(activity)");
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!chartboost_Enabled)
			throw new NotEnabled("Can't show chartboost interstatial because chartboost sdk is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorMode is on]-->Chartboost more apps should appear");
		ChupaLog.log("ChartBoost.MoreApps");
		Chartboost.showMoreApps("Default");
	}
	/**
	 * Shows a rewarded video and then asks Chartboost to cache the next one, both under "Game
	 * Over".
	 */
	@SuppressWarnings("unused")
	private void showChartBoostRewardedVideo() throws NotEnabled, NoInternet, AuthorModeOn, NotInitialized
	{
		if(initializationFailed)
			throw new NotInitialized("ChupaLibrary has not been initialized. Either there is no internet connection or you didn't called ChupaLibrary.init(activity)");
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!chartboost_Enabled)
			throw new NotEnabled("Can't show chartboost interstatial because chartboost sdk is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorMode is on]-->Chartboost rewarded video should appear");
		Chartboost.showRewardedVideo("Game Over");
		Chartboost.cacheRewardedVideo("Game Over");
	}
	
	/*chartboost end*/
	
	/*
	 * revmob related
	 */
	public void showRevMobFullScreen(Context ctx,int at)
	{
		// Each screen value is tested separately, so an at that matches none touches no counter.
		// No NotInitialized catch is needed because the private RevMob methods do not test
		// initialization. This runs on the calling thread.
		try
		{
			if(at==AT_GAME_OVER)
			{
				FreqRevMobInterstatialAdAtGameOver++;
				// getInstance() returns this same object; with a game-over frequency of 2, calls 2
				// and 4 show the fullscreen ad.
				if(FreqRevMobInterstatialAdAtGameOver%getInstance().revMob.FreqInterstatialAdAtGameOver == 0)
				revmobfullscreen(ctx,at);
			}
			if(at==AT_GAME_PLAY)
			{
				FreqRevMobInterstatialAdAtGamePlay++;
				if(FreqRevMobInterstatialAdAtGamePlay%getInstance().revMob.FreqInterstatialAdAtGamePlay == 0)
				revmobfullscreen(ctx,at);
				}
			if(at==AT_MAIN_MENU)
			{
				FreqRevMobInterstatialAdAtMainMenu++;
				if(FreqRevMobInterstatialAdAtMainMenu%getInstance().revMob.FreqInterstatialAdAtMainMenu == 0)
				revmobfullscreen(ctx, at);
			}
		}
		catch (NotEnabled e)
		{
			ChupaLog.error("[RevMob]-->"+e.getMessage());
			e.printStackTrace();
		} catch (NoInternet e)
		{
			ChupaLog.error("[RevMob]-->"+e.getMessage());
			e.printStackTrace();
		} catch (AuthorModeOn e) 
		{
			ChupaLog.onScreenMsg(e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * revmobbanner attaches a view to the content frame on the calling thread; AdAt calls this
	 * from the UI thread.
	 */
	public void showRevMobBanner(Context ctx,int at)
	{
		try
		{
			if(at==AT_GAME_OVER)
			{
				FreqRevMobBannerAdAtGameOver++;
				if(FreqRevMobBannerAdAtGameOver%getInstance().revMob.FreqBannerAdAtGameOver == 0)
				revmobbanner(ctx, at);
			}
			if(at==AT_GAME_PLAY)
			{
				FreqRevMobBannerAdAtGamePlay++;
				if(FreqRevMobBannerAdAtGamePlay%getInstance().revMob.FreqBannerAdAtGamePlay == 0)
					revmobbanner(ctx,at);
				}
			if(at==AT_MAIN_MENU)
			{
				FreqRevMobBannerAdAtMainMenu++;
				if(FreqRevMobBannerAdAtMainMenu%getInstance().revMob.FreqBannerAdAtMainMenu == 0)
					revmobbanner(ctx,at);
			}
		}
		catch (NotEnabled e)
		{
			ChupaLog.error("[RevMob]-->"+e.getMessage());
			e.printStackTrace();
		} catch (NoInternet e)
		{
			ChupaLog.error("[RevMob]-->"+e.getMessage());
			e.printStackTrace();
		} catch (AuthorModeOn e) 
		{
			ChupaLog.onScreenMsg(e.getMessage());
			e.printStackTrace();
		}
	}	
	public void showRevMobPopUp(Context ctx,int at)
	{
		// Logged on every call, before counting, so it records requests and not shows.
		ChupaLog.log("RevMob.PopUp");
		try
		{
				if(at==AT_GAME_OVER)
				{
					FreqRevMobPopUpAdAtGameOver++;
					if(FreqRevMobPopUpAdAtGameOver%getInstance().revMob.FreqPopUpAdAtGameOver == 0)
						revmobpopup(ctx, at);
				}
				if(at==AT_GAME_PLAY)
				{
					FreqRevMobPopUpAdAtGamePlay++;
					if(FreqRevMobPopUpAdAtGamePlay%getInstance().revMob.FreqPopUpAdAtGamePlay == 0)
					revmobpopup(ctx,at);
				}
				if(at==AT_MAIN_MENU)
				{
					FreqRevMobPopUpAdAtMainMenu++;
					if(FreqRevMobPopUpAdAtMainMenu%getInstance().revMob.FreqPopUpAdAtMainMenu == 0)
						revmobpopup(ctx, at);
				}
		}
		catch (NotEnabled e) 
		{
			ChupaLog.error("[RevMob]-->"+e.getMessage());
			e.printStackTrace();
		} catch (NoInternet e)
		{
			ChupaLog.error("[RevMob]-->"+e.getMessage());
			e.printStackTrace();
		} catch (AuthorModeOn e) 
		{
			ChupaLog.onScreenMsg(e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * customPopUp exists only after setRevMobPopUpListener has run; the show happens on the UI
	 * thread.
	 */
	public void showCustomRevMobPopUp(final Context ctx)
	{
		ChupaLog.log("RevMob.customPopUp");	
        ((Activity) ctx).runOnUiThread(new Runnable()
        {
       	 public void run()
       		{
       			try
       			{
       				revmobcustompopup(ctx);
				} catch (NotEnabled e)
				{
					ChupaLog.error("[RevMob]-->"+e.getMessage());
					e.printStackTrace();
				} catch (NoInternet e)
				{
					ChupaLog.error("[RevMob]-->"+e.getMessage());
					e.printStackTrace();
				} catch (AuthorModeOn e) 
				{
					ChupaLog.onScreenMsg(e.getMessage());
					e.printStackTrace();
				}
       			 
       		}
       	});
	}
	/**
	 * Shows the fullscreen ad made by setRevMobFullscreenListener, on the UI thread.
	 */
	public void showCustomRevMobFullscreen(final Context ctx)
	{
		ChupaLog.log("RevMob.customFullscreen");
        ((Activity) ctx).runOnUiThread(new Runnable()
        {
       	 public void run()
       		{
       			try
       			{
       				revmobcustomfullscreen(ctx);
				} catch (NotEnabled e)
				{
					ChupaLog.error("[RevMob]-->"+e.getMessage());
					e.printStackTrace();
				} catch (NoInternet e)
				{
					ChupaLog.error("[RevMob]-->"+e.getMessage());
					e.printStackTrace();
				} catch (AuthorModeOn e) 
				{
					ChupaLog.onScreenMsg(e.getMessage());
					e.printStackTrace();
				}
       			 
       		}
       	});
	}
	/**
	 * Attaches the banner made by setRevMobBannerListener to the content frame on the UI thread.
	 */
	public void showCustomRevMobBanner(final Context ctx)
	{
		ChupaLog.log("RevMob.customBanner");
        ((Activity) ctx).runOnUiThread(new Runnable()
        {
       	 public void run()
       		{
       			try
       			{
       				revmobcustombanner(ctx);
				} catch (NotEnabled e)
				{
					ChupaLog.error("[RevMob]-->"+e.getMessage());
					e.printStackTrace();
				} catch (NoInternet e)
				{
					ChupaLog.error("[RevMob]-->"+e.getMessage());
					e.printStackTrace();
				} catch (AuthorModeOn e) 
				{
					ChupaLog.onScreenMsg(e.getMessage());
					e.printStackTrace();
				}
       			 
       		}
       	});
	}
	/**
	 * Needs the revmob session from StartSession; each call replaces the custom popup with one
	 * that reports to the given listener.
	 */
	public void setRevMobPopUpListener(final Context ctx ,final RevMobAdsListener revmobListener)
	{
		ChupaLog.log("RevMob.setPopupListener");
		((Activity) ctx).runOnUiThread(new Runnable(){
			 public void run() {
			customPopUp = revmob.createPopup((Activity) ctx, revmobListener);
		}});
	}
	/**
	 * Replaces the custom fullscreen ad with one bound to the given listener, using the session
	 * from StartSession.
	 */
	public void setRevMobFullscreenListener(final Context ctx ,final RevMobAdsListener revmobListener)
	{
		ChupaLog.log("RevMob.setFullScreenListener");
		((Activity) ctx).runOnUiThread(new Runnable(){
			 public void run() {
				 customfullscreen = revmob.createFullscreen((Activity) ctx, revmobListener);

				}});

	}	
	/**
	 * Replaces the custom banner; a banner already attached stays in the frame until
	 * showCustomRevMobBanner removes and re-adds the new object.
	 */
	public void setRevMobBannerListener(final Context ctx ,final RevMobAdsListener revmobListener)
	{
		ChupaLog.log("RevMob.setBannerListener");
		((Activity) ctx).runOnUiThread(new Runnable(){
			 public void run() {
			custombanner = revmob.createBanner((Activity) ctx, revmobListener);
				}});
	}
	/**
	 * Logged before the checks; the timeout is passed on to the RevMob session unchanged.
	 */
	public void setRevmobTimeoutInSeconds(int timeoutInSeconds)
	{
		ChupaLog.log("RevMob.TimeoutInSeconds");
		try
		{
			revmobTimeoutInSeconds(timeoutInSeconds);
		} catch (NotEnabled e) 
		{
			ChupaLog.error("[RevMob]-->"+e.getMessage());
			e.printStackTrace();
		} catch (NoInternet e)
		{
			ChupaLog.onScreenMsg("[RevMob]-->"+e.getMessage());
			e.printStackTrace();
		} catch (AuthorModeOn e) 
		{
			ChupaLog.onScreenMsg(e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * No initialization check here, only network, enabled and Author_Mode.
	 */
	private void revmobTimeoutInSeconds(int timeoutInSeconds) throws NotEnabled,NoInternet,AuthorModeOn
	{
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!revmob_enabled)
			throw new NotEnabled("RevMob is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorModeOn]-->Revmob fullscreen should appear");
		
		revmob.setTimeoutInSeconds(timeoutInSeconds);

	}	
	/**
	 * Check order: network, enabled, screen flag, Author_Mode. The ad shown is the fullscreen
	 * object that StartSession created.
	 */
	private void revmobfullscreen(Context ctx,int at) throws NotEnabled,NoInternet,AuthorModeOn
	{
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!revmob_enabled)
			throw new NotEnabled("RevMob is not enabled in values/chupa.xml");
		if(at==AT_GAME_OVER)		
			if(!revMob.showInterstatialAdAtGameOver)
				throw new NotEnabled("[Revmob]-->Revmob fullscreen at Game Over is disabled in values/chupa.xml");
		if(at==AT_GAME_PLAY)
			if(!revMob.showInterstatialAdAtGamePlay)
				throw new NotEnabled("[Revmob]-->Revmob fullscreen at Gameplay is disabled in values/chupa.xml");
		if(at==AT_MAIN_MENU)
			if(!revMob.showInterstatialAdAtMainMenu)
				throw new NotEnabled("[Revmob]-->Revmob fullscreen at Main Menu is disabled in values/chupa.xml");	
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorModeOn]-->Revmob fullscreen should appear");		
		// These log names start with a space, unlike the other providers' entries.
		if(at==AT_GAME_OVER)
			ChupaLog.log(" RevMob.FullScreen.AdAtGameOver");
		if(at==AT_GAME_PLAY)
			ChupaLog.log(" RevMob.FullScreen.AdAtGamePlay");
		if(at==AT_MAIN_MENU)
			ChupaLog.log(" RevMob.FullScreen.AdAtMainMenu");		
		fullscreen.show();


	}
	/**
	 * Same checks as revmobfullscreen, then the StartSession banner is placed at the top of the
	 * content frame.
	 */
	private void revmobbanner(Context ctx,int at) throws NotEnabled,NoInternet,AuthorModeOn
	{
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!revmob_enabled)
			throw new NotEnabled("RevMob is not enabled in values/chupa.xml");
		if(at==AT_GAME_OVER)		
			if(!revMob.showBannerAdAtGameOver)
				throw new NotEnabled("[Revmob]-->Revmob banner at Game Over is disabled in values/chupa.xml");
		if(at==AT_GAME_PLAY)
			if(!revMob.showBannerAdAtGamePlay)
				throw new NotEnabled("[Revmob]-->Revmob banner at Gameplay is disabled in values/chupa.xml");
		if(at==AT_MAIN_MENU)
			if(!revMob.showBannerAdAtMainMenu)
				throw new NotEnabled("[Revmob]-->Revmob banner at Main Menu is disabled in values/chupa.xml");	
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorModeOn]-->Revmob banner should appear");		
		if(at==AT_GAME_OVER)
			ChupaLog.log(" RevMob.Banner.AdAtGameOver");
		if(at==AT_GAME_PLAY)
			ChupaLog.log(" RevMob.Banner.AdAtGamePlay");
		if(at==AT_MAIN_MENU)
			ChupaLog.log(" RevMob.Banner.AdAtMainMenu");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				  (LayoutParams.MATCH_PARENT, 
	               LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP;
		params.weight = 0;
		banner.setLayoutParams(params);
		FrameLayout rootframeview = (android.widget.FrameLayout) ((Activity) ctx).getWindow().getDecorView().findViewById(android.R.id.content);
		// Removing before adding keeps addView from throwing when this banner is already attached
		// from an earlier call.
		rootframeview.removeView(banner);
		rootframeview.addView(banner);

	}
	/**
	 * Shows through revmob.showPopup on the Activity, not through the popup field that
	 * StartSession created.
	 */
	private void revmobpopup(Context ctx,int at) throws NotEnabled,NoInternet,AuthorModeOn
	{
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!revmob_enabled)
			throw new NotEnabled("RevMob is not enabled in values/chupa.xml");
		if(at==AT_GAME_OVER)		
			if(!revMob.showPopUpAdAtGameOver)
				throw new NotEnabled("[Revmob]-->Revmob popup at Game Over is disabled in values/chupa.xml");
		if(at==AT_GAME_PLAY)
			if(!revMob.showPopUpAdAtGamePlay)
				throw new NotEnabled("[Revmob]-->Revmob popup at Gameplay is disabled in values/chupa.xml");
		if(at==AT_MAIN_MENU)
			if(!revMob.showPopUpAdAtMainMenu)
				throw new NotEnabled("[Revmob]-->Revmob popup at Main Menu is disabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorModeOn]-->Revmob popup should appear");		
		if(at==AT_GAME_OVER)
			ChupaLog.log(" RevMob.PopUp.AdAtGameOver");
		if(at==AT_GAME_PLAY)
			ChupaLog.log(" RevMob.PopUp.AdAtGamePlay");
		if(at==AT_MAIN_MENU)
			ChupaLog.log(" RevMob.PopUp.AdAtMainMenu");		
		revmob.showPopup((Activity) ctx);
	}
	/**
	 * customPopUp must have been created by setRevMobPopUpListener before this runs.
	 */
	private void revmobcustompopup(Context ctx) throws NotEnabled,NoInternet,AuthorModeOn
	{

		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!revmob_enabled)
			throw new NotEnabled("RevMob is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorModeOn]-->Revmob popup should appear");
			customPopUp.show();
	}
	/**
	 * customfullscreen comes from setRevMobFullscreenListener.
	 */
	private void revmobcustomfullscreen(Context ctx) throws NotEnabled,NoInternet,AuthorModeOn
	{

		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!revmob_enabled)
			throw new NotEnabled("RevMob is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorModeOn]-->Revmob fullscreen should appear");
		
		customfullscreen.show();
	}	
	/**
	 * custombanner comes from setRevMobBannerListener; it is re-added after removeView like the
	 * other banners.
	 */
	private void revmobcustombanner(Context ctx) throws NotEnabled,NoInternet,AuthorModeOn
	{

		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!revmob_enabled)
			throw new NotEnabled("RevMob is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorModeOn]-->Revmob banner should appear");		
		
		
		FrameLayout rootframeview = (android.widget.FrameLayout) ((Activity) ctx).findViewById(android.R.id.content);
		rootframeview.removeView(custombanner);
		rootframeview.addView(custombanner);

	}		
/**
 * Field initialized with the instance, so it is ready when StartSession passes it to the popup and
 * fullscreen ads. It logs through android.util.Log instead of ChupaLog, and the session and EULA
 * callbacks do nothing.
 */
RevMobAdsListener revmobListener = new RevMobAdsListener() {
		@Override
		public void onRevMobSessionIsStarted() {}
		@Override public void onRevMobSessionNotStarted(String message) {}

		@Override
		public void onRevMobAdReceived() {
		Log.i("[RevMob]","onAdReceived");
		}

		@Override
		public void onRevMobAdNotReceived(String message) {
		    Log.i("[RevMob]","onAdNotReceived");	
		}

		@Override
		public void onRevMobAdDisplayed() {
			Log.i("[RevMob]","onAdDisplayed");
		}

		@Override
		public void onRevMobAdDismiss() {
			Log.i("[RevMob]","onAdDismiss");
		}

		@Override
		public void onRevMobAdClicked() {
			Log.i("[RevMob]","onAdClicked");
		}

		@Override
		public void onRevMobEulaIsShown() {
			
			
		}

		@Override
		public void onRevMobEulaWasAcceptedAndDismissed() {
			
			
		}

		@Override
		public void onRevMobEulaWasRejected() {
			
			
		}
	};	
    /*RevMob end*/
	
	
	/*
	 * apploving related
	 */
	public void showAppLovinBanner(final Context ctx,final int location,final int at)
	{
		((Activity) ctx).runOnUiThread(new Runnable() {
		// Runs on the UI thread. location picks the top or bottom path and at picks the counter; a
		// value outside the LOCATION_ and AT_ constants changes nothing.
		@Override
		public void run() {
	       		 try
	     				{
	     				if(location==LOCATION_BOTTOM)
	     				{
	     					if(at==AT_MAIN_MENU)
	     					{
	     						FreqApplovinBottomBannerAdAtMainMenu++;
	     						// With a bottom main-menu frequency of 3, the banner is placed on
	     						// calls 3, 6 and 9.
	     						if(FreqApplovinBottomBannerAdAtMainMenu%getInstance().applovin.FreqBottomBannerAdAtMainMenu==0)
	     						applovinbottombanner(ctx, at);
	     					}
	     					if(at==AT_GAME_OVER)
	     					{
	     						FreqApplovinBottomBannerAdAtGameOver++;
	     						if(FreqApplovinBottomBannerAdAtGameOver%getInstance().applovin.FreqBottomBannerAdAtGameOver==0)
	     						applovinbottombanner(ctx, at);
	     					}
	     					if(at==AT_GAME_PLAY)
	     					{
	     						FreqApplovinBottomBannerAdAtGamePlay++;
	     						if(FreqApplovinBottomBannerAdAtGamePlay%getInstance().applovin.FreqBottomBannerAdAtGamePlay==0)
	     						applovinbottombanner(ctx, at);
	     					}
	     					
	     				}
	     				// Top-banner counters are separate from the bottom ones, unlike the shared
	     				// AdMob counters.
	     				if(location==LOCATION_TOP)
	     				{
	     					if(at==AT_MAIN_MENU)
	     					{
	     						FreqApplovinTopBannerAdAtMainMenu++;
	     						if(FreqApplovinTopBannerAdAtMainMenu%getInstance().applovin.FreqTopBannerAdAtMainMenu==0)
	     						applovintopbanner(ctx, at);
	     					}
	     					if(at==AT_GAME_OVER)
	     					{
	     						FreqApplovinTopBannerAdAtGameOver++;
	     						if(FreqApplovinTopBannerAdAtGameOver%getInstance().applovin.FreqTopBannerAdAtGameOver==0)
	     						applovintopbanner(ctx, at);
	     					}
	     					if(at==AT_GAME_PLAY)
	     					{
	     						FreqApplovinTopBannerAdAtGamePlay++;
	     						if(FreqApplovinTopBannerAdAtGamePlay%getInstance().applovin.FreqTopBannerAdAtGamePlay==0)
	     						applovintopbanner(ctx,at);
	     					}    					
	     				}
	     			} catch (NotEnabled e)
					{
						ChupaLog.error("[AppLovin]-->"+e.getMessage());
						e.printStackTrace();
					} catch (NoInternet e) {
						ChupaLog.onScreenMsg("[AppLovin]-->"+e.getMessage());
						e.printStackTrace();
					} catch (AuthorModeOn e)
					{
						ChupaLog.onScreenMsg(e.getMessage());
						e.printStackTrace();
					}
				}});
	}
	/**
	 * Counts interstitial calls per screen on the UI thread and shows only on multiples of the
	 * configured frequency.
	 */
	public void showAppLovinInterstatial(final Context ctx,final int at)
	{
		((Activity) ctx).runOnUiThread(new Runnable() {
		@Override
		public void run() {
	       		 try
	     				{
	     					if(at==AT_MAIN_MENU)
	     					{
	     						FreqApplovinInterstatialAdAtMainMenu++;
	     						if(FreqApplovinInterstatialAdAtMainMenu%getInstance().applovin.FreqInterstatialAdAtMainMenu==0)
	     							applovininterstatial(ctx, at);
	     					}
	     					if(at==AT_GAME_OVER)
	     					{
	     						FreqApplovinInterstatialAdAtGameOver++;
	     						if(FreqApplovinInterstatialAdAtGameOver%getInstance().applovin.FreqInterstatialAdAtGameOver==0)
	     						applovininterstatial(ctx, at);
	     					}
	     					if(at==AT_GAME_PLAY)
	     					{
	     						FreqApplovinInterstatialAdAtGamePlay++;
	     						if(FreqApplovinInterstatialAdAtGamePlay%getInstance().applovin.FreqInterstatialAdAtGamePlay==0)
	     							applovininterstatial(ctx, at);
	     					}
	     				} catch (NotEnabled e)
					{
						ChupaLog.error("[AppLovin]-->"+e.getMessage());
						e.printStackTrace();
					} catch (NoInternet e) {
						ChupaLog.onScreenMsg("[AppLovin]-->"+e.getMessage());
						e.printStackTrace();
					} catch (AuthorModeOn e)
					{
						ChupaLog.onScreenMsg(e.getMessage());
						e.printStackTrace();
					}
				}});
	}
	/**
	 * Not frequency-limited and not posted to the UI thread; it runs on the caller's thread.
	 */
	public void showApplovinRewardedVideo(Context ctx,View view)
	{
		 try
			{
				applovinrewardedvideo(ctx,view);
			} catch (NotEnabled e)
			{
				ChupaLog.error("[AppLovin]-->"+e.getMessage());
				e.printStackTrace();
			} catch (NoInternet e) {
				ChupaLog.onScreenMsg("[AppLovin]-->"+e.getMessage());
				e.printStackTrace();
			} catch (AuthorModeOn e)
			{
				ChupaLog.onScreenMsg(e.getMessage());
				e.printStackTrace();
			}
	}
	/**
	 * The log entry is written before the checks, so a request is recorded even when it then
	 * throws. The same applovinAdd view is used for top and bottom placement.
	 */
	private void applovintopbanner(Context ctx,int at) throws NotEnabled,NoInternet,AuthorModeOn
	{
		if(at==AT_GAME_OVER)
			ChupaLog.log("AppLovin.TopBanner.AdAtGameOver");
		if(at==AT_GAME_PLAY)
			ChupaLog.log("AppLovin.TopBanner.AdAtGamePlay");
		if(at==AT_MAIN_MENU)
			ChupaLog.log("AppLovin.TopBanner.AdAtMainMenu");
		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!applovin_enabled)
			throw new NotEnabled("AppLovin is not enabled in values/chupa.xml");
		if(at==AT_GAME_OVER)		
			if(!applovin.showTopBannerAdAtGameOver)
				throw new NotEnabled("[Applovin]--> Applovin top banner is not enabled in values/chupa.xml");
		if(at==AT_GAME_PLAY)
			if(!applovin.showTopBannerAdAtGamePlay)
				throw new NotEnabled("[Applovin]--> Applovin top banner is not enabled in values/chupa.xml");
		if(at==AT_MAIN_MENU)
			if(!applovin.showTopBannerAdAtMainMenu)
				throw new NotEnabled("[Applovin]--> Applovin top banner is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorModeOn]-->AppLovin banner should appear");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				  (LayoutParams.MATCH_PARENT, 
	               LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP;
		params.weight = 0;
		applovinAdd.setLayoutParams(params);
		// The view loaded in initialize is moved to the top of the content frame, removed first so
		// addView does not throw.
		FrameLayout rootframeview = (android.widget.FrameLayout) ((Activity) ctx).getWindow().getDecorView().findViewById(android.R.id.content);
		rootframeview.removeView(applovinAdd);
		rootframeview.addView(applovinAdd);		
	}
	
	/**
	 * Same checks as the top banner, but the log entry is written only after they pass.
	 */
	private void applovinbottombanner(Context ctx,int at) throws NotEnabled,NoInternet,AuthorModeOn
	{

		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!applovin_enabled)
			throw new NotEnabled("AppLovin is not enabled in values/chupa.xml");
		if(at==AT_GAME_OVER)		
			if(!applovin.showBottomBannerAdAtGameOver)
				throw new NotEnabled("[Applovin]--> Applovin bottom banner is not enabled in values/chupa.xml");
		if(at==AT_GAME_PLAY)
			if(!applovin.showBottomBannerAdAtGamePlay)
				throw new NotEnabled("[Applovin]--> Applovin bottom banner is not enabled in values/chupa.xml");
		if(at==AT_MAIN_MENU)
			if(!applovin.showBottomBannerAdAtMainMenu)
				throw new NotEnabled("[Applovin]--> Applovin bottom banner is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorModeOn]-->AppLovin banner should appear");		
		if(at==AT_GAME_OVER)
			ChupaLog.log("AppLovin.BottomBanner.AdAtGameOver");
		if(at==AT_GAME_PLAY)
			ChupaLog.log("AppLovin.BottomBanner.AdAtGamePlay");
		if(at==AT_MAIN_MENU)
			ChupaLog.log("AppLovin.BottomBanner.AdAtMainMenu");
	   	    
		DisplayMetrics displaymetrics = new DisplayMetrics();
	   	((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	   	int screenWidth = displaymetrics.widthPixels;
	   	int screenHeight = displaymetrics.heightPixels;
		FrameLayout rootframeview = (android.widget.FrameLayout) ((Activity) ctx).findViewById(android.R.id.content);
		rootframeview.removeAllViews();
		rootframeview.addView(applovinAdd,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));

	}	
	/**
	 * Check order: network, enabled, screen flag, Author_Mode; the interstitial is then shown
	 * through AppLovinInterstitialAd with the Activity.
	 */
	private void applovininterstatial(Context ctx,int at) throws NotEnabled,NoInternet,AuthorModeOn
	{

		if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(!applovin_enabled)
			throw new NotEnabled("AppLovin is not enabled in values/chupa.xml");
		if(at==AT_GAME_OVER)		
			if(!applovin.showInterstatialAdAtGameOver)
				throw new NotEnabled("[Applovin]--> Applovin bottom banner is not enabled in values/chupa.xml");
		if(at==AT_GAME_PLAY)
			if(!applovin.showInterstatialAdAtGamePlay)
				throw new NotEnabled("[Applovin]--> Applovin bottom banner is not enabled in values/chupa.xml");
		if(at==AT_MAIN_MENU)
			if(!applovin.showInterstatialAdAtMainMenu)
				throw new NotEnabled("[Applovin]--> Applovin bottom banner is not enabled in values/chupa.xml");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorModeOn]-->AppLovin banner should appear");		
		if(at==AT_GAME_OVER)
			ChupaLog.log("AppLovin.FullScreen.AdAtGameOver");
		if(at==AT_GAME_PLAY)
			ChupaLog.log("AppLovin.FullScreen.AdAtGamePlay");
		if(at==AT_MAIN_MENU)
			ChupaLog.log("AppLovin.FullScreen.AdAtMainMenu");
	   	    
		AppLovinInterstitialAd.show((Activity) ctx);
	}
	/**
	 * Author_Mode is checked before the enabled flag, and the log entry lands between them, so a
	 * request with AppLovin disabled is still logged.
	 */
	private void applovinrewardedvideo(Context ctx,View view) throws NotEnabled,NoInternet,AuthorModeOn
	{
	   	if(!isNetworkAvailable)
			throw new NoInternet("[ChupaLibrary]-->Internet is not available");
		if(Author_Mode)
			throw new AuthorModeOn("[AuthorModeOn]-->Applovin rewarded interstatial should appear");
		ChupaLog.log("AppLovin.RewardedVideo");
		if(!applovin_enabled)
			throw new NotEnabled("[AppLovin]-->Applovin is not enabled in values/chupa.xml");
		playRewarded(ctx,view);
			
	}
	  /**
	   * Public and unchecked: it depends on myIncentInter from initialize, which exists only when
	   * AppLovin was enabled and online. When no ad is ready, nothing is shown and no new load is
	   * started here.
	   */
	  public void playRewarded(final Context ctx,View view) {

		    if (myIncentInter.isAdReadyToDisplay()) {

		      // The two null arguments leave the reward and video playback listeners unset; only
		      // display and hide are handled.
		      myIncentInter.show((Activity)ctx, null, null, new AppLovinAdDisplayListener() {

		        @Override
		        public void adDisplayed(AppLovinAd appLovinAd) {
		        }

		        @Override
		        public void adHidden(AppLovinAd appLovinAd) {
		          //load the next rewarded video once this one is closed
		          myIncentInter.preload(null);
		        }
		      });
		    }
		  }
	
	/*Applovin end*/
	
	private boolean isNetworkAvailable(Context context) 
	{
		// Returns false when there is no active network or it is not connected; the null check
		// covers devices that report no active network at all.
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Stores the response string as given, replacing any earlier one.
	 */
	public void getResult(String result)
	{
		requestPost = result;
	}
}
