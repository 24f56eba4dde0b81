/*
 * Stand-in for Google Mobile Ads, which are no part of the app: an interstitial that loads no ad
 * and contacts nothing, so isLoaded() stays false and show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	/**
	 * The id is dropped here, while the library keeps it for loadAd.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
