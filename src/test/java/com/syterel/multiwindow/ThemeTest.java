/*
 * Checks ThemeActivity's four theme choices against the "theme" key in MyPref and against the
 * colours OverService draws. A colour is the top-left pixel of a button's background bitmap, so
 * native graphics mode is used to get real pixels.
 */
package com.syterel.multiwindow;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {

	/**
	 * Expected top-left pixels of appBtn under theme2 and of overBtn under theme4.
	 */
	private static final int THEME2_PANEL = 0xFFC8E6C9, THEME4_SIDE = 0xFFBA68C8;
	private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);

	private static int colour(View button) {
		return ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(0, 0);
	}

	/**
	 * Visibility of each border: 0 is View.VISIBLE and 8 is View.GONE, so "[8, 8, 0, 8]" means
	 * only theme3 is marked.
	 */
	private static int[] marks(ThemeActivity themes) {
		return new int[] { themes.theme1border.getVisibility(), themes.theme2border.getVisibility(),
				themes.theme3border.getVisibility(), themes.theme4border.getVisibility() };
	}

	@Test
	public void openingMarksSavedTheme() {
		pref.edit().putString("theme", "theme3").commit();
		ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		assertEquals("[8, 8, 0, 8]", Arrays.toString(marks(themes)));
	}

	@Test
	public void tapRestylesRunningOverlay() {
		// The overlay is created before the tap, so its appBtn must restyle while it is running.
		ServiceController<OverService> service = Robolectric.buildService(OverService.class).create();
		ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		themes.theme2.performClick();
		assertEquals("theme2", pref.getString("theme", null));
		assertEquals("[8, 0, 8, 8]", Arrays.toString(marks(themes)));
		assertEquals(THEME2_PANEL, colour(OverService.appBtn));
		service.destroy();
	}

	@Test
	public void tapWithOverlayOffShowsAtNextStart() {
		ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		themes.theme4.performClick();
		assertEquals("theme4", pref.getString("theme", null));
		// Created after the tap, so the overlay must take theme4 from MyPref when it starts.
		ServiceController<OverService> service = Robolectric.buildService(OverService.class).create();
		assertEquals(THEME4_SIDE, colour(OverService.appBtn.getRootView().findViewById(R.id.overBtn)));
		service.destroy();
	}
}
