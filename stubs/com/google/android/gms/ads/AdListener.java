// Stand-in for Google's ad service (not rebuilt here): the listener that InterstitialAd calls.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
