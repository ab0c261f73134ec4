// Stand-in for the Audience Network SDK's NativeAd: its texts name its placement, and its icon is
// a plain solid placeholder.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {

	public enum b_2 {
		e
	}

	private final Context context;
	private final String placementId;
	private AdListener listener;
	private boolean loaded = false;
	private boolean destroyed = false;
	private final List<View> clickableViews = new ArrayList<>();

	public NativeAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public void a() {
		if (!destroyed) {
			AdError error = AdError.loadError(context);
			loaded = error == null;
			AdError.report(listener, this, error);
		}
	}

	public void a(b_2 flag) {
		a();
	}

	public boolean e() {
		return loaded;
	}

	public void d() {
		destroyed = true;
		loaded = false;
	}

	public String h() {
		return "Title of " + placementId;
	}

	public String k() {
		return "Social context of " + placementId;
	}

	public String i() {
		return "Body of " + placementId;
	}

	public String j() {
		return "Open " + placementId;
	}

	public Drawable f() {
		return new ColorDrawable(0xFFF9A825);
	}

	public static void downloadAndDisplayImage(Drawable image, ImageView imageView) {
		imageView.setImageDrawable(image);
	}

	/**
	 * Ignores view, on which the SDK also tracks impressions; here only clickViews get listeners.
	 */
	public void registerViewForInteraction(View view, List<View> clickViews) {
		for (View clickView : clickViews) {
			clickView.setOnClickListener(v -> {
				if (listener != null) {
					listener.b(this);
				}
			});
			clickableViews.add(clickView);
		}
	}

	public void v() {
		for (View clickView : clickableViews) {
			clickView.setOnClickListener(null);
		}

		clickableViews.clear();
	}
}
