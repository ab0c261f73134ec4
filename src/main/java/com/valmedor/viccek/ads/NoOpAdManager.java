/*
 * Implements AdProvider with no ads: showBanner returns null, interstitials are never ready or
 * shown, and the load and lifecycle methods do nothing.
 */
package com.valmedor.viccek.ads;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.valmedor.viccek.ads.contracts.AdProvider;
import com.valmedor.viccek.ads.listeners.AdLoadListener;
import com.facebook.ads.AdView;

public class NoOpAdManager extends BaseAdManager implements AdProvider {

	/**
	 * Nothing in this class adds to this array, so getBanner returns null for every slot.
	 */
	private SparseArray<AdView> bannerViews = new SparseArray<>();

	@Override
	public View showBanner(Activity activity, AdLoadListener listener) {
		return null;
	}

	@Override
	public boolean showInterstitial(Activity activity, boolean showRegardless) {
		return false;
	}

	@Override
	public void onStop(Activity activity) {}

	@Override
	public void onDestroy(Activity activity) {}

	@Override
	public void loadInterstitial(Activity activity) {}

	@Override
	public boolean isInterstitialReady(Activity activity) {
		return false;
	}

	@Override
	public View getBanner(Activity activity) {
		int slot = getSlot(activity);
		return bannerViews.get(slot, null);
	}
}
