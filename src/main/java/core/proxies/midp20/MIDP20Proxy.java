package core.proxies.midp20;

import android.content.Intent;
import android.net.Uri;

import javax.microedition.midlet.MIDlet;

/**
 * MIDP 2.0 calls that not every platform has.
 */
public class MIDP20Proxy {

	/**
	 * Opens the URL in the platform's viewer (on the UI thread). Returns true: the MIDlet should
	 * exit, as MIDP's platformRequest says.
	 */
	public static boolean platformRequest(MIDlet midlet, String url) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		MIDlet.androidActivity.runOnUiThread(new Runnable() {
			public void run() {
				MIDlet.androidActivity.startActivity(intent);
			}
		});
		return true;
	}
}
