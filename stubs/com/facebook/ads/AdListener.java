// Stand-in for the Audience Network SDK's AdListener.
package com.facebook.ads;

public interface AdListener {

	void a(Ad ad);

	void onError(Ad ad, AdError adError);

	void b(Ad ad);

	void c(Ad ad);
}
