/*
 * showBanner reports here; onAdLoaded gets the banner view.
 */
package com.valmedor.viccek.ads.listeners;

import android.view.View;

/**
 * Told when a requested ad has loaded or failed.
 */
public interface AdLoadListener {

	void onAdLoaded(View view);

	void onAdFailed(Throwable e);
}
