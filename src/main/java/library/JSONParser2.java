/*
 * SENDS FORM PARAMETERS TO A URL AND PARSES THE REPLY BODY AS ONE JSON OBJECT, USING A NEW HTTP
 * CLIENT FOR EACH CALL THAT IS SHUT DOWN IN finally. ANY FAILURE IS LOGGED AND RETURNED AS AN
 * EMPTY JSONObject, SO CALLERS GET AN OBJECT RATHER THAN NULL.
 */
package library;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import android.util.Log;

public class JSONParser2 {

	//SENDS THE PARAMS BY GET (QUERY STRING) OR POST (FORM BODY), READS THE REPLY AS A JSON OBJECT
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpUriRequest request;
			// ANY METHOD STRING OTHER THAN "POST", IN THAT EXACT CASE, IS SENT AS A GET.
			if (method.equals("POST")) {
				HttpPost post = new HttpPost(url);
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				request = post;
			} else {
				// GET APPENDS THE ENCODED PARAMETERS AFTER A ?, SO THE URL PASSED IN IS EXPECTED
				// TO HAVE NO QUERY STRING OF ITS OWN.
				request = new HttpGet(url + "?" + URLEncodedUtils.format(params, "UTF-8"));
			}
			HttpResponse response = client.execute(request);
			return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (Exception e) {
			Log.e("JSON Parser", "Request to " + url + " failed: " + e);
			// CALLERS SEE A FAILURE AS MISSING KEYS: getInt THROWS JSONException, WHILE optString
			// RETURNS ITS DEFAULT.
			return new JSONObject();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
