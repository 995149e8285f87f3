/*
 * Robolectric tests drive AccessTokenService through the Unity3D facade, using the activity built
 * by the field initializer and stored in Unity3D._activity. press clicks the positive button of
 * the latest dialog, drains the main looper and returns the next intent the activity started. Each
 * test then checks where a button leads, or that a second request shows no new dialog.
 */
package com.facebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccessTokenServiceTest {

	Activity activity = Unity3D._activity = Robolectric.buildActivity(Activity.class).setup().get();
	Unity3D game = Unity3D.instance();

	Intent press() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the posted click work finish before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launchOpensUnity() {
		Activity launcher = Robolectric.buildActivity(NativeAppCallActivity.class).create().get();
		assertEquals("com.unity3d.player.UnityPlayerActivity", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		// After the launcher has run, chk is expected to leave the activity open.
		game.chk();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void chkEndsGameWithoutLaunch() {
		game.chk();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateOpensStoreOnce() {
		game.showRate();
		// The expected id is the test application's package, com.facebook.
		assertEquals("market://details?id=com.facebook", press().getDataString());
		game.showRate();
		// Pressing Rate stored "rated", so the second call adds no dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void rateWithoutStoreKeepsRunning() {
		// With this setting, startActivity throws when no activity resolves the intent, which
		// exercises the swallowed ActivityNotFoundException. The test passes simply by not
		// throwing.
		shadowOf(activity.getApplication()).checkActivities(true);
		game.showRate();
		press();
	}

	@Test
	public void shareOpensSharerOnce() {
		game.showFacebookShare("T", "M", "Share", "No");
		// No share link was set, so the encoded default Play Store link is expected.
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3Dcom.facebook", press().getDataString());
		game.showFacebookShare("T", "M", "Share", "No");
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void exitInterstitialGoesHome() {
		game.showExitInterstitial();
		// The exit interstitial has no url, so the only started activity is the home-screen one.
		assertTrue(press().hasCategory(Intent.CATEGORY_HOME));
	}
}
