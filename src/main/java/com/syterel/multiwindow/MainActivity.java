/*
 * Binds the main screen's toggle to OverService: it opens in the state saved under "state" in
 * MyPref, and each tap starts or stops the service.
 */
package com.syterel.multiwindow;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ToggleButton;

import com.home.sdk.ad.Home;

/**
 * Main screen: Home's ad screen with the on/off switch of the overlay.
 */
public class MainActivity extends Home {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		final ToggleButton toggle = (ToggleButton) findViewById(R.id.serviceToggleButton);
		// Only "T" checks it; a missing key reads as "F".
		toggle.setChecked(pref.getString("state", "F").equals("T"));
		toggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, OverService.class);
				// The toggle has already flipped when the listener runs, so this is the new state.
				if (toggle.isChecked()) {
					startService(i);
					pref.edit().putString("state", "T").commit();
				} else {
					// OverService.onDestroy stores "F".
					stopService(i);
				}
			}
		});
	}
}
