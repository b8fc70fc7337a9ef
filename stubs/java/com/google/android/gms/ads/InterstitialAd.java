// A stand-in for the ad SDK, which no registry here serves: it serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad: every load fails, so there is never one to show. */
public final class InterstitialAd {

	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Fails at once with code 3 here; the SDK loads in the background and may report success.
	 */
	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onAdFailedToLoad(AdRequest.NO_AD);
		}
	}

	public void show() {
	}
}
