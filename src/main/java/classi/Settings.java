package classi;

import android.content.Context;

/**
 * The user's settings: which teams' push messages are shown.
 */
public class Settings {
	private Context context;

	public Settings(Context context) {
		this.context = context;
	}

	/** 1 when push messages for the team are on, as they are by default; 0 when off. */
	public int getSquadraAttiva(String squadra) {
		// Keys are the team names exactly as passed. A team never stored counts as on.
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt(squadra, 1);
	}
}
