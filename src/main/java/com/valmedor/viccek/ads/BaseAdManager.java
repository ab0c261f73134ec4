/*
 * Base for the ad managers, with default lifecycle hooks, slot lookup and a detach step needed
 * because Android refuses to add a view that still has a parent.
 */
package com.valmedor.viccek.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shared by the ad managers: lifecycle calls that a manager does not override do nothing.
 */
public abstract class BaseAdManager {

	public void initialize(Activity activity) {}

	public void onResume(Activity activity) {}

	public void onPause(Activity activity) {}

	public void onStop(Activity activity) {}

	public void onDestroy(Activity activity) {}

	/**
	 * The activity's ad slot, its intent's int extra ad_slot, 0 when absent. A null activity has
	 * no slot and gets -1.
	 */
	protected int getSlot(Activity activity) {
		if (activity == null) {
			return -1;
		}

		return activity.getIntent().getIntExtra("ad_slot", 0);
	}

	protected void detachFromParent(View view) {
		// A view with no parent gives null here, which fails instanceof, so the view is left
		// alone.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
