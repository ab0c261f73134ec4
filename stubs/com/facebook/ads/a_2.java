// Stand-in for the Audience Network SDK's a_2.
package com.facebook.ads;

public class a_2 implements InterstitialAdListener {

	@Override
	public void a(Ad ad) {}

	@Override
	public void onError(Ad ad, AdError adError) {}

	@Override
	public void b(Ad ad) {}

	@Override
	public void c(Ad ad) {}

	@Override
	public void a_(Ad ad) {}
}
