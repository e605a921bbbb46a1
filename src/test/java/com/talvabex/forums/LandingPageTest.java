/*
 * ROBOLECTRIC TESTS OF THE VIDEO DETAIL SCREEN. EACH TEST STARTS BackendServer, LAUNCHES THE MAIN
 * ACTIVITY AND ADDS A VIDEO THROUGH ITS DIALOG. IT THEN OPENS LandingPage WITH THE INTENT THAT
 * TAPPING THE ROW STARTS. A DIFFERENT t= SUFFIX GIVES EACH TEST ITS OWN LINK, AND SO ITS OWN ROW,
 * WHILE THE VIDEO ID STAYS THE SAME.
 */
package com.talvabex.forums;

import static com.talvabex.forums.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

	static final String PIANO = "https://www.youtube.com/watch?v=Md2Fw7Ko4Xi";

	MainActivity main;

	@Before
	public void openMain() throws Exception {
		BackendServer.start();
		main = launchMain();
	}

	/**
	 * RETURNS THE pid SHOWN IN THE NEW ROW, WHICH THE BACKEND POSTS NEED IN ORDER TO TARGET THAT
	 * VIDEO.
	 */
	String added(String link) {
		addVideo(main, link);
		return text(row(main, link), R.id.pid);
	}

	LandingPage opened(String link) {
		added(link);
		return openVideo(main, link);
	}

	@Test
	public void detailsShowTitleStarsOfTheRatingAndAdder() {
		String link = PIANO + "&t=v1";
		// A RATING POSTED OUTSIDE THE APP IS SEEN ONLY AFTER A REFRESH RELOADS THE LIST, SO THE
		// ROW'S INTENT THEN CARRIES IT.
		post("addrating.php", "rating", "3.0", "pid", added(link));
		click(main, "Refresh");
		awaitLoaded(main);
		LandingPage page = openVideo(main, link);
		assertEquals("Piano practice, week one", text(page, R.id.title));
		assertEquals("Added By: Anonymous", text(page, R.id.author));
		// A RATING OF 3 SHOWS THE THIRD STAR AND HIDES THE FOURTH.
		assertEquals(View.VISIBLE, page.findViewById(R.id.starthree).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.starfour).getVisibility());
	}

	@Test
	public void commentsAreListedOrTheNoCommentsTextShows() {
		// A FRESH VIDEO HAS NO COMMENTS, SO THE NO-COMMENTS TEXT IS VISIBLE.
		assertEquals(View.VISIBLE, opened(PIANO + "&t=v2a").findViewById(R.id.no_comments).getVisibility());

		String link = PIANO + "&t=v2b";
		// THE USER ID SENT IS main.password, THE MAIN ACTIVITY'S OWN ID, SO THE COMMENT'S BY-LINE
		// IS THAT USER'S NICKNAME.
		post("addcomment.php", "userid", main.password, "comment", "Lovely tune", "pid", added(link));
		LandingPage page = openVideo(main, link);
		View comment = page.list.getAdapter().getView(0, null, page.list);
		assertEquals("Lovely tune", text(comment, R.id.text));
		assertEquals("By Anonymous", text(comment, R.id.author));
		assertEquals(View.GONE, page.findViewById(R.id.no_comments).getVisibility());
	}

	@Test
	public void writtenCommentIsSentAndListedAnEmptyOneIsNotAndAFailedSendSaysSo() {
		LandingPage page = opened(PIANO + "&t=v3");
		click(page, "Comment");
		// AN EMPTY COMMENT IS NOT SENT, SO NO PROGRESS DIALOG IS EVER CREATED.
		answerDialog("");
		assertNull(page.pDialog);
		click(page, "Comment");
		answerDialog("Great practice");
		// THE LIST FILLS ASYNCHRONOUSLY AFTER THE SEND, SO THE TEST POLLS FOR THE ADAPTER.
		await(() -> page.list.getAdapter() != null);
		assertEquals("Great practice", text(page.list.getAdapter().getView(0, null, page.list), R.id.text));
		// WITH THE BACKEND UNREACHABLE THE SEND FAILS; THE FLAG IS RESET IN finally, SO LATER
		// TESTS CAN REACH THE BACKEND AGAIN.
		BackendServer.unreachable = true;
		try {
			click(page, "Comment");
			answerDialog("Never sent");
			await(() -> !page.pDialog.isShowing());
		} finally {
			BackendServer.unreachable = false;
		}
		assertEquals("Comment Not Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void ratingSentThroughDialogShowsInTheListAfterRefresh() {
		String link = PIANO + "&t=v4";
		LandingPage page = opened(link);
		click(page, "Rate");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RatingBar) shadowOf(dialog).getView()).setRating(4);
		// SUBMITTING THE DIALOG WITH THE RATING BAR AT 4 SENDS THE RATING; THE MAIN LIST SHOWS IT
		// ONLY AFTER A REFRESH.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> !page.pDialog.isShowing());
		click(main, "Refresh");
		awaitLoaded(main);
		assertEquals("Rating: 4/5", text(row(main, link), R.id.rating));
	}

	@Test
	public void thumbnailPlaysTheVideo() {
		String link = PIANO + "&t=v5";
		LandingPage page = opened(link);
		page.findViewById(R.id.thumbnail).performClick();
		Intent play = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// THE VIEW INTENT CARRIES THE VIDEO LINK EXACTLY AS IT WAS ADDED, t= SUFFIX INCLUDED.
		assertEquals(link, play.getDataString());
	}

	@Test
	public void adderPhotoOpensTheAdderProfile() {
		LandingPage page = opened(PIANO + "&t=v6");
		page.findViewById(R.id.myPhoto).performClick();
		Intent profile = shadowOf(page).getNextStartedActivity();
		assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
		// THE ADDER'S PROFILE OPENS READ-ONLY, KEYED BY THE ADDER'S USER ID, WHICH HERE IS THIS
		// APP'S OWN.
		assertEquals("no", profile.getStringExtra("edit"));
		assertEquals(main.password, profile.getStringExtra("userid"));
	}

	@Test
	public void closeFinishesThePage() {
		LandingPage page = opened(PIANO + "&t=v7");
		click(page, "Close");
		assertTrue(page.isFinishing());
	}
}
