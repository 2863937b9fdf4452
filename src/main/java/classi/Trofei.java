/*
 * One trophy with id, name and season. NOMI and ICONE are parallel arrays indexed by id - 1.
 */
package classi;

import com.bellenex.soccer.R;

/**
 * A trophy won in a season. Ids 1 to 10 follow the order of SquadreFrag's trophy strip.
 */
public class Trofei {
	private static final String[] NOMI = {"Scudetti", "Champions League", "Coppa UEFA", "Coppa Italia",
			"Supercoppa Italiana", "Coppa Intercontinentale", "Supercoppa Europea", "Coppa Intertoto",
			"Coppa delle Coppe", "Mondiale per club"};
	private static final int[] ICONE = {R.drawable.scudetti, R.drawable.t_champions, R.drawable.t_uefa,
			R.drawable.t_italia, R.drawable.t_scitalia, R.drawable.t_interc, R.drawable.t_sceuropa,
			R.drawable.t_intertoto, R.drawable.t_coppe, R.drawable.t_fifawc};

	private int id;
	private String nome, stagione;

	public Trofei(int id) {
		// Only ids 1 to 10 work; 0 or 11 throws ArrayIndexOutOfBoundsException. Example: new
		// Trofei(4) is Coppa Italia with a null season.
		this(id, NOMI[id - 1], null);
	}

	public Trofei(int id, String nome, String stagione) {
		this.id = id;
		this.nome = nome;
		this.stagione = stagione;
	}

	public int getId() {
		return id;
	}

	public String getNome() {
		return nome;
	}

	public int getImg() {
		// Uses the same id - 1 index as the names, so an id outside 1 to 10 fails here even when
		// it came through the three-argument constructor.
		return ICONE[id - 1];
	}

	public String getStagione() {
		return stagione;
	}
}
