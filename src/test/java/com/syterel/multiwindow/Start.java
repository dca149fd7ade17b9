/*
 * Follows the app's own path rather than naming its screens: each activity or service is built
 * from the class named in the intent the step before recorded. It serves three ads on the port of
 * Home.JSONDATAURL and launches the package's launch activity. It taps the toggle on the screen
 * that activity starts and creates the service the tap starts. It then lets 1.5 seconds pass
 * before drawing both windows.
 */
package com.syterel.multiwindow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import adserver.AdServer;
import com.home.sdk.ad.Home;

import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part in running the app on Robolectric, with the ad server stand-in,
 * and saves the main screen and the overlay as target/main.png and target/overlay.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		AdServer ads = new AdServer(new URL(Home.JSONDATAURL).getPort(), ad(1), ad(2), ad(3));
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(Hoe.class, launch).setup().get();
		Intent next;
		// Polls every 100 ms of real time, without draining the looper, until the splash has
		// started an activity.
		while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
			Thread.sleep(100);
		}
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		main.findViewById(R.id.serviceToggleButton).performClick();
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(Class.forName(service.getComponent().getClassName())
				.asSubclass(Service.class), service).create();
		// Fifteen rounds of a 100 ms sleep and a looper drain, so the ad fetch can finish and its
		// posted updates run.
		for (int waited = 0; waited < 1500; waited += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		save(main.getWindow().getDecorView(), "target/main.png");
		save(OverService.appBtn.getRootView(), "target/overlay.png");
		ads.stop();
	}

	private static AdServer.Ad ad(int id) throws Exception {
		return new AdServer.Ad(id, "http://ad.example/" + id, Files.readAllBytes(Paths.get("stubs/adserver/ad" + id + ".png")));
	}

	private static void save(View view, String path) throws Exception {
		// Size comes from the laid-out view, and createBitmap throws if either side is 0. PNG
		// ignores the quality of 100, and the target folder must already exist.
		Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream(path);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + path);
	}
}
