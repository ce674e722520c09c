// Stand-in for the AppLovin ad SDK, which is not rebuilt here: it only logs that an
// interstitial would show.
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

public class AppLovinInterstitialAd {
	public static void show(Context context) {
		Log.i("AppLovinInterstitialAd", "Qui si mostrerebbe un interstitial");
	}
}
