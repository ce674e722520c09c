/*
 * Shows the start menu, whose Gioca button starts GiocoActivity with the word list from resources
 * and index 0, and offers protected helpers for sounds and connectivity. Lifecycle work sits in
 * avviaOnCreate and avviaOnResume, which make the Activity super calls, so a subclass calling them
 * gets the sound pool and the interstitial check without this menu's layout.
 */
package com.garnevik.impiccato;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.applovin.adview.AppLovinInterstitialAd;

// Menu iniziale e base delle attività: suoni, rete e interstitial al ritorno
public class MenuActivity extends Activity {
	protected SoundPool suoni;
	/**
	 * click and woosh hold the IDs that SoundPool.load returns; sound() takes one of them.
	 */
	protected int click;
	protected int woosh;
	protected SharedPreferences pSh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		avviaOnCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		findViewById(R.id.gioca).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent gioco = new Intent(MenuActivity.this, GiocoActivity.class);
				gioco.putExtra("parole", getResources().getStringArray(R.array.parole));
				gioco.putExtra("indice", 0);
				startActivity(gioco);
			}
		});
	}

	@Override
	protected void onResume() {
		avviaOnResume();
	}

	protected void avviaOnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		suoni = new SoundPool.Builder().build();
		click = suoni.load(this, R.raw.click, 1);
		woosh = suoni.load(this, R.raw.woosh, 1);
	}

	protected void avviaOnResume() {
		super.onResume();
		// Set by the back dialog's "Si": the interstitial shows once on the way back to the menu.
		if (Utilita.adOnResume) {
			// Cleared before showing, so later resumes of the menu show nothing until the flag is
			// set again.
			Utilita.adOnResume = false;
			AppLovinInterstitialAd.show(this);
		}
	}

	protected void sound(int suono) {
		// Full volume on both channels, priority 1, no loop, normal rate.
		suoni.play(suono, 1, 1, 1, 0, 1);
	}

	protected boolean isOnline() {
		NetworkInfo rete = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return rete != null && rete.isConnected();
	}
}
