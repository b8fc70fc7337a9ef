// A stand-in for the ad SDK, which no registry here serves: it serves no ad.
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing. */
public final class AdRequest {

	/** The error code that a failed load reports: no ad to serve. */
	static final int NO_AD = 3;

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
