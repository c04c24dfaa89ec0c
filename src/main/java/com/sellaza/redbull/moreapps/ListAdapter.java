/*
 * Adapter over ItemData for MoreApps. Each getView builds a new row with a square icon and the
 * name and description as text, sized from the icon side fixed at construction. setItems swaps the
 * list and tells the attached view to redraw.
 */
package com.sellaza.redbull.moreapps;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of MoreApps: the item's icon, its name and its description, built in code.
 */
public class ListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ItemData> mItems;
	/**
	 * Pixel side of each icon; a 480x800 screen gives 80, so a row gets 10 px top and bottom
	 * padding and the text 20 px left padding.
	 */
	private int mIconSize;

	public ListAdapter(Context aContext, int aScreenWidth, int aScreenHeight, ArrayList<ItemData> aItems) {
		mContext = aContext;
		mItems = aItems;
		// An icon is a sixth of the shorter screen side.
		mIconSize = Math.min(aScreenWidth, aScreenHeight) / 6;
	}

	public void setItems(ArrayList<ItemData> aItems) {
		mItems = aItems;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	/**
	 * The position doubles as the id, so ids follow list order and change after setItems.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemData item = mItems.get(position);
		LinearLayout row = new LinearLayout(mContext);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(0, mIconSize / 8, 0, mIconSize / 8);
		ImageView icon = new ImageView(mContext);
		icon.setImageDrawable(item.getIcon());
		// The icon view keeps its square size even when getIcon returns null, so rows stay
		// aligned.
		row.addView(icon, new LinearLayout.LayoutParams(mIconSize, mIconSize));
		TextView text = new TextView(mContext);
		text.setText(item.getName() + "\n" + item.getDescription());
		text.setPadding(mIconSize / 4, 0, 0, 0);
		row.addView(text);
		return row;
	}
}
