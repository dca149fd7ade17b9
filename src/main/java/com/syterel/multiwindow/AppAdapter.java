/*
 * Fills the overlay's app grid from a list of ApplicationInfo, reading each row's label and icon
 * through the PackageManager. Tapping a cell adds that app to OverService.favAppList, the
 * favourites list shared with FavAppAdapter, unless an entry with the same package name is already
 * there. It then re-sets the favourites ListView's adapter so that list redraws. OverService
 * builds the input list from installed packages that have a launch intent.
 */
package com.syterel.multiwindow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class AppAdapter extends ArrayAdapter<ApplicationInfo> {

	Context c;
	List<ApplicationInfo> applist;
	int id;
	PackageManager pm;

	public AppAdapter(Context context, int resource,
			List<ApplicationInfo> objects) {
		super(context, resource, objects);
		c = context;
		applist = objects;
		id = resource;
		pm = context.getPackageManager();
	}
	
	public CharSequence getlabel(int i)
	{
		return pm.getApplicationLabel(applist.get(i));
	}
	
	public String getPackage(int i)
	{
		return applist.get(i).packageName;
	}
	
	public Drawable getIcon(int i)
	{
		return pm.getApplicationIcon(applist.get(i));
	}
	
	/**
	 * Returns null when the package has no launchable activity.
	 */
	public Intent getLaunchIntent(int i)
	{
		String pkgNm = applist.get(i).packageName;		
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
	
		// The listener is set on every call, for recycled views as well as new ones, so that it
		// captures this row's current position rather than the position the view was first built
		// for.
		v.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				
				String pkgNm = getPackage(position);
				boolean found = false;
				
				// Duplicates are judged by package name only; the stored label is not compared.
				for(AppInfo n : OverService.favAppList)
				{
					if(n.PackageName.equals(pkgNm))
					{
						found = true;
						Toast.makeText(c, "Already in Favourite List", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				if(!found)
				{
					OverService.favAppList.add(new AppInfo(pkgNm, getlabel(position).toString()));
					// Re-setting the same adapter makes the ListView rebuild all its rows from the
					// changed list.
					OverService.favAppContainer.setAdapter(OverService.listadap);
				}
			}
		});
		
		// The row reads its data by position from applist, the same list object passed to the
		// superclass.
		ApplicationInfo pi = applist.get(position);

		if (pi != null) {
			TextView t1 = (TextView) v.findViewById(R.id.appText);
			ImageView appicon = (ImageView) v.findViewById(R.id.appicon);

			t1.setText(pm.getApplicationLabel(pi));
			appicon.setImageDrawable(pm.getApplicationIcon(pi));
		}

		return v;
	}
}
