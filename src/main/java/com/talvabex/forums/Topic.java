/*
 * Shows the integer "topic_id" extra from the launching Intent in the topicID TextView and logs
 * it; getInt gives 0 when that key is absent.
 */
package com.talvabex.forums;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Topic extends Activity {
	TextView topic;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.topic_page);
		Bundle extras = getIntent().getExtras();
		int topicId = extras.getInt("topic_id");

	    topic=(TextView)findViewById(R.id.topicID);
	    topic.setText(Integer.toString(topicId));
	    System.out.println("Integer: " + topicId);
	    
    }
    
	@Override 
	public void onDestroy() { 
		super.onDestroy(); 
	} 
		

 
}
