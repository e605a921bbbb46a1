/*
 * LOADS IMAGES BY URL INTO IMAGE VIEWS. THE MEMORY MAP IS CHECKED FIRST; OTHERWISE A STUB IS SHOWN
 * WHILE ONE OF THREE POOL THREADS READS THE FILE CACHE OR DOWNLOADS INTO IT. DECODED BITMAPS
 * RETURN TO THE MAIN THREAD THROUGH THE HANDLER. imageViews HOLDS EACH VIEW'S LATEST REQUESTED
 * URL, SO A LATE RESULT FOR AN OLDER URL IS DROPPED. clearCache EMPTIES BOTH CACHES.
 */
package com.talvabex.forums;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

//SHOWS WEB IMAGES, KEPT IN MEMORY AND IN FILES OF THE APP'S CACHE DIR
public class ImageLoader {

	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * WEAK KEYS LET A VIEW BE COLLECTED WITHOUT THIS MAP KEEPING IT ALIVE; THE VALUE IS THE LAST
	 * URL ASKED FOR THAT VIEW.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final File cacheDir;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// RECORDED BEFORE ANY RETURN, SO EVEN A CACHE HIT OR A NULL URL REPLACES THE VIEW'S
		// PENDING URL, AND AN OLDER LOAD THEN FAILS THE EQUALS CHECK AND IS NOT SHOWN.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.stub);
		// A NULL URL KEEPS THE STUB AND IS NEVER QUEUED.
		if (url == null) {
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap loaded = getBitmap(url);
				if (loaded == null) {
					return;
				}
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					public void run() {
						//THE VIEW MAY HAVE BEEN REUSED FOR ANOTHER URL MEANWHILE
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	//FROM THE FILE CACHE, ELSE FETCHED INTO IT
	private Bitmap getBitmap(String url) {
		// FILES ARE NAMED BY THE URL'S HASH CODE, SO THE SAME URL ALWAYS MAPS TO THE SAME FILE.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				InputStream in = new URL(url).openStream();
				// THE DOWNLOAD GOES TO A TEMP FILE IN THE SAME DIRECTORY AND IS RENAMED ONLY AFTER
				// THE COPY LOOP ENDS, SO THE NAMED FILE APPEARS ONLY ONCE THE COPY HAS FINISHED.
				File part = File.createTempFile("part", null, cacheDir);
				OutputStream out = new FileOutputStream(part);
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
				part.renameTo(file);
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			// ANY FAILURE DELETES THE NAMED FILE, SO THE NEXT REQUEST FOR THAT URL DOWNLOADS IT
			// AGAIN.
			file.delete();
			return null;
		}
	}

	public void clearCache() {
		memoryCache.clear();
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
