package classi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The purchases store: the bought player cards (table Acquisti) and coach cards (table
 * AcquistiAll), the figurine credit and the ad-removal purchase.
 */
public class Acquisti extends SQLiteOpenHelper {
	/**
	 * Schema version 1. onUpgrade is empty, so raising the version alone leaves an existing
	 * acquisti.db's tables as they are.
	 */
	private static final String DATABASE = "acquisti.db";
	private int id;
	private String table;

	public Acquisti(Context context) {
		super(context, DATABASE, null, 1);
	}

	/** A card of the given table, Acquisti or AcquistiAll. */
	public Acquisti(int id, Context context, String table) {
		this(context);
		this.id = id;
		this.table = table;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Acquisti (id INTEGER PRIMARY KEY, acquistato INTEGER NOT NULL)");
		db.execSQL("CREATE TABLE AcquistiAll (id INTEGER PRIMARY KEY, acquistato INTEGER NOT NULL)");
		// Credito has exactly one row. leggi and scrivi use no where clause, so they read and
		// update whatever rows exist.
		db.execSQL("CREATE TABLE Credito (credito INTEGER NOT NULL, pubblicita INTEGER NOT NULL)");
		ContentValues valori = new ContentValues();
		valori.put("credito", 0);
		valori.put("pubblicita", 0);
		// This single row starts both credit and the ad flag at 0, which leggi reads back.
		db.insert("Credito", null, valori);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** -1 when the card's id is not in its table, 0 not bought, 1 bought. */
	public int getAcquistato() {
		Cursor c = getReadableDatabase().query(table, new String[] {"acquistato"}, "id = ?",
				new String[] {String.valueOf(id)}, null, null, null);
		try {
			// -1 tells apart an id that aggiornaId has not added yet.
			return c.moveToFirst() ? c.getInt(0) : -1;
		} finally {
			c.close();
		}
	}

	/**
	 * Uses its parameters, not the id and table fields. An id missing from the table matches no
	 * row, so nothing changes.
	 */
	public void setAcquistato(int id, String table) {
		ContentValues valori = new ContentValues();
		valori.put("acquistato", 1);
		getWritableDatabase().update(table, valori, "id = ?", new String[] {String.valueOf(id)});
	}

	/** Adds the ids that the server lists as not bought; ids already there keep their state. */
	public void aggiornaId(int[] elencoId, String table) {
		if (elencoId == null)
			return;
		SQLiteDatabase db = getWritableDatabase();
		for (int nuovo : elencoId) {
			ContentValues valori = new ContentValues();
			valori.put("id", nuovo);
			valori.put("acquistato", 0);
			// CONFLICT_IGNORE keeps a bought card at 1. An id repeated in the array is inserted
			// once.
			db.insertWithOnConflict(table, null, valori, SQLiteDatabase.CONFLICT_IGNORE);
		}
	}

	public int leggiCredito() {
		return leggi("credito");
	}

	public void setCredito(int credito) {
		scrivi("credito", credito);
	}

	/** 0 until the ad removal is bought, then 1. */
	public int leggiAcquistoPub() {
		return leggi("pubblicita");
	}

	public void setAcquistoPub() {
		scrivi("pubblicita", 1);
	}

	private int leggi(String colonna) {
		Cursor c = getReadableDatabase().query("Credito", new String[] {colonna}, null, null, null, null, null);
		try {
			// 0 when the Credito row is missing.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	private void scrivi(String colonna, int valore) {
		ContentValues valori = new ContentValues();
		valori.put(colonna, valore);
		getWritableDatabase().update("Credito", valori, null, null);
	}
}
