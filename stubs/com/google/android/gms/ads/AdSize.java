// Stand-in for the Google Mobile Ads SDK's AdSize: a height in dp.
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * Fixed at 50 dp here, while the SDK's smart banner height follows the screen height.
	 */
	public static final AdSize SMART_BANNER = new AdSize(50);
	public static final AdSize LARGE_BANNER = new AdSize(100);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(250);

	final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
