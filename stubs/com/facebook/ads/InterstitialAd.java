// Stand-in for the Audience Network SDK's InterstitialAd: d() stands for an ad that the user
// closed at once.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

	private final Context context;
	private InterstitialAdListener listener;
	private boolean loaded = false;
	private boolean destroyed = false;

	/**
	 * Drops the placement ID, which the SDK uses to request the ad.
	 */
	public InterstitialAd(Context context, String placementId) {
		this.context = context;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void a() {
		if (!destroyed) {
			AdError error = AdError.loadError(context);
			loaded = error == null;
			AdError.report(listener, this, error);
		}
	}

	public void b() {
		destroyed = true;
		loaded = false;
	}

	public boolean c() {
		return loaded;
	}

	public void d() {
		if (loaded) {
			loaded = false;

			if (listener != null) {
				listener.a_(this);
			}
		}
	}
}
