// Stand-in for the ads SDK's banner view, which is not served here: it asks for no ad and shows none.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner placed by the layout; loading never ends, since no ad is served. */
public class AdView extends View {
	private boolean loading;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		loading = true;
	}

	public boolean isLoading() {
		return loading;
	}

	public void pause() {
	}

	public void resume() {
	}

	/**
	 * Empty, unlike the SDK, whose destroy releases the banner.
	 */
	public void destroy() {
	}
}
