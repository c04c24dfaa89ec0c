/*
 * Feeds a Gallery with one ImageView per screenshot URL of a single ItemData. The count and order
 * come from getScreenShotURLs, and the image comes from the getScreenShots map keyed by that URL.
 * A URL with no bitmap yet shows a placeholder, so the gallery can be shown before downloads
 * finish. Each view is sized to fit the screen width while keeping the image's aspect ratio.
 */
package com.sellaza.redbull.moreapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.sellaza.FmxIV.R;

public class ScreenshotAdapter extends BaseAdapter {
	
	private Context mContext;
	private ItemData mData;
	
	private int mScreenWidth;
	private int mScreenHeight;
	
	public ScreenshotAdapter(Context aContext, int aScreenWidth, int aScreenHeight, ItemData aData) {
		mContext = aContext;
		mData = aData;
		mScreenWidth = aScreenWidth;
		mScreenHeight = aScreenHeight;
	}

	public int getCount() {
		return mData.getScreenShotURLs().size();
	}

	public Object getItem(int position) {
		return mData.getScreenShotURLs().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view;
		// Recycled views are reused as-is, so every property (image, background, layout size,
		// scale type) is set again below.
		if(convertView == null) {
			view = new ImageView(mContext);
		}
		else {
			view = (ImageView)convertView;
		}
		String url = mData.getScreenShotURLs().get(position);
		Bitmap bmp = mData.getScreenShots().get(url);
		int bmpWidth;
		int bmpHeight;
		if(bmp != null) {
			bmpWidth = bmp.getWidth();
			bmpHeight = bmp.getHeight();
			view.setImageBitmap(bmp);
		}
		else {
			view.setImageResource(R.drawable.image_placeholder);
			bmpWidth = view.getDrawable().getIntrinsicWidth();
			bmpHeight = view.getDrawable().getIntrinsicHeight();
		}
		// The ratio is taken before the width changes, so the height follows the original shape.
		// Wide images are stretched to the screen width minus 8; tall or square ones are only
		// shrunk to that width. Example: 800x480 on a 480-wide screen gives width 472, ratio
		// 1.667, height 283; 320x480 keeps 320x480.
		float ratio = bmpWidth / (float)bmpHeight;
		if(bmpWidth > bmpHeight) {
			bmpWidth = mScreenWidth - 8;
		}
		else {
			bmpWidth = Math.min(bmpWidth, mScreenWidth - 8);
		}
		bmpHeight = (int)((bmpWidth / ratio));
		view.setBackgroundResource(R.drawable.image_border);
		view.setLayoutParams(new Gallery.LayoutParams(bmpWidth, bmpHeight));
		view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		return view;
	}

}
