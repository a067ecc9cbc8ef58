// Stand-in for Unity Ads (unity-ads is not served here): it shows no ad.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

public class UnityAds {
	
	public static void show(Activity activity, String placementId) {
		Log.i("UnityAds", "no ad shown for " + placementId);
	}
}
