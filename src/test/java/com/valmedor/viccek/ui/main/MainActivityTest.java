/*
 * Launches MainActivity through Robolectric with chosen ad_provider and ad_slot extras, then
 * checks what each provider shows and how its banners, interstitials and native ads load, retry,
 * show and are released. Ad loads here answer at once from the connectivity state, so goOffline
 * makes every later load fail. The Offline shadow counts loads through the one network check each
 * makes. Providers are reached through MainActivity's package field.
 */
package com.valmedor.viccek.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valmedor.viccek.R;
import com.valmedor.viccek.ads.AdMobManager;
import com.valmedor.viccek.ads.FacebookAdManager;
import com.valmedor.viccek.ads.NoOpAdManager;
import com.valmedor.viccek.ads.contracts.AdProvider;
import com.valmedor.viccek.ads.listeners.AdLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Keeps the device offline and counts the stand-ins' loads, each of which asks once. */
	@Implements(ConnectivityManager.class)
	public static class Offline extends ShadowConnectivityManager {
		/**
		 * Static, so it carries over between tests; each test zeroes it right before the loads it
		 * counts.
		 */
		static int loads;

		@Implementation
		protected NetworkInfo getActiveNetworkInfo() {
			// AdError.loadError and MobileAds.loadError each call this once per load, but
			// MobileAds skips it before initialize.
			loads++;
			// No active network, so every load fails.
			return null;
		}
	}

	/**
	 * setup() runs create, start and resume, so onCreate's loads and onResume's native attach are
	 * done when this returns.
	 */
	private static ActivityController<MainActivity> launch(String provider, int slot) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		return Robolectric.buildActivity(MainActivity.class, intent.putExtra("ad_provider", provider).putExtra("ad_slot", slot)).setup();
	}

	private static ViewGroup container(Activity activity, int id) {
		return activity.findViewById(id);
	}

	/**
	 * Affects only loads made after this call; ads already loaded stay loaded.
	 */
	private static void goOffline(Activity activity) {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void startWithoutExtrasRunsAdMobOnSlotZeroAndShowsInterstitialOnBack() {
		// No extras: the provider extra is null, giving AdMob, and ad_slot defaults to 0.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AdProvider provider = activity.adProvider;

		assertTrue(provider instanceof AdMobManager);
		assertSame(provider.getBanner(activity), container(activity, R.id.banner_container).getChildAt(0));
		// On AdMob the native container holds an AdView, the medium rectangle, not a native
		// layout.
		assertTrue(container(activity, R.id.native_ad_container).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
		assertTrue(provider.isInterstitialReady(activity));

		// Offline, the reload after the close fails, which shows that back showed the ad.
		goOffline(activity);
		// InterstitialAd.show() fires onAdClosed at once, so the close and its reload both happen
		// inside this call.
		activity.onBackPressed();
		assertFalse(provider.isInterstitialReady(activity));
		// super.onBackPressed still runs after the ad, finishing the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startWithFacebookShowsBannerNativeAdAndLoadsInterstitial() {
		MainActivity activity = launch("facebook", 0).get();
		AdProvider provider = activity.adProvider;

		assertTrue(provider instanceof FacebookAdManager);
		assertSame(provider.getBanner(activity), container(activity, R.id.banner_container).getChildAt(0));
		TextView title = container(activity, R.id.native_ad_container).findViewById(R.id.native_ad_title);
		// NativeAd builds its title as "Title of " plus its placement ID, so this also pins the ID
		// FacebookAdManager passes.
		assertEquals("Title of YOUR_FB_NATIVE_PLACEMENT_ID", title.getText().toString());
		assertTrue(provider.isInterstitialReady(activity));
	}

	@Test
	public void startWithNoneShowsNothingAndSurvivesItsLifecycle() {
		ActivityController<MainActivity> controller = launch("none", 0);
		MainActivity activity = controller.get();
		AdProvider provider = activity.adProvider;

		assertTrue(provider instanceof NoOpAdManager);
		assertEquals(0, container(activity, R.id.banner_container).getChildCount());
		assertEquals(0, container(activity, R.id.native_ad_container).getChildCount());
		assertNull(provider.getBanner(activity));
		assertFalse(provider.isInterstitialReady(activity));
		// Even with showRegardless true, NoOp shows nothing.
		assertFalse(provider.showInterstitial(activity, true));
		// Runs the remaining callbacks; the test passes if forwarding them to NoOp throws nothing.
		controller.pause().stop().destroy();
	}

	@Test
	public void slotComesFromAdSlotAndNullActivityHasNone() {
		// Any value other than facebook or none selects AdMob.
		MainActivity activity = launch("admob", 2).get();
		AdProvider provider = activity.adProvider;

		// Slot 2 has a banner but, unlike slot 0, no interstitial.
		assertSame(provider.getBanner(activity), container(activity, R.id.banner_container).getChildAt(0));
		assertFalse(provider.isInterstitialReady(activity));
		assertFalse(provider.showInterstitial(activity, false));
		// A null activity gets no banner from either manager, and no exception.
		assertNull(provider.showBanner(null, null));
		assertNull(new FacebookAdManager().showBanner(null, null));
	}

	// AdMob

	@Test
	public void slotOneBannerIsSizedByNameAndSlotsPastThreeGetNone() {
		MainActivity activity = launch("admob", 1).get();
		float density = activity.getResources().getDisplayMetrics().density;
		AdMobManager large = new AdMobManager();
		AdMobManager rectangle = new AdMobManager();
		large.setBannerSizeName("LARGE_BANNER");
		rectangle.setBannerSizeName("MEDIUM_RECTANGLE");

		// Without a size name the banner is 50 dp tall; at density 2 that is round(50 * 2) = 100
		// px.
		assertEquals(Math.round(50 * density), activity.adProvider.getBanner(activity).getLayoutParams().height);
		// LARGE_BANNER and MEDIUM_RECTANGLE give 100 and 250 dp, chosen by name before showBanner.
		assertEquals(Math.round(100 * density), large.showBanner(activity, null).getLayoutParams().height);
		assertEquals(Math.round(250 * density), rectangle.showBanner(activity, null).getLayoutParams().height);

		// Slot 4 gets no banner, so onCreate adds nothing.
		MainActivity outside = launch("admob", 4).get();
		assertNull(outside.adProvider.getBanner(outside));
		assertEquals(0, container(outside, R.id.banner_container).getChildCount());
	}

	@Test
	public void bannerReusesItsViewAndReportsUnlessTheActivityIsFinishing() {
		MainActivity activity = launch("admob", 0).get();
		final List<Object> heard = new ArrayList<>();
		AdLoadListener listener = new AdLoadListener() {
			@Override
			public void onAdLoaded(View view) {
				heard.add(view);
			}

			@Override
			public void onAdFailed(Throwable e) {
				heard.add("failed");
			}
		};

		// Slot 0's banner already exists from onCreate; this call returns it and, online, reports
		// it loaded.
		View banner = activity.adProvider.showBanner(activity, listener);
		assertSame(activity.adProvider.getBanner(activity), banner);
		goOffline(activity);
		// Offline, the same view comes back, but its reload fails and adds "failed".
		assertSame(banner, activity.adProvider.showBanner(activity, listener));
		activity.finish();
		// Once the activity is finishing, showBanner reports nothing, so the list holds exactly
		// two entries.
		activity.adProvider.showBanner(activity, listener);
		assertEquals(Arrays.asList(banner, "failed"), heard);
	}

	@Test
	public void slotZeroInterstitialShowsAndIsReadyAgainAfterTheClose() {
		MainActivity activity = launch("admob", 0).get();

		// show() closes the ad at once, and the test expects a successful reload after that close
		// while online.
		assertTrue(activity.adProvider.showInterstitial(activity, false));
		assertTrue(activity.adProvider.isInterstitialReady(activity));
	}

	@Test
	public void mediumRectangleMovesIntoTheGivenContainerAndEachLoadBuildsANewView() {
		MainActivity activity = launch("admob", 0).get();
		AdMobManager provider = (AdMobManager) activity.adProvider;
		View rectangle = container(activity, R.id.native_ad_container).getChildAt(0);
		FrameLayout other = new FrameLayout(activity);

		// The rectangle is taken out of native_ad_container before it goes into other.
		assertTrue(provider.attachNativeAdTo(activity, other));
		assertSame(rectangle, other.getChildAt(0));
		assertEquals(0, container(activity, R.id.native_ad_container).getChildCount());

		// A new load also clears other, and the next attach brings a different view.
		provider.loadNativeAd(activity);
		assertEquals(0, other.getChildCount());
		assertTrue(provider.attachNativeAdTo(activity, other));
		assertNotSame(rectangle, other.getChildAt(0));
	}

	@Test
	@Config(shadows = Offline.class)
	public void mediumRectangleRetriesThreeTimesOfflineThenIsNotReady() {
		MainActivity activity = launch("admob", 0).get();
		AdMobManager provider = new AdMobManager();
		provider.initialize(activity);
		// Zeroed after launch so that only this provider's loads are counted.
		Offline.loads = 0;

		provider.loadNativeAd(activity);
		// One load plus three retries, one network check each: 1 + 3 = 4.
		assertEquals(4, Offline.loads);
		assertFalse(provider.isNativeAdReady(activity));
		assertFalse(provider.attachNativeAdTo(activity, new FrameLayout(activity)));
	}

	@Test
	public void destroyReleasesBannerInterstitialAndRectangle() {
		ActivityController<MainActivity> controller = launch("admob", 0);
		MainActivity activity = controller.pause().resume().get();
		AdMobManager provider = (AdMobManager) activity.adProvider;
		controller.pause().stop().destroy();

		// Destroy clears every ad the provider held and removes the banner and the rectangle from
		// their containers.
		assertNull(provider.getBanner(activity));
		assertEquals(0, container(activity, R.id.banner_container).getChildCount());
		assertFalse(provider.isInterstitialReady(activity));
		assertFalse(provider.isNativeAdReady(activity));
		assertEquals(0, container(activity, R.id.native_ad_container).getChildCount());
	}

	// Audience Network

	@Test
	public void eachSlotToThreeGetsA50dpBannerThatReportsItsLoadAndLaterSlotsNone() {
		MainActivity activity = launch("facebook", 3).get();
		// Slot 3 is the last slot with a banner.
		View banner = container(activity, R.id.banner_container).getChildAt(0);

		assertSame(activity.adProvider.getBanner(activity), banner);
		// Uses getHeight rather than the layout params, so this checks the laid-out size: 50 dp at
		// density 2 is 100 px.
		assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), banner.getHeight());
		final List<View> loaded = new ArrayList<>();
		// Calling showBanner again on slot 3 returns the shown view and reports it loaded exactly
		// once.
		activity.adProvider.showBanner(activity, new AdLoadListener() {
			@Override
			public void onAdLoaded(View view) {
				loaded.add(view);
			}

			@Override
			public void onAdFailed(Throwable e) {}
		});
		assertEquals(Arrays.asList(banner), loaded);

		MainActivity outside = launch("facebook", 4).get();
		// Slot 4 gets no banner here either.
		assertNull(outside.adProvider.getBanner(outside));
	}

	@Test
	public void interstitialOnAnySlotShowsAndIsReadyAgainAfterDismissal() {
		MainActivity activity = launch("facebook", 2).get();

		// Unlike AdMob's, the Audience Network interstitial is ready on slot 2.
		assertTrue(activity.adProvider.isInterstitialReady(activity));
		assertTrue(activity.adProvider.showInterstitial(activity, false));
		assertTrue(activity.adProvider.isInterstitialReady(activity));
	}

	@Test
	public void nativeAdFillsItsLayoutAndOnlyTitleMediaAndCallToActionTakeClicks() {
		MainActivity activity = launch("facebook", 0).get();
		ViewGroup nativeAd = container(activity, R.id.native_ad_container);

		assertEquals("Body of YOUR_FB_NATIVE_PLACEMENT_ID", ((TextView) nativeAd.findViewById(R.id.native_ad_body)).getText().toString());
		// The AdChoices container holds exactly one view.
		assertEquals(1, ((ViewGroup) nativeAd.findViewById(R.id.ad_choices_container)).getChildCount());
		// performClick returns true only when a click listener ran, so these show which views got
		// registered for clicks.
		assertTrue(nativeAd.findViewById(R.id.native_ad_title).performClick());
		assertTrue(nativeAd.findViewById(R.id.native_ad_media).performClick());
		assertTrue(nativeAd.findViewById(R.id.native_ad_call_to_action).performClick());
		assertFalse(nativeAd.findViewById(R.id.native_ad_body).performClick());
		assertFalse(nativeAd.findViewById(R.id.native_ad_icon).performClick());
	}

	@Test
	@Config(shadows = Offline.class)
	public void nativeAdRetriesThreeTimesOfflineAndInitializeRenewsTheBudget() {
		MainActivity activity = launch("facebook", 0).get();
		FacebookAdManager provider = (FacebookAdManager) activity.adProvider;
		// Offline from launch, the load in onCreate failed along with its three retries.
		assertFalse(provider.isNativeAdReady(activity));

		// The start spent the budget, so a load now gets no retry.
		Offline.loads = 0;
		provider.loadNativeAd(activity);
		// Budget spent: one load, no retry.
		assertEquals(1, Offline.loads);

		provider.initialize(activity);
		provider.loadNativeAd(activity);
		// initialize restores three retries, so this load adds 1 + 3 = 4 to the earlier 1, giving
		// 5.
		assertEquals(5, Offline.loads);
		assertFalse(provider.isNativeAdReady(activity));
	}

	@Test
	public void destroyReleasesBannerInterstitialAndNativeAd() {
		ActivityController<MainActivity> controller = launch("facebook", 1);
		MainActivity activity = controller.get();
		FacebookAdManager provider = (FacebookAdManager) activity.adProvider;
		// Slot 1 and no extra resume cycle, unlike the AdMob teardown test.
		controller.pause().stop().destroy();

		assertNull(provider.getBanner(activity));
		assertEquals(0, container(activity, R.id.banner_container).getChildCount());
		assertFalse(provider.isInterstitialReady(activity));
		assertFalse(provider.isNativeAdReady(activity));
	}
}
