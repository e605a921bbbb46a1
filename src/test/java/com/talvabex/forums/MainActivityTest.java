/*
 * ROBOLECTRIC TESTS OF THE MAIN SCREEN. THEY COVER USER-ID REGISTRATION ON FIRST LAUNCH, ADDING
 * AND LISTING VIDEOS, REFRESH, THE IMAGE CACHE, NAVIGATION TO THE DETAIL AND PROFILE SCREENS, THE
 * NO-NETWORK DIALOG AND THE RATE-APP PROMPT. THEY DRIVE THE UI THROUGH Support AND CHECK THE
 * BACKEND DIRECTLY THROUGH UserFunctions.
 */
package com.talvabex.forums;

import static com.talvabex.forums.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import library.UserFunctions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static final String SUNSET = "http://www.youtube.com/watch?v=Qx7Lm2Vb9Tc";

	@Before
	public void startServer() throws Exception {
		BackendServer.start();
	}

	@Test
	public void firstLaunchSavesAndRegistersUserIdThatLaterLaunchesReadBack() throws Exception {
		MainActivity first = launchMain();
		File file = new File(first.getFilesDir(), "userid.txt");
		assertTrue(file.exists());
		// THE ID IS SIX LETTERS OR DIGITS, AND THE BACKEND ALREADY KNOWS IT AS A PROFILE.
		assertTrue(first.password.matches("[A-Za-z0-9]{6}"));
		assertEquals(1, new UserFunctions().getProfile(first.password).getInt("success"));
		// A SECOND LAUNCH READS THE SAME ID BACK FROM userid.txt AND DOES NOT MAKE A NEW ONE.
		assertEquals(first.password, launchMain().password);
	}

	@Test
	public void firstLaunchWithBackendDownListsNothingAndRegistersOnALaterLaunch() throws Exception {
		BackendServer.unreachable = true;
		try {
			// PRESSING button1, WHICH CLEARS THE IMAGE CACHE, ON THE EMPTY OFFLINE SCREEN MUST NOT
			// THROW.
			launchMain().findViewById(R.id.button1).performClick();
		} finally {
			BackendServer.unreachable = false;
		}
		// THE ID SAVED WHILE OFFLINE IS REGISTERED ON THE NEXT LAUNCH, SO ITS PROFILE EXISTS
		// AFTERWARD.
		assertEquals(1, new UserFunctions().getProfile(launchMain().password).getInt("success"));
	}

	@Test
	public void videoAddedThroughDialogIsListedWithTitleByLineAndRating() {
		MainActivity main = launchMain();
		String link = SUNSET + "&t=m2";
		addVideo(main, link);
		View row = row(main, link);
		assertEquals("Sunset over the harbour", text(row, R.id.text));
		assertEquals("By Anonymous", text(row, R.id.by));
		// A VIDEO WITH NO RATING SHOWS Not Rated.
		assertEquals("Not Rated", text(row, R.id.rating));
	}

	@Test
	public void refreshLoadsTheListAgain() {
		MainActivity main = launchMain();
		String link = "http://youtu.be/Rk4Np8Zd1Wa?t=m3";
		// A VIDEO ADDED BY ANOTHER USER IS NOT LISTED UNTIL A REFRESH, AND THE LOADER SHOWS WHILE
		// THE REFRESH RUNS.
		post("addurl.php", "url", link, "userid", "other1");
		assertNull(row(main, link));
		click(main, "Refresh");
		assertEquals(View.VISIBLE, main.findViewById(R.id.loader).getVisibility());
		awaitLoaded(main);
		assertEquals("Learning to juggle in ten minutes", text(row(main, link), R.id.text));
	}

	@Test
	public void clearCacheDropsThumbnailsAndShowsThemAgain() {
		MainActivity main = launchMain();
		addVideo(main, SUNSET + "&t=m5");
		ListView list = main.findViewById(R.id.list);
		File images = new File(main.getCacheDir(), "images");
		// LAYING OUT THE LIST MAKES IT BUILD ITS ROWS, WHICH REQUEST THUMBNAILS INTO cache/images;
		// THE SECOND LAYOUT CHECKS THAT THEY DOWNLOAD AGAIN AFTER THE CLEAR.
		list.layout(0, 0, 480, 800);
		await(() -> images.list().length > 0);
		main.findViewById(R.id.button1).performClick();
		// button1 EMPTIES THE IMAGE FILES AT ONCE, WITH NO WAITING.
		assertEquals(0, images.list().length);
		list.layout(0, 0, 480, 800);
		await(() -> images.list().length > 0);
	}

	@Test
	public void tappingRowStartsLandingPageWithUrlPidAndRating() {
		MainActivity main = launchMain();
		String link = SUNSET + "&t=m6";
		addVideo(main, link);
		Intent intent = tapRow(main, link);
		assertEquals(LandingPage.class.getName(), intent.getComponent().getClassName());
		assertEquals(link, intent.getStringExtra("url"));
		assertEquals(text(row(main, link), R.id.pid), intent.getStringExtra("pid"));
		// THE RATING EXTRA IS THE SAME Not Rated TEXT THAT THE ROW SHOWS.
		assertEquals("Not Rated", intent.getStringExtra("rating"));
	}

	@Test
	public void myProfileStartsProfileInEditMode() {
		MainActivity main = launchMain();
		click(main, "My Profile");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Profile.class.getName(), intent.getComponent().getClassName());
		assertEquals("edit", intent.getStringExtra("edit"));
	}

	@Test
	public void withoutNetworkAnErrorDialogShowsInsteadOfLoading() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A NULL ACTIVE NETWORK IS WHAT isConnectingToInternet TREATS AS OFFLINE.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Internet Connection Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		click(main, "Refresh");
		// A REFRESH WHILE OFFLINE SHOWS THE DIALOG AGAIN AND LEAVES THE LIST HIDDEN WITH NO
		// ADAPTER.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(main.list.getAdapter());
		assertEquals(View.GONE, main.list.getVisibility());

		Intent open = new Intent(main, LandingPage.class).putExtra("url", SUNSET).putExtra("rating", "Not Rated");
		Robolectric.buildActivity(LandingPage.class, open).setup();
		// THREE DIALOGS IN ALL: ONE ON LAUNCH, ONE ON REFRESH, AND ONE FROM THE DETAIL SCREEN
		// OPENED OFFLINE.
		assertEquals(3, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void rateAppPromptAppearsAfterSetLaunchesUntilRatedOrDeclined() {
		// WITH THE THRESHOLD AT 5, THESE FOUR LAUNCHES SHOW NO PROMPT AND THE NEXT ONE DOES.
		for (int i = 1; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
			Robolectric.buildActivity(MainActivity.class).setup();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// REMIND ME LATER KEEPS THE PROMPT ALIVE, SO THE SIXTH LAUNCH SHOWS A SECOND DIALOG.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// THE MAIN LOOPER IS RUN SO THAT ANYTHING THE CLICK POSTED COMPLETES BEFORE THE STARTED
		// INTENT IS READ.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.talvabex.forums", store.getDataString());
		Robolectric.buildActivity(MainActivity.class).setup();
		// AFTER RATING, dontshowagain STOPS THE PROMPT, SO THE COUNT OF SHOWN DIALOGS STAYS AT 2.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
