/*
 * Checks Home's ad panel inside MainActivity against a local HTTP server on the port of
 * Home.JSONDATAURL. Each test starts that server and builds the activity. It then lets real time
 * pass while draining the main looper, so the fetch can finish and its posted work runs. Last, it
 * reads the shown bitmap's top-left pixel, the view's content description and the intent a tap
 * starts.
 */
package com.syterel.multiwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;

import adserver.AdServer;
import com.home.sdk.ad.Home;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

	/**
	 * Top-left pixels the tests expect of ad1.png and ad2.png; native graphics mode is what makes
	 * the decoded bitmaps hold real pixels.
	 */
	private static final int RED = 0xFFE53935, BLUE = 0xFF1E88E5;
	private final Context app = RuntimeEnvironment.getApplication();
	private AdServer server;
	private ActivityController<MainActivity> main;

	@After
	public void close() {
		main.pause().stop().destroy();
		// The non-JSON test starts its own server and never sets this one.
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Ad 2 is passed first, but AdServer keys ads by id in a TreeMap, so its answer still lists id
	 * 1 first.
	 */
	private void serve(String first, String second) throws Exception {
		server = new AdServer(new URL(Home.JSONDATAURL).getPort(),
				new AdServer.Ad(2, "http://ad.example/2", Files.readAllBytes(Paths.get("stubs/adserver", second))),
				new AdServer.Ad(1, "http://ad.example/1", Files.readAllBytes(Paths.get("stubs/adserver", first))));
	}

	private void openMainFor(long millis) throws InterruptedException {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(millis);
	}

	/**
	 * Each round sleeps 100 ms and then runs what is due on the main looper, so 1500 gives 15
	 * rounds and 150 rounds up to 2.
	 */
	private static void waitFor(long millis) throws InterruptedException {
		for (long waited = 0; waited < millis; waited += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static int shownColour() {
		// Throws ClassCastException while the view still holds a ColorDrawable, which is why the
		// non-JSON test checks the drawable class instead.
		return ((BitmapDrawable) Home.appImage.getDrawable()).getBitmap().getPixel(0, 0);
	}

	private Intent tapAd() {
		Home.appImage.performClick();
		// Null when the tap started no activity.
		return shadowOf(main.get()).getNextStartedActivity();
	}

	@Test
	public void adsLoadAndFirstShowsWithItsLink() throws Exception {
		serve("ad1.png", "ad2.png");
		openMainFor(1500);
		assertEquals(RED, shownColour());
		assertEquals("http://ad.example/1", Home.appImage.getContentDescription());
	}

	@Test
	public void nextAdShowsAfterEightSeconds() throws Exception {
		serve("ad1.png", "ad2.png");
		openMainFor(1500);
		waitFor(8000);
		assertEquals(BLUE, shownColour());
		assertEquals("http://ad.example/2", Home.appImage.getContentDescription());
	}

	@Test
	public void tapOpensShownAdsLink() throws Exception {
		serve("ad1.png", "ad2.png");
		openMainFor(1500);
		Intent view = tapAd();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://ad.example/1", view.getDataString());
	}

	@Test
	public void secondStartTakesSavedImages() throws Exception {
		serve("ad1.png", "ad2.png");
		openMainFor(1500);
		// The images saved by the first run must win: the second server swaps the two images, yet
		// the first ad is still expected red.
		main.pause().stop().destroy();
		server.stop();
		serve("ad2.png", "ad1.png");
		openMainFor(1500);
		assertEquals(RED, shownColour());
	}

	@Test
	public void noNetworkFetchesNothing() throws Exception {
		serve("ad1.png", "ad2.png");
		// With no active network, no adDirectory may appear in the files dir.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		openMainFor(1500);
		assertFalse(new File(app.getFilesDir(), "adDirectory").exists());
		assertNull(Home.appImage.getContentDescription());
		assertNull(tapAd());
	}

	@Test
	public void answerThatIsNotJsonShowsNoAd() throws Exception {
		HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(Home.JSONDATAURL).getPort()), 0);
		html.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write("oops".getBytes());
			exchange.close();
		});
		html.start();
		try {
			openMainFor(1500);
		} finally {
			// Stopped in finally so the port is free even if building the activity throws.
			html.stop(0);
		}
		assertEquals(ColorDrawable.class, Home.appImage.getDrawable().getClass());
		assertNull(tapAd());
	}
}
