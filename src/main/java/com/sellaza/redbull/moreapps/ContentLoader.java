/*
 * Runs one catalog download as an AsyncTask. onPreExecute tells the listener the task started, and
 * doInBackground fetches and parses off the UI thread, reporting each finished item through
 * publishProgress. onPostExecute then hands the result to the same listener given to the
 * constructor. A null result from doInBackground is how any failure reaches the listener.
 */
package com.sellaza.redbull.moreapps;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the content URL in the background and parses the reply, plain JSON:
 * {"result":0,"messages":[..],"items":[{"app_id":..,"order_id":..,"name":..,"description":..,
 * "icon":url,"screenshots":[url,..]}]}. Each item's icon is fetched too; progress counts the items.
 * A failed fetch of the content or a reply that does not parse ends in onError.
 */
public class ContentLoader extends AsyncTask<String, Integer, Response> {

	private ContentLoaderListener mListener;

	public ContentLoader(ContentLoaderListener aListener) {
		mListener = aListener;
	}

	/**
	 * Reads the whole body into memory in 4096-byte chunks and returns it; an HTTP error status
	 * makes getInputStream throw an IOException, which the caller catches.
	 */
	static byte[] fetch(String aUrlString) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(aUrlString).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		}
		finally {
			// Runs in finally, so the connection is released whether reading succeeded or threw.
			connection.disconnect();
		}
	}

	@Override
	protected void onPreExecute() {
		mListener.onTaskStarted();
	}

	@Override
	protected Response doInBackground(String... aURLs) {
		try {
			// Only the first URL is used, and the reply is decoded as UTF-8. "result" is required:
			// without it a JSONException makes the task return null. "messages" and "items" may be
			// absent.
			JSONObject json = new JSONObject(new String(fetch(aURLs[0]), "UTF-8"));
			Response response = new Response();
			response.result = json.getInt("result");
			JSONArray messages = json.optJSONArray("messages");
			for(int i = 0; messages != null && i < messages.length(); i++) {
				response.messages.add(messages.getString(i));
			}
			JSONArray items = json.optJSONArray("items");
			// Cancellation is checked before each item, so a cancelled task stops fetching icons
			// but still returns the items parsed so far.
			for(int i = 0; items != null && i < items.length() && !isCancelled(); i++) {
				JSONObject item = items.getJSONObject(i);
				// A missing app_id or order_id throws here and fails the whole load, not just this
				// item.
				ItemData data = new ItemData(item);
				String icon = item.optString("icon", null);
				if(icon != null) {
					try {
						data.mIcon.data = fetch(icon);
					} catch (IOException e) {
						// An item without its icon is still listed.
						e.printStackTrace();
					}
				}
				response.items.add(data);
				// Reports items done and the total; after the second of five items the listener
				// gets (2, 5).
				publishProgress(i + 1, items.length());
			}
			return response;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after an IOException or JSONException; onPostExecute turns this null into
		// onError.
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... aValues) {
		mListener.onProgress(aValues[0], aValues[1]);
	}

	@Override
	protected void onPostExecute(Response aResponse) {
		if(aResponse == null) {
			mListener.onError();
		}
		else {
			mListener.onTaskFinished(aResponse);
		}
	}
}
