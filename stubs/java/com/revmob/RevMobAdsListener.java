// Stand-in for the RevMob SDK's RevMobAdsListener: callbacks do nothing unless overridden.
package com.revmob;

public class RevMobAdsListener
{
	public void onRevMobSessionIsStarted() { }
	public void onRevMobSessionNotStarted(String message) { }
	public void onRevMobAdReceived() { }
	public void onRevMobAdNotReceived(String message) { }
	public void onRevMobAdDisplayed() { }
	public void onRevMobAdDismiss() { }
	public void onRevMobAdClicked() { }
	public void onRevMobEulaIsShown() { }
	public void onRevMobEulaWasAcceptedAndDismissed() { }
	public void onRevMobEulaWasRejected() { }
}
