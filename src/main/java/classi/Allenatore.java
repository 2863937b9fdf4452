/*
 * Coach card: an id and name fixed by the constructor, and a photo read through Persona's setFoto
 * with the "a" file prefix.
 */
package classi;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class Allenatore extends Persona {
	private int id;

	public Allenatore(Context context) {
		super(context);
	}

	public Allenatore(int id, String nome, Context context) {
		super(context);
		this.id = id;
		setNome(nome);
	}

	public int getID() {
		return id;
	}

	public void setImgAllenatore(int id) {
		setFoto("a", id);
	}

	public Drawable getImgAllenatore() {
		return getFoto();
	}
}
