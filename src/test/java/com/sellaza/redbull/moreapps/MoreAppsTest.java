/*
 * Tests the More apps activities against a ContentServer that is started fresh for each test on
 * port 0 with the example catalog. MoreAppsExample's helpers launch MoreApps from a plain caller
 * activity and idle the main looper until a condition holds. Loading runs off the main thread, so
 * each check waits through waitFor, which gives up with "timed out" after 500 rounds of idling and
 * sleeping, before it asserts.
 */
package com.sellaza.redbull.moreapps;

import static com.sellaza.redbull.moreapps.MoreAppsExample.STRINGS;
import static com.sellaza.redbull.moreapps.MoreAppsExample.alert;
import static com.sellaza.redbull.moreapps.MoreAppsExample.launch;
import static com.sellaza.redbull.moreapps.MoreAppsExample.serve;
import static com.sellaza.redbull.moreapps.MoreAppsExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Parcel;

import com.sellaza.FmxIV.MidpTestRunner;

import contentserver.ContentServer;

import game.MoreGames;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 20-22 through MoreApps, against the content server stand-in serving examples/moreapps. */
@RunWith(MidpTestRunner.class)
public class MoreAppsTest {
	/**
	 * Some tests replace this server; tearDown stops whichever one is current.
	 */
	private ContentServer mServer;
	/**
	 * A bare activity whose component name goes into the intent as the one to relaunch on leaving.
	 */
	private Activity mCaller;

	@Before
	public void setUp() throws Exception {
		mServer = serve(0);
		// setup() takes the activity through create, start and resume before MoreApps is launched
		// from it.
		mCaller = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	/**
	 * Returns only once the adapter holds an entry, so a catalog that loads empty ends in a
	 * timeout rather than a failed assertion.
	 */
	private MoreApps loaded(ActivityController<MoreApps> aController) throws Exception {
		final MoreApps moreApps = aController.get();
		waitFor(() -> moreApps.getListAdapter().getCount() > 0);
		return moreApps;
	}

	@Test
	public void job20ListsTheCatalogByOrderIdWithoutTheCaller() throws Exception {
		MoreApps moreApps = loaded(launch(mCaller, mServer.getCatalogURL()));
		android.widget.ListAdapter list = moreApps.getListAdapter();
		// The count and the order of the two ids check both the filter on filter_app_id and the
		// sort by order id.
		assertEquals(2, list.getCount());
		assertEquals("example.puzzle", ((ItemData) list.getItem(0)).getAppId());
		assertEquals("example.racing", ((ItemData) list.getItem(1)).getAppId());
		assertNotNull(((ItemData) list.getItem(0)).getIcon());
		// The first dialog shown is the loading progress; it must carry the STR_LOADING text and
		// be gone once the list is filled.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals(STRINGS[MoreGames.STR_LOADING], shadowOf(progress).getMessage());
		assertFalse(progress.isShowing());
	}

	@Test
	public void job20ALoadCutByAPauseStartsAgainOnResume() throws Exception {
		ActivityController<MoreApps> controller = launch(mCaller, mServer.getCatalogURL());
		// Pausing right after launch cuts the load; unless resume starts it again, loaded times
		// out.
		controller.pause().resume();
		assertEquals(2, loaded(controller).getListAdapter().getCount());
	}

	@Test
	public void job21ItemOpensDetailWithItsScreenshots() throws Exception {
		MoreApps moreApps = loaded(launch(mCaller, mServer.getCatalogURL()));
		// Position 1 is the second entry, example.racing, whose name the detail view then checks
		// as "Racing".
		moreApps.getListView().performItemClick(null, 1, 1);
		// The intent crosses a parcel on its way to Detail, as on a device.
		Parcel parcel = Parcel.obtain();
		// getNextStartedActivity also removes the intent from the queue; writing it out and
		// reading it back sends ItemData through its Parcelable code.
		shadowOf(moreApps).getNextStartedActivity().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent intent = Intent.CREATOR.createFromParcel(parcel);
		// Lets getParcelableExtra resolve ItemData when it unparcels the extras.
		intent.setExtrasClassLoader(ItemData.class.getClassLoader());
		Detail detail = Robolectric.buildActivity(Detail.class, intent).setup().get();
		final ItemData item = intent.getParcelableExtra("selected_app");
		assertEquals("Racing", item.getName());
		// Screenshots load in the background into a map keyed by URL; the second URL's bitmap is
		// 96 pixels wide.
		waitFor(() -> item.getScreenShots().size() == 2);
		assertEquals(96, item.getScreenShots().get(item.getScreenShotURLs().get(1)).getWidth());
		assertNotNull(item.getIcon());
	}

	@Test
	public void job22ServerDownShowsRetryWhichLoadsAndLeavingRelaunchesTheCaller() throws Exception {
		// Strips everything up to the last colon, so a base ending in :5123 gives 5123; the base
		// must end in the port for parseInt to succeed.
		int port = Integer.parseInt(mServer.getBase().replaceAll(".*:", ""));
		// With the server stopped before launch, the first load fails with a connect error.
		mServer.stop();
		ActivityController<MoreApps> controller = launch(mCaller, mServer.getCatalogURL());
		AlertDialog error = alert();
		assertEquals(STRINGS[MoreGames.STR_ERROR_CONNECT], shadowOf(error).getMessage());
		// Restarted on the same port, because the URL already in MoreApps' intent is fixed.
		mServer = serve(port);
		// The positive button is retry; it must start a new load against the restarted server.
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(2, loaded(controller).getListAdapter().getCount());
		controller.get().finish();
		controller.pause().stop().destroy();
		// Leaving MoreApps must start the activity given as calling_activity, here mCaller.
		assertEquals(mCaller.getComponentName(), shadowOf(controller.get()).getNextStartedActivity().getComponent());
	}

	@Test
	public void errorReplyShowsItsMessages() throws Exception {
		File catalog = File.createTempFile("error", ".json");
		catalog.deleteOnExit();
		// A reply with result 3 and a messages array; the alert is expected to join the messages
		// with a newline.
		Files.write(catalog.toPath(), "{\"result\":3,\"messages\":[\"Down for\",\"maintenance\"]}".getBytes());
		mServer.stop();
		// Serves no image files, since the reply has no items to show.
		mServer = new ContentServer(0, catalog.getPath(), new String[0]);
		launch(mCaller, mServer.getCatalogURL());
		assertEquals("Down for\nmaintenance", shadowOf(alert()).getMessage());
	}
}
