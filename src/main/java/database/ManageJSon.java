/*
 * Fetches football league data over HTTP GET and turns the JSON replies into the app's model
 * objects. The data covers teams, squads, player and coach cards, trophies, scorers, standings,
 * fixtures, results, dates and transfer details. Each public method builds a parameter list,
 * usually with a "scelta" value that picks the query on a given endpoint, and sends it through the
 * shared JSONParser. It reads the payload only when the reply's "success" field is 1. The Context
 * given to the constructor goes into the Squadra, Giocatore and Allenatore objects built here, and
 * no method depends on another having run first. Errors are logged, not thrown, so callers may get
 * null, a partly filled list, null or zero slots, false or 0.
 */
package database;

import android.content.Context;
import android.util.Log;

import classi.Allenatore;
import classi.Giocatore;
import classi.Incontri;
import classi.JSONParser;
import classi.Squadra;
import classi.Trofei;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageJSon {
	/**
	 * Every endpoint URL below is this base plus a script name; several scripts serve more than
	 * one query, told apart by the "scelta" parameter each method sends.
	 */
	private static final String HOST = "http://www.soccer-data.example/src/datiSoccer/json/";
	private static final String url_get_allenatori = HOST + "selectAll.php";
	private static final String url_get_transfer = HOST + "selectTransfer.php";
	private static final String url_get_calciatori = HOST + "selectCalc.php";
	private static final String url_get_squadre = HOST + "selectSquadre.php";
	private static final String url_get_trofei = HOST + "selectTrofei.php";
	private static final String url_get_calendario = HOST + "selectCalend.php";
	private static final String url_get_giornata = HOST + "getGio.php";

	/**
	 * One parser per instance carries every request made through this object.
	 */
	private JSONParser jsonParser = new JSONParser();
	/**
	 * One instance serves every getListaDate call on this object; text must read day/month/year
	 * then hours:minutes, or parsing that entry raises ParseException.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	/**
	 * Passed into each Squadra, Giocatore and Allenatore built here; Trofei and Incontri are built
	 * without it.
	 */
	private Context context;

	public ManageJSon(Context context) {
		this.context = context;
	}

	/**
	 * Returns null, not an empty list, when success is not 1 or the reply lacks "success" or
	 * "squadre"; a JSONException part-way through the loop returns the teams read so far.
	 */
	public ArrayList<Squadra> CaricaSquadre() {
		ArrayList<Squadra> elenco = null;
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			parametri.add(new BasicNameValuePair("scelta", "1"));
			JSONObject json = jsonParser.makeHttpRequest(url_get_squadre,
					"GET", parametri);
			int successo = json.getInt("success");
			if (successo == 1) {
				JSONArray squadre = json.getJSONArray("squadre");
				elenco = new ArrayList<Squadra>();
				for (int i = 0; i < squadre.length(); i++) {
					JSONObject c = squadre.getJSONObject(i);
					Squadra sq = new Squadra(context);
					// "ID" arrives as a string and is parsed to an int, and the same number serves
					// as both the team id and the logo key.
					sq.setId(Integer.parseInt(c.getString("ID")));
					sq.setLogo(Integer.parseInt(c.getString("ID")));
					sq.setNomeSq(c.getString("nome"));
					elenco.add(sq);
				}
			} else {
				Log.i("test", "Nessun record trovato!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return elenco;
	}

	/**
	 * Sends the team id as "idSq1" with scelta 5 and returns id, name, role and picture key for
	 * each player; null when nothing is found or the reply has no "success".
	 */
	public ArrayList<Giocatore> CaricaSquadra(int ID_Sq) {
		ArrayList<Giocatore> elenco = null;
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			parametri.add(new BasicNameValuePair("scelta", "5"));
			parametri.add(new BasicNameValuePair("idSq1", ID_Sq + ""));
			JSONObject json = jsonParser.makeHttpRequest(url_get_calciatori,
					"GET", parametri);
			int successo = json.getInt("success");
			if (successo == 1) {
				JSONArray giocatori = json.getJSONArray("giocatori");
				elenco = new ArrayList<Giocatore>();
				for (int i = 0; i < giocatori.length(); i++) {
					JSONObject c = giocatori.getJSONObject(i);
					Giocatore gioc = new Giocatore(context);
					gioc.setId(c.getInt("id"));
					gioc.setNome(c.getString("nome"));
					gioc.setRuolo(c.getInt("idRuolo"));
					// The player id doubles as the picture key, as the team id does for logos in
					// CaricaSquadre.
					gioc.setImgGiocatore(c.getInt("id"));
					elenco.add(gioc);
				}
			} else {
				Log.i("test", "Nessun record trovato!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return elenco;
	}

	/**
	 * Builds one player's full card from only the first element of "calciatori"; the player id
	 * travels under the parameter name "idSq1".
	 */
	public Giocatore getSchedaGiocatore(int id) {
		Giocatore gioc = null;
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			parametri.add(new BasicNameValuePair("scelta", "1"));
			parametri.add(new BasicNameValuePair("idSq1", id + ""));
			JSONObject json = jsonParser.makeHttpRequest(url_get_calciatori,
					"GET", parametri);
			int successo = json.getInt("success");
			// Read before success is checked: a reply lacking "calciatori" goes straight to the
			// catch block and the method returns null, as it does for a failed lookup.
			JSONArray scheda = json.getJSONArray("calciatori");
			if (successo == 1) {
				JSONObject c = scheda.getJSONObject(0);
				gioc = new Giocatore(context);
				gioc.setNome(c.getString("Nome"));
				gioc.setNazionalita(c.getString("Nazionalita"));
				gioc.setImgGiocatore(id);
				// "Nazionalita" is read twice, as text and as an int flag key; if it is not
				// numeric, getInt throws and the partly filled player built so far is returned.
				gioc.setImgBandiera(c.getInt("Nazionalita"));
				gioc.setGoalFatti(c.getInt("GoalFatti"));
				gioc.setGoalSubiti(c.getInt("GoalSubiti"));
				gioc.setAmmonizioni(c.getInt("Ammonizioni"));
				gioc.setEspulsioni(c.getInt("Espulsioni"));
				gioc.setAltezza(c.getInt("Altezza"));
				gioc.setPeso(c.getInt("Peso"));
				gioc.setNumero(c.getInt("NumeroMaglia"));
				gioc.setRuolo(c.getInt("ID_Ruolo"));
				gioc.setPresenze(c.getInt("Presenze"));
				gioc.setAssist(c.getInt("Assist"));
				gioc.setDataNascita(c.getString("DataNascita"));
			} else {
				Log.i("test", "Nessun record trovato!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("test", "Errore getSchedaGiocatore: " + e.getMessage());
		}
		return gioc;
	}

	/**
	 * Reads id and name from the top level of the reply, not from an array, so one coach per call
	 * is returned; null on failure.
	 */
	public Allenatore getAllenatore(int ID_Sq) {
		Allenatore all = null;
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			parametri.add(new BasicNameValuePair("scelta", "2"));
			parametri.add(new BasicNameValuePair("idSq", ID_Sq + ""));
			JSONObject json = jsonParser.makeHttpRequest(url_get_allenatori,
					"GET", parametri);
			int successo = json.getInt("success");
			if (successo == 1) {
				// The coach id goes both to the constructor and to the picture key.
				all = new Allenatore(json.getInt("id"), json.getString("nome"), context);
				all.setImgAllenatore(json.getInt("id"));
			} else {
				Log.i("test", "Nessun record trovato!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return all;
	}

	/**
	 * Same endpoint as getAllenatore, but scelta 3 keyed by coach id; as in getSchedaGiocatore,
	 * "nazionalita" feeds both the text and the flag key.
	 */
	public Allenatore getSchedaAllenatore(int id) {
		Allenatore all = null;
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			parametri.add(new BasicNameValuePair("scelta", "3"));
			parametri.add(new BasicNameValuePair("id", id + ""));
			JSONObject json = jsonParser.makeHttpRequest(url_get_allenatori,
					"GET", parametri);
			int successo = json.getInt("success");
			if (successo == 1) {
				all = new Allenatore(context);
				all.setNome(json.getString("nome"));
				all.setNazionalita(json.getString("nazionalita"));
				all.setDataNascita(json.getString("dataNascita"));
				all.setImgAllenatore(id);
				all.setImgBandiera(json.getInt("nazionalita"));
			} else {
				Log.i("test", "Nessun record trovato!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return all;
	}

	/**
	 * Sends only the team id, with no scelta; the list is never null: empty with no trophies or on
	 * an early error, partly filled if a later entry is malformed.
	 */
	public ArrayList<Trofei> getTrofei(int ID_Sq) {
		ArrayList<Trofei> trofei = new ArrayList<Trofei>();
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			parametri.add(new BasicNameValuePair("idSq", ID_Sq + ""));
			JSONObject json = jsonParser.makeHttpRequest(url_get_trofei, "GET",
					parametri);
			int successo = json.getInt("success");
			if (successo == 1) {
				JSONArray trof = json.getJSONArray("trofei");
				for (int i = 0; i < trof.length(); i++) {
					JSONObject t = trof.getJSONObject(i);
					// Each trophy carries its id, name and season string as sent.
					Trofei trof1 = new Trofei(t.getInt("idTrofeo"),
							t.getString("nome"), t.getString("stagione"));
					trofei.add(trof1);
				}
			} else {
				Log.i("test", "Nessun record trovato!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return trofei;
	}

	/**
	 * Top-scorer list from scelta 4; each Giocatore carries id, name, goals, appearances and,
	 * through setLogo, its team id.
	 */
	public List<Giocatore> getListaMarcatori() {
		List<Giocatore> marc = new ArrayList<Giocatore>();
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			parametri.add(new BasicNameValuePair("scelta", "4"));
			JSONObject json = jsonParser.makeHttpRequest(url_get_calciatori,
					"GET", parametri);
			int successo = json.getInt("success");
			if (successo == 1) {
				JSONArray calc = json.getJSONArray("marcatori");
				for (int i = 0; i < calc.length(); i++) {
					JSONObject oggetto = calc.getJSONObject(i);
					Giocatore sq = new Giocatore(context);
					sq.setId(oggetto.getInt("id"));
					sq.setNome(oggetto.getString("nome"));
					sq.setLogo(oggetto.getInt("idSq"));
					sq.setGoalFatti(oggetto.getInt("goalF"));
					sq.setPresenze(oggetto.getInt("presenze"));
					marc.add(sq);
				}
			} else {
				Log.i("test", "Nessun record trovato!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return marc;
	}

	/**
	 * Collects ids from objects shaped like {"id": n}; null on failure, and an error inside the
	 * loop leaves later slots at 0. Example: three objects whose second lacks "id" return {first,
	 * 0, 0}.
	 */
	public int[] getIdCalciatori() {
		int[] id = null;
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			parametri.add(new BasicNameValuePair("scelta", "3"));
			JSONObject json = jsonParser.makeHttpRequest(url_get_calciatori,
					"GET", parametri);
			int successo = json.getInt("success");
			if (successo == 1) {
				JSONArray elenco_id = json.getJSONArray("idCalciatori");
				id = new int[elenco_id.length()];
				for (int i = 0; i < elenco_id.length(); i++) {
					JSONObject oggetto = elenco_id.getJSONObject(i);
					id[i] = oggetto.getInt("id");
				}
			} else {
				Log.i("test", "Nessun record trovato!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("test", "Errore getIdCalciatori: " + e.getMessage());
		}
		return id;
	}

	/**
	 * Same shape as getIdCalciatori, against the coach endpoint with scelta 1 and the
	 * "idAllenatori" array.
	 */
	public int[] getIdAllenatori() {
		int[] id = null;
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			parametri.add(new BasicNameValuePair("scelta", "1"));
			JSONObject json = jsonParser.makeHttpRequest(url_get_allenatori,
					"GET", parametri);
			int successo = json.getInt("success");
			if (successo == 1) {
				JSONArray elenco_id = json.getJSONArray("idAllenatori");
				id = new int[elenco_id.length()];
				for (int i = 0; i < elenco_id.length(); i++) {
					JSONObject oggetto = elenco_id.getJSONObject(i);
					id[i] = oggetto.getInt("id");
				}
			} else {
				Log.i("test", "Nessun record trovato!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("test", "Errore getIdAllenatori: " + e.getMessage());
		}
		return id;
	}

	/**
	 * Standings rows with full match counts; unlike CaricaSquadre, the id is an int field "id",
	 * the name comes from "nomeSq", and the list is never null.
	 */
	public List<Squadra> getListaSquadre() {
		List<Squadra> elenco = new ArrayList<Squadra>();
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			parametri.add(new BasicNameValuePair("scelta", "3"));
			JSONObject json = jsonParser.makeHttpRequest(url_get_squadre, "GET",
					parametri);
			int successo = json.getInt("success");
			if (successo == 1) {
				JSONArray squadre = json.getJSONArray("squadre");
				for (int i = 0; i < squadre.length(); i++) {
					JSONObject oggetto = squadre.getJSONObject(i);
					Squadra sq = new Squadra(context);
					sq.setId(oggetto.getInt("id"));
					sq.setNomeSq(oggetto.getString("nomeSq"));
					sq.setVittorie(oggetto.getInt("vinte"));
					sq.setSconfitte(oggetto.getInt("perse"));
					sq.setPareggi(oggetto.getInt("pareggi"));
					sq.setGoalFatti(oggetto.getInt("goalF"));
					sq.setGoalSubiti(oggetto.getInt("goalS"));
					sq.setPenalita(oggetto.getInt("penalizzazioni"));
					// setGiocate and setPunti take no arguments, so they run after the count and
					// penalty setters above; moving them up would call them before those values
					// are on this object.
					sq.setGiocate();
					sq.setPunti();
					elenco.add(sq);
				}
			} else {
				Log.i("test", "Nessun record trovato!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("test", "Errore getListaSquadre: " + e.getMessage());
		}
		return elenco;
	}

	/**
	 * Same request as CaricaSquadre (scelta 1 on the team endpoint) but keeps only names, in reply
	 * order; null on failure, trailing null slots after a mid-loop error.
	 */
	public String[] getSquadre() {
		String[] squadre = null;
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			parametri.add(new BasicNameValuePair("scelta", "1"));
			JSONObject json = jsonParser.makeHttpRequest(url_get_squadre, "GET",
					parametri);
			int successo = json.getInt("success");
			if (successo == 1) {
				JSONArray sq = json.getJSONArray("squadre");
				squadre = new String[sq.length()];
				for (int i = 0; i < sq.length(); i++) {
					JSONObject cont = sq.getJSONObject(i);
					squadre[i] = cont.getString("nome");
				}
			} else {
				Log.i("test", "Nessun record trovato!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return squadre;
	}

	/**
	 * True only when success is 1; any other value, or a reply without "success", gives false. No
	 * payload is read.
	 */
	public boolean primaGiornata() {
		boolean successo = false;
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			parametri.add(new BasicNameValuePair("scelta", "5"));
			JSONObject json = jsonParser.makeHttpRequest(url_get_calendario,
					"GET", parametri);
			int success = json.getInt("success");
			if (success == 1)
				successo = true;
			else
				successo = false;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("test", "Errore ultimaGiornata: " + e.getMessage());
			successo = false;
		}
		return successo;
	}

	/**
	 * Same success-only check as primaGiornata, sent with scelta 6.
	 */
	public boolean primaGiornataRitorno() {
		boolean successo = false;
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			parametri.add(new BasicNameValuePair("scelta", "6"));
			JSONObject json = jsonParser.makeHttpRequest(url_get_calendario,
					"GET", parametri);
			int success = json.getInt("success");
			if (success == 1)
				successo = true;
			else
				successo = false;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("test", "Errore ultimaGiornata: " + e.getMessage());
			successo = false;
		}
		return successo;
	}

	/**
	 * Same success-only check, sent with scelta 2.
	 */
	public boolean ultimaGiornata() {
		boolean successo = false;
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			parametri.add(new BasicNameValuePair("scelta", "2"));
			JSONObject json = jsonParser.makeHttpRequest(url_get_calendario,
					"GET", parametri);
			int success = json.getInt("success");
			if (success == 1)
				successo = true;
			else
				successo = false;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("test", "Errore ultimaGiornata: " + e.getMessage());
			successo = false;
		}
		return successo;
	}

	/**
	 * Fixed slot order: [0] risultatoA, [1] risultatoR, [2] secondaQuery, all strings as sent. On
	 * failure the array still comes back with null slots; an error on a later key keeps the
	 * earlier slots filled.
	 */
	public String[] getRisultati(int idSqH, int idSqA) {
		String[] risultati = new String[3];
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			parametri.add(new BasicNameValuePair("scelta", "3"));
			parametri.add(new BasicNameValuePair("idSqH", idSqH + ""));
			parametri.add(new BasicNameValuePair("idSqA", idSqA + ""));
			JSONObject json = jsonParser.makeHttpRequest(url_get_calendario,
					"GET", parametri);
			int successo = json.getInt("success");
			if (successo == 1) {
				risultati[0] = json.getString("risultatoA");
				risultati[1] = json.getString("risultatoR");
				risultati[2] = json.getString("secondaQuery");
			} else {
				Log.i("test", "Nessun record trovato!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("test", "Errore getRisultati: " + e.getMessage());
		}
		return risultati;
	}

	/**
	 * Returns one round's fixtures, ordered on the server by the date column named in "dataOrder",
	 * and tags each Incontri with the leg it was asked for. Example: round 25 with ritorno true
	 * sends giornata 6 and DataRitorno.
	 */
	public List<Incontri> getGiornata(int numeroGiornata, boolean ritorno) {
		List<Incontri> incontri = new ArrayList<Incontri>();
		// return-leg rounds are requested by their first-leg number
		int nGiornata = ritorno ? numeroGiornata - 19 : numeroGiornata;
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			parametri.add(new BasicNameValuePair("scelta", "4"));
			parametri.add(new BasicNameValuePair("giornata", nGiornata + ""));
			parametri.add(new BasicNameValuePair("dataOrder",
					ritorno ? "DataRitorno" : "DataAndata"));
			JSONObject json = jsonParser.makeHttpRequest(url_get_calendario,
					"GET", parametri);
			int success = json.getInt("success");
			if (success == 1) {
				JSONArray gio = json.getJSONArray("incontri");
				for (int i = 0; i < gio.length(); i++) {
					JSONObject oggetto = gio.getJSONObject(i);
					Incontri inc = new Incontri();
					inc.setDataAndata(oggetto.getString("dataAndata"));
					inc.setDataRitorno(oggetto.getString("dataRitorno"));
					inc.setRisultatoAndata(oggetto.getString("risultatoAndata"));
					inc.setRisultatoRitorno(oggetto
							.getString("risultatoRitorno"));
					inc.setSquadraHome(oggetto.getString("squadraH"));
					inc.setSquadraAway(oggetto.getString("squadraA"));
					inc.setLogoSqHome(oggetto.getInt("idSqH"));
					inc.setLogoSqAway(oggetto.getInt("idSqA"));
					inc.setMinuto(oggetto.getString("minuto"));
					inc.setRitorno(ritorno);
					// With r as ritorno: code 0 gives aggiornata false; code 1 gives aggiornata
					// only when r is false, and live only when r is true and "live" is 1; code 2
					// gives aggiornata true and never live; other codes leave both false.
					boolean aggiornata = false, live = false;
					switch (oggetto.getInt("aggiornata")) {
					case 0:
						aggiornata = false;
						// With "aggiornata" 0 the round is still open: live only matters for the
						// first-leg view, so a live flag of 1 shows as live only when ritorno is
						// false.
						live = oggetto.getInt("live") == 1 ? !ritorno : false;
						break;
					case 1:
						aggiornata = !ritorno;
						live = oggetto.getInt("live") == 1 ? ritorno : false;
						break;
					case 2:
						aggiornata = true;
						break;
					default:
						break;
					}
					inc.setAggiornata(aggiornata);
					inc.setLive(live);
					// Example: "1-abc::2-def" gives first-leg note "abc" and return-leg note
					// "def"; "2-x" sets only the return-leg note "x"; text without either marker
					// sets no note.
					String nota = oggetto.getString("note");
					// The first-leg note opens the text with "1-" and runs to "::", or to the end
					// when there is no return-leg part.
					if (nota.startsWith("1-"))
						inc.setNotaAndata(nota.substring(
								nota.indexOf("1-") + 2, nota.contains("::") ? nota.indexOf("::") : nota.length()));
					// The return-leg note runs from just after "2-" to the end of the string.
					if (nota.contains("2-"))
						inc.setNotaRitorno(nota.substring(
								nota.indexOf("2-") + 2, nota.length()));
					incontri.add(inc);
				}
			} else {
				Log.i("test", "Nessun record trovato!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("test", "Errore getGiornata: " + e.getMessage());
		}
		return incontri;
	}

	/**
	 * Lists a round's pairings as "home - away" strings with scelta 7; unlike getGiornata(int,
	 * boolean), the round number is sent unchanged.
	 */
	public List<String> getSquadreGiornata(int giornata) {
		List<String> squadre = new ArrayList<String>();
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			parametri.add(new BasicNameValuePair("scelta", "7"));
			parametri.add(new BasicNameValuePair("giornata", giornata + ""));
			JSONObject json = jsonParser.makeHttpRequest(url_get_calendario,
					"GET", parametri);
			int success = json.getInt("success");
			if (success == 1) {
				JSONArray gio = json.getJSONArray("incontri");
				for (int i = 0; i < gio.length(); i++) {
					JSONObject oggetto = gio.getJSONObject(i);
					String sqs = oggetto.getString("squadraH") + " - "
							+ oggetto.getString("squadraA");
					squadre.add(sqs);
				}
			} else {
				Log.i("test", "Nessun record trovato!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("test", "Errore getGiornata: " + e.getMessage());
		}
		return squadre;
	}

	/**
	 * Sends no parameters and turns each "date" entry into two Dates, first leg then return leg,
	 * so a full parse holds twice as many items as entries.
	 */
	public List<Date> getListaDate() {
		List<Date> date = new ArrayList<Date>();
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			JSONObject json = jsonParser.makeHttpRequest(url_get_calendario,
					"GET", parametri);
			int successo = json.getInt("success");
			if (successo == 1) {
				JSONArray data = json.getJSONArray("date");
				for (int i = 0; i < data.length(); i++) {
					JSONObject oggetto = data.getJSONObject(i);
					// Both parses share one try. If the first-leg date fails, neither date of that
					// entry is added. If only the return-leg date fails, the first-leg one stays
					// and every later date shifts by one position.
					try {
						date.add(sdf.parse(oggetto.getString("andata")));
						date.add(sdf.parse(oggetto.getString("ritorno")));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			} else {
				Log.i("test", "Nessun record trovato!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("test", "Errore getListaDate: " + e.getMessage());
		}
		return date;
	}

	/**
	 * Returns [0] nomeTm and [1] idTm, both kept as strings, or null slots when nothing is found
	 * or reading fails.
	 */
	public String[] getDatiTransfer(int idSquadra) {
		String[] dati = new String[2];
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			parametri.add(new BasicNameValuePair("scelta", "1"));
			parametri.add(new BasicNameValuePair("idSquadra", idSquadra + ""));
			JSONObject json = jsonParser.makeHttpRequest(url_get_transfer,
					"GET", parametri);
			int successo = json.getInt("success");
			if (successo == 1) {
				dati[0] = json.getString("nomeTm");
				dati[1] = json.getString("idTm");
			} else {
				Log.i("test", "Nessun record trovato!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("test", "Errore getDatiTransfer: " + e.getMessage());
		}
		return dati;
	}

	/**
	 * Current round number from its own endpoint with no parameters; 0 when success is not 1 or
	 * the reply is malformed.
	 */
	public int getGiornata() {
		int giornata = 0;
		try {
			List<NameValuePair> parametri = new ArrayList<NameValuePair>();
			JSONObject json = jsonParser.makeHttpRequest(url_get_giornata,
					"GET", parametri);
			int successo = json.getInt("success");
			if (successo == 1)
				giornata = json.getInt("giornata");
			else
				Log.i("test", "Nessun record trovato!");
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("test", "Errore getGiornata: " + e.getMessage());
		}
		return giornata;
	}
}
