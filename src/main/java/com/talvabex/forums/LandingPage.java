/*
 * Shows one video's detail page: title, thumbnail, star rating, uploader and a list of user
 * comments, and lets the user rate, comment, play the video or open the uploader's profile.
 * onCreate reads the video url, pid and rating text from the launching Intent and the stored user
 * id, then, if online, starts a chain of AsyncTasks: LoadAdvertisment starts VideoDetails, whose
 * onPostExecute starts GetProfileDetails and GetComments. Background tasks write their results
 * into activity fields (count, the comment arrays, authorText, photo, uid), which their own
 * onPostExecute then reads on the UI thread. Posting a comment or rating goes through AddComment
 * or AddRating, which share the pDialog field, and a saved comment reloads the list.
 */
package com.talvabex.forums;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dffszylvnbjgmwbti.AdController;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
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

public class LandingPage extends Activity {	
	
	private static String linkpage = "http://www.videosite.example/vids/include/links.php";//php page name for retreaving links
	/**
	 * Endpoint queried by GetComments with the video's pid as a GET parameter; its JSON reply must
	 * carry "success" and, when that is 1, a "products" array of objects with nickname and comment
	 * keys.
	 */
	private static String commentpage = "http://www.videosite.example/vids/include/comments.php";//php page name for retreaving comments
	//JSONArray
	JSONArray products = null;
	
	//USER
	String uid;
    /**
     * Id read from local storage by readUserID in onCreate and sent with each new comment; uid
     * above is a different value, the uploader's id taken from the server.
     */
    private String userid;
    
    //url
	String url;
	/**
	 * Video key from the Intent extra "pid"; every server call (comments, rating, profile data) is
	 * keyed on it.
	 */
	String pid;
	
	//IMAGE LOADER
	ImageLoader imageLoader;
	
	//WEB HANDLER
	UserFunctions userFunction;
	
	//TEXT
    TextView title;
    TextView author;
    ImageView myPhoto;
    String photo;
    /**
     * Starts empty so the author line is blank unless GetProfileDetails succeeds, which sets it to
     * "Added By: " plus the nickname.
     */
    String authorText="";
    
    /**
     * Rating text posted by AddRating, kept in step with myrating; picking 4 stars gives myrating
     * 4.0 and myrate "4.0".
     */
    String myrate;
    float myrating;
    
    TextView noComments;
    
    String videoImage;
    String videoName;
    
    String rate;
    
    //IMAGE
    ImageView thumbnail;
    
	//MY ARRAY LISTS
	String[] nicknames;
	String[] bylines;
	/**
	 * Parallel arrays filled by GetComments with one slot per returned comment, so index i of each
	 * array refers to the same comment.
	 */
	String[] comments;
	
	//LIST VIEW
	ListView list;
	/**
	 * Number of comments from the last successful GetComments load; its onPostExecute fills the
	 * list only when this is above zero.
	 */
	int count;
	
	//LOADER
	ProgressBar loader;

   /**
    * One progress dialog shared by AddComment and AddRating; each task creates it in onPreExecute
    * and dismisses it in onPostExecute.
    */
   ProgressDialog pDialog;

	// Creating JSON Parser object
	JSONParser2 jParser = new JSONParser2();

    /**
     * Reply from GetProfileDetails; GetComments uses its own local json and leaves this field
     * alone.
     */
    JSONObject json;
	
	//JON RESPONSE KEYS
	private static final String TAG_PRODUCTS = "products";
    private static final String TAG_NICKNAME = "nickname";
	private static final String TAG_ABOUT_ME = "about_me";
	private static final String TAG_PHOTO = "url";			
	private static final String TAG_USER_ID = "userid";
	private static final String TAG_LINK = "link";
	private static final String TAG_COMMENT = "comment";
    private static final String TAG_PID = "pid";
	private static final String TAG_SUCCESS = "success";	
	
	//CUSTOM ADAPTER
	LazyAdapter adapter;
	
	//INTERNET STUFF
	ConnectionDetector cd;
	
	//ALERT DIALOG FOR NO INTERNET
	AlertDialogManager alert = new AlertDialogManager();
	
	/**
	 * Text typed in writeComment, kept here so AddComment's background thread can post it.
	 */
	String comment;
	
	//STARS
	ImageView starFive;
	ImageView starFour;
	ImageView starThree;
	ImageView starTwo;
	ImageView starOne;
	
	//AD
	private AdController myController;
	
	/**
	 * Binds the views, reads the Intent extras and user id, and starts loading only when a
	 * connection is present; otherwise it shows an error dialog, nothing is fetched and the views
	 * keep their layout defaults.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lander);
		list=(ListView)this.findViewById(R.id.list);
		
		list.setCacheColorHint(Color.TRANSPARENT);
		
		/*
		 * Create an Adcontroller with the publisher ID
		 */
		myController = new AdController(this, "YOUR_PUBLISHER_ID");
		
		//SET THE RATING TO A VARIABLE
		myrating = 5;
		// Defaults to five stars until the user picks a rating in rateVideo.
		myrate = "5";
		//GET URL FROM PREVIOUS PAGE
		url = getIntent().getStringExtra("url");
		pid = getIntent().getStringExtra("pid");
		// Text such as "Rating: 3/5"; VideoDetails matches it to decide how many star images to
		// reveal.
		rate = getIntent().getStringExtra("rating");

		//GET USER ID
		userid = readUserID();

		// Get Description GUI components
		title = (TextView) this.findViewById(R.id.title);
		author = (TextView) findViewById(R.id.author);
		noComments = (TextView) findViewById(R.id.no_comments);
		// Get GUI components
		thumbnail = (ImageView) findViewById(R.id.thumbnail);
		myPhoto = (ImageView)findViewById(R.id.myPhoto);
		// IMAGE LOADER
		imageLoader = new ImageLoader(getApplicationContext());

		loader = (ProgressBar) findViewById(R.id.loader);

		// HTTP
		cd = new ConnectionDetector(getApplicationContext());	
		
		//CHECK TO SEE IF INTERNET IS ENABLED
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(LandingPage.this, "Internet Connection Error",
					"Please connect to working Internet connection", false);
		} else {
			//LOAD THE ADVERTISMENT IF INTERNET IS CONNECTED SUCCESSFULLY
			new LoadAdvertisment().execute("test");
		} // CHECK CONNECTION ENDS

	}// END CREATE

	/**
	 * Detaches the adapter from the list before the activity is torn down.
	 */
	@Override
	public void onDestroy() {
		//REMOVES ADAPTER
		list.setAdapter(null);
		super.onDestroy();
	}

	//RATEVIDEO
	public void rateVideo(View v){
		// Opens a dialog holding a five-star RatingBar; OK copies the chosen value into myrating
		// and myrate and posts it with AddRating, while Cancel just closes the dialog.
		AlertDialog.Builder popDialog = new AlertDialog.Builder(this);		
		final RatingBar rating = new RatingBar(this);
		rating.setMax(5);
		rating.setNumStars(5);
        popDialog.setTitle("Rate Video");
        popDialog.setView(rating);

        // Button OK
        popDialog.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        myrating = rating.getRating();
        				// Float.toString gives text such as "2.5" or "5.0", which is exactly what
        				// is sent as the "rating" parameter.
        				myrate = Float.toString(myrating);
        				//ADD RATING TO SERVER
        				new AddRating().execute("temp");
                    }
                })

                // Button Cancel
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel(); // Close dialog
                            }
                        });

        popDialog.create();
        popDialog.show();
	}
	
	//CLOSE ACTIVITY
	public void close(View v){
		finish();
	}
	
	public void writeComment(View v){
		// Asks for comment text in a dialog; only non-empty input starts AddComment, so pressing
		// OK on an empty box posts nothing.
		AlertDialog.Builder alert = new AlertDialog.Builder(this); 
		  alert.setTitle("Write Comment"); 
		  // Set an EditText view to get user input 
		  final EditText input = new EditText(this); 
		  alert.setView(input);  
		  alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {  
		  public void onClick(DialogInterface dialog, int whichButton) {
		  //User clicked OK so do some stuff 
		  comment = input.getText().toString();
		  if(comment.length()>0){
			  new AddComment().execute("temp");			  
		  }
		  } 
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {  
			  public void onClick(DialogInterface dialog, int whichButton) {
			    // Canceled.
			  }  
			}); 
			alert.show(); 
	}

	/**
	 * Builds a comment-mode LazyAdapter (last argument false): mydata only sets the row count,
	 * mytitles fills each row's main text and mylinks its author line. GetComments passes
	 * nicknames, comments, bylines, so each row shows the comment text with "By nick" under it.
	 */
	public void loadLazy(String[] mydata, String[] mytitles, String[] mylinks){
		//CALL MY CUSTOM ADAPTER - LAZY ADAPTER
		adapter=new LazyAdapter(LandingPage.this, mydata, mytitles, mylinks, false);  
    	list.setAdapter(adapter);	    	
	} 
	
    /**
     * Reads userid.txt from the app's private files directory and joins all its lines; any
     * failure, such as a missing file, is swallowed and the default value in results is returned
     * instead.
     */
    public String readUserID(){
    	String results = "00000000";

    	try {
    		BufferedReader inputReader = new BufferedReader(
    				new FileReader(new File(getFilesDir() + File.separator + "userid.txt")));
    		StringBuilder strBuilder = new StringBuilder("");
    		String inputString;
    		
    		// readLine drops line breaks, so a file holding "ab" and "cd" on two lines yields
    		// "abcd".
    		while ((inputString = inputReader.readLine()) != null) {
    			strBuilder.append(inputString);
    		}
    		
    		Log.d("Output",strBuilder.toString());
    		
    		results = strBuilder.toString(); 

    		inputReader.close();

    	}
    	catch (Exception e) {}

    	return results;

    }
    
    /**
     * Opens Profile for the uploader in view mode ("edit" set to "no"); uid is filled only when
     * GetProfileDetails succeeds.
     */
    public void goToProfile(View v){
	    //OPEN THE PROFILE PAGE
		Intent intent = new Intent(getApplicationContext(), Profile.class);
		intent.putExtra("edit", "no");
	    intent.putExtra("userid", uid);
	    startActivity(intent);
    }
    
    public void playVideo(View v){
		// Hands the video url to whichever app handles ACTION_VIEW for it.
		Intent vid_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 		    
		startActivity(vid_intent);

    }
    
	//Async Task to post a comment
	class AddComment extends AsyncTask<String,String,String> {
	    
	    /**
	     * Posts the current comment for this video with the user id, blocking input with a
	     * non-cancelable spinner until the request ends.
	     */
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        //START LOADING THE PROGRESS DIALOG
	      pDialog = new ProgressDialog(LandingPage.this);
	      pDialog.setMessage("Adding...");
	      pDialog.setIndeterminate(false);
	      pDialog.setCancelable(false);
	      pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	      pDialog.show();
	    }
	   
	    @Override
	    protected String doInBackground(String... args) {
	            // Create a new HttpClient and Post Header
	            HttpClient httpclient = new DefaultHttpClient();
	            HttpPost httppost = new HttpPost("http://www.videosite.example/vids/include/addcomment.php");

	            try {
	                // Add your data
	                   List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
	                   // Form fields userid, comment and pid, URL-encoded as the POST body.
	                   nameValuePairs.add(new BasicNameValuePair("userid", userid));
	                   nameValuePairs.add(new BasicNameValuePair("comment", comment));	                   
	                   nameValuePairs.add(new BasicNameValuePair("pid", pid));
	                   httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));		           
	                // Execute HTTP Post Request
	                HttpResponse response = httpclient.execute(httppost);	                
	                //READ THE RESPONSE
	                 InputStream is = response.getEntity().getContent();
	                        // The reply body is read to the end into baf but never examined; only
	                        // a thrown exception counts as failure.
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
	            	// Runs on both the success and failure paths, releasing the client's
	            	// connections before the task returns.
	            	httpclient.getConnectionManager().shutdown();
	            }
	        return "All Done";
	    }

	    @Override
	    protected void onPostExecute(String result) {
	        // Any result other than the success text shows an alert; either way the spinner is
	        // dismissed and the comment list reloaded so a new comment can appear.
	        if(result == "All Done")
		        {
		        	System.out.println("Saved...");
		        } else {
		        	alert.showAlertDialog(LandingPage.this, "Comment Not Saved", "Please check your Internet connection and try again", false);
		        }
	        //DISMISS THE DIALOG
	        pDialog.dismiss();
	        // Hides the empty-list message before reloading; GetComments shows it again if the
	        // reload finds no comments.
	        noComments.setVisibility(View.GONE);
	        //LOAD COMMENTS
	        new GetComments().execute("temp");
	        
	    }
	}
	
	//Async Task to post a rating
	class AddRating extends AsyncTask<String,String,String> {
	    
	    /**
	     * Same flow as AddComment, but posts myrate and pid to the rating endpoint and reloads
	     * nothing afterwards.
	     */
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        //START LOADING THE PROGRESS DIALOG
	      pDialog = new ProgressDialog(LandingPage.this);
	      pDialog.setMessage("Rating...");
	      pDialog.setIndeterminate(false);
	      pDialog.setCancelable(false);
	      pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	      pDialog.show();
	    }
	   
	    @Override
	    protected String doInBackground(String... args) {
	            // Create a new HttpClient and Post Header
	            HttpClient httpclient = new DefaultHttpClient();
	            HttpPost httppost = new HttpPost("http://www.videosite.example/vids/include/addrating.php");

	            try {
	                // Add your data
	                   List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
	                   // Only the rating and pid are sent; the user id is not part of a rating
	                   // request.
	                   nameValuePairs.add(new BasicNameValuePair("rating", myrate));
	                   nameValuePairs.add(new BasicNameValuePair("pid", pid));	                              
	                   httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));		           
	                // Execute HTTP Post Request
	                HttpResponse response = httpclient.execute(httppost);	                
	                //READ THE RESPONSE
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

	    @Override
	    protected void onPostExecute(String result) {
	        if(result == "All Done")
		        {
		        	System.out.println("Saved...");
		        } else {
		        	alert.showAlertDialog(LandingPage.this, "Rating Not Saved", "Please check your Internet connection and try again", false);
		        }
	        //DISMISS THE DIALOG
	        pDialog.dismiss();
	        
	    }
	}
	
	
	//My Image container Async sub class
		private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		    /**
		     * View that receives the bitmap; passed in so one task class can serve any ImageView.
		     */
		    ImageView bmImage;//YOUR IMAGE VIEW

		    public DownloadImageTask(ImageView bmImage) {
		        this.bmImage = bmImage;
		    }
		    
		    //YOUR TASK
		    protected Bitmap doInBackground(String... urls) {
		        // Only the first url argument is used.
		        String urldisplay = urls[0];
		        Bitmap bitmap = null;
		        try {
		            InputStream in = new URL(urldisplay).openStream();
		            bitmap = BitmapFactory.decodeStream(in);
		            in.close();
		        } catch (Exception e) {
		            // Any failure, including a null or malformed url, is logged and bitmap stays
		            // null, so onPostExecute passes null to the view.
		            Log.e("Error", e.getMessage());
		            e.printStackTrace();
		        }		        
		        return bitmap;
		    }
		    
		  //THE IMAGE SET TASK
		    protected void onPostExecute(Bitmap result) {
		        // Runs on the UI thread, the only thread allowed to touch the view.
		        bmImage.setImageBitmap(result);
		    }
		}
	
	//GET COMMENTS
	class GetComments extends AsyncTask<String, String, String> {

		/**
		 * Loads the comments for pid into the shared arrays and count in the background, then
		 * fills the list or shows the empty message.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {		
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pid", pid));
			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(commentpage, "GET", params);

			try {
				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);

				// When success is not 1 the arrays and count are left as an earlier load set them.
				if (success == 1) {					
					// products found
					// Getting Array of Products
					products = json.getJSONArray(TAG_PRODUCTS);					
					// Arrays are sized exactly to the reply; three objects give count 3 and three
					// slots in each array.
					count = products.length();
					nicknames = new String[count];
					bylines = new String[count];
					comments = new String[count];

					// looping through All Products
					for (int i = 0; i < count; i++) {
						JSONObject c = products.getJSONObject(i);

						// The byline is the nickname with a "By " prefix, so nickname "sam" gives
						// "By sam".
						bylines[i] = "By " + c.getString(TAG_NICKNAME);
						nicknames[i] = c.getString(TAG_NICKNAME);
						comments[i] = c.getString(TAG_COMMENT);
					} // products for loop ends

				} else {
					// no products found that match
					System.out.println("NO LINKS FOUND...");
				}
			} catch (JSONException e) {
				// A missing or mistyped key ends parsing here; the exception is only printed.
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(String file_url) {

			// Hides the progress bar whatever the outcome.
			loader.setVisibility(View.GONE);//GET RID OF LOADING
			if (count > 0) { 
				loadLazy(nicknames, comments, bylines);// CALL ADAPTER
			} else {
				noComments.setVisibility(View.VISIBLE);
			}
		}
	}

	class GetProfileDetails extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Fetches this video's data through UserFunctions.getVideoData and, when success is 1,
		 * copies the uploader's nickname, photo url and user id from the nested "user" object into
		 * authorText, photo and uid.
		 */
		@Override
		protected String doInBackground(String... args) {
			String res = "";

			userFunction = new UserFunctions();
		      json = userFunction.getVideoData(pid);

			// json success tag
			try {
				if (json.getString(TAG_SUCCESS) != null) {
					res = json.getString(TAG_SUCCESS);

					// success is read as a string and parsed as an integer, so the text "1"
					// passes.
					if (Integer.parseInt(res) == 1) {
						// pull back the uploader's details
						JSONObject json_user = json
								.getJSONObject("user");
						authorText = "Added By: " + json_user
								.getString(TAG_NICKNAME);
						photo = json_user
								.getString(TAG_PHOTO);
						uid = json_user
								.getString(TAG_USER_ID);

						return "All Done";
					} else {
						// continue
						return "Nope";
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return "";
		}

		/**
		 * Runs whatever the result: sets the author line and starts DownloadImageTask to load the
		 * uploader photo into myPhoto.
		 */
		protected void onPostExecute(String result) {
			author.setText(authorText);
			new DownloadImageTask(myPhoto)
			        .execute(photo);
		}
	}
	
	//Async Load Ad
	private class LoadAdvertisment extends AsyncTask<String,Void,String> {
	    //IS CALLED BEFORE THE TASK IS PROCESSED
	    @Override
	    protected void onPreExecute() {
	        // VideoDetails is started here, before the ad loads, so the video details are fetched
	        // regardless of how the ad load goes.
	        super.onPreExecute();
	        //GET THE VIDEO DETAILS
	        new VideoDetails().execute("start");
	      System.out.println("Loading ad....");
	    }

	    /**
	     * Calls the ad controller's loadAd on the background thread and always returns the success
	     * text.
	     */
	    @Override
	    protected String doInBackground(String... params) {
	       //THE METHOD TO PERFORM THE TASK IN THE BACKGROUND
	    	myController.loadAd();
	      System.out.println("LOADED");
	      return "All Done";
	    }

	    @Override
	    //IS CALLED AFTER THE TASK HAS BEEN PROCESSED
	    protected void onPostExecute(String result) {
	        if(result == "All Done")
	        {
	        	System.out.println("Loaded Complete....");
	        }
	        
	    }
	}
	
	class VideoDetails extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Looks up the thumbnail url and title for url through SimpleYouTubeHelper's quiet
		 * getters, off the UI thread.
		 */
		@Override
		//THEMETHOD TO LOAD DATA
		protected String doInBackground(String... args) {

	      videoImage = SimpleYouTubeHelper.getImageUrlQuietly(url);
	      videoName = SimpleYouTubeHelper.getTitleQuietly(url);

			return null;
		}

		/**
		 * Shows title and thumbnail, reveals star images to match rate, then starts the profile
		 * and comments loads, so those two always follow the details lookup.
		 */
		protected void onPostExecute(String file_url) {
			title.setText(videoName);
			imageLoader.DisplayImage(videoImage, thumbnail);
			//STAR CHECK START
			if(rate.equalsIgnoreCase("Rating: 1/5")){
				starOne = (ImageView)findViewById(R.id.starone);
				starOne.setVisibility(View.VISIBLE);
			}else if(rate.equalsIgnoreCase("Rating: 2/5")){
				starOne = (ImageView)findViewById(R.id.starone);
				starOne.setVisibility(View.VISIBLE);
				starTwo = (ImageView)findViewById(R.id.startwo);
				starTwo.setVisibility(View.VISIBLE);
			}else if(rate.equalsIgnoreCase("Rating: 3/5")){
				starOne = (ImageView)findViewById(R.id.starone);
				starOne.setVisibility(View.VISIBLE);
				starTwo = (ImageView)findViewById(R.id.startwo);
				starTwo.setVisibility(View.VISIBLE);
				starThree = (ImageView)findViewById(R.id.starthree);
				starThree.setVisibility(View.VISIBLE);
			}else if(rate.equalsIgnoreCase("Rating: 4/5")){
				starOne = (ImageView)findViewById(R.id.starone);
				starOne.setVisibility(View.VISIBLE);
				starTwo = (ImageView)findViewById(R.id.startwo);
				starTwo.setVisibility(View.VISIBLE);
				starThree = (ImageView)findViewById(R.id.starthree);
				starThree.setVisibility(View.VISIBLE);
				starFour = (ImageView)findViewById(R.id.starfour);
				starFour.setVisibility(View.VISIBLE);
			}else if(rate.equalsIgnoreCase("Rating: 5/5")){
				starOne = (ImageView)findViewById(R.id.starone);
				starOne.setVisibility(View.VISIBLE);
				starTwo = (ImageView)findViewById(R.id.startwo);
				starTwo.setVisibility(View.VISIBLE);
				starThree = (ImageView)findViewById(R.id.starthree);
				starThree.setVisibility(View.VISIBLE);
				starFour = (ImageView)findViewById(R.id.starfour);
				starFour.setVisibility(View.VISIBLE);
				starFive = (ImageView)findViewById(R.id.starfive);
				starFive.setVisibility(View.VISIBLE);
			}
			//STAR CHECK END
			new GetProfileDetails().execute("temp");
			// GetProfileDetails and GetComments run independently and may finish in either order.
			new GetComments().execute("temp");			
		}
	}
}//END ACTIVITY CLASS
