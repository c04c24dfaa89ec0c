/*
 * Downloads screenshot images on a background thread and hands them to a Detail screen. Each URL
 * passed to execute is fetched, decoded into a Bitmap and stored under its URL. The finished map
 * goes to onScreenShotsLoaded on the UI thread. A URL whose fetch fails is simply left out of the
 * map.
 */
package com.sellaza.redbull.moreapps;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ScreenShotLoader extends AsyncTask<String, Integer, Map<String,Bitmap>> {
	
	private Detail mListener;
	
	public ScreenShotLoader(Detail aListener) {
		mListener = aListener;
	}
	
	
	/**
	 * Returns null when the URL is malformed, the connection fails, or the content is not an
	 * InputStream; each case only prints a stack trace.
	 */
	private InputStream fetch(String aUrlString) {
		try {
			URL url = new URL(aUrlString);
			return (InputStream) url.getContent();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected Map<String, Bitmap> doInBackground(String... aURLs) {
		Map<String, Bitmap> screenShots = new HashMap<String, Bitmap>();
		for(String strURL : aURLs) {
			InputStream stream = fetch(strURL);
			if(stream != null) {
				BitmapDrawable img = new BitmapDrawable(stream);
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Only fetched URLs get an entry, so consumers must look up each URL and handle a
				// missing bitmap.
				screenShots.put(strURL, img.getBitmap());
			}
		}
		return screenShots;
	}
	
	@Override
    protected void onPostExecute(Map<String, Bitmap> result) {
		mListener.onScreenShotsLoaded(result);
	}

}
