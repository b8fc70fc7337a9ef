// A stand-in for the ad SDK, which no registry here serves: it serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The banner: it stays empty, and so takes no room when its size is wrap_content. */
public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing here; the SDK's AdView fetches a banner and shows it in the view.
	 */
	public void loadAd(AdRequest request) {
	}
}
