/*
 * Draws the overlay's favourites list from OverService.favAppList, using each entry's saved label
 * and an icon looked up by package name. What a tap does depends on OverService.execMode. In
 * normal mode it launches the app and starts the panel's slide-back animation, whose end listener
 * in OverService hides the panel. In edit mode it removes the entry and re-sets the adapter so the
 * list redraws. The cross icon on each row shows only in edit mode, marking rows as removable.
 */
package com.syterel.multiwindow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class FavAppAdapter extends ArrayAdapter<AppInfo> {

	Context c;
	List<AppInfo> applist;
	int id;
	PackageManager pm;

	public FavAppAdapter(Context context, int resource,
			List<AppInfo> objects) {
		super(context, resource, objects);
		c = context;
		applist = objects;
		id = resource;
		pm = context.getPackageManager();
	}
	
	public CharSequence getlabel(int i)
	{
		// This is the label captured when the app was added, not one re-read from the
		// PackageManager.
		return applist.get(i).AppLabel;
	}
	
	public Drawable getIcon(int i)
	{
		ApplicationInfo info = null;
		try {
			info = pm.getApplicationInfo(applist.get(i).PackageName, 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return pm.getApplicationIcon(info);
	}
	
	/**
	 * Null for a package with no launchable activity; OverService drops such entries each time the
	 * panel opens.
	 */
	public Intent getLaunchIntent(int i)
	{
		String pkgNm = applist.get(i).PackageName;		
		return pm.getLaunchIntentForPackage(pkgNm);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(id, null);
		}
	
		v.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				
				if(OverService.execMode)
				{
					c.startActivity(getLaunchIntent(position));					
					OverService.container.startAnimation(OverService.animateback);
				}					
				else
				{
					// This removes by index from the shared list itself, so the change reaches the
					// file the next time OverService calls saveData.
					OverService.favAppList.remove(position);
					OverService.favAppContainer.setAdapter(OverService.listadap);
				}
			}
		});
		
		TextView favTxt = (TextView) v.findViewById(R.id.favAppText);
		ImageView favAppicon = (ImageView) v.findViewById(R.id.favAppicon);
		// Keeps the icon and text from taking focus, so touches reach the row's own click
		// listener.
		favAppicon.setFocusable(false);
		favTxt.setFocusable(false);
		
		ImageView crossicon = (ImageView) v.findViewById(R.id.appcross);
		// execMode is read on every redraw, which is why OverService re-sets the adapter each time
		// it switches modes.
		if(OverService.execMode)
			crossicon.setVisibility(View.GONE);
		else
			crossicon.setVisibility(View.VISIBLE);
		
		favTxt.setText(getlabel(position));
		
		favAppicon.setImageDrawable(getIcon(position));

		return v;
	}
}
