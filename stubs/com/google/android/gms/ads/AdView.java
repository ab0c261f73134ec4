// Stand-in for the Google Mobile Ads SDK's AdView: as tall as its AdSize, a plain solid block once
// loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {

	private AdListener listener;
	private boolean destroyed = false;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		int height = Math.round(adSize.heightDp * getResources().getDisplayMetrics().density);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	/**
	 * Ignores the ID, unlike the SDK, where loadAd throws until an ID and a size are set.
	 */
	public void setAdUnitId(String adUnitId) {}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (!destroyed) {
			int error = MobileAds.loadError(getContext());
			setBackgroundColor(error < 0 ? 0xFF1A73E8 : 0);
			MobileAds.report(listener, error);
		}
	}

	public void pause() {}

	public void resume() {}

	public void destroy() {
		destroyed = true;
	}
}
