package com.sellaza.redbull.moreapps;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * What the screens share: the caller's strings (see game.MoreGames STR_*) and the screen size.
 */
public class Shared {
	public static String[] string_table;

	public static DisplayMetrics queryScreenSize(Activity aActivity) {
		DisplayMetrics metrics = new DisplayMetrics();
		aActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
}
