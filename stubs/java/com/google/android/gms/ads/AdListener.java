// A stand-in for the ad SDK, which no registry here serves: it serves no ad.
package com.google.android.gms.ads;

/** Told how an ad load ended. */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
