package com.sellaza.redbull.moreapps;

/**
 * Told by ContentLoader, on the UI thread, how a load goes.
 */
public interface ContentLoaderListener {
	void onTaskStarted();
	void onProgress(int current, int total);
	void onTaskFinished(Response aResponse);
	void onError();
}
