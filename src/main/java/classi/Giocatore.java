/*
 * Player card: Persona's name, flag and photo (file prefix "p"), plus role, shirt number, body
 * data and season stats. Each value is kept as set, with no check. The only value converted on the
 * way in is the logo.
 */
package classi;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class Giocatore extends Persona {
	/**
	 * logo holds a drawable resource id, not the team id that is passed to setLogo.
	 */
	private int id, ruolo, logo;
	/**
	 * Counters are kept exactly as the caller sets them; nothing here sums them or checks their
	 * range.
	 */
	private int goalFatti, goalSubiti, ammonizioni, espulsioni;
	private int altezza, peso, numero, presenze, assist;

	public Giocatore(Context context) {
		super(context);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** 1 goalkeeper, 2 defender, 3 midfielder, 4 forward. */
	public int getRuolo() {
		return ruolo;
	}

	public void setRuolo(int ruolo) {
		this.ruolo = ruolo;
	}

	/**
	 * Loads "p<id>.png" from the files dir, or else the placeholder; until this is called,
	 * getImgGiocatore returns null.
	 */
	public void setImgGiocatore(int id) {
		setFoto("p", id);
	}

	public Drawable getImgGiocatore() {
		return getFoto();
	}

	/** The team's logo, from the team id. */
	public void setLogo(int idSquadra) {
		logo = Squadra.logo(idSquadra);
	}

	public int getLogo() {
		return logo;
	}

	public int getGoalFatti() {
		return goalFatti;
	}

	public void setGoalFatti(int goalFatti) {
		this.goalFatti = goalFatti;
	}

	public int getGoalSubiti() {
		return goalSubiti;
	}

	public void setGoalSubiti(int goalSubiti) {
		this.goalSubiti = goalSubiti;
	}

	public int getAmmonizioni() {
		return ammonizioni;
	}

	public void setAmmonizioni(int ammonizioni) {
		this.ammonizioni = ammonizioni;
	}

	public int getEspulsioni() {
		return espulsioni;
	}

	public void setEspulsioni(int espulsioni) {
		this.espulsioni = espulsioni;
	}

	public int getAltezza() {
		return altezza;
	}

	public void setAltezza(int altezza) {
		this.altezza = altezza;
	}

	public int getPeso() {
		return peso;
	}

	public void setPeso(int peso) {
		this.peso = peso;
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	public int getPresenze() {
		return presenze;
	}

	public void setPresenze(int presenze) {
		this.presenze = presenze;
	}

	public int getAssist() {
		return assist;
	}

	public void setAssist(int assist) {
		this.assist = assist;
	}
}
