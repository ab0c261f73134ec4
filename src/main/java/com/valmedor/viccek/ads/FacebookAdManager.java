/*
 * Keeps one Facebook Audience Network banner and one interstitial per slot 0 to 3 in slot-keyed
 * SparseArrays, plus a single NativeAd field. Banners and interstitials are created on first
 * request and cached, and onDestroy releases the calling activity's slot. loadNativeAd replaces
 * the current NativeAd with a new one, retrying when its listener reports an error.
 * attachNativeAdTo inflates the fb_native_ad layout into a container, fills it from the native ad
 * and registers it for clicks.
 */
package com.valmedor.viccek.ads;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmedor.viccek.R;
import com.valmedor.viccek.ads.contracts.AdProvider;
import com.valmedor.viccek.ads.contracts.NativeAdProvider;
import com.valmedor.viccek.ads.listeners.AdLoadListener;
import com.valmedor.viccek.ui.main.MainActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.a_2;

import java.util.ArrayList;
import java.util.List;

public class FacebookAdManager extends BaseAdManager implements AdProvider, NativeAdProvider {

	private SparseArray<AdView> bannerViews = new SparseArray<>();
	private SparseArray<InterstitialAd> interstitialAds = new SparseArray<>();
	private NativeAd nativeAd = null;
	/**
	 * Counts native-ad load failures; initialize and a successful native load reset it to 0.
	 */
	private int loadRetries = 0;

	@Override
	public void initialize(Activity activity) {
		loadRetries = 0;
	}

	@Override
	public void onDestroy(Activity activity) {
		int slot = getSlot(activity);

		destroyBanner(slot, activity);

		InterstitialAd interstitialAd = interstitialAds.get(slot, null);

		if (interstitialAd != null) {
			// The cast fixes the static type of null, so the call resolves to the setAdListener
			// that takes an InterstitialAdListener.
			interstitialAd.setAdListener((InterstitialAdListener) null);
			interstitialAd.b();
			interstitialAds.remove(slot);
		}

		// The native ad is released only when a MainActivity is destroyed.
		if (activity instanceof MainActivity) {
			releaseNativeAd();
		}
	}

	@Override
	public void loadInterstitial(final Activity activity) {
		final int slot = getSlot(activity);
		InterstitialAd interstitialAd = interstitialAds.get(slot, null);

		// Slots other than 0 to 3 leave interstitialAd null, so nothing is created or stored.
		if (interstitialAd == null && activity != null && !activity.isFinishing()) {
			if (slot == 0) {
				interstitialAd = new InterstitialAd(activity.getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_0");
			}
			else if (slot == 1) {
				interstitialAd = new InterstitialAd(activity.getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_1");
			}
			else if (slot == 2) {
				interstitialAd = new InterstitialAd(activity.getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_2");
			}
			else if (slot == 3) {
				interstitialAd = new InterstitialAd(activity.getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_3");
			}

			if (interstitialAd != null) {
				// The a_2 listener's a_ callback calls a() on the Ad it receives, but only while
				// the activity is not finishing and the ad is non-null.
				interstitialAd.setAdListener(new a_2() {
				@Override
				public void a_(Ad ad) {
					if (activity != null && !activity.isFinishing() && ad != null) {
						ad.a();
					}
				}
				});

				// Stored before a() is called, so a later loadInterstitial for the same slot finds
				// it and returns without doing anything.
				interstitialAds.put(slot, interstitialAd);
				interstitialAd.a();
			}
		}
	}

	@Override
	public boolean isInterstitialReady(Activity activity) {
		InterstitialAd interstitialAd = interstitialAds.get(getSlot(activity), null);

		return interstitialAd != null && interstitialAd.c();
	}

	@Override
	public boolean showInterstitial(Activity activity, boolean showRegardless) {
		InterstitialAd interstitialAd = interstitialAds.get(getSlot(activity), null);

		if (interstitialAd != null && interstitialAd.c()) {
			interstitialAd.d();
			return true;
		}

		return false;
	}

	// BANNER
	@Override
	public View showBanner(final Activity activity, final AdLoadListener listener) {
		int slot = getSlot(activity);
		AdView adView = bannerViews.get(slot, null);

		// A banner is created once per slot 0 to 3, all with AdSize.c; any other slot returns
		// null.
		if (adView == null && activity != null && !activity.isFinishing()) {
			if (slot == 0) {
				adView = new AdView(activity.getApplicationContext(), "YOUR_FB_BANNER_PLACEMENT_ID_0", AdSize.c);
			} else if (slot == 1) {
				adView = new AdView(activity.getApplicationContext(), "YOUR_FB_BANNER_PLACEMENT_ID_1", AdSize.c);
			}
			else if (slot == 2) {
				adView = new AdView(activity.getApplicationContext(), "YOUR_FB_BANNER_PLACEMENT_ID_2", AdSize.c);
			}
			else if (slot == 3) {
				adView = new AdView(activity.getApplicationContext(), "YOUR_FB_BANNER_PLACEMENT_ID_3", AdSize.c);
			}

			if (adView != null) {
				bannerViews.put(slot, adView);
			}
		}

		if (adView != null) {
			if (listener != null) {
				final AdView loadedBanner = adView;
				// Callback a forwards the cached view to onAdLoaded and onError passes null to
				// onAdFailed, both only while the activity is not finishing. A non-null listener
				// replaces the earlier one on each call.
				adView.setAdListener(new AdListener() {
					@Override
					public void a(Ad ad) {
						if (activity != null && !activity.isFinishing()) {
							listener.onAdLoaded(loadedBanner);
						}
					}

					@Override
					public void onError(Ad ad, AdError adError) {
						if (activity != null && !activity.isFinishing()) {
							listener.onAdFailed(null);
						}
					}

					@Override
					public void b(Ad ad) {}

					@Override
					public void c(Ad ad) {}
				});
			}

			// This runs on cached views as well as new ones, on every showBanner call.
			adView.a();
		}

		return adView;
	}

	@Override
	public View getBanner(Activity activity) {
		int slot = getSlot(activity);
		return bannerViews.get(slot, null);
	}

	private void destroyBanner(final int slot, Activity activity) {
		AdView adView = bannerViews.get(slot, null);

		if (releaseBanner(adView)) {
			// b() is reached only after releaseBanner has cleared the listener and detached the
			// view.
			adView.b();
			bannerViews.remove(slot);
		}
	}

	/**
	 * Returns true only for a non-null view, after clearing its listener and removing it from its
	 * parent.
	 */
	private boolean releaseBanner(AdView adView) {
		if (adView != null) {
			adView.setAdListener(null);

			detachFromParent(adView);
			return true;
		}

		return false;
	}

	@Override
	public void loadNativeAd(final Activity activity) {
		// Releasing first keeps at most one NativeAd alive; each load and each retry builds a new
		// object.
		releaseNativeAd();
		nativeAd = new NativeAd(activity, "YOUR_FB_NATIVE_PLACEMENT_ID");

		nativeAd.setAdListener(new AdListener() {
			@Override
			public void a(Ad ad) {
				loadRetries = 0;
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				if (activity != null && !activity.isFinishing()) {
					// Postfix increment: errors while the count is 0, 1 and 2 trigger retries, so
					// three retries follow the first failure. The count keeps growing until a load
					// succeeds and resets it.
					if (loadRetries++ < 3) {
						loadNativeAd(activity);
					}
				}
			}

			@Override
			public void b(Ad ad) {}

			@Override
			public void c(Ad ad) {}
		});

		nativeAd.a(NativeAd.b_2.e);
	}

	@Override
	public boolean isNativeAdReady(Activity activity) {
		return nativeAd != null && nativeAd.e();
	}

	@Override
	public boolean attachNativeAdTo(Activity activity, ViewGroup viewGroup) {
		boolean attached = false;

		// Nothing is attached unless e() reports true for the current native ad; the method then
		// returns false.
		if (activity != null && viewGroup != null && nativeAd != null && nativeAd.e()) {
			nativeAd.v();
			viewGroup.removeAllViews();
			// Inflating with attachToRoot false uses viewGroup only for layout params; addView
			// then adds the layout once.
			LinearLayout nativeAdLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_native_ad, viewGroup, false);
			viewGroup.addView(nativeAdLayout);

			// Each of these ids must exist in fb_native_ad, otherwise findViewById returns null
			// and the setText calls below throw.
			ImageView nativeAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);
			TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
			MediaView nativeAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media);
			TextView nativeAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_social_context);
			TextView nativeAdBody = nativeAdLayout.findViewById(R.id.native_ad_body);
			Button nativeAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);

			nativeAdTitle.setText(nativeAd.h());
			nativeAdSocialContext.setText(nativeAd.k());
			nativeAdBody.setText(nativeAd.i());
			nativeAdCallToAction.setText(nativeAd.j());

			NativeAd.downloadAndDisplayImage(nativeAd.f(), nativeAdIcon);
			nativeAdMedia.setNativeAd(nativeAd);

			LinearLayout adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
			AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
			adChoicesContainer.addView(adChoicesView);

			// Only the title, media and call-to-action are clickable; the icon, body and
			// social-context views are not in the list.
			List<View> clickableViews = new ArrayList<>();
			clickableViews.add(nativeAdTitle);
			clickableViews.add(nativeAdMedia);
			clickableViews.add(nativeAdCallToAction);

			nativeAd.registerViewForInteraction(viewGroup, clickableViews);

			attached = true;
		}

		return attached;
	}

	private void releaseNativeAd() {
		if (nativeAd != null) {
			// The listener is cleared first, so a late onError cannot start another load. The
			// field is then nulled, so isNativeAdReady returns false afterwards.
			nativeAd.setAdListener((AdListener) null);
			nativeAd.v();
			nativeAd.d();
			nativeAd = null;
		}
	}
}
