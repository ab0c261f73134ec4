/*
 * MainActivity finds it by instanceof, loading the ad in onCreate and attaching it on every
 * resume.
 */
package com.valmedor.viccek.ads.contracts;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A provider that also serves one native ad, attached into a container once it is ready.
 */
public interface NativeAdProvider {

	void loadNativeAd(Activity activity);

	boolean isNativeAdReady(Activity activity);

	boolean attachNativeAdTo(Activity activity, ViewGroup viewGroup);
}
