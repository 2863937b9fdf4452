/*
 * Holder of one fixture's two legs, filled through setters. CalendarioAdapter reads ritorno to
 * choose which leg's date, result and note to show and whether to swap the sides. Only the logo
 * setters convert their input.
 */
package classi;

/**
 * One fixture with both legs. squadraHome and squadraAway are the first-leg sides; on the return
 * leg they play the other way round.
 */
public class Incontri {
	private String dataAndata, dataRitorno, risultatoAndata, risultatoRitorno;
	private String squadraHome, squadraAway, minuto, notaAndata, notaRitorno;
	/**
	 * These fields hold drawable resource ids resolved by Squadra.logo, not the team ids given to
	 * the setters.
	 */
	private int logoSqHome, logoSqAway;
	/**
	 * ritorno selects the leg shown, and live decides whether the adapter shows minuto.
	 */
	private boolean ritorno, aggiornata, live;

	public String getDataAndata() {
		return dataAndata;
	}

	public void setDataAndata(String dataAndata) {
		this.dataAndata = dataAndata;
	}

	public String getDataRitorno() {
		return dataRitorno;
	}

	public void setDataRitorno(String dataRitorno) {
		this.dataRitorno = dataRitorno;
	}

	public String getRisultatoAndata() {
		return risultatoAndata;
	}

	public void setRisultatoAndata(String risultatoAndata) {
		this.risultatoAndata = risultatoAndata;
	}

	public String getRisultatoRitorno() {
		return risultatoRitorno;
	}

	public void setRisultatoRitorno(String risultatoRitorno) {
		this.risultatoRitorno = risultatoRitorno;
	}

	public String getSquadraHome() {
		return squadraHome;
	}

	public void setSquadraHome(String squadraHome) {
		this.squadraHome = squadraHome;
	}

	public String getSquadraAway() {
		return squadraAway;
	}

	public void setSquadraAway(String squadraAway) {
		this.squadraAway = squadraAway;
	}

	/** The home team's logo drawable, from its team id. */
	public int getLogoSqHome() {
		return logoSqHome;
	}

	public void setLogoSqHome(int idSquadra) {
		logoSqHome = Squadra.logo(idSquadra);
	}

	public int getLogoSqAway() {
		return logoSqAway;
	}

	/**
	 * As for the home side, a team id with no matching drawable resolves to logo0 instead of
	 * failing.
	 */
	public void setLogoSqAway(int idSquadra) {
		logoSqAway = Squadra.logo(idSquadra);
	}

	public String getMinuto() {
		return minuto;
	}

	/**
	 * The minute is shown exactly as given, e.g. "67'", and only while live is true.
	 */
	public void setMinuto(String minuto) {
		this.minuto = minuto;
	}

	public boolean isRitorno() {
		return ritorno;
	}

	public void setRitorno(boolean ritorno) {
		this.ritorno = ritorno;
	}

	public boolean isAggiornata() {
		return aggiornata;
	}

	public void setAggiornata(boolean aggiornata) {
		this.aggiornata = aggiornata;
	}

	public boolean isLive() {
		return live;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	public String getNotaAndata() {
		return notaAndata;
	}

	public void setNotaAndata(String notaAndata) {
		this.notaAndata = notaAndata;
	}

	public String getNotaRitorno() {
		return notaRitorno;
	}

	public void setNotaRitorno(String notaRitorno) {
		this.notaRitorno = notaRitorno;
	}
}
