/*
 * Opens the more-apps screen as a separate Android activity. The intent carries the content URL,
 * an app id filter and the caller's component name as extras. The string table is handed over
 * through a shared static field instead of the intent.
 */
package game;

import android.content.Intent;

import com.sellaza.FmxIV.xyzApplication;
import com.sellaza.redbull.moreapps.MoreApps;
import com.sellaza.redbull.moreapps.Shared;

import core.Tinlet;

public class MoreGames
{
	/**
	 * The string ids run from 0 to 5, so a string array of STR_COUNT entries covers all of them.
	 */
	public static final int	STR_CAPTION			= 0;
	public static final int	STR_COUNT			= 6;
	public static final int	STR_ERROR_CONNECT	= 3;
	public static final int	STR_ERROR_MARKET	= 4;
	public static final int	STR_GET				= 1;
	public static final int	STR_LOADING			= 2;
	public static final int	STR_RETRY			= 5;
	
	static public void globalStaticReset()
	{
		
	}
	
	public static void showMoreGames(String[] strings, String url, String packageName)
	{
		final Intent intent = new Intent(Tinlet.androidActivity, MoreApps.class);
		intent.putExtra("content_url", url);
		intent.putExtra("filter_app_id", packageName);
		// The strings are assigned before the start is posted, so they are in place when the new
		// activity runs.
		Shared.string_table = strings;
		intent.putExtra("calling_activity", Tinlet.androidActivity.getComponentName());
		// startActivity does not run here. It is deferred to the application's handler, so it runs
		// on whichever thread that handler serves.
		final MGStarter starter = new MGStarter(intent);
		((xyzApplication) Tinlet.androidActivity).mHandler.post(starter);
	}
	
	static class MGStarter implements Runnable
	{
		Intent mIntent;
		
		MGStarter(Intent intent)
		{
			mIntent = intent;
		}
		
		@Override
		public void run()
		{
			Tinlet.androidActivity.startActivity(mIntent);
		}
	}
}
