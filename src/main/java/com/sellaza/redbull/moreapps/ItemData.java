/*
 * One catalog entry: ContentLoader builds it from a JSON object and stores its icon bytes, and
 * MoreApps parcels it into Detail's intent. writeToParcel and the Parcel constructor must keep the
 * same order: app id, order id, name, description, screenshot URLs, icon bytes. The icon is
 * decoded from those bytes on the first getIcon and cached in mIcon.
 */
package com.sellaza.redbull.moreapps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One app of the catalog. The icon travels as its bytes; the loaded screenshots do not travel
 * (Detail loads them again).
 */
public class ItemData implements Parcelable {
	private String mAppId;
	private int mOrderId;
	private String mName;
	private String mDescription;
	private ArrayList<String> mScreenShotURLs = new ArrayList<String>();
	/**
	 * Not parceled, so it starts empty in every instance, including one rebuilt from a Parcel.
	 */
	private Map<String, Bitmap> mScreenShots = new HashMap<String, Bitmap>();
	/**
	 * Package-private so ContentLoader can store the fetched bytes in data; getIcon fills
	 * drawable.
	 */
	Pair mIcon = new Pair();

	ItemData(JSONObject aJson) throws JSONException {
		// getString and getInt throw JSONException when the key is missing; optString gives an
		// empty string for a missing name or description.
		mAppId = aJson.getString("app_id");
		mOrderId = aJson.getInt("order_id");
		mName = aJson.optString("name");
		mDescription = aJson.optString("description");
		JSONArray shots = aJson.optJSONArray("screenshots");
		for(int i = 0; shots != null && i < shots.length(); i++) {
			mScreenShotURLs.add(shots.getString(i));
		}
	}

	private ItemData(Parcel aIn) {
		mAppId = aIn.readString();
		mOrderId = aIn.readInt();
		mName = aIn.readString();
		mDescription = aIn.readString();
		// readStringList appends into the existing list, which is still empty here.
		aIn.readStringList(mScreenShotURLs);
		// createByteArray gives null when null was written, so an item without an icon stays
		// without one after the trip.
		mIcon.data = aIn.createByteArray();
	}

	public String getAppId() {
		return mAppId;
	}

	public int getOrderId() {
		return mOrderId;
	}

	public String getName() {
		return mName;
	}

	public String getDescription() {
		return mDescription;
	}

	/** The icon, or null when it could not be fetched. */
	public Drawable getIcon() {
		if(mIcon.drawable == null && mIcon.data != null) {
			// Decoded only on the first call; later calls return the cached drawable.
			mIcon.drawable = new BitmapDrawable(BitmapFactory.decodeByteArray(mIcon.data, 0, mIcon.data.length));
		}
		return mIcon.drawable;
	}

	/**
	 * The live list, not a copy, so changes made through it change the item.
	 */
	public List<String> getScreenShotURLs() {
		return mScreenShotURLs;
	}

	public Map<String, Bitmap> getScreenShots() {
		return mScreenShots;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel aOut, int aFlags) {
		aOut.writeString(mAppId);
		aOut.writeInt(mOrderId);
		aOut.writeString(mName);
		aOut.writeString(mDescription);
		aOut.writeStringList(mScreenShotURLs);
		aOut.writeByteArray(mIcon.data);
	}

	public static final Parcelable.Creator<ItemData> CREATOR = new Parcelable.Creator<ItemData>() {
		public ItemData createFromParcel(Parcel aIn) {
			return new ItemData(aIn);
		}

		public ItemData[] newArray(int aSize) {
			return new ItemData[aSize];
		}
	};
}
