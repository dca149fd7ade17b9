/*
 * Holds one favourite app's package name and display label, serialized inside the saved favourites
 * list.
 */
package com.syterel.multiwindow;

import java.io.Serializable;

public class AppInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String PackageName;
	public String AppLabel;
	
	public AppInfo(String pkgNm, String Label) {

		PackageName = pkgNm;
		AppLabel = Label;
	}
	
}
