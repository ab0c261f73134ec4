// Stand-in for the Audience Network SDK's AdView: as tall as its AdSize, a plain solid block once
// loaded.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {

	private AdListener listener;
	private boolean destroyed = false;

	/**
	 * The placement ID is dropped here, unlike the SDK, which requests ads for it.
	 */
	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		int height = Math.round(adSize.heightDp * getResources().getDisplayMetrics().density);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public void a() {
		if (!destroyed) {
			AdError error = AdError.loadError(getContext());
			setBackgroundColor(error == null ? 0xFF4267B2 : 0);
			AdError.report(listener, this, error);
		}
	}

	public void b() {
		destroyed = true;
	}
}
