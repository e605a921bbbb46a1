/*
 * DERIVES A YOUTUBE THUMBNAIL URL AND TITLE FROM A VIDEO LINK. BOTH DEPEND ON getVideoId, AND ONLY
 * THE TITLE NEEDS A NETWORK CALL, TO THE OEMBED PAGE.
 */
package com.talvabex.forums;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.JSONParser2;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//THUMBNAIL AND TITLE OF A YOUTUBE LINK; NULL WHERE THEY CAN'T BE HAD
public class SimpleYouTubeHelper {

	/**
	 * THE ID FOLLOWS v= AFTER ? OR &, OR FOLLOWS youtu.be/, AND RUNS OVER WORD CHARACTERS AND
	 * DASHES; FOR EXAMPLE, watch?feature=share&v=Hs5Jt3Gy6Ue GIVES Hs5Jt3Gy6Ue.
	 */
	private static final Pattern VIDEO_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/)([\\w-]+)");

	static String getVideoId(String link) {
		Matcher m = VIDEO_ID.matcher(link == null ? "" : link);
		return m.find() ? m.group(1) : null;
	}

	public static String getImageUrlQuietly(String link) {
		String id = getVideoId(link);
		return id == null ? null : "http://img.youtube.com/vi/" + id + "/0.jpg";
	}

	public static String getTitleQuietly(String link) {
		if (getVideoId(link) == null) {
			return null;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("url", link));
		params.add(new BasicNameValuePair("format", "json"));
		// A FAILED REQUEST COMES BACK FROM JSONParser2 AS AN EMPTY OBJECT, SO optString RETURNS
		// NULL INSTEAD OF THROWING.
		return new JSONParser2().makeHttpRequest("http://www.youtube.com/oembed", "GET", params).optString("title", null);
	}
}
