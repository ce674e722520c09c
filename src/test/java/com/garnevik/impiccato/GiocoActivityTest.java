package com.garnevik.impiccato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class GiocoActivityTest {
	private MenuActivity menu;
	private GiocoActivity gioco;

	// L'intent che costruisce "Gioca" del menu: parole dalla lista, indice 0 ("casa")
	private Intent daGioca() {
		menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(R.id.gioca).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	private GiocoActivity avvia(Intent intent) {
		return gioco = Robolectric.buildActivity(GiocoActivity.class, intent).setup().get();
	}

	private int immagine() {
		Drawable d = gioco.flussoimmagini.getDrawable();
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void gioca_apreLaPrimaParolaNascosta() {
		avvia(daGioca());
		assertEquals("_ _ _ _ ", gioco.display.getText().toString());
		assertEquals("0", gioco.punteggio.getText().toString());
		assertEquals("7 Vite", gioco.txvite.getText().toString());
		assertEquals("0", gioco.err.getText().toString());
		assertEquals(R.drawable.immprima, immagine());
		ShadowTypeface font = Shadow.extract(gioco.display.getTypeface());
		assertEquals("fonts/BrGi.ttf", font.getFontDescription().getFamilyName());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void parolaLunga_siRiduceSuUnaRiga() {
		Intent intent = daGioca().putExtra("parole", new String[] { "precipitevolissimevolmente" });
		ActivityController<GiocoActivity> controller = Robolectric.buildActivity(GiocoActivity.class, intent).create();
		float iniziale = controller.get().display.getTextSize();
		TextView display = controller.start().resume().visible().get().display;
		assertEquals(1, display.getLineCount());
		assertTrue(display.getTextSize() <= iniziale);
	}
}
