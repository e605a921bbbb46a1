/*
 * SHOWS ONE USER'S PROFILE, OR LETS THE CURRENT USER EDIT THEIR OWN. onCreate PICKS THE LAYOUT AND
 * THE USER ID FROM THE edit EXTRA. GetProfile THEN FETCHES THE PROFILE OFF THE MAIN THREAD AND
 * FILLS THE SHARED FIELDS, PLUS THE PARALLEL VIDEO ARRAYS WHEN VIEWING; onPostExecute PUTS THEM
 * INTO THE VIEWS. IN EDIT MODE, save COPIES THE TWO TEXT BOXES INTO THE FIELDS, AND SaveProfile
 * SENDS THEM AND THEN CLOSES THE ACTIVITY.
 */
package com.talvabex.forums;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//A USER'S PROFILE: VIEWED (edit "no", WITH userid) OR MY OWN, EDITED (edit "edit")
public class Profile extends Activity {

	private static final String TAG_SUCCESS = "success";
	private static final String TAG_PRODUCTS = "products";
	private static final String TAG_NICKNAME = "nickname";
	private static final String TAG_ABOUT_ME = "about_me";
	private static final String TAG_PHOTO = "url";
	private static final String TAG_LINK = "link";
	private static final String TAG_PID = "pid";
	private static final String TAG_RATING = "rating";

	UserFunctions userFunction = new UserFunctions();
	ImageLoader imageLoader;
	boolean editing;
	String userid;
	String nickname = "";
	String aboutMe = "";
	String photo;
	/**
	 * SIX PARALLEL ARRAYS, ONE ENTRY PER VIDEO AT THE SAME INDEX; THEY STAY NULL IN EDIT MODE AND
	 * WHEN success IS NOT 1.
	 */
	String[] images, titles, links, pids, ratings, usernames;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ANY VALUE OTHER THAN edit, A MISSING EXTRA INCLUDED, OPENS THE READ-ONLY PROFILE OF THE
		// userid EXTRA.
		editing = "edit".equals(getIntent().getStringExtra("edit"));
		imageLoader = new ImageLoader(getApplicationContext());
		if (editing) {
			setContentView(R.layout.edit);
			userid = readUserID();
		} else {
			setContentView(R.layout.profile);
			userid = getIntent().getStringExtra("userid");
		}
		new GetProfile().execute();
	}

	/**
	 * READS THE FIRST LINE OF userid.txt IN THE APP'S FILES DIRECTORY; AN EMPTY FILE GIVES NULL,
	 * AND ANY READ ERROR GIVES A FIXED FALLBACK ID.
	 */
	public String readUserID() {
		try {
			BufferedReader br = new BufferedReader(new FileReader(new File(getFilesDir(), "userid.txt")));
			String line = br.readLine();
			br.close();
			return line;
		} catch (Exception e) {
			return "00000000";
		}
	}

	//SAVE BUTTON OF THE EDIT LAYOUT
	public void save(View v) {
		// THE FIELDS ARE SET ON THE MAIN THREAD BEFORE THE TASK STARTS, SO doInBackground SENDS
		// EXACTLY WHAT WAS TYPED.
		nickname = ((EditText) findViewById(R.id.myname)).getText().toString();
		aboutMe = ((EditText) findViewById(R.id.about)).getText().toString();
		new SaveProfile().execute();
	}

	class GetProfile extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... args) {
			JSONObject json = userFunction.getProfile(userid);
			try {
				if (json.getInt(TAG_SUCCESS) == 1) {
					JSONObject user = json.getJSONObject("user");
					nickname = user.getString(TAG_NICKNAME);
					aboutMe = user.getString(TAG_ABOUT_ME);
					photo = user.getString(TAG_PHOTO);
					// EDIT MODE NEEDS ONLY THE NAME, THE ABOUT TEXT AND THE PHOTO, SO THE VIDEO
					// ARRAYS ARE NEVER BUILT.
					if (editing) {
						return null;
					}
					JSONArray products = json.getJSONArray(TAG_PRODUCTS);
					int count = products.length();
					images = new String[count];
					titles = new String[count];
					links = new String[count];
					pids = new String[count];
					ratings = new String[count];
					usernames = new String[count];
					for (int i = 0; i < count; i++) {
						JSONObject c = products.getJSONObject(i);
						links[i] = c.getString(TAG_LINK);
						// THE THUMBNAIL AND THE TITLE ARE DERIVED FROM THE LINK; EITHER IS NULL
						// WHEN NO VIDEO ID IS FOUND, AND EACH TITLE COSTS ONE MORE NETWORK
						// REQUEST.
						images[i] = SimpleYouTubeHelper.getImageUrlQuietly(links[i]);
						titles[i] = SimpleYouTubeHelper.getTitleQuietly(links[i]);
						pids[i] = c.getString(TAG_PID);
						// A NULL RATING BECOMES "0"; EVERY VIDEO'S BY-LINE USES THIS PROFILE'S
						// NICKNAME.
						ratings[i] = c.isNull(TAG_RATING) ? "0" : c.getString(TAG_RATING);
						usernames[i] = "By " + nickname;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (editing) {
				((EditText) findViewById(R.id.myname)).setText(nickname);
				((EditText) findViewById(R.id.about)).setText(aboutMe);
			} else {
				((TextView) findViewById(R.id.username)).setText(nickname);
				((TextView) findViewById(R.id.aboutme)).setText(aboutMe);
				// WHEN THE ARRAYS ARE NULL OR EMPTY, NO ADAPTER IS SET AND THE NO-VIDEOS TEXT IS
				// SHOWN INSTEAD.
				if (links != null && links.length > 0) {
					((ListView) findViewById(R.id.videos)).setAdapter(
							new LazyAdapter(Profile.this, images, titles, links, pids, ratings, usernames));
				} else {
					findViewById(R.id.no_videos).setVisibility(View.VISIBLE);
				}
			}
			// A NULL photo LEAVES THE STUB IMAGE, BECAUSE DisplayImage SETS THE STUB BEFORE IT
			// CHECKS THE URL.
			imageLoader.DisplayImage(photo, (ImageView) findViewById(R.id.me));
		}
	}

	class SaveProfile extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... args) {
			// THE SERVER'S REPLY IS IGNORED, SO THE ACTIVITY FINISHES WHETHER OR NOT THE SAVE
			// WORKED.
			userFunction.saveProfile(userid, nickname, aboutMe);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			finish();
		}
	}
}
