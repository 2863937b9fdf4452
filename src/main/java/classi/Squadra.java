/*
 * One team of the league table. Raw counts of wins, draws, losses, goals and penalty are stored,
 * and setGiocate and setPunti derive games and points from them. The derived values change only
 * when those methods are called after the counts are set. The static logo lookup is also used by
 * Giocatore and Incontri.
 */
package classi;

import android.content.Context;

import com.bellenex.soccer.R;

public class Squadra {
	private int id, logo;
	private String nomeSq;
	private int vittorie, pareggi, sconfitte, goalFatti, goalSubiti, penalita;
	private int giocate, punti;

	public Squadra(Context context) {
	}

	/** The logo drawable "logo<id>" of a team id, or logo0 when there is none. */
	public static int logo(int id) {
		try {
			// Finds the generated R.drawable field by name through reflection. For example, id 7
			// reads logo7. A missing field throws NoSuchFieldException, which is a
			// ReflectiveOperationException, so logo0 is returned.
			return R.drawable.class.getField("logo" + id).getInt(null);
		} catch (ReflectiveOperationException e) {
			return R.drawable.logo0;
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLogo() {
		return logo;
	}

	public void setLogo(int id) {
		logo = logo(id);
	}

	public String getNomeSq() {
		return nomeSq;
	}

	public void setNomeSq(String nomeSq) {
		this.nomeSq = nomeSq;
	}

	public int getVittorie() {
		return vittorie;
	}

	public void setVittorie(int vittorie) {
		this.vittorie = vittorie;
	}

	public int getPareggi() {
		return pareggi;
	}

	public void setPareggi(int pareggi) {
		this.pareggi = pareggi;
	}

	public int getSconfitte() {
		return sconfitte;
	}

	public void setSconfitte(int sconfitte) {
		this.sconfitte = sconfitte;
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

	public void setPenalita(int penalita) {
		this.penalita = penalita;
	}

	public int getGiocate() {
		return giocate;
	}

	/** Games played: wins + draws + losses. */
	public void setGiocate() {
		// Reads the counts at call time, so it must run after setVittorie, setPareggi and
		// setSconfitte.
		giocate = vittorie + pareggi + sconfitte;
	}

	public int getPunti() {
		return punti;
	}

	/** Three points a win, one a draw, less the penalty points. */
	public void setPunti() {
		// Example: 10 wins, 5 draws and a penalty of 2 give 30 + 5 - 2 = 33. Call this after the
		// counts and the penalty are set.
		punti = 3 * vittorie + pareggi - penalita;
	}
}
