// Stand-in for the Audience Network SDK's MediaView: a plain solid placeholder for the ad's media.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

	public MediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNativeAd(NativeAd nativeAd) {
		setBackgroundColor(0xFF2E7D32);
	}
}
