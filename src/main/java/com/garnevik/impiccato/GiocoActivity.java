/*
 * Runs one hangman round on a word picked from a list passed in the launching intent, with an
 * on-screen A–Z keyboard, a help button, a score and a life counter. Each letter press goes
 * through daiChar into aggiornaParola, which reveals matches in the "_ " display text and adds
 * points, and then into errori, which counts misses, advances the gallows image and takes a life
 * at six misses. A solved or lost word opens a dialog that either restarts this activity with the
 * same intent carrying the next index, score and lives, or ends the session. The best score is
 * kept in shared preferences, and the round's visible state goes into the saved-instance bundle so
 * a recreated activity rebuilds it.
 */
package com.garnevik.impiccato;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;

@SuppressLint("ClickableViewAccessibility")
public class GiocoActivity extends MenuActivity {
	/**
	 * Letter keys in alphabet order; index k must match alfabeto[k], because the help button and
	 * the tag loop look letters up by that shared index.
	 */
	protected Button bottoni[] = new Button[26];
	protected char alfabeto[] = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i',
			'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
			'w', 'x', 'y', 'z' };
	protected String parola;
	protected Button aiuto;
	protected ImageView flussoimmagini;
	protected TextView display;
	protected TextView err;

	/**
	 * The word with a space after each letter, e.g. "casa" becomes "c a s a ", which is the same
	 * shape as the display text, so a solved word is detected by comparing the two strings.
	 */
	protected StringBuilder parolaspaziata;

	/**
	 * Launching intent; it is reused to restart the activity for the next word, so extras written
	 * into it carry score, lives and the record flag from word to word.
	 */
	protected Intent i;
	/**
	 * Position of the current word in elencoParole; the round is the session's last when it equals
	 * elencoParole.length - 1.
	 */
	protected int indice;
	protected boolean nuovoRecord;
	protected String[] elencoParole;
	protected TextView punteggio;
	protected TextView txvite;
	/**
	 * Shared touch listener that plays the click sound on every button and dialog button.
	 */
	View.OnTouchListener otl;
	private int punti = 0;
	/**
	 * Lives left in the session; seven when no extra or saved value supplies one.
	 */
	private int vite = 7;
	/**
	 * True while the back-to-menu dialog is open, so a recreation can reopen it.
	 */
	protected boolean keyPressed = false;

	/**
	 * avviaOnCreate must run first, since it sets the intent i and looks up the views used below.
	 * Score always comes from the intent, while lives come from the saved bundle on recreation and
	 * from the intent otherwise, and the label uses the singular "Vita" only for exactly one life.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		avviaOnCreate(savedInstanceState);
		punti = i.getIntExtra("punti", 0);
		String p = String.valueOf(punti);
		punteggio.setText(p);

		if (savedInstanceState != null) {
			vite = savedInstanceState.getInt("vite");
		} else {
			vite = i.getIntExtra("vite", 7);
		}
		txvite = (TextView) findViewById(R.id.QualeGiocatore);
		if (vite != 1) {
			String vit = String.valueOf(vite) + " Vite";
			txvite.setText(vit);
		} else {
			String vit = String.valueOf(vite) + " Vita";
			txvite.setText(vit);
		}
	}

	/**
	 * Picks the word, builds the layout and binds views. On recreation the word comes from the
	 * bundle, and indice stays unset here until onRestoreInstanceState restores it, which the
	 * lifecycle runs after onCreate. The font is applied to the content root before the views are
	 * looked up.
	 */
	@Override
	protected void avviaOnCreate(Bundle savedInstanceState) {
		super.avviaOnCreate(savedInstanceState);
		i = getIntent();
		if (savedInstanceState != null) {
			parola = savedInstanceState.getString("parola");
			elencoParole = i.getExtras().getStringArray("parole");
		} else {
			parola = riceviPar();
		}
		setContentView(R.layout.activity_gioco);
		Utilita.applyFont(getBaseContext(), findViewById(android.R.id.content), "fonts/BrGi.ttf");
		aiuto = (Button) findViewById(R.id.aiuto);
		bottoni[0] = (Button) findViewById(R.id.A);
		bottoni[1] = (Button) findViewById(R.id.B);
		bottoni[2] = (Button) findViewById(R.id.C);
		bottoni[3] = (Button) findViewById(R.id.D);
		bottoni[4] = (Button) findViewById(R.id.E);
		bottoni[5] = (Button) findViewById(R.id.F);
		bottoni[6] = (Button) findViewById(R.id.G);
		bottoni[7] = (Button) findViewById(R.id.H);
		bottoni[8] = (Button) findViewById(R.id.I);
		bottoni[9] = (Button) findViewById(R.id.J);
		bottoni[10] = (Button) findViewById(R.id.K);
		bottoni[11] = (Button) findViewById(R.id.L);
		bottoni[12] = (Button) findViewById(R.id.M);
		bottoni[13] = (Button) findViewById(R.id.N);
		bottoni[14] = (Button) findViewById(R.id.O);
		bottoni[15] = (Button) findViewById(R.id.P);
		bottoni[16] = (Button) findViewById(R.id.Q);
		bottoni[17] = (Button) findViewById(R.id.R);
		bottoni[18] = (Button) findViewById(R.id.S);
		bottoni[19] = (Button) findViewById(R.id.T);
		bottoni[20] = (Button) findViewById(R.id.U);
		bottoni[21] = (Button) findViewById(R.id.V);
		bottoni[22] = (Button) findViewById(R.id.W);
		bottoni[23] = (Button) findViewById(R.id.X);
		bottoni[24] = (Button) findViewById(R.id.Y);
		bottoni[25] = (Button) findViewById(R.id.Z);
		flussoimmagini = (ImageView) findViewById(R.id.imageView1);
		display = (TextView) findViewById(R.id.tvDisplay);
		err = (TextView) findViewById(R.id.Errori);
		punteggio = (TextView) findViewById(R.id.Punti);
		// Display starts as one "_ " pair per letter, so letter i always sits at character i*2;
		// aggiornaParola and the help button rely on that layout.
		display.setText(nascondiParola(parola));
		resizeText(display);
		parolaspaziata = new StringBuilder();
		for (int i = 0; i < parola.length(); i++) {
			parolaspaziata.append(parola.charAt(i) + " ");
		}
		creaAscoltatori();
	}
	
	/**
	 * Delegates to the parent's avviaOnResume instead of calling onResume directly.
	 */
	@Override
	protected void onResume() { 
		super.avviaOnResume();
	}

	/**
	 * Reads the word list and index from the intent extras and returns the word at that index; an
	 * index past the list end throws.
	 */
	private String riceviPar() {
		elencoParole = i.getExtras().getStringArray("parole");
		indice = i.getExtras().getInt("indice");
		return elencoParole[indice];
	}

	/**
	 * Example: "casa" yields "_ _ _ _ ", eight characters, two per letter.
	 */
	private String nascondiParola(String x) {
		StringBuilder ris = new StringBuilder();
		for (int i = 0; i < x.length(); i++) {
			ris.append("_ ");
		}
		return ris.toString();
	}

	private void creaAscoltatori() {
		this.otl = new View.OnTouchListener() {
			// Returns false so the touch is not consumed and the button's click listener still
			// fires after the sound.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					sound(click);
					break;
				}
				return false;
			}
		};

		// Listener lettere
		View.OnClickListener listener = new View.OnClickListener() {
			// One listener serves all 26 keys: the letter and the key's index come from view tags
			// set in the loop below, and the key is disabled so each letter can be guessed only
			// once.
			@Override
			public void onClick(View v) {
				String car = (String) v.getTag(R.id.C);
				Integer indice = (Integer) v.getTag(R.id.I);
				daiChar(car.charAt(0));
				bottoni[indice].setEnabled(false);
			}
		};

		// Tags use R.id.C and R.id.I purely as tag keys, one holding the letter as a string and
		// the other its index.
		for (int i = 0; i < bottoni.length; i++) {
			char car = alfabeto[i];
			bottoni[i].setOnTouchListener(this.otl);
			bottoni[i].setOnClickListener(listener);
			bottoni[i].setTag(R.id.C, String.valueOf(car));
			bottoni[i].setTag(R.id.I, Integer.valueOf(i));
		}
		// fine listener lettere

		aiuto.setOnTouchListener(otl);
		aiuto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scans the display two characters at a time for the first hidden slot, then
				// reveals the word's letter at that position with scoring off, so help earns no
				// points. Example: display "c _ s _ " stops at i=1 and reveals 'a' everywhere it
				// occurs. The matching key is disabled and help works only once per word.
				int i = 0;
				while (display.getText().toString().charAt(i*2) != '_') { 
					i++; 
				}
				char carattereini = parola.charAt(i);
				if (display.getText().toString().charAt(i*2) == '_') {
					aggiornaParola(carattereini, false);
					for (int k = 0; k < bottoni.length; k++) {
						if (alfabeto[k] == carattereini) {
							bottoni[k].setEnabled(false);
						}
					}
				}
				aiuto.setEnabled(false);
			}
		});
	}

	/**
	 * Reveals the letter with scoring on, then counts a miss if the word lacks it; both run for
	 * every guess.
	 */
	private void daiChar(char ch) {
		aggiornaParola(ch, true);
		errori(ch);
	}

	/**
	 * Rebuilds the display by writing each matching letter of parola over the underscore at i*2,
	 * compared without regard to case; with b true each revealed position scores one point.
	 * Example: guessing 'a' in "casa" fills positions 1 and 3, giving "_ a _ a " and +2 points. On
	 * a solved word all keys stop taking clicks and a dialog opens: the end-of-session one on the
	 * last word, otherwise the next-word one. The +3 bonus is added before the record check and
	 * the score label update, so both include it.
	 */
	protected void aggiornaParola(char ch, boolean b) {
		String car = String.valueOf(ch);
		StringBuilder parolaAggiornata = new StringBuilder(display.getText()
				.toString());
		for (int i = 0; i < parola.length(); i++) {
			String carInI = String.valueOf(parola.charAt(i));
			if (car.equalsIgnoreCase(carInI)) {
				parolaAggiornata.replace(i * 2, i * 2 + 1, carInI);
				if (b) {
					punti++;
				}
			}
		}
		String strAggiornata = new String(parolaAggiornata);
		display.setText(strAggiornata);
		if (parolaspaziata.toString().equalsIgnoreCase(strAggiornata)) {
			aiuto.setClickable(false);
			for (int i = 0; i < bottoni.length; i++) {
				bottoni[i].setClickable(false);
			}
			if (indice == elencoParole.length - 1) {
				dialog1("Hai indovinato! la parola è \"" + parola + "\"");
				punti = punti + 3;
			} else {
				dialog("Hai indovinato! la parola è \"" + parola + "\"", true);
				punti = punti + 3;
			}
		}
		aggiungiPunteggio(punti, "record");
		String p = String.valueOf(punti);
		punteggio.setText(p);
	}

	/**
	 * Reads the miss count back from the errors label, adds one when ch is absent from parola (an
	 * exact character match), and shows the new count. Once the count would pass 6 it is held at 6
	 * and the label is left unchanged.
	 */
	protected void errori(char ch) {
		int conta = Integer.parseInt(err.getText().toString());
		if (parola.indexOf(ch) == -1){
			conta++;
		}
		String error = String.valueOf(conta);

		if (conta > 6) {
			conta = 6;
		} else {
			err.setText(error);
		}

		// Six misses cost a life and end the word: keys stop taking clicks, and the end-of-session
		// dialog appears when no lives remain or this was the last word; otherwise the next-word
		// dialog appears.
		if (conta == 6) {
			vite--;
			if (vite != 1) {
				String vit = String.valueOf(vite) + " Vite";
				txvite.setText(vit);
			} else {
				String vit = String.valueOf(vite) + " Vita";
				txvite.setText(vit);
			}
			aiuto.setClickable(false);
			for (int i = 0; i < bottoni.length; i++) {
				bottoni[i].setClickable(false);
			}
			if (vite == 0) {
				dialog1("Non hai indovinato, la parola era \"" + parola + "\"");
			} else {
				if (indice == elencoParole.length - 1) {
					dialog1("Non hai indovinato, la parola era \"" + parola
							+ "\"");
				} else {
					dialog("Non hai indovinato, la parola era \"" + parola
							+ "\"", true);
				}
			}
		}
		sequenzaImmagini(conta);
	}

	// Dialog con parola successiva / menu
	protected void dialog(String str, boolean bool) {
		// Builds the round-over dialog with a title message, a next-word button, a menu button and
		// a search button. It cannot be cancelled, so one of those buttons must close it.
		ViewGroup parent = (ViewGroup) findViewById(R.layout.dialog2search);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog2search, parent);
		Utilita.applyFont(getBaseContext(), view, "fonts/BrGi.ttf");
		final Dialog alertDialog = new Dialog(new ContextThemeWrapper(this,
				R.style.DialogTheme));
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		alertDialog.setContentView(view);

		TextView t = (TextView) view.findViewById(R.id.testo);
		t.setVisibility(View.GONE);
		TextView ttl = (TextView) view.findViewById(R.id.titolo);
		ttl.setText(str);
		alertDialog.setCancelable(false);
		Button proxPar = (Button) view.findViewById(R.id.btn1);
		Button menu = (Button) view.findViewById(R.id.btn2);
		ImageButton cerca = (ImageButton) view.findViewById(R.id.search);
		proxPar.setText("Parola Succ.");
		proxPar.setOnTouchListener(this.otl);
		proxPar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restarts this activity through the same intent with the index advanced and the
				// current score and lives as extras, which onCreate and riceviPar read on start.
				int indiceaument = indice + 1;
				i.putExtra("indice", indiceaument);
				i.putExtra("punti", punti);
				i.putExtra("vite", vite);
				finish();
				startActivity(i);
				alertDialog.cancel();
			}
		});

		menu.setText("Menu");
		menu.setOnTouchListener(this.otl);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backDialog();
			}
		});
		
		cerca.setOnTouchListener(this.otl);
		cerca.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ricercaGoogle();
				}
		});
		sound(woosh);
		alertDialog.show();

	}
	
	/**
	 * Offline, it only shows a centered toast; online, it shows an interstitial ad and then opens
	 * a web search for the current word.
	 */
	void ricercaGoogle() {
		if (isOnline() == false){
			Toast toast = Toast.makeText(getBaseContext(),"Non sei online!", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else{
		AppLovinInterstitialAd.show(this); 
		cercaSuGoogle(parola);
		}
	}
	
	/**
	 * The word is appended to the query string as it stands, and the VIEW intent opens it in
	 * whatever app handles web links.
	 */
	void cercaSuGoogle(String s){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
				Uri.parse("http://www.google.com/search?q="+s));
        startActivity(browserIntent);
	}

	// Dialog di fine sessione
	protected void dialog1(String str) {
		// Builds the end-of-session dialog; its only exit button closes the dialog and finishes
		// the activity with the slide-out animation, returning to whatever screen launched it.
		ViewGroup parent = (ViewGroup) findViewById(R.layout.dialogsearch);

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialogsearch, parent);
		Utilita.applyFont(getBaseContext(), view, "fonts/BrGi.ttf");
		final Dialog alertDialog = new Dialog(new ContextThemeWrapper(this,
				R.style.DialogTheme));
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		alertDialog.setContentView(view);

		TextView ttl = (TextView) view.findViewById(R.id.titolo);
		ttl.setText(str);
		TextView t = (TextView) view.findViewById(R.id.testo);
		t.setText("Sessione di gioco conclusa!");
		alertDialog.setCancelable(false);
		Button b = (Button) view.findViewById(R.id.btn);
		ImageButton cerca = (ImageButton) view.findViewById(R.id.search);
		b.setText("Torna al menu");
		b.setOnTouchListener(this.otl);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
				finish();
				overridePendingTransition(R.anim.slide_in2, R.anim.slide_out2);
			}
		});
		cerca.setOnTouchListener(this.otl);
		cerca.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ricercaGoogle();
			}
			});
		sound(woosh);
		alertDialog.show();
	}

	/**
	 * Compares p against the stored best under key g in the "punteggi" preferences and writes p
	 * only when it is strictly higher, using a synchronous commit. The "Nuovo Record!" toast shows
	 * only on the first new record of the session, because the nuovorecord flag is written into
	 * the intent, which each next-word restart carries forward.
	 */
	protected void aggiungiPunteggio(int p, String g) {
		pSh = getSharedPreferences("punteggi", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pSh.edit();

		int record = pSh.getInt(g, 0);

		if (record < p) {
			ed.putInt(g, p);
			ed.commit();
			nuovoRecord = i.getExtras().getBoolean("nuovorecord");
			if (!nuovoRecord) {
				Toast toast = Toast.makeText(getBaseContext(),
						"Nuovo Record!", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				nuovoRecord = true;
				i.putExtra("nuovorecord", nuovoRecord);
			}
		}
	}

	/**
	 * Maps the miss count 0 to 6 onto the seven gallows images; any other value shows the first
	 * image.
	 */
	void sequenzaImmagini(int numerrori) {
		switch (numerrori) {
		case 0:
			this.flussoimmagini.setImageResource(R.drawable.immprima);
			break;
		case 1:
			this.flussoimmagini.setImageResource(R.drawable.immscnd);
			break;
		case 2:
			this.flussoimmagini.setImageResource(R.drawable.immtrz);
			break;
		case 3:
			this.flussoimmagini.setImageResource(R.drawable.immqrt);
			break;
		case 4:
			this.flussoimmagini.setImageResource(R.drawable.immquint);
			break;
		case 5:
			this.flussoimmagini.setImageResource(R.drawable.immsei);
			break;
		case 6:
			this.flussoimmagini.setImageResource(R.drawable.immsette);
			break;
		default:
			this.flussoimmagini.setImageResource(R.drawable.immprima);
			break;
		}
	}

	/**
	 * Saves the word, error label, revealed display, index, score, lives and dialog flag. The
	 * "bottDisabilitati" array holds each key's isEnabled value. Clickable state is not saved; the
	 * restore step works it out again from the error count and the solved check.
	 */
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		String errori = this.err.getText().toString();
		String parolaAgg = this.display.getText().toString();
		savedInstanceState.putString("parola", parola);
		savedInstanceState.putString("errori", errori);
		savedInstanceState.putString("parolaAgg", parolaAgg);
		savedInstanceState.putInt("indice", indice);
		boolean[] bottAbilitati = new boolean[bottoni.length];
		for (int i = 0; i < bottoni.length; i++) {
			bottAbilitati[i] = bottoni[i].isEnabled();
		}
		savedInstanceState.putBoolean("aiuto", aiuto.isEnabled());
		savedInstanceState.putBooleanArray("bottDisabilitati", bottAbilitati);
		savedInstanceState.putInt("punti", punti);
		savedInstanceState.putInt("vite", vite);
		savedInstanceState.putBoolean("keyPressed",keyPressed);
	}

	/**
	 * Runs after onCreate has already rebuilt the layout and restored lives. It puts back the
	 * score, labels and key states, then reopens the lost or solved dialog if the round had ended,
	 * passing false instead of true for the next-word case. The gallows image follows the restored
	 * miss count, and the back dialog reopens if it was showing.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		this.indice = savedInstanceState.getInt("indice");
		punti = savedInstanceState.getInt("punti");
		err.setText(savedInstanceState.getString("errori"));
		display.setText(savedInstanceState.getString("parolaAgg"));
		boolean statoBott[] = savedInstanceState
				.getBooleanArray("bottDisabilitati");
		for (int i = 0; i < bottoni.length; i++) {
			bottoni[i].setEnabled(statoBott[i]);
		}
		aiuto.setEnabled(savedInstanceState.getBoolean("aiuto"));
		int sbagli = Integer.parseInt(err.getText().toString());
		if (sbagli == 6) {
			aiuto.setClickable(false);
			for (int i = 0; i < bottoni.length; i++) {
				bottoni[i].setClickable(false);
			}
			if (vite == 0) {
				dialog1("Non hai indovinato, la parola era \"" + parola + "\"");
			} else {
				if (indice == elencoParole.length - 1) {
					dialog1("Non hai indovinato, la parola era \"" + parola
							+ "\"");
				} else {
					dialog("Non hai indovinato, la parola era \"" + parola
							+ "\"", false);
				}
			}
		}

		// This solved check compares case-sensitively, whereas aggiornaParola ignores case.
		if (parolaspaziata.toString().equals(
						display.getText().toString())) {
			aiuto.setClickable(false);
			for (int i = 0; i < bottoni.length; i++) {
				bottoni[i].setClickable(false);
			}

			if (indice == elencoParole.length - 1) {
				dialog1("Hai indovinato! la parola è \"" + parola + "\"");
			} else {
				dialog("Hai indovinato! la parola è \"" + parola + "\"", false);
			}
		}
		sequenzaImmagini(sbagli);
		String p = String.valueOf(punti);
		punteggio.setText(p);
		keyPressed = savedInstanceState.getBoolean("keyPressed");
		if (keyPressed) {backDialog();}
	}

	/**
	 * Back asks for confirmation through the menu dialog instead of leaving at once.
	 */
	@Override
	public void onBackPressed() {
		backDialog();
	}

	// DIALOG BACK
	protected void backDialog() {
		// Cleared when the dialog is cancelled (either button, the back key or a touch outside);
		// it is saved so a rotation with the dialog open brings it back.
		keyPressed = true;
		// The message warns that the score will be lost unless a record was set this session, in
		// which case it shows the current score as the record.
		ViewGroup parent = (ViewGroup) findViewById(R.layout.dialog2);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog2, parent);
		Utilita.applyFont(getBaseContext(), view, "fonts/BrGi.ttf");
		final Dialog alertDialog = new Dialog(new ContextThemeWrapper(this,
				R.style.DialogTheme));
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		alertDialog.setContentView(view);
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				keyPressed = false;
			}
		});
		String messaggio = "";
		nuovoRecord = i.getExtras().getBoolean("nuovorecord");
		if (nuovoRecord) {
			messaggio = "Il record attuale è " + punti;
		} else {
			messaggio = "Il punteggio attuale verrà perso!";
		}
		TextView ttl = (TextView) view.findViewById(R.id.titolo);
		ttl.setText("Sicuro di voler tornare al menu?");
		TextView txt = (TextView) view.findViewById(R.id.testo);
		txt.setText(messaggio);
		Button si = (Button) view.findViewById(R.id.btn1);
		Button no = (Button) view.findViewById(R.id.btn2);
		si.setText("Si");
		si.setOnTouchListener(this.otl);
		si.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyPressed = false;
				alertDialog.cancel();
				// Sets the shared adOnResume flag before finishing back to the menu with the slide
				// animation.
				Utilita.adOnResume = true;
				finish();
				overridePendingTransition(R.anim.slide_in2, R.anim.slide_out2);
			}
		});

		no.setText("No");
		no.setOnTouchListener(this.otl);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyPressed = false;
				alertDialog.cancel();
			}
		});
		sound(woosh);
		alertDialog.show();
	}
	
	// Riduce il testo finché la parola sta su una sola riga
	private void resizeText(final TextView textView) {
	    // Posted so the check runs after layout, when the line count is known. Each pass that
	    // finds more than one line sets the size 1px smaller and posts another pass, then takes a
	    // further 1px off, so a pass shrinks by 2px in all. Example: 40px on two lines becomes 39,
	    // then 38, and the next pass measures again at 38. Shrinking stops once the word fits on
	    // one line or the next step would reach 8px or less.
	    textView.post(new Runnable() {
	        public void run() {
	            float textSize = textView.getTextSize();
	            int lineCnt = textView.getLineCount();
	            boolean resize = false;

	            if(lineCnt > 1) {
	                textSize = textSize - 1.0f;
	                if(textSize > 8.0f) {
	                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	                    resize = true;
	                    resizeText(textView);
	                }
	            }

	            if(resize) {
	                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 1.0f);
	            }
	        }
	    });
	}

}
