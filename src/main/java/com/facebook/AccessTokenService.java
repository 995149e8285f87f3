/*
 * Shows Android alert dialogs for rating, sharing and ad popups, and records in a private
 * SharedPreferences file named "AccessTokenService" which offers the user accepted. Every dialog
 * goes through showDialog. Its one listener writes a done key and opens a URL when the positive
 * button is pressed, and can then send the user to the home screen. start must run before
 * showFacebookShare for a custom share link to be used, because the link is kept in a static
 * field. chk finishes the whole task unless a "last_app_launch" key exists.
 */
package com.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AccessTokenService {

	/**
	 * Set by start; while it is null, showFacebookShare falls back to the Play Store page of the
	 * running package.
	 */
	static String _shareLink;

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("AccessTokenService", Context.MODE_PRIVATE);
	}

	public static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static void putSharedPrefLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).apply();
	}

	public static void start(Activity activity, boolean showStartInterstitial, boolean showRate, String shareLink, boolean exitAfterRate, boolean forceRate) {
		_shareLink = shareLink;
		if (showStartInterstitial) {
			showStartInterstitial(activity);
		}
		if (showRate) {
			showRatePopup(activity, exitAfterRate, forceRate, true);
		}
	}

	public static void exit(Activity activity) {
		activity.finishAffinity();
	}

	public static boolean hasRatedApp(Activity activity) {
		// Only the presence of the key counts, not its stored value.
		return prefs(activity).contains("rated");
	}

	public static void showRatePopup(Activity activity, boolean exitAfter, boolean force, boolean cancelable) {
		// force shows the prompt again even after the user has rated.
		if (force || !hasRatedApp(activity)) {
			showDialog(activity, "Rate this game?", null, "Rate", "Later", cancelable, exitAfter, "rated", "market://details?id=" + activity.getPackageName());
		}
	}

	public static boolean hasFacebookSharedForTitleAlready(Activity activity, String title, String message) {
		// The key joins title and message with a newline, so "T" and "M" give "T\nM";
		// showFacebookShare writes the same key when Share is pressed.
		return prefs(activity).contains(title + "\n" + message);
	}

	public static void showFacebookShare(Activity activity, String title, String message, String shareButtonText, String dontShareButtonText) {
		String link = _shareLink != null ? _shareLink : "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
		// Uri.encode escapes the link so it stays a single query value, turning ":" into "%3A" and
		// "/" into "%2F".
		showDialog(activity, title, message, shareButtonText, dontShareButtonText, true, false, title + "\n" + message, "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link));
	}

	// Stand-ins for the ad network's interstitials: a plain dialog.
	public static void showStartInterstitial(Activity activity) {
		showDialog(activity, "Ad", null, "Close", null, true, false, null, null);
	}

	public static void showExitInterstitial(Activity activity) {
		showDialog(activity, "Ad", null, "Close", null, true, true, null, null);
	}

	public static void showAndroidHome(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void chk(Activity activity) {
		if (!prefs(activity).contains("last_app_launch")) {
			exit(activity);
		}
	}

	static void showDialog(final Activity activity, String title, String message, String yesText, String noText, boolean cancelable, final boolean goHome, final String doneKey, final String url) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The interstitials pass a null url, so pressing their button writes no key.
				if (which == AlertDialog.BUTTON_POSITIVE && url != null) {
					putSharedPrefLong(activity, doneKey, 1);
					try {
						// If no app can handle the URL, the exception is swallowed. The key was
						// already written, so the prompt still counts as done.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {}
				}
				// Runs for either button, not only the positive one.
				if (goHome) {
					showAndroidHome(activity);
				}
			}
		};
		// The same listener is attached to both buttons, and only the which check above tells them
		// apart.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable).setPositiveButton(yesText, listener).setNegativeButton(noText, listener).show();
	}
}
