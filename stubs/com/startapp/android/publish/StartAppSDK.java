// Stand-in for the StartApp ad SDK, which no registry serves: sets nothing up.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
	}
}
