/*
 * Runs the splash-to-main handover and the overlay switch under Robolectric. Robolectric only
 * records startService and stopService, so the switch test builds and destroys OverService itself
 * from the recorded intent.
 */
package com.syterel.multiwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void splashHandsOverToMainActivity() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Hoe hoe = Robolectric.buildActivity(Hoe.class, launch).setup().get();
		// Waits four real seconds, without draining the main looper, before checking.
		Thread.sleep(4000);
		assertEquals(MainActivity.class.getName(), shadowOf(hoe).getNextStartedActivity().getComponent().getClassName());
		assertTrue(hoe.isFinishing());
	}

	@Test
	public void switchStartsAndStopsOverlay() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ToggleButton toggle = main.findViewById(R.id.serviceToggleButton);
		// No state is saved yet, so the toggle starts unchecked and this click turns it on.
		toggle.performClick();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(OverService.class.getName(), started.getComponent().getClassName());
		ServiceController<OverService> service = Robolectric.buildService(OverService.class, started).create();
		assertTrue(OverService.appBtn.isAttachedToWindow());
		// A second MainActivity must read back the "T" the click saved.
		MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(((ToggleButton) reopened.findViewById(R.id.serviceToggleButton)).isChecked());

		toggle.performClick();
		assertEquals(OverService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// MainActivity writes nothing on stop, so "F" is expected only after the service is
		// destroyed.
		service.destroy();
		assertEquals("F", app.getSharedPreferences("MyPref", 0).getString("state", null));
	}
}
