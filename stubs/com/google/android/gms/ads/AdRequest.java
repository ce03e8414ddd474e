// Stand-in for the ads SDK's AdRequest, which is not served here: a request that carries nothing.
package com.google.android.gms.ads;

/** An ad request; built by its Builder. */
public class AdRequest {

	/** Builds an AdRequest. */
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
