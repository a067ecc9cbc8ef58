// Stand-in for AdMob's interstitial (play-services-ads is not served here): it shows no ad.
// loadAd answers through the listener that no ad was filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	
	private AdListener listener;
	private String adUnitId;
	
	public InterstitialAd(Context context) {
	}
	
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
	
	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}
	
	public void loadAd(AdRequest request) {
		Log.i("InterstitialAd", "no ad filled for " + adUnitId);
		if (listener != null) {
			// The listener hears the failure before loadAd returns; AdMob answers later.
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}
	
	public void show() {
	}
}
