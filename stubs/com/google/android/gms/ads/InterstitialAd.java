// Stand-in for the Google Mobile Ads SDK's InterstitialAd: show() stands for an ad that the user
// closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private final Context context;
	private AdListener listener;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	/**
	 * Ignores the ID; the SDK's loadAd throws without one.
	 */
	public void setAdUnitId(String adUnitId) {}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		int error = MobileAds.loadError(context);
		loaded = error < 0;
		MobileAds.report(listener, error);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;

			if (listener != null) {
				listener.onAdClosed();
			}
		}
	}
}
