/*
 * Checks GiocoActivity through Robolectric, starting it from the intent the menu's Gioca button
 * builds and then tapping its public letter buttons, help button and dialogs. Tests read the shown
 * text, score, lives, errors and hangman image, plus dialogs, toasts, the record in the punteggi
 * preferences and logged interstitials; extras added to that intent change lives and word list.
 * Rotation recreates the activity, after which gioco points at the new instance.
 */
package com.garnevik.impiccato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class GiocoActivityTest {
	/**
	 * Kept so tests can write the menu's preferences or pause and resume it after the game
	 * finishes.
	 */
	private ActivityController<MenuActivity> menu;
	private ActivityController<GiocoActivity> controller;
	private GiocoActivity gioco;

	// L'intent che costruisce "Gioca" del menu: le parole della lista e indice 0, "casa"
	private Intent daGioca() {
		menu = Robolectric.buildActivity(MenuActivity.class).setup();
		menu.get().findViewById(R.id.gioca).performClick();
		return shadowOf(menu.get()).getNextStartedActivity();
	}

	private void avvia(Intent intent) {
		controller = Robolectric.buildActivity(GiocoActivity.class, intent).setup();
		gioco = controller.get();
	}

	private void ruota() {
		// recreate destroys the old instance, so gioco must take the new one.
		gioco = controller.recreate().get();
	}

	private void lettere(String lettere) {
		for (char c : lettere.toCharArray()) {
			// Real touches through Avvio.tocca, so a disabled button ignores the tap as on a
			// device.
			Avvio.tocca(gioco.bottoni[c - 'a']);
		}
	}

	private static String testo(Object vista) {
		return ((TextView) vista).getText().toString();
	}

	private static String dialog(int id) {
		return testo(ShadowDialog.getLatestDialog().findViewById(id));
	}

	private int immagine() {
		// The resource ID the current drawable was created from, compared with R.drawable values.
		return shadowOf(gioco.flussoimmagini.getDrawable()).getCreatedFromResId();
	}

	private static int interstitial() {
		// Counts log lines under that tag, which AppLovinInterstitialAd.show writes once per call.
		return ShadowLog.getLogsForTag("AppLovinInterstitialAd").size();
	}

	@Test
	public void gioca_apreLaPrimaParolaNascosta() {
		avvia(daGioca());
		// Four letters, each shown as an underscore followed by a space.
		assertEquals("_ _ _ _ ", testo(gioco.display));
		assertEquals("0", testo(gioco.punteggio));
		assertEquals("7 Vite", testo(gioco.txvite));
		assertEquals("0", testo(gioco.err));
		assertEquals(R.drawable.immprima, immagine());
		ShadowTypeface font = Shadow.extract(gioco.display.getTypeface());
		assertEquals("fonts/BrGi.ttf", font.getFontDescription().getFamilyName());
	}

	/**
	 * Letter a fills both its places in casa for 2 points and disables its button; x misses,
	 * raising errors to 1 and changing the image.
	 */
	@Test
	public void lettera_rivelaOgniPostoOppureContaUnErrore() {
		avvia(daGioca());
		lettere("a");
		assertEquals("_ a _ a ", testo(gioco.display));
		assertEquals("2", testo(gioco.punteggio));
		assertFalse(gioco.bottoni[0].isEnabled());
		assertTrue(shadowOf(gioco.suoni).wasResourcePlayed(R.raw.click));
		lettere("x");
		assertEquals("1", testo(gioco.err));
		assertEquals(R.drawable.immscnd, immagine());
	}

	/**
	 * c scores 1; the first help tap reveals both a's without points and disables help, so the
	 * second tap does nothing and the score stays 1.
	 */
	@Test
	public void aiuto_rivelaUnaLetteraSenzaPuntiUnaVolta() {
		avvia(daGioca());
		lettere("c");
		Avvio.tocca(gioco.aiuto);
		Avvio.tocca(gioco.aiuto);
		assertEquals("c a _ a ", testo(gioco.display));
		assertEquals("1", testo(gioco.punteggio));
		assertFalse(gioco.bottoni[0].isEnabled());
		assertFalse(gioco.aiuto.isEnabled());
	}

	/**
	 * c, a, s reveal 1 + 2 + 1 = 4 places, and the win adds 3 for a score of 7; buttons and help
	 * stop being clickable.
	 */
	@Test
	public void parolaIndovinata_bloccaDaIlBonusEApreIlDialog() {
		avvia(daGioca());
		lettere("cas");
		assertEquals("7", testo(gioco.punteggio));
		assertFalse(gioco.bottoni[1].isClickable());
		assertFalse(gioco.aiuto.isClickable());
		assertEquals("Hai indovinato! la parola è \"casa\"", dialog(R.id.titolo));
		assertEquals("Parola Succ.", dialog(R.id.btn1));
		assertEquals("Menu", dialog(R.id.btn2));
	}

	/**
	 * Six misses b, d, e, f, g, h lose the word, costing one life, 7 to 6.
	 */
	@Test
	public void parolaPersa_costaUnaVitaEBlocca() {
		avvia(daGioca());
		lettere("bdefgh");
		assertEquals("6", testo(gioco.err));
		assertEquals("6 Vite", testo(gioco.txvite));
		assertEquals(R.drawable.immsette, immagine());
		assertFalse(gioco.aiuto.isClickable());
		assertEquals("Non hai indovinato, la parola era \"casa\"", dialog(R.id.titolo));
	}

	@Test
	public void parolaPersa_senzaViteOSullUltimaParolaChiudeLaSessione() {
		// With 1 life the loss leaves 0 and ends the session; with 2 lives on the only word re,
		// six misses leave 1 Vita, singular, yet the session still ends because no word follows.
		avvia(daGioca().putExtra("vite", 1));
		lettere("bdefgh");
		assertEquals("0 Vite", testo(gioco.txvite));
		assertEquals("Sessione di gioco conclusa!", dialog(R.id.testo));
		avvia(daGioca().putExtra("vite", 2).putExtra("parole", new String[] { "re" }));
		lettere("abcdfg");
		assertEquals("1 Vita", testo(gioco.txvite));
		assertEquals("Sessione di gioco conclusa!", dialog(R.id.testo));
	}

	@Test
	public void parolaSuccessiva_portaPuntiViteERecord() {
		// Winning with 5 lives, Parola Succ. finishes this activity and starts the next with
		// indice 1 and the record flag; the new five-letter word keeps score 7 and 5 lives.
		avvia(daGioca().putExtra("vite", 5));
		lettere("cas");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		assertTrue(gioco.isFinishing());
		Intent prossima = shadowOf(gioco).getNextStartedActivity();
		assertEquals(1, prossima.getIntExtra("indice", 0));
		assertTrue(prossima.getBooleanExtra("nuovorecord", false));
		avvia(prossima);
		assertEquals("_ _ _ _ _ ", testo(gioco.display));
		assertEquals("7", testo(gioco.punteggio));
		assertEquals("5 Vite", testo(gioco.txvite));
	}

	/**
	 * c then a give scores 1 and 3; both beat the stored 0, yet only one toast appears, and 3 is
	 * saved.
	 */
	@Test
	public void record_salvatoEAnnunciatoUnaVolta() {
		avvia(daGioca());
		lettere("ca");
		assertEquals(3, gioco.getSharedPreferences("punteggi", Context.MODE_PRIVATE).getInt("record", 0));
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Nuovo Record!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void record_nessunToastSottoIlRecord() {
		Intent intent = daGioca();
		// Written before GiocoActivity is built so it reads a record of 100; the final 7 stays
		// below it.
		menu.get().getSharedPreferences("punteggi", Context.MODE_PRIVATE).edit().putInt("record", 100).commit();
		avvia(intent);
		lettere("cas");
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(100, gioco.getSharedPreferences("punteggi", Context.MODE_PRIVATE).getInt("record", 0));
	}

	@Test
	public void cerca_offlineAvvisaOnlineApreIlBrowser() {
		avvia(daGioca());
		lettere("cas");
		ConnectivityManager rete = gioco.getSystemService(ConnectivityManager.class);
		// Saved so the connection can be restored after simulating offline: offline search toasts
		// and starts nothing, online it shows one interstitial and opens a web search for the
		// word.
		NetworkInfo connessa = rete.getActiveNetworkInfo();
		shadowOf(rete).setActiveNetworkInfo(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.search).performClick();
		assertEquals("Non sei online!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(gioco).getNextStartedActivity());
		shadowOf(rete).setActiveNetworkInfo(connessa);
		ShadowDialog.getLatestDialog().findViewById(R.id.search).performClick();
		assertEquals(1, interstitial());
		Intent browser = shadowOf(gioco).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.google.com/search?q=casa", browser.getDataString());
	}

	@Test
	public void indietro_siChiudeEIlMenuMostraLInterstitialUnaVolta() {
		avvia(daGioca());
		gioco.onBackPressed();
		assertEquals("Sicuro di voler tornare al menu?", dialog(R.id.titolo));
		assertEquals("Il punteggio attuale verrà perso!", dialog(R.id.testo));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		assertTrue(gioco.isFinishing());
		// Two resume cycles of the menu still give a single interstitial, as the flag is cleared
		// on first use.
		menu.pause().resume().pause().resume();
		assertEquals(1, interstitial());
	}

	@Test
	public void menuDelDialog_noRiprendeIlGiocoColRecord() {
		avvia(daGioca());
		lettere("cas");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
		// Menu on the win dialog opens the back dialog, which shows the record 7; its second
		// button dismisses it without finishing.
		Dialog indietro = ShadowDialog.getLatestDialog();
		assertEquals("Il record attuale è 7", dialog(R.id.testo));
		indietro.findViewById(R.id.btn2).performClick();
		assertFalse(indietro.isShowing());
		assertFalse(gioco.isFinishing());
	}

	@Test
	public void tornaAlMenu_chiudeLaSessioneSullUltimaParola() {
		// A one-word list makes the win dialog announce the session end with a single Torna al
		// menu button that finishes the activity.
		avvia(daGioca().putExtra("parole", new String[] { "re" }));
		lettere("re");
		assertEquals("Hai indovinato! la parola è \"re\"", dialog(R.id.titolo));
		assertEquals("Sessione di gioco conclusa!", dialog(R.id.testo));
		assertEquals("Torna al menu", dialog(R.id.btn));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
		assertTrue(gioco.isFinishing());
	}

	@Test
	public void rotazione_conservaLoStatoDellaParola() {
		avvia(daGioca());
		lettere("cx");
		Avvio.tocca(gioco.aiuto);
		ruota();
		assertEquals("c a _ a ", testo(gioco.display));
		assertEquals("1", testo(gioco.err));
		assertEquals(R.drawable.immscnd, immagine());
		// Index 23 is x, still disabled after recreation, while b stays enabled.
		assertFalse(gioco.bottoni[23].isEnabled());
		assertTrue(gioco.bottoni[1].isEnabled());
		assertFalse(gioco.aiuto.isEnabled());
		assertEquals("1", testo(gioco.punteggio));
		assertEquals("7 Vite", testo(gioco.txvite));
	}

	@Test
	public void rotazione_riapreIDialogAperti() {
		avvia(daGioca());
		lettere("cas");
		ruota();
		// Win, loss and back dialogs each show again after recreation; the loss is not charged
		// twice, so lives stay at 6.
		assertEquals("Hai indovinato! la parola è \"casa\"", dialog(R.id.titolo));
		avvia(daGioca());
		lettere("bdefgh");
		ruota();
		assertEquals("Non hai indovinato, la parola era \"casa\"", dialog(R.id.titolo));
		assertEquals("6 Vite", testo(gioco.txvite));
		gioco.onBackPressed();
		ruota();
		assertEquals("Sicuro di voler tornare al menu?", dialog(R.id.titolo));
	}

	/**
	 * xhdpi with native graphics so text is really measured when checking that a long word fits
	 * one line.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void parolaLunga_siRiduceSuUnaRiga() {
		Intent intent = daGioca().putExtra("parole", new String[] { "precipitevolissimevolmente" });
		controller = Robolectric.buildActivity(GiocoActivity.class, intent).create();
		// Read right after create, before layout could shrink the text.
		float iniziale = controller.get().display.getTextSize();
		TextView display = controller.start().resume().visible().get().display;
		assertEquals(1, display.getLineCount());
		assertTrue(display.getTextSize() <= iniziale);
	}
}
