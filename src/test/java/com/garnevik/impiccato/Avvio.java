/*
 * Plays a session the way a user would and prints the screen after each step: it starts the
 * manifest's launcher activity, taps Gioca, builds the GiocoActivity from the intent that tap
 * produced, then taps one button per character of the lettere property. tocca sends real touch
 * events and drains the main looper, and GiocoActivityTest reuses it.
 */
package com.garnevik.impiccato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// L'avvio: mvn -q test -Dtest=Avvio -Dlettere=cas ('?' tocca "Aiuto"). Lancia l'attività
// LAUNCHER del manifest, tocca "Gioca", poi ogni lettera, e stampa lo schermo dopo ogni tocco.
@RunWith(RobolectricTestRunner.class)
public class Avvio {
	/**
	 * Last dialog and toast already printed, so each one is reported only once.
	 */
	private Dialog ultimoDialog;
	private Toast ultimoToast;

	@Test
	public void avvia() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent lancio = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity menu = Robolectric.buildActivity(Class.forName(lancio.getComponent().getClassName())
				.asSubclass(Activity.class), lancio).setup().get();
		tocca(menu.findViewById(R.id.gioca));
		// Robolectric records the started intent but doesn't run it, so the game activity is built
		// from that intent here.
		GiocoActivity gioco = Robolectric.buildActivity(GiocoActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		stampa(gioco, "Gioca");
		for (char c : System.getProperty("lettere", "").toLowerCase().toCharArray()) {
			// Letters index bottoni by offset from 'a', so 'c' taps bottoni[2].
			tocca(c == '?' ? gioco.aiuto : gioco.bottoni[c - 'a']);
			stampa(gioco, String.valueOf(c));
		}
	}

	// Un tocco vero: giù e su, poi il looper esegue il click che il tasto ha messo in coda
	static void tocca(View v) {
		// Both events at coordinates (1, 1) inside the view, with zero times and no meta state.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void stampa(GiocoActivity gioco, String tocco) {
		StringBuilder schermo = new StringBuilder(tocco + ": " + gioco.display.getText() + "| Punti "
				+ gioco.punteggio.getText() + " | " + gioco.txvite.getText() + " | Errori " + gioco.err.getText());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog keeps returning the same dialog until another shows, hence the
		// comparison.
		if (dialog != null && dialog != ultimoDialog) {
			ultimoDialog = dialog;
			TextView testo = dialog.findViewById(R.id.testo);
			// The body text is added only when it is visible.
			schermo.append(" | dialog: " + ((TextView) dialog.findViewById(R.id.titolo)).getText()
					+ (testo.getVisibility() == View.VISIBLE ? " / " + testo.getText() : ""));
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != ultimoToast) {
			ultimoToast = toast;
			schermo.append(" | toast: " + ShadowToast.getTextOfLatestToast());
		}
		System.out.println(schermo);
	}
}
