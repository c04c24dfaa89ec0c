/*
 * Shows a scrollable list of app entries loaded from a content URL, and opens a Detail screen for
 * the entry that is tapped. onCreate sets up the list and adapter, then either restores saved
 * items or starts a ContentLoader. The loader reports back through onTaskStarted (shows a progress
 * dialog), onTaskFinished or onError. On success the entries are filtered by an optional app id,
 * sorted by order id and handed to the adapter. On failure an alert with a retry button appears.
 * mLoader and mProgress are shared between these callbacks and the pause/resume handling, which
 * restarts a load that was cut off.
 */
package com.sellaza.redbull.moreapps;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MoreApps extends ListActivity implements ContentLoaderListener {
    /**
     * Shared with the ListAdapter and replaced as a whole after each successful load; it is also
     * what onSaveInstanceState stores.
     */
    private ArrayList<ItemData> mItems = new ArrayList<ItemData>();

    private String mFilterAppId;
    private String mContentURL;
    
    private ProgressDialog mProgress;
    private ContentLoader mLoader;
    
    /**
     * The list position doubles as the request code; onActivityResult does nothing with it.
     */
    private void launchAppDetail(int position) {
    	Intent intent = new Intent(this, Detail.class);
    	intent.putExtra("selected_app", (ItemData)getListAdapter().getItem(position));
    	startActivityForResult(intent, position);
    }
    
    /**
     * A fresh ContentLoader is made on every call because an AsyncTask instance can be executed
     * only once; the retry button and onResume depend on this.
     */
    private void loadContent() {
    	mLoader = new ContentLoader(this);
    	mLoader.execute(mContentURL);
    }
    
    /**
     * The single button retries the load before closing the alert, so every network error offers a
     * retry rather than a plain dismissal.
     */
    private void showNetAlert(String message) {
    	final AlertDialog error  = new AlertDialog.Builder(this).create();
    	error.setMessage(message);
    	error.setButton(Shared.string_table[5], new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				loadContent();
				error.dismiss();
			}
		});
    	error.show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setTitle(Shared.string_table[0]);

        DisplayMetrics metrics = Shared.queryScreenSize(this);
        
        // Padding is 2% of each screen dimension in integer pixels; on a 480x800 screen that gives
        // 9 horizontally and 16 vertically.
        int horizontalPaddingPix = (metrics.widthPixels * 2) / 100;
        int verticalPaddingPix = (metrics.heightPixels * 2) / 100;
        
        ListView listView = getListView();
        listView.setPadding(horizontalPaddingPix, verticalPaddingPix, horizontalPaddingPix, verticalPaddingPix);
        listView.setTextFilterEnabled(true);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> aParent, View aView, int aPos, long aId) {
                launchAppDetail(aPos);
            }
        });
        
        // Both extras are optional: a missing content_url falls back to the built-in address, and
        // a missing filter_app_id disables filtering.
        mContentURL = getIntent().getStringExtra("content_url");
        mFilterAppId = getIntent().getStringExtra("filter_app_id");
        
        if(mContentURL == null) {
        	mContentURL = "http://iphoneapi.example/tvclient/iphone/index.php?callback=app_moreapps";
        }
        
        // No saved state means a fresh start, so the adapter starts from the empty mItems and a
        // load begins at once.
        if(savedInstanceState == null) {
        	setListAdapter(new ListAdapter(this, metrics.widthPixels, metrics.heightPixels, mItems));
        	loadContent();
        }
        else {
        	ArrayList<ItemData> items = savedInstanceState.getParcelableArrayList("items");
        	ListAdapter adapter = new ListAdapter(this, metrics.widthPixels, metrics.heightPixels, mItems);
        	setListAdapter(adapter);
        	// onSaveInstanceState stores nothing for an empty list, so a missing entry here means
        	// nothing was loaded yet and a new load is needed.
        	if(items == null) {
        		loadContent();
        	}
        	else {
        		mItems = items;
        		adapter.setItems(mItems);
        	}
        }
    }
    
    public void onDestroy() {
    	// isFinishing separates a real exit from a configuration-change teardown; only a real exit
    	// starts the calling activity given in the calling_activity extra.
    	if(isFinishing()) {
    		ComponentName compName = getIntent().getParcelableExtra("calling_activity");
    		if(compName != null) {
    			Intent reviveIntent = new Intent();
    			reviveIntent.setComponent(compName);
    			startActivity(reviveIntent);
    		}
    	}
    	// The progress dialog belongs to this activity's window, so it is closed before the
    	// activity goes away.
    	if(mProgress != null) {
    		mProgress.dismiss();
    	}
    	super.onDestroy();
    }
    
	public void onError() {
	    if(mProgress != null) {
	    	mProgress.cancel();
	    }
    	showNetAlert(Shared.string_table[3]);
	}

	public void onPause() {
		if(mLoader != null) {
			// cancel(false) lets a running fetch finish but stops the result from being delivered;
			// clearing mLoader tells onResume that the load was cut off.
			mLoader.cancel(false);
			mLoader = null;
		}
		super.onPause();
	}

	/** A load that onPause cancelled while its progress showed starts again. */
	@Override
	protected void onResume() {
		super.onResume();
		if(mLoader == null && mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
			loadContent();
		}
	}
	
	public void onProgress(int current, int total) {
	}
    
    @Override
	public void onSaveInstanceState(Bundle aOutState) {
    	// Only a non-empty list is saved, which makes a restore with no items fall back to
    	// loading.
    	if(mItems.size() > 0) {
    		aOutState.putParcelableArrayList("items", mItems);
    	}
	}

    public void onTaskFinished(Response aResponse) {
    	if(mProgress != null) {
    		mProgress.cancel();
    	}
    	// A result of 0 means success; any other value, including the -1 a Response starts with,
    	// shows the server messages instead.
    	if(aResponse.result == 0) {
        	ArrayList<ItemData> filteredOut = new ArrayList<ItemData>();
        	
        	// filter out app_id
        	if(mFilterAppId != null) {
        		// Matches are gathered first and removed afterwards, because removing from the
        		// list while iterating over it would throw ConcurrentModificationException.
        		for(ItemData aData : aResponse.items) {
        			if(mFilterAppId.equals(aData.getAppId())) {
        				filteredOut.add(aData);
        			}
        		}
        	}
        	aResponse.items.removeAll(filteredOut);
        	
        	// sort according to ORDER_ID
        	Collections.sort(aResponse.items, new Comparator<ItemData>() {
    			public int compare(ItemData aLeft, ItemData aRight) {
    				return aLeft.getOrderId() - aRight.getOrderId();
    			}
    		});
    		mItems = aResponse.items;
    		ListAdapter adapter = (ListAdapter)getListAdapter();
    		adapter.setItems(mItems);
    	}
    	else {
    		// Joins the messages with newlines and drops the final one, so ["a", "b"] becomes
    		// "a\nb"; with no messages the alert text is empty.
    		StringBuilder builder = new StringBuilder();
    		for(String aMess : aResponse.messages) {
    			builder.append(aMess);
    			builder.append('\n');
    		}
    		if(builder.length() > 0 ) {
    			builder.deleteCharAt(builder.length() - 1);
    		}
        	showNetAlert(builder.toString());
    	}
    }

    public void onTaskStarted() {
      	// A new dialog is created for every load, so each load has its own dialog; onResume checks
      	// whether it is still showing.
      	mProgress = new ProgressDialog(MoreApps.this);
    	mProgress.setIndeterminate(true);
    	mProgress.setMessage(Shared.string_table[2]);
    	mProgress.show();
    }
}
