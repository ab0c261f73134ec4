/*
 * Keeps one AdMob banner and one interstitial per slot, caching each in a SparseArray keyed by
 * getSlot(activity), plus a medium-rectangle AdView that serves as the native ad. The medium
 * rectangle is stored in the same banner array under the extra key 1000. loadBanner creates a
 * slot's AdView on first request, then reuses it and requests a new ad on every call. onResume,
 * onPause and onDestroy act on the calling activity's slot, and also on the medium rectangle when
 * the activity is a MainActivity. loadNativeAd rebuilds the medium rectangle and retries failed
 * loads. Interstitials reload themselves after being closed.
 */
package com.valmedor.viccek.ads;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.valmedor.viccek.ads.contracts.AdProvider;
import com.valmedor.viccek.ads.contracts.NativeAdProvider;
import com.valmedor.viccek.ads.listeners.AdLoadListener;
import com.valmedor.viccek.ui.main.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Serves AdMob banners per slot plus one medium rectangle used as the native ad.
 */
public class AdMobManager extends BaseAdManager implements AdProvider, NativeAdProvider {

	/**
	 * Key 1000 lies outside the slots 0 to 3 that loadBanner maps to ad units, so the medium
	 * rectangle can share bannerViews with the per-slot banners.
	 */
	private int slotMediumRect = 1000;
	private SparseArray<AdView> bannerViews = new SparseArray<>();
	private SparseArray<InterstitialAd> interstitialAds = new SparseArray<>();
	/**
	 * Counts medium-rectangle load failures; a successful load sets it back to 0, and it is never
	 * reset anywhere else.
	 */
	private int loadRetries = 0;
	/**
	 * Set only by the medium rectangle's load callback; cleared on failure and by resetMediumRect.
	 * It gates both isNativeAdReady and attachNativeAdTo.
	 */
	private boolean mediumRectLoaded = false;
	/**
	 * Read only for slot 1; any value other than the two names loadBanner checks, including null,
	 * keeps SMART_BANNER.
	 */
	private String bannerSizeName = null;

	public void setBannerSizeName(String sizeName) {
		this.bannerSizeName = sizeName;
	}

	//BANNER
	@Override
	public void initialize(Activity activity) {
		MobileAds.initialize(activity, "YOUR_ADMOB_APP_ID");
	}

	@Override
	public void onResume(final Activity activity) {
		int slot = getSlot(activity);
		AdView adView = bannerViews.get(slot, null);

		if (adView != null) {
			adView.resume();
		}

		// RESUME MEDIUM RECT
		if (activity instanceof MainActivity) {
			adView = bannerViews.get(slotMediumRect, null);

			if (adView != null) {
				adView.resume();
			}
		}
	}

	@Override
	public void onPause(final Activity activity) {
		int slot = getSlot(activity);
		AdView adView = bannerViews.get(slot, null);

		if (adView != null) {
			adView.pause();
		}

		// PAUSE MEDIUM RECT
		if (activity instanceof MainActivity) {
			adView = bannerViews.get(slotMediumRect, null);

			if (adView != null) {
				adView.pause();
			}
		}
	}

	@Override
	public void onDestroy(final Activity activity) {
		int slot = getSlot(activity);

		destroyBanner(slot, activity);

		InterstitialAd interstitialAd = interstitialAds.get(slot, null);

		if (interstitialAd != null) {
			// Dropping the listener stops onAdClosed from reloading an ad for this destroyed
			// activity; the interstitial is then only removed from the map.
			interstitialAd.setAdListener(null);
			interstitialAds.remove(slot);
		}

		if (activity instanceof MainActivity) {
			resetMediumRect(activity);
		}
	}

	@Override
	public View showBanner(Activity activity, AdLoadListener listener) {
		return loadBanner(getSlot(activity), activity, listener);
	}

	@Override
	public View getBanner(Activity activity) {
		int slot = getSlot(activity);
		return bannerViews.get(slot, null);
	}

	/**
	 * Returns the cached AdView for the slot, or a newly created one, after starting an ad request
	 * on it. It returns null when the slot has no ad unit, or when nothing is cached and the
	 * activity is null or finishing.
	 */
	private AdView loadBanner(final int slot, final Activity activity, final AdLoadListener listener) {
		AdView adView = bannerViews.get(slot, null);

		if (adView == null && activity != null && !activity.isFinishing()) {
			String adUnit = null;
			AdSize adSize = AdSize.SMART_BANNER;

			if (slot == 0) {
				adUnit = "YOUR_ADMOB_BANNER_UNIT_ID_0";
			}
			else if (slot == 1) {
				adUnit = "YOUR_ADMOB_BANNER_UNIT_ID_1";

				// For example, slot 1 with bannerSizeName "LARGE_BANNER" gets LARGE_BANNER, while
				// slot 1 with null stays SMART_BANNER.
				if ("MEDIUM_RECTANGLE".equals(bannerSizeName)) {
					adSize = AdSize.MEDIUM_RECTANGLE;
				}
				else if ("LARGE_BANNER".equals(bannerSizeName)) {
					adSize = AdSize.LARGE_BANNER;
				}
			}
			else if (slot == 2) {
				adUnit = "YOUR_ADMOB_BANNER_UNIT_ID_2";
			}
			else if (slot == 3) {
				adUnit = "YOUR_ADMOB_BANNER_UNIT_ID_3";
			}
			else if (slot == slotMediumRect) {
				adUnit = "YOUR_ADMOB_MEDIUM_RECT_UNIT_ID";
				adSize = AdSize.MEDIUM_RECTANGLE;
			}

			// An unrecognised slot leaves adUnit null, so no view is created and null is returned.
			if (adUnit != null) {
				adView = new AdView(activity);
				adView.setAdSize(adSize);
				adView.setAdUnitId(adUnit);
				bannerViews.put(slot, adView);
			}
		}

		if (adView != null) {
			if (listener != null) {
				final AdView loadedBanner = adView;
				// A non-null listener replaces the previous one on every call; a null listener
				// leaves whatever listener was set before.
				adView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						if (activity != null && !activity.isFinishing()) {
							listener.onAdLoaded(loadedBanner);
						}
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						if (activity != null && !activity.isFinishing()) {
							// The AdMob error code is dropped, and listeners always receive null
							// here.
							listener.onAdFailed(null);
						}
					}
				});
			}

			// This runs for cached views as well, so each showBanner call requests a fresh ad.
			adView.loadAd(new AdRequest.Builder().build());
		}

		return adView;
	}

	private void destroyBanner(final int slot, final Activity activity) {
		AdView adView = bannerViews.get(slot, null);

		// A true result means adView was non-null and has already been detached from its parent.
		if (releaseBanner(adView)) {
			adView.setAdListener(null);
			adView.destroy();
			bannerViews.remove(slot);
		}
	}

	/**
	 * Clears the listener and detaches the view from its parent; returns whether there was a view
	 * to release.
	 */
	private boolean releaseBanner(AdView adView) {
		if (adView != null) {
			adView.setAdListener(null);

			detachFromParent(adView);
			return true;
		}

		return false;
	}

	// Medium Rect
	@Override
	public void loadNativeAd(final Activity activity) {
		// loadBanner reuses any cached view, so the old medium rectangle is destroyed first to
		// force a new AdView for every load and retry.
		resetMediumRect(activity);

		loadBanner(slotMediumRect, activity, new AdLoadListener() {
			@Override
			public void onAdLoaded(View view) {
				loadRetries = 0;
				mediumRectLoaded = true;
			}

			@Override
			public void onAdFailed(Throwable e) {
				mediumRectLoaded = false;

				// With the postfix increment, failures while the count is 0, 1 and 2 each trigger
				// a retry, and the fourth failure stops. The count then stays above 3 until a load
				// succeeds, so later loadNativeAd calls get no retries.
				if (activity != null && !activity.isFinishing() && loadRetries++ < 3) {
					loadNativeAd(activity);
				}
			}
		});
	}

	@Override
	public boolean isNativeAdReady(Activity activity) {
		return bannerViews.get(slotMediumRect, null) != null && mediumRectLoaded;
	}

	@Override
	public boolean attachNativeAdTo(Activity activity, ViewGroup viewGroup) {
		AdView adView = bannerViews.get(slotMediumRect, null);
		boolean attached = false;

		if (activity != null && viewGroup != null && adView != null && mediumRectLoaded) {
			// An Android view can have only one parent, so the ad is detached from its previous
			// container before it is added here.
			detachFromParent(adView);
			viewGroup.removeAllViews();
			viewGroup.addView(adView);
			attached = true;
		}

		return attached;
	}

	private void resetMediumRect(Activity activity) {
		mediumRectLoaded = false;
		destroyBanner(slotMediumRect, activity);
	}

	@Override
	public void loadInterstitial(final Activity activity) {
		final int slot = getSlot(activity);
		InterstitialAd interstitialAd = interstitialAds.get(slot, null);

		if (interstitialAd == null && activity != null && !activity.isFinishing()) {
			// Only slot 0 gets an interstitial; other slots keep null, so isInterstitialReady
			// reports false for them.
			if (slot == 0) {
				interstitialAd = new InterstitialAd(activity.getApplicationContext());
				interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
			}

			if (interstitialAd != null) {
				final InterstitialAd reloadAd = interstitialAd;

				// After an interstitial is closed, the same instance requests its next ad so it
				// can be shown again.
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						if (activity != null && !activity.isFinishing() && reloadAd != null) {
							reloadAd.loadAd(new AdRequest.Builder().build());
						}
					}
				});

				// The ad is stored before loading, so repeated loadInterstitial calls for this
				// slot reuse it and do nothing further.
				interstitialAds.put(slot, interstitialAd);
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		}
	}

	@Override
	public boolean isInterstitialReady(Activity activity) {
		InterstitialAd interstitialAd = interstitialAds.get(getSlot(activity), null);

		return interstitialAd != null && interstitialAd.isLoaded();
	}

	@Override
	public boolean showInterstitial(Activity activity, boolean showRegardless) {
		InterstitialAd interstitialAd = interstitialAds.get(getSlot(activity), null);

		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
			return true;
		}

		return false;
	}
}
