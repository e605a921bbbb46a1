/*
 * ROBOLECTRIC TESTS OF THE PROFILE SCREEN, OPENED THE WAY A USER REACHES IT: FROM A VIDEO'S ADDER
 * PHOTO TO VIEW, AND FROM MY PROFILE TO EDIT. A NICKNAME SAVED IN EDIT MODE IS THEN CHECKED ON THE
 * MAIN LIST, ON THE DETAIL SCREEN AND ON THE VIEWED PROFILE.
 */
package com.talvabex.forums;

import static com.talvabex.forums.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	static final String BIKE = "http://www.youtube.com/watch?v=Pb9Cv1Yn8Rl";

	@Before
	public void startServer() throws Exception {
		BackendServer.start();
	}

	/**
	 * onPostExecute ENDS BY CALLING DisplayImage ON me, WHICH SETS AT LEAST THE STUB, SO A
	 * DRAWABLE THERE MEANS THE PROFILE LOAD HAS FINISHED.
	 */
	static Profile open(Intent intent) {
		Profile profile = Robolectric.buildActivity(Profile.class, intent).setup().get();
		await(() -> ((ImageView) profile.findViewById(R.id.me)).getDrawable() != null);
		return profile;
	}

	@Test
	public void viewedProfileShowsUserAndTheirVideosOrNoVideosText() {
		MainActivity main = launchMain();
		String link = BIKE + "&t=p1";
		addVideo(main, link);
		LandingPage page = openVideo(main, link);
		page.findViewById(R.id.myPhoto).performClick();
		Profile adder = open(shadowOf(page).getNextStartedActivity());
		// A NEW USER'S NICKNAME IS Anonymous, AND EACH OF THEIR VIDEOS IS CREDITED TO THAT NAME.
		assertEquals("Anonymous", text(adder, R.id.username));
		View video = row(adder, R.id.videos, link);
		assertEquals("Mountain bike trail at dawn", text(video, R.id.text));
		assertEquals("By Anonymous", text(video, R.id.by));
		assertEquals(View.GONE, adder.findViewById(R.id.no_videos).getVisibility());

		// generate.php CREATES A USER WITH NO VIDEOS, WHOSE PROFILE SHOWS THE NO-VIDEOS TEXT AND
		// HAS NO ADAPTER.
		post("generate.php", "userid", "noVid1");
		Intent other = new Intent(main, Profile.class).putExtra("edit", "no").putExtra("userid", "noVid1");
		Profile newcomer = open(other);
		assertNull(((ListView) newcomer.findViewById(R.id.videos)).getAdapter());
		assertEquals(View.VISIBLE, newcomer.findViewById(R.id.no_videos).getVisibility());
	}

	@Test
	public void editedNicknameShowsInListVideoPageAndProfile() {
		MainActivity main = launchMain();
		String link = BIKE + "&t=p2";
		addVideo(main, link);
		click(main, "My Profile");
		Profile mine = open(shadowOf(main).getNextStartedActivity());
		// EDIT MODE FILLS THE EDIT TEXTS WITH THE CURRENT VALUES.
		assertEquals("Anonymous", text(mine, R.id.myname));
		((EditText) mine.findViewById(R.id.myname)).setText("Rider");
		((EditText) mine.findViewById(R.id.about)).setText("I ride at dawn");
		click(mine, "Save");
		// SAVE FINISHES THE ACTIVITY ONLY AFTER THE SEND TASK RETURNS, SO WAITING FOR isFinishing
		// ALSO WAITS FOR THE SAVE.
		await(mine::isFinishing);

		// THE MAIN LIST KEEPS THE OLD NAME UNTIL IT IS REFRESHED.
		click(main, "Refresh");
		awaitLoaded(main);
		assertEquals("By Rider", text(row(main, link), R.id.by));
		LandingPage page = openVideo(main, link);
		assertEquals("Added By: Rider", text(page, R.id.author));
		page.findViewById(R.id.myPhoto).performClick();
		Profile viewed = open(shadowOf(page).getNextStartedActivity());
		assertEquals("Rider", text(viewed, R.id.username));
		assertEquals("I ride at dawn", text(viewed, R.id.aboutme));
	}
}
