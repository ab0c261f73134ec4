// Stand-in for the Audience Network SDK's AdSize: a height in dp.
package com.facebook.ads;

public class AdSize {

	public static final AdSize c = new AdSize(50);

	final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
