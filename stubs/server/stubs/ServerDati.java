/*
 * Reads the snapshot once in the constructor, adding to each player the id of the team that lists
 * him and working out how many days to shift every date. After that it answers each request from
 * this in-memory data without changing it. avvia builds one instance and calls ascolta, which
 * starts the HTTP listener and the FTP server, with one copy of foto.png for each coach and each
 * player. rispondi picks a builder by the request path, and a POST body's pairs override query
 * pairs of the same name. Any path it does not know gets a 404 with no body. A leg counts as
 * played once its result is set, and as final once it is played and not live. The current matchday
 * is the first of 1 to 38 that is not yet final, or 38 when all are.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/**
 * Stand-in for the servers the app talks to, which can't be had here: the app's data server (the
 * PHP scripts ManageJSon asks), the live-score, league and transfer web sites the fragments read
 * with jsoup, the admin site's commentary and the FTP server with the card photos. One HTTP server
 * on 127.0.0.1:80 answers all the names (their paths differ) and MockFtpServer serves port 21;
 * stubs/hosts points the names here. Every answer is computed from stubs/dati.json and the
 * request. The data is a snapshot of the day "oggi": every date is moved by whole days so that
 * that day is today.
 */
public class ServerDati {
    private static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    private static final ZoneId ITALIA = ZoneId.of("Europe/Rome");
    private static final String[] TIPI = {"goal", "penalty", "misspenalty", "owngoal", "yellow", "secondyellow", "red", "sub"};
    private static final String[] ICONE = {"gol", "rigore", "rigoreko", "autogol", "giallo", "giallorosso", "rosso", "cambio"};
    private static final String[] TESTI = {"Gol di %s", "%s segna su rigore", "%s rigore sbagliato", "Autogol di %s",
            "Ammonito %s", "Doppia ammonizione %s", "Espulsione %s", "Sostituzione: entra %s esce %s"};

    private final JsonArray squadre, partite;
    private final Map<Integer, JsonObject> giocatori = new HashMap<>();
    private final long giorni;

    public ServerDati(String file) throws IOException {
        JsonObject dati = JsonParser.parseString(Files.readString(Paths.get(file))).getAsJsonObject();
        squadre = dati.getAsJsonArray("squadre");
        partite = dati.getAsJsonArray("partite");
        for (JsonElement s : squadre)
            for (JsonElement g : s.getAsJsonObject().getAsJsonArray("giocatori")) {
                g.getAsJsonObject().add("idSq", s.getAsJsonObject().get("id"));
                giocatori.put(g.getAsJsonObject().get("id").getAsInt(), g.getAsJsonObject());
            }
        LocalDate oggi = LocalDate.parse(dati.get("oggi").getAsString(), DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        giorni = ChronoUnit.DAYS.between(oggi, LocalDate.now());
    }

    /** Starts both servers once for this JVM, whatever class loader asks. */
    public static synchronized void avvia() throws IOException {
        if (System.getProperty("stubs.avviati") != null)
            return;
        new ServerDati("stubs/dati.json").ascolta();
        System.setProperty("stubs.avviati", "1");
    }

    public void ascolta() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::rispondi);
        http.start();
        FakeFtpServer ftp = new FakeFtpServer();
        ftp.setServerControlPort(21);
        ftp.addUserAccount(new UserAccount("FTP_USER", "FTP_PASSWORD", "/"));
        UnixFakeFileSystem fs = new UnixFakeFileSystem();
        byte[] foto = Files.readAllBytes(Paths.get("stubs/foto.png"));
        String cartella = "/soccerapp.example/src/datiSoccer/player/";
        for (JsonElement s : squadre) {
            int all = s.getAsJsonObject().getAsJsonObject("allenatore").get("id").getAsInt();
            FileEntry f = new FileEntry(cartella + "a" + all + ".png");
            f.setContents(foto);
            fs.add(f);
        }
        for (int id : giocatori.keySet()) {
            FileEntry f = new FileEntry(cartella + "p" + id + ".png");
            f.setContents(foto);
            fs.add(f);
        }
        ftp.setFileSystem(fs);
        ftp.start();
    }

    private void rispondi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = parametri(ex.getRequestURI().getRawQuery());
        if (ex.getRequestMethod().equals("POST"))
            p.putAll(parametri(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String[] parti = path.split("/");
        String risposta, tipo = "text/html; charset=utf-8";
        if (path.startsWith("/src/datiSoccer/json/")) {
            risposta = json(parti[parti.length - 1], p).toString();
            tipo = "application/json; charset=utf-8";
        } else if (path.equals("/Admin/gcm/classi/cronaca.php")) {
            risposta = cronaca().toString();
            tipo = "application/json; charset=utf-8";
        } else if (path.equals("/soccer/italy/serie-a/"))
            risposta = livescore();
        else if (path.startsWith("/soccer/italy/serie-a/partita/"))
            risposta = partitaLive(Integer.parseInt(parti[5]), parti[6].equals("R"));
        else if (path.startsWith("/it/serie-a-tim/calendario-e-risultati/"))
            risposta = calendarioLega(Integer.parseInt(parti[parti.length - 1]));
        else if (path.startsWith("/it/match/report/"))
            risposta = report(Integer.parseInt(parti[4]), parti[5].equals("R"));
        else if (path.contains("/transfers/verein/"))
            risposta = trasferimenti(parti[1], parti[4]);
        else
            risposta = null;
        byte[] corpo = risposta == null ? new byte[0] : risposta.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(risposta == null ? 404 : 200, corpo.length == 0 ? -1 : corpo.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(corpo);
        }
    }

    private static Map<String, String> parametri(String query) {
        Map<String, String> p = new HashMap<>();
        if (query != null)
            for (String coppia : query.split("&")) {
                String[] kv = coppia.split("=", 2);
                if (kv.length == 2)
                    p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        return p;
    }

    // ---- the data, as the answers need it ----

    private JsonObject squadra(int id) {
        for (JsonElement s : squadre)
            if (s.getAsJsonObject().get("id").getAsInt() == id)
                return s.getAsJsonObject();
        return null;
    }

    private String nome(int idSquadra) {
        return squadra(idSquadra).get("nome").getAsString();
    }

    private static String s(JsonObject o, String chiave) {
        return o.get(chiave).getAsString();
    }

    private static int n(JsonObject o, String chiave) {
        return o.get(chiave).getAsInt();
    }

    private JsonObject partita(int indice) {
        return partite.get(indice).getAsJsonObject();
    }

    /** A date of the data moved to today's season. */
    private LocalDateTime quando(String data) {
        return LocalDateTime.parse(data, DATA).plusDays(giorni);
    }

    private String data(String data) {
        return quando(data).format(DATA);
    }

    private static String leg(boolean ritorno) {
        return ritorno ? "Ritorno" : "Andata";
    }

    /** Whether that leg is live: the first leg while the return result is empty, else the return. */
    private static boolean live(JsonObject p, boolean ritorno) {
        return n(p, "live") == 1 && s(p, "risultatoRitorno").isEmpty() != ritorno;
    }

    private static boolean giocata(JsonObject p, boolean ritorno) {
        return !s(p, "risultato" + leg(ritorno)).isEmpty();
    }

    private static boolean finale(JsonObject p, boolean ritorno) {
        return giocata(p, ritorno) && !live(p, ritorno);
    }

    /** The goals of the leg's home and away side, home first. */
    private static int[] goal(JsonObject p, boolean ritorno) {
        String[] r = s(p, "risultato" + leg(ritorno)).split("-");
        return new int[] {Integer.parseInt(r[0].trim()), Integer.parseInt(r[1].trim())};
    }

    /** The leg's home and away team ids: the return leg is played the other way round. */
    private static int[] lati(JsonObject p, boolean ritorno) {
        int h = n(p, "idSqH"), a = n(p, "idSqA");
        return ritorno ? new int[] {a, h} : new int[] {h, a};
    }

    /** 0 when the team is the leg's home side, 1 the away side, -1 when it does not play it. */
    private static int lato(JsonObject p, boolean ritorno, int squadra) {
        int[] l = lati(p, ritorno);
        return l[0] == squadra ? 0 : l[1] == squadra ? 1 : -1;
    }

    /** Indices of the fixtures of a first-leg matchday 1 to 19. */
    private List<Integer> giornata(int g) {
        List<Integer> elenco = new ArrayList<>();
        for (int i = 0; i < partite.size(); i++)
            if (n(partita(i), "giornata") == g)
                elenco.add(i);
        return elenco;
    }

    /** A matchday 1 to 38 is final when it has fixtures and all of that leg are final. */
    private boolean giornataFinale(int n) {
        List<Integer> elenco = giornata(n > 19 ? n - 19 : n);
        for (int i : elenco)
            if (!finale(partita(i), n > 19))
                return false;
        return !elenco.isEmpty();
    }

    private int giornataCorrente() {
        for (int n = 1; n <= 38; n++)
            if (!giornataFinale(n))
                return n;
        return 38;
    }

    private static JsonArray eventi(JsonObject p, boolean ritorno) {
        JsonElement e = p.get("eventi" + leg(ritorno));
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    private String nomeGiocatore(int id) {
        return s(giocatori.get(id), "nome");
    }

    /** An event's text as the league's report writes it: [minute, side, player, other, kind]. */
    private String testo(JsonArray e) {
        int tipo = List.of(TIPI).indexOf(e.get(4).getAsString());
        int altro = e.get(3).getAsInt();
        return String.format(TESTI[tipo], nomeGiocatore(e.get(2).getAsInt()), altro == 0 ? "" : nomeGiocatore(altro));
    }

    // ---- the data server ----

    private JsonObject json(String script, Map<String, String> p) {
        JsonObject r = new JsonObject();
        String scelta = p.getOrDefault("scelta", "");
        boolean trovato;
        switch (script) {
            case "selectSquadre.php":
                trovato = selectSquadre(scelta, r);
                break;
            case "selectCalc.php":
                trovato = selectCalc(scelta, p, r);
                break;
            case "selectAll.php":
                trovato = selectAll(scelta, p, r);
                break;
            case "selectTrofei.php":
                JsonObject sq = squadra(Integer.parseInt(p.get("idSq")));
                trovato = sq != null && sq.getAsJsonArray("trofei").size() > 0;
                if (trovato)
                    r.add("trofei", sq.getAsJsonArray("trofei"));
                break;
            case "selectCalend.php":
                trovato = selectCalend(scelta, p, r);
                break;
            case "getGio.php":
                r.addProperty("giornata", giornataCorrente());
                trovato = true;
                break;
            case "selectTransfer.php":
                JsonObject t = squadra(Integer.parseInt(p.get("idSquadra")));
                trovato = t != null;
                if (trovato) {
                    r.addProperty("nomeTm", s(t, "slug"));
                    r.addProperty("idTm", s(t, "idTm"));
                }
                break;
            default:
                trovato = false;
        }
        r.addProperty("success", trovato ? 1 : 0);
        return r;
    }

    private boolean selectSquadre(String scelta, JsonObject r) {
        JsonArray elenco = new JsonArray();
        for (JsonElement e : squadre) {
            JsonObject s = e.getAsJsonObject(), o = new JsonObject();
            int id = n(s, "id");
            if (scelta.equals("1")) {
                o.addProperty("ID", String.valueOf(id));
                o.addProperty("nome", s(s, "nome"));
            } else if (scelta.equals("3")) {
                int[] c = new int[5];
                for (JsonElement pe : partite)
                    for (boolean rit : new boolean[] {false, true}) {
                        JsonObject p = pe.getAsJsonObject();
                        int lato = lato(p, rit, id);
                        if (lato < 0 || !finale(p, rit))
                            continue;
                        int[] g = goal(p, rit);
                        int fatti = g[lato], subiti = g[1 - lato];
                        c[fatti > subiti ? 0 : fatti < subiti ? 1 : 2]++;
                        c[3] += fatti;
                        c[4] += subiti;
                    }
                o.addProperty("id", id);
                o.addProperty("nomeSq", s(s, "nome"));
                o.addProperty("vinte", c[0]);
                o.addProperty("perse", c[1]);
                o.addProperty("pareggi", c[2]);
                o.addProperty("goalF", c[3]);
                o.addProperty("goalS", c[4]);
                o.addProperty("penalizzazioni", n(s, "penalizzazioni"));
            } else
                return false;
            elenco.add(o);
        }
        r.add("squadre", elenco);
        return true;
    }

    /** A player's figures, counted from the events of his team's played legs. */
    private JsonObject scheda(int id) {
        JsonObject g = giocatori.get(id);
        int squadra = n(g, "idSq");
        int gol = 0, assist = 0, gialli = 0, rossi = 0, presenze = 0, subiti = 0;
        for (JsonElement pe : partite)
            for (boolean rit : new boolean[] {false, true}) {
                JsonObject p = pe.getAsJsonObject();
                int lato = lato(p, rit, squadra);
                if (lato < 0 || !giocata(p, rit))
                    continue;
                presenze++;
                subiti += goal(p, rit)[1 - lato];
                for (JsonElement ee : eventi(p, rit)) {
                    JsonArray e = ee.getAsJsonArray();
                    String tipo = e.get(4).getAsString();
                    if (e.get(2).getAsInt() == id) {
                        gol += tipo.equals("goal") || tipo.equals("penalty") ? 1 : 0;
                        gialli += tipo.equals("yellow") ? 1 : 0;
                        rossi += tipo.equals("secondyellow") || tipo.equals("red") ? 1 : 0;
                    } else if (e.get(3).getAsInt() == id && tipo.equals("goal"))
                        assist++;
                }
            }
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("Nome", s(g, "nome"));
        c.addProperty("Nazionalita", n(g, "nazionalita"));
        c.addProperty("GoalFatti", gol);
        c.addProperty("GoalSubiti", subiti);
        c.addProperty("Ammonizioni", gialli);
        c.addProperty("Espulsioni", rossi);
        c.addProperty("Altezza", n(g, "altezza"));
        c.addProperty("Peso", n(g, "peso"));
        c.addProperty("NumeroMaglia", n(g, "numero"));
        c.addProperty("ID_Ruolo", n(g, "ruolo"));
        c.addProperty("Presenze", presenze);
        c.addProperty("Assist", assist);
        c.addProperty("DataNascita", s(g, "dataNascita"));
        c.addProperty("idSq", squadra);
        return c;
    }

    private boolean selectCalc(String scelta, Map<String, String> p, JsonObject r) {
        JsonArray elenco = new JsonArray();
        switch (scelta) {
            case "5":
                JsonObject sq = squadra(Integer.parseInt(p.get("idSq1")));
                if (sq == null)
                    return false;
                for (JsonElement e : sq.getAsJsonArray("giocatori")) {
                    JsonObject g = e.getAsJsonObject(), o = new JsonObject();
                    o.addProperty("id", n(g, "id"));
                    o.addProperty("nome", s(g, "nome"));
                    o.addProperty("idRuolo", n(g, "ruolo"));
                    elenco.add(o);
                }
                r.add("giocatori", elenco);
                return true;
            case "1":
                int id = Integer.parseInt(p.get("idSq1"));
                if (!giocatori.containsKey(id))
                    return false;
                elenco.add(scheda(id));
                r.add("calciatori", elenco);
                return true;
            case "4":
                List<JsonObject> marcatori = new ArrayList<>();
                for (int g : giocatori.keySet()) {
                    JsonObject c = scheda(g);
                    if (n(c, "GoalFatti") > 0) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", g);
                        o.addProperty("nome", s(c, "Nome"));
                        o.addProperty("idSq", n(c, "idSq"));
                        o.addProperty("goalF", n(c, "GoalFatti"));
                        o.addProperty("presenze", n(c, "Presenze"));
                        marcatori.add(o);
                    }
                }
                marcatori.sort(Comparator.comparingInt((JsonObject o) -> -n(o, "goalF")).thenComparingInt(o -> n(o, "id")));
                marcatori.forEach(elenco::add);
                r.add("marcatori", elenco);
                return !marcatori.isEmpty();
            case "3":
                for (int g : giocatori.keySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", g);
                    elenco.add(o);
                }
                r.add("idCalciatori", elenco);
                return true;
            default:
                return false;
        }
    }

    private boolean selectAll(String scelta, Map<String, String> p, JsonObject r) {
        switch (scelta) {
            case "1":
                JsonArray elenco = new JsonArray();
                for (JsonElement s : squadre) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", n(s.getAsJsonObject().getAsJsonObject("allenatore"), "id"));
                    elenco.add(o);
                }
                r.add("idAllenatori", elenco);
                return true;
            case "2":
                JsonObject sq = squadra(Integer.parseInt(p.get("idSq")));
                if (sq == null)
                    return false;
                r.addProperty("id", n(sq.getAsJsonObject("allenatore"), "id"));
                r.addProperty("nome", s(sq.getAsJsonObject("allenatore"), "nome"));
                return true;
            case "3":
                for (JsonElement s : squadre) {
                    JsonObject a = s.getAsJsonObject().getAsJsonObject("allenatore");
                    if (p.get("id").equals(s(a, "id"))) {
                        r.addProperty("nome", s(a, "nome"));
                        r.addProperty("nazionalita", s(a, "nazionalita"));
                        r.addProperty("dataNascita", s(a, "dataNascita"));
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    private boolean selectCalend(String scelta, Map<String, String> p, JsonObject r) {
        JsonArray elenco = new JsonArray();
        switch (scelta) {
            case "":
                for (JsonElement e : partite) {
                    JsonObject o = new JsonObject();
                    o.addProperty("andata", data(s(e.getAsJsonObject(), "dataAndata")));
                    o.addProperty("ritorno", data(s(e.getAsJsonObject(), "dataRitorno")));
                    elenco.add(o);
                }
                r.add("date", elenco);
                return true;
            case "4":
            case "7":
                List<Integer> indici = giornata(Integer.parseInt(p.get("giornata")));
                String ordine = "d" + p.getOrDefault("dataOrder", "DataAndata").substring(1);
                indici.sort(Comparator.comparing(i -> quando(s(partita(i), ordine))));
                for (int i : indici) {
                    JsonObject f = partita(i), o = new JsonObject();
                    o.addProperty("squadraH", nome(n(f, "idSqH")));
                    o.addProperty("squadraA", nome(n(f, "idSqA")));
                    if (scelta.equals("4")) {
                        o.addProperty("idSqH", n(f, "idSqH"));
                        o.addProperty("idSqA", n(f, "idSqA"));
                        o.addProperty("dataAndata", data(s(f, "dataAndata")));
                        o.addProperty("dataRitorno", data(s(f, "dataRitorno")));
                        o.addProperty("risultatoAndata", s(f, "risultatoAndata"));
                        o.addProperty("risultatoRitorno", s(f, "risultatoRitorno"));
                        o.addProperty("minuto", s(f, "minuto"));
                        o.addProperty("live", n(f, "live"));
                        o.addProperty("aggiornata", finale(f, false) ? (finale(f, true) ? 2 : 1) : 0);
                        // the return-leg part only when that leg has a note
                        o.addProperty("note", "1-" + s(f, "notaAndata") + (s(f, "notaRitorno").isEmpty() ? "" : "::2-" + s(f, "notaRitorno")));
                    }
                    elenco.add(o);
                }
                r.add("incontri", elenco);
                return !indici.isEmpty();
            case "3":
                int h = Integer.parseInt(p.get("idSqH")), a = Integer.parseInt(p.get("idSqA"));
                for (JsonElement e : partite) {
                    JsonObject f = e.getAsJsonObject();
                    boolean diretta = n(f, "idSqH") == h && n(f, "idSqA") == a;
                    if (diretta || (n(f, "idSqH") == a && n(f, "idSqA") == h)) {
                        r.addProperty("risultatoA", s(f, "risultatoAndata"));
                        r.addProperty("risultatoR", s(f, "risultatoRitorno"));
                        r.addProperty("secondaQuery", diretta ? "0" : "1");
                        return true;
                    }
                }
                return false;
            case "5":
                return giornataFinale(1);
            case "6":
                return giornataFinale(20);
            case "2":
                return giornataFinale(38);
            default:
                return false;
        }
    }

    // ---- the web sites ----

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The live-score site's page: a ticker of the live matches above the content, which holds the
     * previous and the current matchday with a date header row per day.
     */
    private String livescore() {
        int n = giornataCorrente();
        StringBuilder html = new StringBuilder("<html><body><div class=\"ticker\">\n");
        for (int m = Math.max(1, n - 1); m <= n; m++)
            for (int i : giornata(m > 19 ? m - 19 : m))
                if (live(partita(i), m > 19))
                    riga(html, "row-gray", i, m > 19, s(partita(i), "minuto"));
        html.append("</div><div class=\"content\">\n");
        LocalDate giorno = null;
        int conta = 0;
        for (int m = Math.max(1, n - 1); m <= n; m++) {
            boolean rit = m > 19;
            List<Integer> indici = giornata(rit ? m - 19 : m);
            String campo = "data" + leg(rit);
            indici.sort(Comparator.comparing(i -> quando(s(partita(i), campo))));
            for (int i : indici) {
                JsonObject p = partita(i);
                LocalDateTime inizio = quando(s(p, campo));
                if (!inizio.toLocalDate().equals(giorno)) {
                    giorno = inizio.toLocalDate();
                    html.append("<div class=\"row mt4\"><div class=\"right\">")
                            .append(giorno.format(DateTimeFormatter.ofPattern("MMMM dd", Locale.ENGLISH))).append("</div></div>\n");
                }
                String stato = finale(p, rit) ? "FT" : live(p, rit) ? s(p, "minuto")
                        : inizio.atZone(ITALIA).withZoneSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("H:mm"));
                riga(html, conta++ % 2 == 0 ? "row" : "row-gray", i, rit, stato);
            }
        }
        return html.append("</div></body></html>\n").toString();
    }

    /** One match row of the live-score page: state, home side, score (a link once played), away side. */
    private void riga(StringBuilder html, String classe, int i, boolean rit, String stato) {
        JsonObject p = partita(i);
        String punteggio = giocata(p, rit)
                ? "<a href=\"/soccer/italy/serie-a/partita/" + i + "/" + (rit ? "R" : "A") + "/\">" + goal(p, rit)[0] + " - " + goal(p, rit)[1] + "</a>"
                : "? - ?";
        int[] l = lati(p, rit);
        html.append("<div class=\"").append(classe).append("\"> <div>").append(stato)
                .append("</div> <div>").append(esc(s(squadra(l[0]), "livescore"))).append("</div> <div>").append(punteggio)
                .append("</div> <div>").append(esc(s(squadra(l[1]), "livescore"))).append("</div> </div>\n");
    }

    /** The live-score site's match page: teams and score, half-time score, one row per event. */
    private String partitaLive(int indice, boolean rit) {
        JsonObject p = partita(indice);
        int[] l = lati(p, rit), punteggio = new int[2];
        StringBuilder html = new StringBuilder("<html><body>\n<div class=\"row row-tall\"><div>")
                .append(finale(p, rit) ? "FT" : s(p, "minuto")).append("</div><div>").append(esc(s(squadra(l[0]), "livescore")))
                .append("</div><div>").append(goal(p, rit)[0]).append(" - ").append(goal(p, rit)[1]).append("</div><div>")
                .append(esc(s(squadra(l[1]), "livescore"))).append("</div></div>\n");
        boolean intervallo = false;
        for (JsonElement ee : eventi(p, rit)) {
            JsonArray e = ee.getAsJsonArray();
            int min = e.get(0).getAsInt(), lato = e.get(1).getAsInt() - 1;
            String tipo = e.get(4).getAsString();
            if (min > 45 && !intervallo) {
                intervallo = true;
                html.append("<div class=\"row-gray bn\"><div class=\"sco\">").append(punteggio[0]).append(" - ").append(punteggio[1])
                        .append("</div><div>half-time</div></div>\n");
            }
            String classe = List.of("goal", "penalty", "owngoal").contains(tipo) ? "goal" : tipo.equals("misspenalty") ? "goal-miss"
                    : tipo.equals("yellow") ? "yellowcard" : tipo.equals("secondyellow") ? "redyellowcard" : tipo.equals("red") ? "redcard" : "substitution";
            if (List.of("goal", "penalty").contains(tipo))
                punteggio[lato]++;
            else if (tipo.equals("owngoal"))
                punteggio[1 - lato]++;
            String centro = classe.startsWith("goal") ? punteggio[0] + " - " + punteggio[1] : "";
            String nomi = "<span class=\"name\">" + esc(nomeGiocatore(e.get(2).getAsInt())) + "</span>";
            if (e.get(3).getAsInt() != 0)
                nomi += " <span class=\"" + (tipo.equals("sub") ? "out" : "assist") + " name\">(" + (tipo.equals("sub") ? "out" : "assist") + ") "
                        + esc(nomeGiocatore(e.get(3).getAsInt())) + "</span>";
            String giocatore = "<div class=\"ply\"><div><span class=\"inc " + classe + "\"></span>" + nomi + "</div></div>";
            html.append("<div class=\"row-gray\"><div>").append(min).append("'</div>")
                    .append(lato == 0 ? giocatore : "<div class=\"ply\"></div>").append("<div>").append(centro).append("</div>")
                    .append(lato == 1 ? giocatore : "<div class=\"ply\"></div>").append("</div>\n");
        }
        return html.append("</body></html>\n").toString();
    }

    /** The league's page of matchday n: on a return leg the teams the other way round. */
    private String calendarioLega(int n) {
        boolean rit = n > 19;
        StringBuilder html = new StringBuilder("<html><body><section class=\"risultati\">\n");
        for (int i : giornata(rit ? n - 19 : n)) {
            int[] l = lati(partita(i), rit);
            String leg = i + "/" + (rit ? "R" : "A");
            html.append("<div class=\"box-partita\"><div class=\"risultatosx\"><h4>").append(esc(nome(l[0])))
                    .append("</h4></div><div class=\"risultatodx\"><h4>").append(esc(nome(l[1])))
                    .append("</h4></div><div class=\"link-matchreport\"><a href=\"/it/match/tabellino/").append(leg).append("\">Tabellino</a>");
            // the match report comes once the match has started
            if (giocata(partita(i), rit))
                html.append("<a href=\"/it/match/report/").append(leg).append("\">Report</a>");
            html.append("</div></div>\n");
        }
        return html.append("</section></body></html>\n").toString();
    }

    /** The league's match report: each side's events by half, with minute, text and icon class. */
    private String report(int indice, boolean rit) {
        JsonObject p = partita(indice);
        StringBuilder html = new StringBuilder("<html><body><div class=\"tregol\">\n");
        for (int lato = 1; lato <= 2; lato++) {
            html.append("<div class=\"momenti-squadra").append(lato).append("\">\n");
            for (int tempo = 1; tempo <= 2; tempo++) {
                html.append("<div class=\"momenti-tempo").append(tempo).append("\">");
                for (JsonElement ee : eventi(p, rit)) {
                    JsonArray e = ee.getAsJsonArray();
                    int min = e.get(0).getAsInt();
                    if (e.get(1).getAsInt() != lato || (min > 45) != (tempo == 2))
                        continue;
                    html.append("<a data-original-title=\"").append(min).append("' ").append(esc(testo(e)))
                            .append("\" matchminuto=\"").append(min).append("\"><div class=\"match-icon ")
                            .append(ICONE[List.of(TIPI).indexOf(e.get(4).getAsString())]).append("\"></div></a>");
                }
                html.append("</div>\n");
            }
            html.append("</div>\n");
        }
        return html.append("</div></body></html>\n").toString();
    }

    /** The transfer site's page of a team's season: arrivals (Venditore), then departures (Acquirente). */
    private String trasferimenti(String slug, String idTm) {
        JsonObject sq = null;
        for (JsonElement s : squadre)
            if (s(s.getAsJsonObject(), "slug").equals(slug) && s(s.getAsJsonObject(), "idTm").equals(idTm))
                sq = s.getAsJsonObject();
        if (sq == null)
            return null;
        StringBuilder html = new StringBuilder("<html><body><div class=\"row\"><div class=\"large-8\">\n");
        for (String verso : new String[] {"arrivi", "partenze"}) {
            html.append("<div class=\"box\"><div class=\"responsive-table\"><table>\n<thead>\n<tr><th>Giocatore</th><th>Età</th><th>Naz.</th><th>")
                    .append(verso.equals("arrivi") ? "Venditore" : "Acquirente").append("</th><th>Costo</th></tr>\n</thead>\n<tbody>\n");
            JsonElement elenco = sq.get(verso);
            if (elenco != null)
                for (JsonElement e : elenco.getAsJsonArray()) {
                    JsonObject t = e.getAsJsonObject();
                    html.append("<tr><td></td><td><table><tbody><tr><td>").append(esc(s(t, "nome"))).append("</td></tr><tr><td>")
                            .append(s(t, "ruolo")).append("</td></tr></tbody></table></td><td>").append(n(t, "eta"))
                            .append("</td><td></td><td><table><tbody><tr><td>").append(esc(s(t, "squadra")))
                            .append("</td></tr></tbody></table></td><td>").append(esc(s(t, "costo"))).append("</td></tr>\n");
                }
            html.append("</tbody>\n</table></div></div>\n");
        }
        return html.append("</div></div></body></html>\n").toString();
    }

    /** The admin site's commentary of the current matchday: events, then each final result. */
    private JsonArray cronaca() {
        int n = giornataCorrente();
        boolean rit = n > 19;
        JsonArray messaggi = new JsonArray();
        for (int i : giornata(rit ? n - 19 : n)) {
            JsonObject p = partita(i);
            int[] l = lati(p, rit);
            for (JsonElement ee : eventi(p, rit)) {
                JsonArray e = ee.getAsJsonArray();
                messaggio(messaggi, e.get(0).getAsInt() + "|" + testo(e) + " (" + nome(l[e.get(1).getAsInt() - 1]) + ")");
            }
            if (finale(p, rit))
                messaggio(messaggi, "Finale " + nome(l[0]) + " " + goal(p, rit)[0] + "-" + goal(p, rit)[1] + " " + nome(l[1]));
        }
        return messaggi;
    }

    private static void messaggio(JsonArray messaggi, String testo) {
        JsonObject m = new JsonObject();
        m.addProperty("messaggio", testo);
        messaggi.add(m);
    }
}
