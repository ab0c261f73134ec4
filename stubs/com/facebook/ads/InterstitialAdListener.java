// Stand-in for the Audience Network SDK's InterstitialAdListener.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

	void a_(Ad ad);
}
