/*
 * WRAPS THE BACKEND'S PHP PAGES. EACH METHOD BUILDS FORM PARAMETERS AND POSTS THEM THROUGH ONE
 * SHARED JSONParser2 TO A PAGE UNDER includeURL. IT RETURNS THE PARSED REPLY, OR AN EMPTY OBJECT
 * ON FAILURE.
 */
package library;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserFunctions {

	private static String includeURL = "http://www.videosite.example/vids/include/";

	private JSONParser2 jsonParser = new JSONParser2();

	//THE USER WHO ADDED A VIDEO
	public JSONObject getVideoData(String pid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pid", pid));
		return jsonParser.makeHttpRequest(includeURL + "videodata.php", "POST", params);
	}

	//A USER'S NICKNAME, ABOUT-ME TEXT, PHOTO AND VIDEOS
	public JSONObject getProfile(String userid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		// Profile READS success, A user OBJECT WITH nickname, about_me AND url, AND A products
		// ARRAY FROM THIS REPLY.
		return jsonParser.makeHttpRequest(includeURL + "profile.php", "POST", params);
	}

	public JSONObject saveProfile(String userid, String nickname, String aboutMe) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("nickname", nickname));
		params.add(new BasicNameValuePair("about_me", aboutMe));
		// THE REPLY IS RETURNED, BUT Profile.SaveProfile DISCARDS IT.
		return jsonParser.makeHttpRequest(includeURL + "editprofile.php", "POST", params);
	}
}
