/*
 * Stand-in for Google Mobile Ads, which are no part of the app: a request that carries nothing.
 * Only the members the app calls are here.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
