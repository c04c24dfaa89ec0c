/*
 * Bundles a Drawable with a byte array in package-visible fields.
 */
package com.sellaza.redbull.moreapps;

import android.graphics.drawable.Drawable;

class Pair {
	Drawable drawable;
	byte[] data;
}
