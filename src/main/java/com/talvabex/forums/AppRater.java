/*
 * COUNTS LAUNCHES IN THE apprater PREFERENCES AND, FROM LAUNCHES_UNTIL_PROMPT ON, SHOWS A RATE
 * PROMPT ON EVERY LAUNCH UNTIL THE USER RATES OR DECLINES. app_launched IS MEANT TO BE CALLED ONCE
 * PER LAUNCH; showRateDialog WRITES THE dontshowagain FLAG THAT STOPS BOTH THE COUNTING AND THE
 * PROMPTING.
 */
package com.talvabex.forums;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

//ASKS ONCE TO RATE THE APP, FROM A SET NUMBER OF LAUNCHES ON
public class AppRater {

	static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		// THE COUNT IS SAVED BEFORE THE CHECK, SO WITH 5 THE FOURTH LAUNCH SAVES 4 AND SHOWS
		// NOTHING, WHILE THE FIFTH SAVES 5 AND PROMPTS.
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		prefs.edit().putLong("launch_count", launchCount).apply();
		if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
			showRateDialog(context, prefs.edit());
		}
	}

	/**
	 * REMIND ME LATER WRITES NOTHING, SO THE NEXT LAUNCH, WITH A HIGHER COUNT, PROMPTS AGAIN; ONLY
	 * RATE AND NO, THANKS SET dontshowagain.
	 */
	static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		String name = context.getString(R.string.app_name);
		new AlertDialog.Builder(context)
				.setTitle("Rate " + name)
				.setMessage("If you enjoy " + name + ", please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate " + name, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + context.getPackageName())));
						editor.putBoolean("dontshowagain", true).apply();
					}
				})
				.setNeutralButton("Remind me later", null)
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						editor.putBoolean("dontshowagain", true).apply();
					}
				})
				.show();
	}
}
