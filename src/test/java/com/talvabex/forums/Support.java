/*
 * HELPERS THAT DRIVE THE APP UNDER ROBOLECTRIC AS A USER WOULD. THEY LAUNCH THE MAIN ACTIVITY,
 * PRESS BUTTONS BY LABEL, ANSWER THE LATEST DIALOG, FIND AND TAP LIST ROWS BY LINK, AND POST TO
 * THE BACKEND AS ANOTHER USER. BACKGROUND WORK RUNS ON OTHER THREADS, SO await POLLS, RUNNING THE
 * MAIN LOOPER BETWEEN CHECKS TO DELIVER WHAT THOSE THREADS POST BACK.
 */
package com.talvabex.forums;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import library.JSONParser2;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

//WHAT THE HOST AND THE USER DO: RUN THE MAIN LOOPER, TYPE INTO DIALOGS, TAP ROWS AND BUTTONS
class Support {

	/**
	 * IDLES THE MAIN LOOPER, CHECKS, THEN SLEEPS 20 MS, FOR UP TO 30 SECONDS; IDLING COMES BEFORE
	 * THE CHECK SO THAT RESULTS POSTED BY WORKER THREADS ARE APPLIED FIRST.
	 */
	static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	//WHAT ANOTHER USER'S APP SENDS TO A BACKEND PAGE
	static void post(String page, String... pairs) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < pairs.length; i += 2) {
			params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		// USES THE SAME BASE URL AS UserFunctions, SO THE APP AND THE TEST REACH THE SAME PAGES.
		new JSONParser2().makeHttpRequest("http://www.videosite.example/vids/include/" + page, "POST", params);
	}

	static void awaitLoaded(Activity a) {
		// LOADING COUNTS AS DONE ONCE THE loader VIEW IS GONE, SO THE ACTIVITY PASSED IN MUST HAVE
		// ONE.
		await(() -> a.findViewById(R.id.loader).getVisibility() == View.GONE);
	}

	static MainActivity launchMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		awaitLoaded(main);
		return main;
	}

	//TYPES INTO THE LATEST DIALOG'S EDIT TEXT AND PRESSES OK
	static void answerDialog(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// IDLING RUNS WHATEVER THE POSITIVE BUTTON POSTED BEFORE THE CALLER CONTINUES.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void addVideo(MainActivity main, String link) {
		click(main, "Add Video");
		answerDialog(link);
		await(() -> row(main, link) != null);
	}

	//THE LIST ROW SHOWING THAT LINK, AS THE LIST BUILDS IT
	static View row(Activity a, int listId, String link) {
		ListView list = a.findViewById(listId);
		// A NULL ADAPTER MEANS NO ROWS; EACH ROW IS BUILT FRESH WITH NO CONVERT VIEW, SO IT NEED
		// NOT BE ON SCREEN.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (link.equals(text(row, R.id.link))) {
				return row;
			}
		}
		return null;
	}

	static View row(MainActivity main, String link) {
		// A HIDDEN MAIN LIST COUNTS AS HAVING NO ROWS, SO THIS RETURNS NULL WHILE THE LIST IS NOT
		// SHOWN.
		return main.list.getVisibility() == View.VISIBLE ? row(main, R.id.list, link) : null;
	}

	//TAPS THE ROW AND RETURNS THE INTENT IT STARTS
	static Intent tapRow(MainActivity main, String link) {
		View row = row(main, link);
		// POSITION AND ID ARE BOTH PASSED AS 0, WHICHEVER ROW IT IS.
		main.list.performItemClick(row, 0, 0);
		return shadowOf(main).getNextStartedActivity();
	}

	static LandingPage openVideo(MainActivity main, String link) {
		LandingPage page = Robolectric.buildActivity(LandingPage.class, tapRow(main, link)).setup().get();
		awaitLoaded(page);
		// BESIDES WAITING FOR THE LOADER, THIS WAITS FOR THE AUTHOR LINE TO BE FILLED BEFORE THE
		// PAGE IS RETURNED.
		await(() -> text(page, R.id.author).length() > 0);
		return page;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void click(Activity a, String label) {
		View button = find(a.getWindow().getDecorView(), label);
		assertNotNull(label, button);
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View v, String label) {
		// DEPTH-FIRST SEARCH FOR THE FIRST Button WHOSE TEXT EQUALS THE LABEL; IT RETURNS NULL IF
		// THERE IS NONE, WHICH click TURNS INTO AN ASSERTION FAILURE NAMING THE LABEL.
		if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
