// Stand-in for the Google Mobile Ads SDK's MobileAds: no ad service is reached. A load answers at
// once: error 0 before initialize, error 2 with no connected network, otherwise loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MobileAds {

	private static boolean initialized = false;

	/**
	 * Ignores both arguments and only sets the flag; the SDK starts up with them.
	 */
	public static void initialize(Context context, String appId) {
		initialized = true;
	}

	/** -1 when a load succeeds, else its error code. */
	static int loadError(Context context) {
		if (!initialized) {
			return 0;
		}

		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected() ? -1 : 2;
	}

	static void report(AdListener listener, int error) {
		if (listener != null && error < 0) {
			listener.onAdLoaded();
		}
		else if (listener != null) {
			listener.onAdFailedToLoad(error);
		}
	}
}
