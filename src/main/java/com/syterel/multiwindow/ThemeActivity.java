/*
 * Lets the user pick one of four themes and shows StartApp ads around that screen. The choice is
 * stored as "theme" in the "MyPref" preferences, defaulting to "theme1", and marked by showing
 * only the matching border view. Each tile's click saves its name, updates the borders and, when
 * OverService.appBtn is non-null, sets OverService.themeArray to the matching OverService.theme
 * entry and calls OverService.setTheme. The ad object is told about resume and pause, and shows an
 * ad when back is pressed.
 */
package com.syterel.multiwindow;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class ThemeActivity extends Activity {

	LinearLayout theme1, theme2, theme3, theme4;
	View theme1border, theme2border, theme3border, theme4border;
	SharedPreferences pref;
	SharedPreferences.Editor edit;
	/**
	 * Created during field initialisation, bound to this activity.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised before the layout is set and the slider shown.
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		setContentView(R.layout.theme_layout);
		StartAppAd.showSlider(this);
		pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		String startTheme = pref.getString("theme", "theme1");
		edit = pref.edit();
		theme1 = (LinearLayout) findViewById(R.id.theme1);
		theme2 = (LinearLayout) findViewById(R.id.theme2);
		theme3 = (LinearLayout) findViewById(R.id.theme3);
		theme4 = (LinearLayout) findViewById(R.id.theme4);

		theme1border = findViewById(R.id.theme1border);
		theme2border = findViewById(R.id.theme2border);
		theme3border = findViewById(R.id.theme3border);
		theme4border = findViewById(R.id.theme4border);

		// A stored value other than the four names leaves every border as the layout defines it.
		if (startTheme.equals("theme1")) {
			theme1border.setVisibility(View.VISIBLE);
			theme2border.setVisibility(View.GONE);
			theme3border.setVisibility(View.GONE);
			theme4border.setVisibility(View.GONE);
		} else if (startTheme.equals("theme2")) {
			theme1border.setVisibility(View.GONE);
			theme2border.setVisibility(View.VISIBLE);
			theme3border.setVisibility(View.GONE);
			theme4border.setVisibility(View.GONE);
		} else if (startTheme.equals("theme3")) {
			theme1border.setVisibility(View.GONE);
			theme2border.setVisibility(View.GONE);
			theme3border.setVisibility(View.VISIBLE);
			theme4border.setVisibility(View.GONE);
		} else if (startTheme.equals("theme4")) {
			theme1border.setVisibility(View.GONE);
			theme2border.setVisibility(View.GONE);
			theme3border.setVisibility(View.GONE);
			theme4border.setVisibility(View.VISIBLE);
		}
		
		// commit writes synchronously, so the choice is saved before the borders change. Tile n
		// maps to OverService.theme[n-1].
		theme1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edit.putString("theme", "theme1");
				edit.commit();
				theme1border.setVisibility(View.VISIBLE);
				theme2border.setVisibility(View.GONE);
				theme3border.setVisibility(View.GONE);
				theme4border.setVisibility(View.GONE);
				// The running service's theme is changed only when its appBtn is non-null;
				// otherwise only the saved preference changes.
				if (OverService.appBtn != null) {
					OverService.themeArray = OverService.theme[0];
					OverService.setTheme();
				}
			}});
			theme2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edit.putString("theme", "theme2");
				edit.commit();
				theme1border.setVisibility(View.GONE);
				theme2border.setVisibility(View.VISIBLE);
				theme3border.setVisibility(View.GONE);
				theme4border.setVisibility(View.GONE);
				if (OverService.appBtn != null) {
					OverService.themeArray = OverService.theme[1];
					OverService.setTheme();
				}
			}
		});
		theme3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edit.putString("theme", "theme3");
				edit.commit();
				theme1border.setVisibility(View.GONE);
				theme2border.setVisibility(View.GONE);
				theme3border.setVisibility(View.VISIBLE);
				theme4border.setVisibility(View.GONE);
				if (OverService.appBtn != null) {
					OverService.themeArray = OverService.theme[2];
					OverService.setTheme();
				}
			}
		});
		theme4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edit.putString("theme", "theme4");
				edit.commit();
				theme1border.setVisibility(View.GONE);
				theme2border.setVisibility(View.GONE);
				theme3border.setVisibility(View.GONE);
				theme4border.setVisibility(View.VISIBLE);
				if (OverService.appBtn != null) {
					OverService.themeArray = OverService.theme[3];
					OverService.setTheme();
				}
			}
		});		
	}
	@Override
	public void onBackPressed() {
		// Shows an ad, then loads the next one, before the activity finishes.
		startAppAd.showAd();
		startAppAd.loadAd();
		super.onBackPressed();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Forwards the lifecycle to the ad object so it can resume with the activity.
	    startAppAd.onResume();
	}

	@Override
	public void onPause() {
	    super.onPause();
	    // Forwards the lifecycle to the ad object so it can pause with the activity.
	    startAppAd.onPause();
	}
	
}
