// Stand-in for the ads SDK's entry point, which is not served here: there is nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

/** Starts the ads SDK; here a no-op. */
public class MobileAds {
	/**
	 * Both arguments are ignored.
	 */
	public static void initialize(Context context, String applicationId) {
	}
}
