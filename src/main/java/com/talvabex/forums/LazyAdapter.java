/*
 * Supplies list rows in two modes chosen by the constructor. The seven-array constructor sets main
 * mode, whose rows (layout item) show a title, pid, link, uploader, rating text and an image
 * loaded through ImageLoader. The five-argument one takes a flag and, when it is false, gives
 * comment rows (layout comment_item) that show titles as the main text and links as the author
 * line. The row count always comes from data, so every other array a mode reads must be at least
 * as long.
 */
package com.talvabex.forums;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

//CUSTOME ADAPTER CLASS
public class LazyAdapter extends BaseAdapter {
    
    private Activity activity;
    private String[] data;
    private String[] links;
    private String[] titles;    
    private String[] pids;
    private String[] ratings;
    private String[] usernames;
    /**
     * Static, so all adapter instances share one inflater, replaced each time an adapter is
     * constructed.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    /**
     * Chooses the row layout in getView; true from the seven-array constructor, or from whatever
     * flag the other constructor receives.
     */
    private boolean main;
    Intent intent;
    int starCount;
    
    //THE CONSTRUCTOR
    public LazyAdapter(Activity a, String[] d, String[] t, String[] l, String[] p, String[] r, String[] u) {
        activity = a;
        data = d;
        titles = t;
        links = l;
        pids = p;
        ratings = r;
        usernames = u;
        main = true;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }
    
    //OTHER THE CONSTRUCTOR
    public LazyAdapter(Activity a, String[] d, String[] t, String[] l, boolean mine) {
        activity = a;
        data=d;
        titles = t;
        links = l;
        // pids, ratings and usernames are not set by this constructor, and main-mode getView reads
        // them.
        main = mine;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not an entry from data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one and inflates only when convertView is null; a
        // recycled row is assumed to use the same mode's layout.
        View vi=convertView;
        
        if(main){//ARE LOADING MAIN CLASS ADAPTER
	        //INFLATE MAIN CLASS ADAPTER LISTS
	        if(convertView==null)
	            vi = inflater.inflate(R.layout.item, null);
	        
	      //IMAGE CONFIGURATION
	        TextView text=(TextView)vi.findViewById(R.id.text);
	        text.setText(titles[position]);
	        ImageView image=(ImageView)vi.findViewById(R.id.image);
	        
	        //OTHER STUFF
	        TextView pid = (TextView)vi.findViewById(R.id.pid);
	        pid.setText(pids[position]);
	        TextView link=(TextView)vi.findViewById(R.id.link);
	        link.setText(links[position]);
	        TextView by=(TextView)vi.findViewById(R.id.by);
	        by.setText(usernames[position]);
	        TextView rating=(TextView)vi.findViewById(R.id.rating);
			// Ratings entries must be integer text: "3" shows "Rating: 3/5", "0" shows "Not
			// Rated", and values outside 0 to 5 leave the text as the recycled row or layout had
			// it.
			switch (Integer.parseInt(ratings[position])) {
			case 0:
		        rating.setText("Not Rated");

				break;
			case 1:
		        rating.setText("Rating: 1/5");
				break;
			case 2:
		        rating.setText("Rating: 2/5");
				break;
			case 3:
		        rating.setText("Rating: 3/5");
				break;
			case 4:
		        rating.setText("Rating: 4/5");
				break;
			case 5:
		        rating.setText("Rating: 5/5");
				break;
			default:
				break;
			}
	        //DISPLAY THE IMAGE
	        imageLoader.DisplayImage(data[position], image);
        }else{
        	if(convertView==null)
                vi = inflater.inflate(R.layout.comment_item, null);
        	TextView text=(TextView)vi.findViewById(R.id.text);
	        text.setText(titles[position]);
	        
	        TextView link=(TextView)vi.findViewById(R.id.author);
	        link.setText(links[position]);
        }
        
        return vi;
    }
    
    
}
