// Stand-in for Google Mobile Ads (not served here): a banner that shows a plain "ad" box.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	/**
	 * Ignores the request; the real AdView throws unless ad size and unit ID are set.
	 */
	public void loadAd(AdRequest request) {
		setText("ad");
	}
}
