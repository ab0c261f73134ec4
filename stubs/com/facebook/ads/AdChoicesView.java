// Stand-in for the Audience Network SDK's AdChoicesView: a small plain solid placeholder.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdChoicesView extends View {

	public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
		super(context);
		int size = Math.round(16 * getResources().getDisplayMetrics().density);
		setLayoutParams(new ViewGroup.LayoutParams(size, size));
		setBackgroundColor(0xFF757575);
	}
}
