/*
 * Detail screen for an ItemData parceled under "selected_app". onCreate builds the whole layout in
 * code and then starts a ScreenShotLoader with the item's screenshot URLs. When the loader calls
 * onScreenShotsLoaded, the bitmaps go into the item's map and the gallery adapter is told to
 * redraw. The icon comes from parceled bytes, so it shows at once while screenshots arrive later.
 */
package com.sellaza.redbull.moreapps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellaza.FmxIV.R;

import java.util.Map;

/**
 * One item of the list ("selected_app"): its name, a Get button that opens the market page, its
 * description and its screenshots, which ScreenShotLoader fetches.
 */
public class Detail extends Activity {

	private ItemData mItem;
	private ScreenshotAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra, mItem is null and the next line throws a NullPointerException.
		mItem = getIntent().getParcelableExtra("selected_app");
		setTitle(mItem.getName());

		DisplayMetrics metrics = Shared.queryScreenSize(this);
		// Padding is 2% of the width: a 480 px screen gives 960 / 100 = 9 px.
		int padding = (metrics.widthPixels * 2) / 100;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);

		TextView name = new TextView(this);
		name.setText(mItem.getName());
		name.setTextSize(20);
		// getIcon returns null when no icon bytes arrived, leaving the name without a drawable.
		name.setCompoundDrawablesWithIntrinsicBounds(mItem.getIcon(), null, null, null);
		name.setCompoundDrawablePadding(padding);
		layout.addView(name);

		Button get = new Button(this);
		// Shared.string_table must be filled before this screen opens: index 1 labels the button
		// and index 4 is the toast text.
		get.setText(Shared.string_table[1]);
		get.setOnClickListener(new View.OnClickListener() {
			public void onClick(View aView) {
				try {
					// With no activity able to open the market: URI, ActivityNotFoundException is
					// caught and the toast is shown instead.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mItem.getAppId())));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(Detail.this, Shared.string_table[4], Toast.LENGTH_LONG).show();
				}
			}
		});
		layout.addView(get);

		TextView description = new TextView(this);
		description.setText(mItem.getDescription());
		description.setBackgroundResource(R.drawable.description_border);
		description.setPadding(padding, padding, padding, padding);
		layout.addView(description);

		Gallery gallery = new Gallery(this);
		// The adapter is given mItem itself, the same object whose screenshot map
		// onScreenShotsLoaded fills.
		mAdapter = new ScreenshotAdapter(this, metrics.widthPixels, metrics.heightPixels, mItem);
		gallery.setAdapter(mAdapter);
		layout.addView(gallery);
		setContentView(layout);

		// An item with no screenshot URLs passes an empty array.
		new ScreenShotLoader(this).execute(mItem.getScreenShotURLs().toArray(new String[0]));
	}

	/**
	 * Adds the loaded bitmaps to the item's map, replacing any key already there, and asks the
	 * gallery to rebuild its views.
	 */
	public void onScreenShotsLoaded(Map<String, Bitmap> aScreenShots) {
		mItem.getScreenShots().putAll(aScreenShots);
		mAdapter.notifyDataSetChanged();
	}
}
