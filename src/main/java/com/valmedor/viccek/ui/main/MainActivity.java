/*
 * Creates one ad provider from the launching intent and drives it for the activity's whole life.
 * onCreate initializes it, places its banner in banner_container, preloads an interstitial and
 * starts a native load when the provider also implements NativeAdProvider. Later callbacks are
 * forwarded as they arrive, resume offers the native ad to native_ad_container, and back shows a
 * ready interstitial before finishing.
 */
package com.valmedor.viccek.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.valmedor.viccek.R;
import com.valmedor.viccek.ads.AdMobManager;
import com.valmedor.viccek.ads.FacebookAdManager;
import com.valmedor.viccek.ads.NoOpAdManager;
import com.valmedor.viccek.ads.contracts.AdProvider;
import com.valmedor.viccek.ads.contracts.NativeAdProvider;

/**
 * The app's start. The intent's ad_provider picks the provider: facebook, none, or AdMob for
 * anything else.
 */
public class MainActivity extends Activity {

	/**
	 * Assigned on every onCreate branch before first use; the tests read it directly.
	 */
	AdProvider adProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// An absent extra gives null, and equals on the literals handles it, so it falls to AdMob.
		String provider = getIntent().getStringExtra("ad_provider");

		if ("facebook".equals(provider)) {
			adProvider = new FacebookAdManager();
		}
		else if ("none".equals(provider)) {
			adProvider = new NoOpAdManager();
		}
		else {
			adProvider = new AdMobManager();
		}

		adProvider.initialize(this);
		View banner = adProvider.showBanner(this, null);

		// A provider with no banner for the slot returns null, and the container stays empty.
		if (banner != null) {
			((ViewGroup) findViewById(R.id.banner_container)).addView(banner);
		}

		adProvider.loadInterstitial(this);

		if (adProvider instanceof NativeAdProvider) {
			((NativeAdProvider) adProvider).loadNativeAd(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		adProvider.onResume(this);

		// Attaches nothing while the native ad is not ready.
		if (adProvider instanceof NativeAdProvider) {
			((NativeAdProvider) adProvider).attachNativeAdTo(this, findViewById(R.id.native_ad_container));
		}
	}

	@Override
	protected void onPause() {
		adProvider.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		adProvider.onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		adProvider.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Shows the interstitial only when one is ready, then leaves as usual.
		adProvider.showInterstitial(this, false);
		super.onBackPressed();
	}
}
