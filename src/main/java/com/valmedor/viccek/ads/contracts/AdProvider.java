/*
 * MainActivity drives this contract: initialize, then showBanner and loadInterstitial in onCreate,
 * each lifecycle callback forwarded, and showInterstitial on back, which returns whether an ad was
 * shown. Banner calls may return null when the slot has none.
 */
package com.valmedor.viccek.ads.contracts;

import android.app.Activity;
import android.view.View;

import com.valmedor.viccek.ads.listeners.AdLoadListener;

/**
 * An ad provider: banners and interstitials per activity slot, and the activity lifecycle they
 * follow.
 */
public interface AdProvider {

	void initialize(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	View showBanner(Activity activity, AdLoadListener listener);

	View getBanner(Activity activity);

	void loadInterstitial(Activity activity);

	boolean isInterstitialReady(Activity activity);

	boolean showInterstitial(Activity activity, boolean showRegardless);
}
