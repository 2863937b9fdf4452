package classi;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bellenex.soccer.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * What players and coaches share: name, nationality with its flag, birth date and the photo
 * downloaded into the files dir.
 */
abstract class Persona {
	protected Context context;
	private String nome;
	private String nazionalita;
	private String dataNascita;
	private int imgBandiera;
	private Drawable foto;

	Persona(Context context) {
		this.context = context;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setNazionalita(String nazionalita) {
		this.nazionalita = nazionalita;
	}

	public String getDataNascita() {
		return dataNascita;
	}

	/** The date comes as dd/MM/yyyy. */
	public void setDataNascita(String dataNascita) {
		this.dataNascita = dataNascita;
	}

	public int getImgBandiera() {
		return imgBandiera;
	}

	/** The flag drawable "bandiera<id>", or bandiera0 when there is none for that nationality. */
	public void setImgBandiera(int id) {
		// getIdentifier returns 0 when no drawable has that name.
		imgBandiera = context.getResources().getIdentifier("bandiera" + id, "drawable", context.getPackageName());
		if (imgBandiera == 0)
			imgBandiera = R.drawable.bandiera0;
	}

	/** Whole years since the birth date, 0 when the date cannot be read. */
	public int getAnni() {
		Calendar nascita = Calendar.getInstance();
		try {
			// SimpleDateFormat is lenient by default, so "31/02/1990" is read as 3 March. A null
			// date throws NullPointerException, which is caught below.
			nascita.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(dataNascita));
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
		Calendar oggi = Calendar.getInstance();
		int anni = oggi.get(Calendar.YEAR) - nascita.get(Calendar.YEAR);
		// Example: born 15/06/1990 and today 10/03/2024 gives 34, then 33 because this year's
		// birthday is still ahead. A 29 February birth rolls to 1 March in a non-leap year.
		nascita.set(Calendar.YEAR, oggi.get(Calendar.YEAR));
		if (oggi.before(nascita))
			anni--;
		return anni;
	}

	/** The photo "<prefisso><id>.png" downloaded into the files dir, else the placeholder. */
	protected void setFoto(String prefisso, int id) {
		File file = new File(context.getFilesDir(), prefisso + id + ".png");
		// length() is 0 for a missing file as well, so neither a missing nor an empty file is
		// decoded. createFromPath gives null when it cannot decode.
		foto = file.length() > 0 ? Drawable.createFromPath(file.getPath()) : null;
		if (foto == null)
			foto = context.getDrawable(R.drawable.foto0);
	}

	protected Drawable getFoto() {
		return foto;
	}
}
