/*
 * Holds a load outcome; MoreApps treats result 0 as success, anything else as failure.
 */
package com.sellaza.redbull.moreapps;

import java.util.ArrayList;

public class Response {
	public int result = -1;
	public ArrayList<ItemData> items = new ArrayList<ItemData>();
	public ArrayList<String> messages = new ArrayList<String>();
}
