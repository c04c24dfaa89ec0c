package com.sellaza.redbull.moreapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sellaza.FmxIV.GameDriver;
import com.sellaza.FmxIV.MidpTestRunner;

import contentserver.ContentServer;

import game.MoreGames;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's part of "More apps", run under Robolectric (README "More apps"):
 * mvn -o -q test -Dtest=MoreAppsExample -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the content server stand-in on a loopback port with examples/moreapps, starts the game's
 * activity, calls game.MoreGames.showMoreGames, which opens MoreApps over the game (the game saves and
 * ends, as on an interruption), opens an item, shows the error of a stopped server, leaves MoreApps,
 * which relaunches the game, and writes shots/moreapps-list.png, -detail.png, -error.png and -back.png.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreAppsExample {
	/** The six slots of MoreGames.STR_*: caption, get, loading, connect error, market error, retry. */
	static final String[] STRINGS = {"More apps", "Get", "Loading...", "Cannot connect", "No market", "Retry"};
	static final String CALLER = "com.sellaza.FmxIV";

	static ContentServer serve(int aPort) throws IOException {
		String dir = "examples/moreapps/";
		return new ContentServer(aPort, dir + "catalog.json",
				new String[] {dir + "icon-green.png", dir + "shot-red.png", dir + "shot-blue.png"});
	}

	/** Opens MoreApps for the caller as MoreGames.showMoreGames does. */
	static ActivityController<MoreApps> launch(Activity aCaller, String aUrl) {
		androidContent();
		Intent intent = new Intent(aCaller, MoreApps.class);
		intent.putExtra("content_url", aUrl);
		intent.putExtra("filter_app_id", CALLER);
		Shared.string_table = STRINGS;
		intent.putExtra("calling_activity", aCaller.getComponentName());
		return Robolectric.buildActivity(MoreApps.class, intent).setup();
	}

	static void androidContent() {
		// Android's URLConnection.getContent() gives the body stream for every type (ScreenShotLoader
		// casts it to one); the JVM's gives an image producer for images. Make it Android's.
		try {
			URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
				public Object getContent(URLConnection aConnection) throws IOException {
					return aConnection.getInputStream();
				}
			});
		} catch (Error alreadySet) {
		}
	}

	/** Runs the main looper until aDone holds (AsyncTasks run on background threads). */
	static void waitFor(BooleanSupplier aDone) throws InterruptedException {
		for(int i = 0; i < 500 && !aDone.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		if(!aDone.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** The alert that MoreApps shows after a failed load (the progress dialog is an AlertDialog too). */
	static AlertDialog alert() throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void shoot(View aView, String aName) throws IOException {
		aView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
		aView.layout(0, 0, aView.getMeasuredWidth(), aView.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(aView.getWidth(), aView.getHeight(), Bitmap.Config.ARGB_8888);
		aView.draw(new Canvas(bitmap));
		new File("shots").mkdirs();
		FileOutputStream out = new FileOutputStream("shots/moreapps-" + aName + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void run() throws Exception {
		ContentServer server = serve(0);
		androidContent();
		GameDriver driver = new GameDriver();
		driver.launch();
		driver.waitFor(() -> GameDriver.state() == 4, 8000); // past the splash: choose a language, a progress to keep
		driver.steps("key DPAD_CENTER; wait 300");
		MoreGames.showMoreGames(STRINGS, server.getCatalogURL(), CALLER);
		GameDriver.idle(100);
		Intent intent = shadowOf(driver.activity()).getNextStartedActivity();
		driver.step("pause"); // MoreApps comes in front: the game saves and ends
		ActivityController<MoreApps> controller = Robolectric.buildActivity(MoreApps.class, intent).setup();
		final MoreApps moreApps = controller.get();
		waitFor(() -> moreApps.getListAdapter().getCount() > 0);
		shoot(moreApps.getWindow().getDecorView(), "list");

		moreApps.getListView().performItemClick(null, 1, 1);
		Intent detailIntent = shadowOf(moreApps).getNextStartedActivity();
		final Detail detail = Robolectric.buildActivity(Detail.class, detailIntent).setup().get();
		final ItemData item = detailIntent.getParcelableExtra("selected_app");
		waitFor(() -> item.getScreenShots().size() == item.getScreenShotURLs().size());
		shoot(detail.getWindow().getDecorView(), "detail");

		server.stop();
		launch(driver.activity(), server.getCatalogURL());
		shoot(alert().getWindow().getDecorView(), "error");

		moreApps.finish(); // leaving relaunches the game, which comes back past the language menu
		controller.pause().stop().destroy();
		driver.close();
		driver.launch(shadowOf(moreApps).getNextStartedActivity());
		driver.waitFor(() -> GameDriver.menu() == 3, 5000);
		driver.step("shot moreapps-back");
		driver.close();
	}
}
