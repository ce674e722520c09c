/*
 * Holds what the activities share: the interstitial flag and a recursive font setter.
 */
package com.garnevik.impiccato;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Utilita {
	/**
	 * Read and reset by MenuActivity.avviaOnResume.
	 */
	public static boolean adOnResume = false;

	// Applica il font dell'asset a ogni TextView dell'albero, bottoni compresi
	public static void applyFont(Context context, View view, String font) {
		// Groups are walked depth-first; views that are neither groups nor TextViews are left
		// alone, and each TextView gets its own Typeface.
		if (view instanceof ViewGroup) {
			ViewGroup gruppo = (ViewGroup) view;
			for (int i = 0; i < gruppo.getChildCount(); i++) {
				applyFont(context, gruppo.getChildAt(i), font);
			}
		} else if (view instanceof TextView) {
			((TextView) view).setTypeface(Typeface.createFromAsset(context.getAssets(), font));
		}
	}
}
