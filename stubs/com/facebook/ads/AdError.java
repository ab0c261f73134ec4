// Stand-in for the Audience Network SDK's AdError. No ad service is reached: a load answers at
// once, with a network error when no network is connected, otherwise loaded.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdError {

	final int code;
	final String message;

	public AdError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/** Null when a load succeeds, else its error. */
	static AdError loadError(Context context) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected() ? null : new AdError(1000, "Network Error");
	}

	static void report(AdListener listener, Ad ad, AdError error) {
		if (listener != null && error == null) {
			listener.a(ad);
		}
		else if (listener != null) {
			listener.onError(ad, error);
		}
	}
}
