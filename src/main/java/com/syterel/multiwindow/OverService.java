/*
 * Runs a floating overlay over other apps. A side button at the left edge opens a panel of
 * favourite apps, and an apps button shows a grid of launchable installed apps for editing that
 * list. onCreate loads the favourites from a serialized file, then builds the window, adapters and
 * listeners, and only then adds the view to the WindowManager; onDestroy removes the view and
 * saves. Much of the state is static so that AppAdapter and FavAppAdapter can change the list and
 * drive the panel from their click handlers.
 */
package com.syterel.multiwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class OverService extends Service {
	
	private WindowManager wm;
	private View myView;
	Animation animate, zoom;
	static Animation animateback;
	protected int id = 0;
	float oldX, oldY, diffX, diffY;
	private WindowManager.LayoutParams params;
	static LinearLayout container;
	static ListView favAppContainer;
	static FavAppAdapter listadap;
	/**
	 * Set in onCreate and cleared in onDestroy, so other code can tell whether the overlay is up.
	 */
	static boolean isServiceRunning = false;
	public static String DATA_PATH;
	/**
	 * This same list object backs listadap, so changes made to it show once the adapter is re-set.
	 */
	static ArrayList<AppInfo> favAppList;
	/**
	 * When true, tapping a favourite launches it. When false (edit mode), grid taps add favourites
	 * and list taps remove them.
	 */
	static boolean execMode;
	// The overlay's apps button; null while the overlay is not up.
	static Button appBtn;
	// The looks that ThemeActivity offers, theme1 to theme4: the side button's drawable, then the
	// panel buttons'.
	static int[][] theme = {
			{ R.drawable.theme1side, R.drawable.theme1panel },
			{ R.drawable.theme2side, R.drawable.theme2panel },
			{ R.drawable.theme3side, R.drawable.theme3panel },
			{ R.drawable.theme4side, R.drawable.theme4panel } };
	/**
	 * The row of theme in use. It must be set before setTheme runs, because setTheme reads it.
	 */
	static int[] themeArray;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		execMode = true;
		// The favourites file lives in the app's private files directory; loadData reads it and
		// saveData overwrites it.
		DATA_PATH = getFilesDir() + "/appInfo.dat";
		isServiceRunning = true;

		loadData();

		Toast.makeText(getBaseContext(), "Application started",
				Toast.LENGTH_LONG).show();

		// Creates a full-height window only as wide as its content. Because it cannot take focus,
		// key input stays with the app underneath, and FLAG_WATCH_OUTSIDE_TOUCH reports touches
		// outside the window.
		params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.RGBA_8888);

		params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

		wm = (WindowManager) getSystemService(WINDOW_SERVICE);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		myView = inflater.inflate(R.layout.over_button, null);

		animate = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.translate);
		animateback = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.translateback);
		zoom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);

		Button b = (Button) myView.findViewById(R.id.overBtn);
		final LinearLayout btnLayout = (LinearLayout) myView
				.findViewById(R.id.btnLayout);
		container = (LinearLayout) myView.findViewById(R.id.container);
		final LinearLayout BGLayout = (LinearLayout) myView
				.findViewById(R.id.BGLayout);
		
		final GridView appGrid = (GridView) myView.findViewById(R.id.appGrid);		
		final LinearLayout gridContainer = (LinearLayout) myView.findViewById(R.id.gridContainer);
		favAppContainer = (ListView) myView.findViewById(R.id.favAppContainer);
		
		appBtn = (Button) myView.findViewById(R.id.appBtn);
		Button settingsBtn = (Button) myView.findViewById(R.id.settingsBtn);
		Button confirmBtn = (Button) myView.findViewById(R.id.confirmBtn);

		String savedTheme = getSharedPreferences("MyPref", MODE_PRIVATE).getString("theme", "theme1");
		// The sixth character of the saved name picks the row. For "theme3" that character is '3',
		// and '3' - '1' = 2, so theme[2] is used; with nothing saved, "theme1" gives row 0.
		themeArray = theme[savedTheme.charAt(5) - '1'];
		// This must come after the appBtn lookup, since setTheme finds the other buttons through
		// appBtn's root view.
		setTheme();
		
		//retrieve a reference to the application package manager
		PackageManager pm = getPackageManager();
		//retrieve the installed packages and keep those that can be launched
		List<PackageInfo> lis = pm.getInstalledPackages(0);
		List<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
		
		// Only packages with a launch intent go into the grid, so it lists apps that could be
		// started when the service was created.
		for(PackageInfo p : lis)
		{
			if(pm.getLaunchIntentForPackage(p.packageName)!=null)
				applist.add(p.applicationInfo);
		}
		
		final AppAdapter gridadap = new AppAdapter(getApplicationContext(), R.layout.app_grid, applist);
		// The adapter is backed by favAppList itself, so edits to the list show once the adapter
		// is re-set.
		listadap = new FavAppAdapter(getApplicationContext(), R.layout.fav_app_list, favAppList);
		
		appGrid.setAdapter(gridadap);
		favAppContainer.setAdapter(listadap);		

		// A touch that ends more than 60 pixels to the right of where it began counts as a swipe
		// and opens the panel. Returning true then consumes the event, so the click listener does
		// not also fire. Otherwise false lets an ordinary tap reach onClick.
		b.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					oldX = event.getRawX();
					oldY = event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					diffX = event.getRawX() - oldX;
					diffY = event.getRawY() - oldY;
					if (diffX > 60) {
						container.setVisibility(View.VISIBLE);
						
						for(int i=0;i<favAppList.size();i++)
						{
							// Drops favourites whose package no longer has a launch intent. The
							// --i makes the loop re-check the same index, because the next entry
							// has shifted into it. For example, with [A, B, C] and B gone, i=1
							// removes B, i drops to 0, the loop moves to 1 and checks C.
							if(listadap.getLaunchIntent(i)==null)
							{
								favAppList.remove(i);
								--i;
								favAppContainer.setAdapter(listadap);
							}
						}	
						
						container.startAnimation(animate);						
						btnLayout.setVisibility(View.GONE);
						flag=true;
					}			

					break;
				}

				return flag;
			}
		});
		
		b.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				
				container.setVisibility(View.VISIBLE);
				
				// Same pruning as on the swipe path, for a plain tap on the side button.
				for(int i=0;i<favAppList.size();i++)
				{
					if(listadap.getLaunchIntent(i)==null)
					{
						favAppList.remove(i);
						--i;
						favAppContainer.setAdapter(listadap);
					}
				}	
								
				container.startAnimation(animate);
				btnLayout.setVisibility(View.GONE);
			}
		});
		
		appBtn.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				
				// Enters edit mode: shows the grid, then re-sets the favourites adapter so each
				// row redraws with its cross icon.
				gridContainer.setVisibility(View.VISIBLE);
				BGLayout.setBackgroundResource(R.drawable.back);
				gridContainer.startAnimation(zoom);
				execMode = false;
				favAppContainer.setAdapter(listadap);
			}
		});
		
		appGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int pos, long rowId) {
				
			}
			
		});	
		
		favAppContainer.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int pos, long rowId) {
				
			}
			
		});	
		
		confirmBtn.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				
				gridContainer.setVisibility(View.GONE);
				// Leaves edit mode and saves the edited list; the adapter reset then redraws the
				// rows without cross icons.
				execMode = true;
				saveData();
				BGLayout.setBackgroundColor(Color.TRANSPARENT);
				favAppContainer.setAdapter(listadap);
			}
		});			
		
		
		settingsBtn.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				
				// If edit mode is open, it is closed and saved first, so edits to the favourites
				// are kept when MainActivity opens.
				if(!execMode)
				{
					gridContainer.setVisibility(View.GONE);
					execMode = true;
					saveData();
					BGLayout.setBackgroundColor(Color.TRANSPARENT);
					favAppContainer.setAdapter(listadap);
				}
				
				container.startAnimation(animateback);
				Intent i = new Intent(OverService.this, MainActivity.class);
				// Needed because the activity is started from a Service, which has no task of its
				// own to start it in.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});	
		
		myView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch reaching the root while the panel is open slides the panel back and,
				// in edit mode, also closes and saves. Returning false leaves the event
				// unconsumed.
				if (container.getVisibility() == View.VISIBLE) {
					container.startAnimation(animateback);
					if(!execMode)
					{
						gridContainer.setVisibility(View.GONE);
						execMode = true;
						saveData();
						BGLayout.setBackgroundColor(Color.TRANSPARENT);
						favAppContainer.setAdapter(listadap);
					}
				}
				return false;
			}
		});

		btnLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});

		// The panel is hidden and the side button restored only when the slide-back finishes. This
		// also covers the slide-back that FavAppAdapter starts after launching an app.
		animateback.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				container.setVisibility(View.GONE);
				btnLayout.setVisibility(View.VISIBLE);
				
			}
		});		
			
		// The view is added last, once every child view and listener is in place.
		wm.addView(myView, params);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * A missing file gives an empty list; on a read failure favAppList keeps its earlier value,
	 * or is empty on first start.
	 */
	private void loadData() {
		try {
			if (!(new File(DATA_PATH)).exists()) {
				favAppList = new ArrayList<AppInfo>();
			} else {
				FileInputStream fis = new FileInputStream(DATA_PATH);
				try {
					ObjectInputStream ois = new ObjectInputStream(fis);
					// The file holds one serialized ArrayList<AppInfo>, the form saveData writes.
					favAppList = (ArrayList<AppInfo>) ois.readObject();
				} finally {
					fis.close();
				}
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Failed to load data",
					Toast.LENGTH_LONG).show();
		}
		if (favAppList == null) {
			favAppList = new ArrayList<AppInfo>();
		}
	}

	/**
	 * Puts themeArray's drawables on the overlay's buttons.
	 */
	static void setTheme() {
		// Finds the side and panel buttons through appBtn's root view, so it needs the overlay
		// inflated and appBtn set. The side button gets themeArray[0], and the apps, settings and
		// confirm buttons get themeArray[1].
		View root = appBtn.getRootView();
		root.findViewById(R.id.overBtn).setBackgroundResource(themeArray[0]);
		appBtn.setBackgroundResource(themeArray[1]);
		root.findViewById(R.id.settingsBtn).setBackgroundResource(themeArray[1]);
		root.findViewById(R.id.confirmBtn).setBackgroundResource(themeArray[1]);
	}

	/**
	 * Replaces the file with the whole current list as one serialized object. A failure only shows
	 * a toast.
	 */
	private void saveData() {
		try {
			ObjectOutputStream oos = new ObjectOutputStream(
					new FileOutputStream(DATA_PATH));
			oos.writeObject(favAppList);
			oos.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Failed to save data",
					Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (myView != null) {
			wm.removeView(myView);
			myView = null;
		}
		// Keeps appBtn null while the overlay is not up, the state that setTheme depends on.
		appBtn = null;
		saveData();
		isServiceRunning = false;
		Toast.makeText(getBaseContext(), "Application stopped",
				Toast.LENGTH_LONG).show();
		
		SharedPreferences pref = getBaseContext()
				.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

		Editor editor = pref.edit();
		// Stores "F" under the "state" key in MyPref as the service stops.
		editor.putString("state", "F");
		editor.commit();
	}
}
