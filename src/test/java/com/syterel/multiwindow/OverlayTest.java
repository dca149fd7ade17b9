/*
 * Drives the floating overlay of OverService under Robolectric, with two launchable apps installed
 * before each test. Each helper acts on the overlay's root view, reached through the static
 * OverService.appBtn. It then advances the paused main looper by one second so that delayed steps,
 * such as the panel sliding back, have run. Tests read favourites straight from the static
 * OverService.favAppList, which outlives each service. Every created service is kept so the @After
 * method destroys it.
 */
package com.syterel.multiwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Destroyed in order after each test; a test that destroys one itself removes it from here
	 * first.
	 */
	private final List<ServiceController<OverService>> services = new ArrayList<ServiceController<OverService>>();
	private View overlay;

	@Before
	public void installApps() {
		install("com.example.mail", "Mail");
		install("com.example.maps", "Maps");
	}

	@After
	public void stopOverlays() {
		for (ServiceController<OverService> service : services) {
			service.destroy();
		}
	}

	/**
	 * Registers a package with the given label and a Main activity filtered for MAIN and LAUNCHER,
	 * so it counts as a launchable app.
	 */
	private void install(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	private void startOverlay() {
		// create() runs only onCreate; the overlay is the window root above appBtn.
		services.add(Robolectric.buildService(OverService.class).create());
		overlay = OverService.appBtn.getRootView();
	}

	private void click(int id) {
		overlay.findViewById(id).performClick();
		// idleFor moves the looper clock a second ahead, running anything posted within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void tapInGrid(String label) {
		GridView grid = overlay.findViewById(R.id.appGrid);
		// Clicks every laid-out child whose label matches, so only apps among the grid's current
		// children can be tapped.
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((TextView) grid.getChildAt(i).findViewById(R.id.appText)).getText().equals(label)) {
				grid.getChildAt(i).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void touchOutside() {
		// An ACTION_OUTSIDE event at (500, 50), as a window gets for a touch beyond its bounds.
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 500, 50, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private View favourite(int i) {
		return ((ListView) overlay.findViewById(R.id.favAppContainer)).getChildAt(i);
	}

	private String favourites() {
		String labels = "";
		for (AppInfo info : OverService.favAppList) {
			// Mail then Maps gives "Mail;Maps;"; an empty list gives "".
			labels += info.AppLabel + ";";
		}
		return labels;
	}

	private int visibility(int id) {
		return overlay.findViewById(id).getVisibility();
	}

	private void addFavourites(String... labels) {
		click(R.id.overBtn);
		click(R.id.appBtn);
		for (String label : labels) {
			tapInGrid(label);
		}
		click(R.id.confirmBtn);
	}

	@Test
	public void tapOnSideButtonOpensPanel() {
		startOverlay();
		assertEquals(View.GONE, visibility(R.id.container));
		click(R.id.overBtn);
		assertEquals(View.VISIBLE, visibility(R.id.container));
		assertEquals(View.GONE, visibility(R.id.btnLayout));
	}

	@Test
	public void swipeOpensPanelWithoutClick() {
		startOverlay();
		List<View> clicked = new ArrayList<View>();
		ShadowView.addGlobalPerformClickListener(clicked::add);
		View side = overlay.findViewById(R.id.overBtn);
		// A 70 px move right, from x 10 to x 80 over 50 ms; the panel must open and no view may
		// record a performClick.
		side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
		side.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 80, 50, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, visibility(R.id.container));
		assertEquals(View.GONE, visibility(R.id.btnLayout));
		assertTrue(clicked.isEmpty());
	}

	@Test
	public void tapOnFavouriteLaunchesItAndSlidesPanelBack() {
		startOverlay();
		addFavourites("Maps");
		favourite(0).performClick();
		assertEquals("com.example.maps", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		// Still visible straight after the tap; the slide back only completes within the next
		// second.
		assertEquals(View.VISIBLE, visibility(R.id.container));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, visibility(R.id.container));
		assertEquals(View.VISIBLE, visibility(R.id.btnLayout));
	}

	@Test
	public void editingAddsAndRemovesFavourites() {
		startOverlay();
		click(R.id.overBtn);
		click(R.id.appBtn);
		assertEquals(View.VISIBLE, visibility(R.id.gridContainer));
		tapInGrid("Mail");
		tapInGrid("Maps");
		assertEquals("Mail;Maps;", favourites());
		// In edit mode each favourite shows its cross, and tapping it removes the favourite
		// instead of launching it.
		assertEquals(View.VISIBLE, favourite(0).findViewById(R.id.appcross).getVisibility());
		favourite(0).performClick();
		assertEquals("Maps;", favourites());
		click(R.id.confirmBtn);
		assertEquals(View.GONE, visibility(R.id.gridContainer));
		assertEquals(View.GONE, favourite(0).findViewById(R.id.appcross).getVisibility());
	}

	@Test
	public void secondTapOnGridAppAddsItOnce() {
		startOverlay();
		// The second tap on Mail must add nothing and show the toast.
		addFavourites("Mail", "Mail");
		assertEquals("Mail;", favourites());
		assertEquals("Already in Favourite List", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouritesAreSavedAndReadBackAndStopSaysSo() {
		startOverlay();
		click(R.id.overBtn);
		click(R.id.appBtn);
		tapInGrid("Mail");
		touchOutside();
		assertEquals(View.GONE, visibility(R.id.gridContainer));
		assertEquals(View.GONE, visibility(R.id.container));

		// Emptying the shared list forces the second overlay to load favourites from storage.
		OverService.favAppList.clear();
		startOverlay();
		assertEquals("Mail;", favourites());
		// Taken out of the list so the @After method does not destroy it a second time.
		services.remove(0).destroy();
		assertEquals("Application stopped", ShadowToast.getTextOfLatestToast());
		assertEquals("F", app.getSharedPreferences("MyPref", 0).getString("state", null));
	}

	@Test
	public void settingsEndsEditingAndOpensMainActivity() {
		startOverlay();
		click(R.id.overBtn);
		click(R.id.appBtn);
		tapInGrid("Maps");
		click(R.id.settingsBtn);
		assertEquals(View.GONE, visibility(R.id.gridContainer));
		assertEquals(View.GONE, visibility(R.id.container));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Settings must also have written the favourites file at DATA_PATH.
		assertTrue(new File(OverService.DATA_PATH).exists());
	}

	@Test
	public void favouriteOfRemovedAppIsDroppedOnOpening() {
		startOverlay();
		addFavourites("Mail", "Maps");
		touchOutside();
		// Mail is removed while the panel is closed; reopening the panel must drop its favourite.
		shadowOf(app.getPackageManager()).deletePackage("com.example.mail");
		click(R.id.overBtn);
		assertEquals("Maps;", favourites());
	}

	@Test
	public void unreadableFavouritesFileGivesEmptyOverlay() throws Exception {
		// appInfo.dat in the files dir gets bytes that are not a saved list, and the static list
		// is nulled so the new service has to read that file.
		Files.write(new File(app.getFilesDir(), "appInfo.dat").toPath(), "not a list".getBytes());
		OverService.favAppList = null;
		startOverlay();
		assertTrue(ShadowToast.showedToast("Failed to load data"));
		assertEquals("", favourites());
		click(R.id.overBtn);
		assertEquals(View.VISIBLE, visibility(R.id.container));
	}
}
