/*
 * Shows a list of shared video links fetched as JSON from a backend, and lets the user open, add
 * or reload them. On first launch it creates a six-character user id, saves it as userid.txt in
 * the app's private files and registers it through CreateUser; later launches read it back with
 * readUserID, and a failed registration deletes the file so the next launch tries again. When the
 * device is online, onCreate starts LoadAdvertisment, whose onPreExecute starts MakeAPICall. That
 * task fills six parallel arrays on a background thread, and its onPostExecute passes them to
 * loadLazy to build a LazyAdapter. AddVideo posts a pasted URL with the user id and, on success,
 * runs MakeAPICall again to reload the list.
 */
package com.talvabex.forums;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dffszylvnbjgmwbti.AdController;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import library.JSONParser2;
import library.UserFunctions;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	JSONParser2 jParser = new JSONParser2();
	JSONObject json;
	ListView list;
	LazyAdapter adapter;
	JSONArray products = null;
	/**
	 * Endpoint read by MakeAPICall. The reply must hold an int "success" and a "products" array of
	 * objects with link, pid, rating and nickname keys.
	 */
	private static String linkpage = "http://www.app-backend.example/vids/include/links.php";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_PRODUCTS = "products";
	private static final String TAG_LINK = "link";
	private static final String TAG_PID = "pid";
	private static final String TAG_RATING = "rating";
	private static final String TAG_NICKNAME = "nickname";
	/**
	 * Parallel arrays, all sized to the products count and indexed alike, so entry i of each
	 * describes the same video. They stay null until the first successful fetch.
	 */
	String[] links;
	String[] images;
	String[] titles;
	String[] pids;
	String[] ratings;
	String[] usernames;
	/**
	 * Holds the generated user id, which both POSTs send as the "userid" field.
	 */
	String password;
	ProgressDialog pDialog;
	UserFunctions userFunction;
	private ProgressBar loader;
	String edit;
	/**
	 * Last URL typed in addVideo; AddVideo's background thread reads it from this field.
	 */
	String value;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	private AdController myController;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		loader = (ProgressBar) findViewById(R.id.loader);
		edit = "edit";
		
        AppRater.app_launched(MainActivity.this);
        myController = new AdController(this, "YOUR_AD_APP_ID");
		//Create USERID;
		if (fileExistance("userid.txt") == false) {
		  password = RandomPassword.getRandomString(6);
		  try {
			  BufferedWriter out = new BufferedWriter(new FileWriter(new File(getFilesDir() + File.separator + "userid.txt")));
			  out.write(password);
			  out.close();
	  	      new CreateUser().execute("go");
		  } catch (Exception e) {
		  	e.printStackTrace();
		  }
		} else {
		  // Later runs reuse the id stored on the first run.
		  password = readUserID();
		}
		list=(ListView)findViewById(R.id.list);
		list.setCacheColorHint(Color.TRANSPARENT);
		
		// The click reads link, pid and rating from TextViews inside the clicked row rather than
		// from the arrays, so the values bound to that row are what LandingPage receives.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                TextView linkView = (TextView)view.findViewById(R.id.link);
                TextView pidView = (TextView)view.findViewById(R.id.pid);
                TextView ratingView = (TextView)view.findViewById(R.id.rating);
                String sel_item = linkView.getText().toString();
                String pid_item = pidView.getText().toString();
                String vRating = ratingView.getText().toString();
                playVideo(sel_item, pid_item, vRating);
            }
        });

		Button b = (Button) findViewById(R.id.button1);
		b.setOnClickListener(listener);
		cd = new ConnectionDetector(getApplicationContext());
      
      
      // When offline at launch, only an alert is shown and no list load starts; refresh can retry
      // later.
      if (!cd.isConnectingToInternet()) {
          alert.showAlertDialog(MainActivity.this, "Internet Connection Error","Please connect to working Internet connection", false);
      } else {
    	  // The argument is ignored; this task is what triggers the first list load.
    	  new LoadAdvertisment().execute("test");
      }
	}
	
    //Check if file exists
    public boolean fileExistance(String fname){
        // getFileStreamPath resolves against the same private files directory that onCreate writes
        // to with getFilesDir, so both refer to the same userid.txt.
        File file = getBaseContext().getFileStreamPath(fname);
        return file.exists();   
    }
        
	//Load temporary PAGE Ad
    private class LoadAdvertisment extends AsyncTask<String,Void,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
      	    // Starts the list fetch from the UI thread before the ad load begins, so the two run
      	    // independently of each other.
      	    new MakeAPICall().execute("temp");
        }
         
        @Override
        protected String doInBackground(String... params){
        	// The ad loads on the background thread, and the returned string is always the same
        	// fixed value.
        	myController.loadAd();
            System.out.println("LOADED");
        	return "All Done";
        }
        
        protected void onPostExecute(String result){
            if (result == "All Done"){
            	System.out.println("Loaded Complete....");
            }
        }
   }    
        
	/**
	 * Joins all lines without separators. onCreate writes the id with no newline, so the result is
	 * the id itself. Any read error returns the fallback already held in final_text.
	 */
	public String readUserID(){
		StringBuilder text = new StringBuilder("");
		String final_text = "00000000";
		try {
		    BufferedReader br = new BufferedReader(new FileReader(new File(getFilesDir() + File.separator + "userid.txt")));
		    String line;
		    while ((line = br.readLine()) != null) {
		        text.append(line);
		    }
		    Log.d("Output", "User ID loaded");
			final_text = text.toString();
			br.close();
		}
		catch (Exception e) {
		   final_text = "00000000";
           }
		return final_text;
	}
	
	/**
	 * Handler for button1. It clears the adapter's image cache and redraws the rows so thumbnails
	 * are fetched again; before the first adapter exists it does nothing.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (adapter != null) {
				adapter.imageLoader.clearCache();
				adapter.notifyDataSetChanged();
			}
		}
	};

	
    /**
     * Opens LandingPage with the row's values as the string extras "url", "pid" and "rating".
     */
    public void playVideo(String url, String pid, String vRating) { 
        Intent i = new Intent(getApplicationContext(), LandingPage.class);
        i.putExtra("url", url); 
        i.putExtra("pid", pid); 
        i.putExtra("rating", vRating); 
        startActivity(i); 
    } 
    
    /**
     * Takes a View so it matches the onClick handler signature. It always passes the constant
     * "edit" to Profile.
     */
    public void myProfile(View v) { 
        Intent i = new Intent(getApplicationContext(), Profile.class);
        i.putExtra("edit", edit); 
        startActivity(i); 
    } 
	
	
	@Override
	public void onDestroy() {
		// Detaches the adapter from the list before the activity is torn down.
		list.setAdapter(null);
	    super.onDestroy();
	}
	
	class MakeAPICall extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Sends a GET with no parameters; the request and the parsing below both run off the
			// UI thread.
			JSONObject json = jParser.makeHttpRequest(linkpage, "GET", params);
			System.out.println("JSON: " + json.toString());
			
                        try {
	        		// Only success == 1 replaces the arrays. Any other value leaves the previous
	        		// arrays, and so the shown list, unchanged.
	        		int success = json.getInt(TAG_SUCCESS);
	        		if (success == 1){
			        	products = json.getJSONArray(TAG_PRODUCTS);
			        	int count = products.length();
			    		images = new String[count];
			    		links = new String[count];
	        			titles = new String[count];
	        			
	        			pids = new String[count];
	        			ratings = new String[count];
	        			usernames = new String[count];
			    		for (int i = 0; i < products.length(); i++) {
				                JSONObject c = products.getJSONObject(i);
				                links[i] = c.getString(TAG_LINK);
	                                        // The thumbnail URL and the title are both derived
	                                        // from each link by SimpleYouTubeHelper, two calls per
	                                        // row, all on this background thread.
	                                        images[i] = SimpleYouTubeHelper.getImageUrlQuietly(c.getString(TAG_LINK));
	        			        titles[i] = SimpleYouTubeHelper.getTitleQuietly(c.getString(TAG_LINK));
	        			        pids[i] = c.getString(TAG_PID);
	        			        ratings[i] = c.getString(TAG_RATING);
	        			        // For example, the nickname "sam" is shown as "By sam".
	        			        usernames[i] = "By " + c.getString(TAG_NICKNAME);
	                                        // A rating that arrives as JSON null comes through
	                                        // getString as the text "null" and is shown as "0".
	                                        if ("null".equals(ratings[i])) {
	                                        	ratings[i] = "0"; 
	                                        }
			    		}
			        	//PARSE SUCCESS
	        		} else {
	        			//NO LINKS FOUND
	        			System.out.println("NO LINKS FOUND...");
	        		}
			    } catch (JSONException e) {
                            // A missing key stops the loop at that row. The arrays keep their full
                            // size, and the entries after that row stay null.
                            e.printStackTrace();
			    }
	          return null;
		}

		protected void onPostExecute(String file_url) {
			// images is null only if no fetch has ever succeeded, and then no adapter is set. The
			// spinner is hidden and the list shown in both cases.
			if (images != null) {
				loadLazy(images, titles, links, pids, ratings, usernames);
			}
			loader.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
		}

	}

    
	public void loadLazy(String[] images, String[] names, String[] urls, String[] pids, String ratings[], String[] usernames){
		// Each call builds a new adapter instead of updating the old one, which also replaces the
		// one that listener clears.
		adapter=new LazyAdapter(this, images, names, urls, pids, ratings, usernames);
        list.setAdapter(adapter);		
	}
	
	public void refresh(View v){
          // Uses the same connectivity check as onCreate. The spinner stays visible until
          // MakeAPICall's onPostExecute switches back to the list.
          if (!cd.isConnectingToInternet()) {
  	          alert.showAlertDialog(MainActivity.this, "Internet Connection Error","Please connect to working Internet connection", false);
          } else {
              list.setVisibility(View.GONE);
              loader.setVisibility(View.VISIBLE);
              new MakeAPICall().execute("start");
          }
	}

    public void addVideo(View v){
      AlertDialog.Builder alert = new AlertDialog.Builder(this);

      alert.setTitle("Add YouTube Video");
      alert.setMessage("Paste YouTube url below...");

      // Set an EditText view to get user input 
      final EditText input = new EditText(this);
      alert.setView(input);

      alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {
        // The text is stored in the value field before the task starts, because doInBackground
        // reads the field rather than a task argument.
        value = input.getText().toString();
        new AddVideo().execute("temp");
      }
      });

      alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          // Canceled.
          System.out.println("Cancelled....");
        }
      });
      alert.show();
    }
  
  //Add video URL
    class AddVideo extends AsyncTask<String,String,String>{
        @Override
    	protected void onPreExecute() {
            super.onPreExecute();
    	   	pDialog = new ProgressDialog(MainActivity.this);
    		    pDialog.setMessage("Adding...");
    		    pDialog.setIndeterminate(false);
    		    // Non-cancelable, so the dialog stays on screen until onPostExecute dismisses it
    		    // on either outcome.
    		    pDialog.setCancelable(false);
    		    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    		    pDialog.show();

        }
         
        @Override
        protected String doInBackground(String... args){
          HttpClient httpclient = new DefaultHttpClient();
          HttpPost httppost = new HttpPost("http://www.app-backend.example/vids/include/addurl.php");
          try {	    	  
              // Add your data
              List<NameValuePair> params = new ArrayList<NameValuePair>(2);
              // Form body: url is the pasted text and userid is the stored id.
              params.add(new BasicNameValuePair("url", value));
              params.add(new BasicNameValuePair("userid", password));
              httppost.setEntity(new UrlEncodedFormEntity(params));
              // Execute HTTP Post Request
              HttpResponse response = httpclient.execute(httppost);
              
              //Read the response.
              InputStream is = response.getEntity().getContent();
              BufferedInputStream bis = new BufferedInputStream(is);
              ByteArrayBuffer baf = new ByteArrayBuffer(20);
                      
              int current = 0;
              // Reads the whole response body into baf byte by byte without inspecting it. Any
              // completed HTTP exchange counts as success; only a thrown exception yields
              // "Failed".
              while((current = bis.read()) != -1){
                   baf.append((byte)current);
              }	
              
          } catch (ClientProtocolException e) {
              return "Failed";
          } catch (IOException e) {
              return "Failed";
          } finally {
              // Shuts down the connection manager on every path, including the early "Failed"
              // returns.
              httpclient.getConnectionManager().shutdown();
          }
          return "All Done";
        }
        protected void onPostExecute(String result){
            // On success the list reloads with the same spinner swap as refresh. On failure the
            // dialog closes and an alert is shown.
            if (result == "All Done"){
          	  pDialog.setMessage("Saved...");
          	  pDialog.dismiss();
              list.setVisibility(View.GONE);
              loader.setVisibility(View.VISIBLE);
              new MakeAPICall().execute("start");
            } else {
          	  pDialog.dismiss();
          	  alert.showAlertDialog(MainActivity.this, "Video Not Saved","Please check your Internet connection and try again", false);
            }
        }
   }      
		
	
  //Create User
	
  class CreateUser extends AsyncTask<String,String,String>{
      @Override
      protected void onPreExecute() {
          super.onPreExecute();
      }
       
      @Override
      protected String doInBackground(String... args){
        HttpClient httpclient = new DefaultHttpClient();
        // Registers the id created in onCreate by posting it as "userid". The response is read the
        // same way as in AddVideo and not inspected.
        HttpPost httppost = new HttpPost("http://www.app-backend.example/vids/include/generate.php");
        try {	    	  
            // Add your data
            List<NameValuePair> params = new ArrayList<NameValuePair>(2);
            params.add(new BasicNameValuePair("userid", password));
            httppost.setEntity(new UrlEncodedFormEntity(params));
            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            
            //Read the response.
            InputStream is = response.getEntity().getContent();
            BufferedInputStream bis = new BufferedInputStream(is);
            ByteArrayBuffer baf = new ByteArrayBuffer(20);
                    
            int current = 0;
            while((current = bis.read()) != -1){
                 baf.append((byte)current);
            }	
            
        } catch (ClientProtocolException e) {
            return "Failed";
        } catch (IOException e) {
            return "Failed";
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return "All Done";
      }
      protected void onPostExecute(String result){
          // On success it only logs, and the id file is kept for later launches.
          if (result == "All Done"){
        	  System.out.println("Generate user...");
          } else {
        	  //NOT REGISTERED: THE NEXT LAUNCH MAKES AND REGISTERS A NEW ID
        	  getFileStreamPath("userid.txt").delete();
          }
      }
 }   	
	
}
