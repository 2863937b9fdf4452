/*
 * Fetches the teams through ManageJSon and sorts that same list in place into table order before
 * returning it.
 */
package classi;

import android.content.Context;

import database.ManageJSon;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The league table: the teams in standings order.
 */
public class Classifica {
	private Context context;

	public Classifica(Context context) {
		this.context = context;
	}

	/** Points, then goal difference, then goals scored, all descending. */
	public List<Squadra> getListaSquadre() {
		List<Squadra> squadre = new ManageJSon(context).getListaSquadre();
		Collections.sort(squadre, new Comparator<Squadra>() {
			@Override
			public int compare(Squadra a, Squadra b) {
				if (a.getPunti() != b.getPunti())
					return b.getPunti() - a.getPunti();
				// Example: both on 40 points, a with 30 for and 20 against (+10), b with 25 for
				// and 10 against (+15): 15 - 10 = 5 > 0, so b ranks first.
				int differenza = (b.getGoalFatti() - b.getGoalSubiti()) - (a.getGoalFatti() - a.getGoalSubiti());
				if (differenza != 0)
					return differenza;
				return b.getGoalFatti() - a.getGoalFatti();
			}
		});
		return squadre;
	}
}
