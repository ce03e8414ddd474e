// Stand-in for the ads SDK's interstitial, which is not served here: no ad ever loads, so none shows.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never finishes loading. */
public class InterstitialAd {
	private boolean loading;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loading = true;
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean isLoaded() {
		// Always false; the SDK's turns true once loaded.
		return false;
	}

	public void show() {
	}
}
