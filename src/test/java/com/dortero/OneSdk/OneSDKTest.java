/*
 * Runs OneSDK the way a game does, through GameActivity under Robolectric, and checks what reaches
 * the local ad service, the event log and each ad SDK. setUp puts a new OneSDK into its private
 * static field and empties the static jsonArray log and its stored file, so each test starts from
 * an empty log with no stored events. init posts the stored log in the background, and the answer
 * lands in requestPost. startGame therefore clears requestPost to "" and waits for it to change
 * before a test asserts anything. Tests then set the SDK's public flags and counters directly and
 * read the "what" of each logged event, the ShadowLog tags of the ad SDKs and the views added to
 * the activity's content.
 */
package com.dortero.OneSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.chartboost.sdk.ChartboostDelegate;
import com.dortero.OneSdk.Request.PostRequest;
import com.dortero.OneSdk.Request.RequestCallback;
import com.dortero.OneSdk.Utils.FileUtils;
import com.dortero.OneSdk.example.GameActivity;
import com.google.android.gms.ads.AdView;
import com.parse.ParseTestSupport;
import com.renmetra.chat.AppTestSupport;
import com.revmob.RevMobAdsListener;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** OneSdk as a game uses it (the example's GameActivity), against the ad-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OneSDKTest
{
	/**
	 * The instance setUp installs; tests read and set its public fields directly to pick which ads
	 * and checks apply.
	 */
	private OneSDK _sdk;

	@Before
	public void setUp() throws Exception
	{
		// a fresh library, as in a new app process
		java.lang.reflect.Field instance = OneSDK.class.getDeclaredField("instance");
		// The field is private and static, so reflection is the only way to swap in a new object
		// made through the private constructor.
		instance.setAccessible(true);
		java.lang.reflect.Constructor<OneSDK> constructor = OneSDK.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		instance.set(null, constructor.newInstance());
		// jsonArray is static on the class, not on the instance, so it is emptied on its own;
		// deleting the stored file makes init find no earlier log to post.
		OneSDK.jsonArray = new JSONArray();
		new File(Environment.getExternalStorageDirectory(), "ChupaLog/jsonArray.txt").delete();
		_sdk = OneSDK.getInstance();
	}

	@After
	public void tearDown()
	{
		ParseTestSupport.reset();
	}

	@Test
	public void initPostsTheStoredEventLogWithItsSignedTokenAndEmptiesIt() throws Exception
	{
		// The first start finds no stored log; the score reported at game over is written to the
		// stored file, so the next start has something to post.
		startGame().gameOver(7);
		String stored = FileUtils.readFromFile("ChupaLog", "jsonArray.txt");
		assertTrue(stored.contains("\"what\":\"NextPeer.ReportScore\""));

		// This second init posts that stored log, and startGame returns once the service has
		// answered.
		startGame();

		assertEquals("{\"received\":true}", _sdk.requestPost);
		// The stored file's text is compared with the posted body after its newlines are removed.
		String body = stored.replace("\n", "");
		// The service's test endpoint returns the requests it got as a JSON array, each with its
		// body and authorization header; the loop keeps the header of the last request whose body
		// matches.
		JSONArray posts = new JSONArray(new Scanner(new URL("http://localhost:1337/test/adservice").openStream(), "UTF-8").useDelimiter("\\A").next());
		String authorization = null;
		for (int i = 0; i < posts.length(); i++)
		{
			if (body.equals(posts.getJSONObject(i).optString("body")))
			{
				authorization = posts.getJSONObject(i).getString("authorization");
			}
		}
		assertTrue(authorization.startsWith("BEARER "));
		// After "BEARER " (seven characters) the token has three dot-separated parts: header,
		// claims and signature.
		String[] token = authorization.substring(7).split("\\.");
		assertEquals(3, token.length);
		assertEquals("{\"alg\":\"HS256\"}", new String(Base64.getDecoder().decode(token[0]), StandardCharsets.UTF_8));
		// The claims part has no padding, so it is cut down to a multiple of four characters
		// before decoding, e.g. 102 characters become 100; the few bytes lost are at the end,
		// after "exp".
		Matcher exp = Pattern.compile("\"exp\":(\\d+),").matcher(new String(Base64.getDecoder().decode(token[1].substring(0, token[1].length() / 4 * 4)), StandardCharsets.UTF_8));
		assertTrue(exp.find());
		// The "bha" claim is the lowercase hex MD5 of the posted body; b & 0xff makes the byte
		// unsigned, so a byte of -1 prints as "ff" and not as a sign-extended value.
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(body.getBytes(StandardCharsets.UTF_8)))
		{
			md5.append(String.format("%02x", b & 0xff));
		}
		// The expected claims are rebuilt in the same key order, with the exp read back from the
		// token, since exp depends on when init ran.
		String claims = Base64.getEncoder().encodeToString(("{\"api_id\":\"YOUR_API_ID\",\"exp\":" + exp.group(1) + ",\"bha\":\"" + md5 + "\"}").getBytes(StandardCharsets.UTF_8));
		// The token's claims part has no '=' padding, so the test drops the last two characters of
		// the padded standard encoding before comparing.
		assertEquals(claims.substring(0, claims.length() - 2), token[1]);
		// The signature is HMAC-SHA256 over "header.claims" with the API key, in URL-safe Base64
		// without padding.
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec("YOUR_API_KEY".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		assertEquals(Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal((token[0] + "." + token[1]).getBytes(StandardCharsets.UTF_8))), token[2]);
		// the posted events are gone: the log holds only this start
		assertEquals(Arrays.asList("ChupaLibrary.init"), events(new JSONArray(FileUtils.readFromFile("ChupaLog", "jsonArray.txt"))));
	}

	@Test
	public void eventsAreStampedInUtcWhateverTheDeviceZone() throws Exception
	{
		// The zone is set five hours ahead of UTC only while the activity starts; finally puts the
		// device zone back so later tests see it whatever happens.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
		try
		{
			startGame();
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
		// The first log entry is the init event written during startGame.
		String at = OneSDK.jsonArray.getJSONObject(0).getString("at");
		// The X pattern reads the offset written in the stamp, so the parse gives the true instant
		// only if that offset matches the digits; a local time labelled as UTC would be five hours
		// off, far past the 600_000 ms (ten minute) margin.
		assertEquals(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX").parse(at).getTime(), 600_000);
	}

	@Test
	public void anAnswerOtherThan201IsNoResult() throws Exception
	{
		final Context app = RuntimeEnvironment.getApplication();
		// PostRequest gets its target from R.string.apiURL, so only that string is changed; every
		// other string comes from the app's resources.
		final Resources resources = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration())
		{
			@Override
			public String getString(int id)
			{
				// this path answers a POST with 200
				return id == R.string.apiURL ? "http://localhost:1337/parse/health" : super.getString(id);
			}
		};
		// The wrapper hands PostRequest the changed Resources, and "[]" posts an empty log.
		new PostRequest(new ContextWrapper(app)
		{
			@Override
			public Resources getResources()
			{
				return resources;
			}
		}, new RequestCallback(_sdk)).execute("[]");
		awaitPost();
		// A 200 answer leaves requestPost null, not the body; awaitPost still returns, because
		// null is not "".
		assertNull(_sdk.requestPost);
	}

	@Test
	public void offlineInitReportsNoInternetAndLaterCallsAreNotInitialized() throws Exception
	{
		// A stored log from before this start, which an offline init must leave in place.
		FileUtils.write2SDFromInput("ChupaLog", "jsonArray.txt", new ByteArrayInputStream("[{\"what\":\"earlier\"}]".getBytes()));
		// With no active network, init stops before posting or setting up the ad SDKs.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

		assertEquals("Initializing ChupaLibrary failed:Internet is not available", ShadowToast.getTextOfLatestToast());
		// The file reads back as written, with a trailing newline.
		assertEquals("[{\"what\":\"earlier\"}]\n", FileUtils.readFromFile("ChupaLog", "jsonArray.txt"));
		assertNull(_sdk.revmob);
		game.showMainMenu();
		game.gameOver(3);
		idle();
		// The two screens make four SDK calls (showAdAt twice, NextPeerReportScore and goRateApp),
		// and the count of "has not been initialized" errors matches them.
		assertEquals(4, count(errors(), "has not been initialized"));
		assertEquals(Arrays.asList("ChupaLibrary.RateApp"), events(OneSDK.jsonArray));
		// No post was sent, so requestPost keeps the "" that startGame would also set.
		assertEquals("", _sdk.requestPost);
	}

	@Test
	public void sessionCallsReachTheSdksTheFlagsEnable() throws Exception
	{
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		awaitPost();
		// Each ad SDK's calls are read back from ShadowLog under that SDK's own tag, in the order
		// they were made.
		assertEquals(Arrays.asList("startWithAppId", "onCreate", "onStart", "onResume"), logs("Chartboost"));
		assertEquals(Arrays.asList("init", "onStartSession"), logs("FlurryAgent"));
		assertEquals(Arrays.asList("initializeSdk"), logs("AppLovinSdk"));
		assertNotNull(_sdk.popup);
		assertNotNull(_sdk.fullscreen);
		assertNotNull(_sdk.banner);
		// Back press, pause, stop and destroy are passed on to Chartboost; FlurryAgent gets only
		// the end of its session.
		game.get().onBackPressed();
		game.pause().stop().destroy();
		assertEquals(Arrays.asList("startWithAppId", "onCreate", "onStart", "onResume", "onBackPressed", "onPause", "onStop", "onDestroy"), logs("Chartboost"));
		assertEquals(Arrays.asList("init", "onStartSession", "onEndSession"), logs("FlurryAgent"));

		// Clearing the logs and requestPost lets the second run's awaitPost wait for this create's
		// own post.
		ShadowLog.clear();
		_sdk.requestPost = "";
		game = Robolectric.buildActivity(GameActivity.class).create();
		awaitPost();
		// The flags go off after create, so only the later lifecycle calls can show whether the
		// flags are read.
		_sdk.chartboost_Enabled = false;
		_sdk.flurry_enabled = false;
		_sdk.revmob_enabled = false;
		_sdk.applovin_enabled = false;
		// revmob stays null after start and resume, which shows those calls do not set up RevMob
		// while its flag is off.
		_sdk.revmob = null;
		game.start().resume().pause().stop().destroy();
		assertEquals(Arrays.asList("startWithAppId", "onCreate"), logs("Chartboost"));
		assertEquals(Arrays.asList("init"), logs("FlurryAgent"));
		assertEquals(0, logs("AppLovinSdk").size());
		assertNull(_sdk.revmob);
	}

	@Test
	public void adsShowAtEachScreenAsTheirFlagsSay() throws Exception
	{
		GameActivity game = startGame();
		List<String> chartboost = recordChartboost();
		// The log is emptied after start so only this screen's events are compared.
		OneSDK.jsonArray = new JSONArray();
		game.showMainMenu();
		idle();
		// The events are compared exactly as logged, with the leading space some names carry.
		assertEquals(Arrays.asList("ChartBoost.Fullscreen.AdAtMainMenu", " RevMob.FullScreen.AdAtMainMenu", " RevMob.Banner.AdAtMainMenu", "RevMob.PopUp", " RevMob.PopUp.AdAtMainMenu",
				"AdMob.BottomBanner.AdAtMainMenu", "AppLovin.FullScreen.AdAtMainMenu", "AppLovin.BottomBanner.AdAtMainMenu"), events(OneSDK.jsonArray));
		assertEquals(Arrays.asList("cache:Main Menu", "display:Main Menu"), chartboost);
		ViewGroup content = game.findViewById(android.R.id.content);
		// The AppLovin ad view comes first, then a layout that holds the AdMob AdView.
		assertEquals(2, content.getChildCount());
		assertSame(_sdk.applovinAdd, content.getChildAt(0));
		View bottomBanner = ((ViewGroup) content.getChildAt(1)).getChildAt(0);
		assertTrue(bottomBanner instanceof AdView);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) bottomBanner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

		// top banners where the bottom flag is off; a flag that is off stops its ad alone
		_sdk.admob.AdMob_Banner_Gameplay_Is_At_Bottom = false;
		// Each flag below turns off one ad on the game-play screen and leaves the others shown.
		_sdk.applovin.showBottomBannerAdAtGamePlay = false;
		_sdk.revMob.showPopUpAdAtGamePlay = false;
		OneSDK.jsonArray = new JSONArray();
		game.play();
		idle();
		assertEquals(Arrays.asList(" RevMob.FullScreen.AdAtGamePlay", " RevMob.Banner.AdAtGamePlay", "AdMob.TopBanner.AdAtGamePlay", "AppLovin.FullScreen.AdAtGamePlay",
				"AppLovin.TopBanner.AdAtGamePlay"), events(OneSDK.jsonArray));
		// the main menu's AdMob banner gave way to this one
		assertEquals(3, content.getChildCount());
		// The RevMob banner now comes first, then the AppLovin view and the new AdMob view.
		assertSame(_sdk.banner, content.getChildAt(0));
		assertSame(_sdk.applovinAdd, content.getChildAt(1));
		assertTrue(content.getChildAt(2) instanceof AdView);

		// game over reads the game-over flags
		_sdk.revMob.showBannerAdAtGameOver = false;
		_sdk.applovin.showInterstatialAdAtGameOver = false;
		_sdk.admob.AdMob_Show_Ad_At_Game_Over = false;
		OneSDK.jsonArray = new JSONArray();
		game.gameOver(5);
		idle();
		assertEquals(Arrays.asList("NextPeer.ReportScore", "ChartBoost.Fullscreen.AdAtGameOver", " RevMob.FullScreen.AdAtGameOver", "RevMob.PopUp", " RevMob.PopUp.AdAtGameOver",
				"AppLovin.BottomBanner.AdAtGameOver", "ChupaLibrary.RateApp", "ChupaLibrary.RateApp"), events(OneSDK.jsonArray));
		// After game over only one view is left in the content, an AppLovin ad view.
		assertEquals(1, content.getChildCount());
		assertTrue(content.getChildAt(0) instanceof AppLovinAdView);
	}

	@Test
	public void customAdsTellTheirListeners() throws Exception
	{
		GameActivity game = startGame();
		final List<String> heard = new ArrayList<>();
		// Records each callback, so the order of received and displayed shows up in one list.
		RevMobAdsListener listener = new RevMobAdsListener()
		{
			@Override public void onRevMobAdReceived() { heard.add("received"); }
			@Override public void onRevMobAdDisplayed() { heard.add("displayed"); }
		};
		_sdk.setRevMobPopUpListener(game, listener);
		_sdk.setRevMobFullscreenListener(game, listener);
		_sdk.setRevMobBannerListener(game, listener);
		_sdk.showCustomRevMobPopUp(game);
		_sdk.showCustomRevMobFullscreen(game);
		_sdk.showCustomRevMobBanner(game);
		_sdk.setRevmobTimeoutInSeconds(5);
		// All three ads are received before any is displayed.
		assertEquals(Arrays.asList("received", "received", "received", "displayed", "displayed", "displayed"), heard);
		// The custom banner becomes the first child of the content.
		assertSame(_sdk.custombanner, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));

		List<String> chartboost = recordChartboost();
		_sdk.showChartBoostMoreApps();
		_sdk.showApplovinRewardedVideo(game, null);
		// More Apps caches and displays at the "Default" location.
		assertEquals(Arrays.asList("cache:Default", "display:Default"), chartboost);
		// Each setter and custom call logs its own event, in the order it was called.
		assertEquals(Arrays.asList("ChupaLibrary.init", "RevMob.setPopupListener", "RevMob.setFullScreenListener", "RevMob.setBannerListener", "RevMob.customPopUp",
				"RevMob.customFullscreen", "RevMob.customBanner", "RevMob.TimeoutInSeconds", "Chartboost.setCustomDelegate", "ChartBoost.MoreApps", "AppLovin.RewardedVideo"),
				events(OneSDK.jsonArray));
		assertTrue(_sdk.myIncentInter.isAdReadyToDisplay());
	}

	@Test
	public void eachPlacementShowsOnEveryNthCallOfItsCounter() throws Exception
	{
		GameActivity game = startGame();
		// A frequency of n shows an ad on every nth call of its counter, e.g. three Chartboost
		// game-over calls at frequency 3 show one ad, on the third.
		_sdk.admob.Ads_Frequency_AdMob_Main_Menu = 2;
		_sdk.chartBoost.Ads_Frequency_Chartboost_Game_Over = 3;
		_sdk.revMob.FreqBannerAdAtGamePlay = 3;
		_sdk.applovin.FreqInterstatialAdAtMainMenu = 2;
		OneSDK.jsonArray = new JSONArray();
		// top and bottom main-menu banners count together
		_sdk.showAdMobTopBannerAtMainMenu(game);
		_sdk.showAdMobBottomBannerMainMenu(game);
		_sdk.showAdMobTopBannerAtMainMenu(game);
		_sdk.showAdMobTopBannerAtMainMenu(game);
		// Within the loop, Chartboost shows on the third pass and AppLovin on the second, at
		// frequency 2.
		for (int i = 0; i < 3; i++)
		{
			_sdk.showChartBoostAdAtGameOver();
			_sdk.showAppLovinInterstatial(game, OneSDK.AT_MAIN_MENU);
		}
		// At frequency 3, seven RevMob banner calls show on the third and the sixth.
		for (int i = 0; i < 7; i++)
		{
			_sdk.showRevMobBanner(game, OneSDK.AT_GAME_PLAY);
		}
		// Four AdMob calls at frequency 2 show on the second (bottom) and fourth (top), since top
		// and bottom share one counter.
		assertEquals(Arrays.asList("AdMob.BottomBanner.AdAtMainMenu", "AdMob.TopBanner.AdAtMainMenu", "AppLovin.FullScreen.AdAtMainMenu", "ChartBoost.Fullscreen.AdAtGameOver",
				" RevMob.Banner.AdAtGamePlay", " RevMob.Banner.AdAtGamePlay"), events(OneSDK.jsonArray));
	}

	@Test
	public void checksComeInTheirOrder() throws Exception
	{
		GameActivity game = startGame();
		OneSDK.jsonArray = new JSONArray();
		// With Author_Mode on, some calls show a toast in place of an ad; the steps below set each
		// flag so the check that comes first decides the outcome.
		_sdk.Author_Mode = true;
		_sdk.nextpeer_Enabled = false;
		// Nextpeer: Author_Mode before the enabled flag
		_sdk.NextPeerLaunchMultiplayerGame(null);
		assertEquals("[AuthorMode]-->Nextpeer launch multiplayer game", ShadowToast.getTextOfLatestToast());
		// AdMob: the placement flag before Author_Mode
		_sdk.admob.AdMob_Show_Ad_At_Gameplay = false;
		_sdk.showAdMobTopBannerAtGamePlay(game);
		// One error is logged, and the toast count still holds only the Nextpeer toast, so the
		// AdMob call showed none.
		assertEquals(1, count(errors(), "game play banner is not enabled"));
		assertEquals(1, ShadowToast.shownToastCount());
		// AppLovin rewarded video: Author_Mode before the enabled flag
		_sdk.applovin_enabled = false;
		_sdk.showApplovinRewardedVideo(game, null);
		assertEquals("[AuthorModeOn]-->Applovin rewarded interstatial should appear", ShadowToast.getTextOfLatestToast());
		// showAdAt: Author_Mode before the network; AdMob banners: the network before Author_Mode
		_sdk.isNetworkAvailable = false;
		_sdk.showAdAt(game, OneSDK.AT_MAIN_MENU);
		assertEquals("[AuthorMode is on]-->ad should appear", ShadowToast.getTextOfLatestToast());
		_sdk.showAdMobBottomBannerMainMenu(game);
		assertEquals("[AdMob]-->[ChupaLibrary]-->Internet is not available", ShadowToast.getTextOfLatestToast());
		// None of these calls logged an event.
		assertEquals(0, OneSDK.jsonArray.length());
	}

	@Test
	public void nextpeerCallsReachNextpeerWhenEnabled() throws Exception
	{
		startGame();
		OneSDK.jsonArray = new JSONArray();
		// Nextpeer is enabled after startGame, so each call here logs its event.
		_sdk.NextPeerLaunchMultiplayerGame(null);
		_sdk.NextPeerReportScore(10);
		_sdk.endNextpeerMultiplayerGameAndReportScore(20);
		_sdk.NextPeeruserWishesToExit();
		_sdk.nextpeer_Enabled = false;
		_sdk.NextPeerReportScore(30);
		// The last call, made with Nextpeer off, logs an error and no event.
		assertEquals(Arrays.asList("NextPeer.LaunchMultiplayerGame", "NextPeer.ReportScore", "NextPeer.GameOver", "NextPeer.userWishesToExit"), events(OneSDK.jsonArray));
		assertEquals(1, count(errors(), "Nextpeer is not enabled"));
	}

	@Test
	public void ratePromptShowsOnceDaysAndLaunchesAreReachedAndItsListenerHearsTheButton() throws Exception
	{
		GameActivity game = startGame();
		// goRateApp counts launches in apprate_prefs; with the first launch stamped as now, these
		// four calls show no prompt.
		for (int i = 0; i < 4; i++)
		{
			_sdk.goRateApp(game);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Moving the first launch three days back (3 × 86_400_000 ms) makes the next call show the
		// prompt.
		game.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE).edit().putLong("date_first_launch", System.currentTimeMillis() - 3 * 86_400_000L).commit();

		_sdk.goRateApp(game);
		final List<Integer> heard = new ArrayList<>();
		// The listener is set after the dialog is already showing and still hears the click.
		_sdk.setOnRateAppListener(new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				heard.add(which);
			}
		});

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), heard);
		// The positive button opens the app's store page for this package.
		assertEquals("market://details?id=com.renmetra.chat", shadowOf(game).getNextStartedActivity().getDataString());
		_sdk.goRateApp(game);
		// A later call shows no new dialog, so the latest one is still the first.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aRateListenerSetBeforeThePromptHearsItsButton() throws Exception
	{
		GameActivity game = startGame();
		final List<Integer> heard = new ArrayList<>();
		_sdk.setOnRateAppListener((dialog, which) -> heard.add(which));
		// With four launches stored and a first launch three days back, a single call reaches the
		// prompt.
		game.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE).edit().putLong("launch_count", 4).putLong("date_first_launch", System.currentTimeMillis() - 3 * 86_400_000L).commit();
		_sdk.goRateApp(game);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(Arrays.asList(DialogInterface.BUTTON_NEGATIVE), heard);
	}

	/**
	 * requestPost is cleared before setup (create, start, resume) so awaitPost waits for this
	 * start's own answer, not an earlier one.
	 */
	private GameActivity startGame() throws Exception
	{
		_sdk.requestPost = "";
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		awaitPost();
		return game;
	}

	/* PostRequest hands its answer to getResult on the main looper */
	private void awaitPost() throws Exception
	{
		// Waits while requestPost is still ""; a null answer ends the wait too.
		AppTestSupport.await(() -> !"".equals(_sdk.requestPost));
	}

	/**
	 * Both cache and display callbacks add their location to the returned list, which goes on
	 * filling as ads are shown.
	 */
	private List<String> recordChartboost()
	{
		final List<String> calls = new ArrayList<>();
		_sdk.setChartBoostCustomDelegate(new ChartboostDelegate()
		{
			@Override public void didCacheInterstitial(String location) { calls.add("cache:" + location); }
			@Override public void didDisplayInterstitial(String location) { calls.add("display:" + location); }
			@Override public void didCacheMoreApps(String location) { calls.add("cache:" + location); }
			@Override public void didDisplayMoreApps(String location) { calls.add("display:" + location); }
		});
		return calls;
	}

	/**
	 * The "what" of each log entry, in log order.
	 */
	private static List<String> events(JSONArray log) throws Exception
	{
		List<String> what = new ArrayList<>();
		for (int i = 0; i < log.length(); i++)
		{
			what.add(log.getJSONObject(i).getString("what"));
		}
		return what;
	}

	/**
	 * Messages logged under the tag, in the order they were logged.
	 */
	private static List<String> logs(String tag)
	{
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			messages.add(item.msg);
		}
		return messages;
	}

	private static List<String> errors()
	{
		return logs("ChupaLibrary");
	}

	/**
	 * Counts messages containing the text, so one message counts once however often the text
	 * appears.
	 */
	private static int count(List<String> messages, String part)
	{
		int n = 0;
		for (String message : messages)
		{
			n += message.contains(part) ? 1 : 0;
		}
		return n;
	}

	private static void idle()
	{
		// Runs the tasks queued on the main looper, such as posted ad views and dialog click
		// handlers, before the next assert.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
