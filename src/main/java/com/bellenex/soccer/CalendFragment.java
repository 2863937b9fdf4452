/*
 * Shows the fixtures of one matchday. A strip of numbered chips selects the matchday, a
 * RecyclerView lists its matches, and a Handler reloads the selected matchday every 20 seconds.
 * DownGiornata loads matches through ManageJSon off the UI thread and sorts live ones first.
 * Tapping a match starts CronacaLive, which scrapes a results page for that matchday, follows the
 * match-report link and shows the events in a dialog, ordered by minute. All of these share
 * posizione, the matchday in use, and ritorno, which is true above matchday 19 and switches date
 * fields and home/away order.
 */
package com.bellenex.soccer;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import classi.CalendarioAdapter;
import classi.Incontri;

import database.ManageJSon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CalendFragment extends Fragment {
    private RecyclerView.LayoutManager mLayoutManager;
    private ManageJSon manageJSon;
    private List<Incontri> incontri;
    private List<Incontri> incontriServer;
    private Context context;
    /**
     * True when posizione is above 19. It selects return-leg dates when sorting, is passed to
     * getGiornata, and swaps home and away when matching scraped teams and showing logos.
     */
    private Boolean ritorno = false;
    private List<Date> listaDate = new ArrayList<>();
    private LinearLayout layoutScroll;
    private HorizontalScrollView hScroll;
    private TextView txSel;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * The pattern must match the strings returned by getDataAndata and getDataRitorno, because
     * both comparators parse them with it.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    private ListView listviewStatPartita;
    private boolean isOpen;
    private Runnable runnable;
    private Handler handler = new Handler();
    private FrameLayout layoutWait;
    /**
     * The 1-based matchday in use, also the chip index plus one. It is read by the polling
     * runnable and by CronacaLive when each of them runs.
     */
    private int posizione;

    public CalendFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calend, container, false);
        // container must be non-null here, because this context is used for every chip, the
        // adapter's layout manager, the dialog and the toast.
        context = container.getContext();
        manageJSon = new ManageJSon(context);
        posizione = manageJSon.getGiornata();
        if (posizione > 19)
            ritorno = true;

        hScroll = (HorizontalScrollView) view.findViewById(R.id.hScroll);
        layoutScroll = (LinearLayout) view.findViewById(R.id.layoutScroll);
        layoutWait = (FrameLayout) view.findViewById(R.id.layoutWait);

        // Each chip's text is its matchday number, and the click handler reads that number back
        // with parseInt, so the text must stay purely numeric.
        for (int i = 1; i <= 38; i++) {
            // The sizes are raw pixels, since LayoutParams and setMargins take pixels, while
            // setTextSize(25) is in sp.
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(90, ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewParams.setMargins(5, 2, 5, 2);
            TextView tx = new TextView(context);
            tx.setTextSize(25);
            tx.setTextColor(Color.rgb(255, 255, 255));
            tx.setLayoutParams(textViewParams);
            tx.setText(String.valueOf(i));
            tx.setBackgroundResource(R.drawable.bg_sq10);
            tx.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // Clears every highlight, marks the tapped chip, then loads with run count 1. That
            // counts as a later run, so the strip does not scroll.
            tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    restoreTx();
                    TextView t = (TextView) view;
                    t.setTextColor(Color.rgb(237, 165, 16));
                    t.setBackgroundResource(R.drawable.bg_nero);
                    int num = Integer.parseInt(t.getText().toString());
                    posizione = num;
                    if (posizione > 19)
                        ritorno = true;
                    else
                        ritorno = false;
                    new DownGiornata().execute(posizione, 1);

                }
            });
            // textViewParams is the same object already set on this chip, so changing it here
            // still widens chip 19's right margin to 30 and leaves a gap after it.
            if (i == 19)
                textViewParams.setMargins(5, 2, 30, 2);
            layoutScroll.addView(tx);
        }

        // txSel stays the starting chip; chip clicks never reassign it. It is used only to scroll
        // the strip after the first load.
        txSel = (TextView) layoutScroll.getChildAt(posizione - 1);
        txSel.setTextColor(Color.rgb(237, 165, 16));
        txSel.setBackgroundResource(R.drawable.bg_nero);
        incontri = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CalendarioAdapter(incontri);
        mRecyclerView.setAdapter(mAdapter);

        // A tap toggles isOpen. While a report is loading, a further tap only clears the flag
        // instead of opening a second one. CronacaLive clears it when the load ends, so the next
        // tap opens again.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(
                container.getContext(), mRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                if (!isOpen) {
                    isOpen = true;
                    // position comes from the touched child and indexes incontri, the list the
                    // adapter displays, so it matches the row tapped.
                    Incontri inc = incontri.get(position);
                    new CronacaLive().execute(inc);
                } else
                    isOpen = false;


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // countRun is 0 only on the first run, which DownGiornata treats as the first load. Later
        // runs pass 1, 2 and so on.
        runnable = new Runnable() {
            int countRun = 0;

            public void run() {
                // Reads posizione at each run, so after a chip tap the next poll reloads the newly
                // chosen matchday.
                new DownGiornata().execute(posizione, countRun++);
                handler.postDelayed(this, 20000);
            }
        };

        // First load after 1 s, then every 20 s by the re-post inside run(). onDestroyView removes
        // the callback so polling stops with the view.
        handler.postDelayed(runnable, 1000);

        return view;
    }

    private void restoreTx() {
        for (int i = 0; i < layoutScroll.getChildCount(); i++) {
            TextView t = (TextView) layoutScroll.getChildAt(i);
            t.setTextColor(Color.rgb(255, 255, 255));
            t.setBackgroundResource(R.drawable.bg_sq10);
        }
    }

    /**
     * Sets posizione to 1 plus the number of sorted dates at positions 10, 20, 30 and so on that
     * lie more than 12 hours in the past. For example, with 25 dates where the 10th and 20th are
     * older than now minus 12 h, posizione becomes 3. It only ever sets ritorno to true, never
     * back to false.
     */
    private void creaListaDate() {
        listaDate = manageJSon.getListaDate();
        Collections.sort(listaDate);
        posizione = 1;
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        // The 12-hour shift means a matchday still counts as current until half a day after its
        // 10th date.
        now.add(Calendar.HOUR, -12);
        int conta = 0;
        for (Date d : listaDate) {
            conta++;
            if (conta % 10 == 0) {
                if (now.getTimeInMillis() > d.getTime() )
                    posizione++;
            }

            if (posizione > 19) {
                ritorno = true;
            }
        }
    }

    /**
     * Loads one matchday off the UI thread. params[0] is the matchday and params[1] the run count,
     * where 0 means the first load. The list is emptied before the fetch and refilled afterwards,
     * so it shows empty while the wait overlay is visible. A load started while another runs ends
     * after it and replaces its matches.
     */
    private class DownGiornata extends AsyncTask<Integer, String, List<Incontri>> {
        private boolean firstRun;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disabling the list while the overlay shows keeps the rows that are about to be
            // replaced out of use.
            mRecyclerView.setEnabled(false);
            incontri.clear();
            mAdapter.notifyDataSetChanged();
            layoutWait.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Incontri> doInBackground(Integer... params) {
            firstRun = params[1] == 0;
            // Runs on a worker thread but reads ritorno as it stands then, so a chip tap just
            // before this call changes the leg used.
            return manageJSon.getGiornata(params[0], ritorno);
        }

        @Override
        protected void onPostExecute(List<Incontri> inc) {
            super.onPostExecute(inc);
            mRecyclerView.setEnabled(true);
            incontri.clear();
            incontri.addAll(inc);
            Collections.sort(incontri, new Comparator<Incontri>() {
                @Override
                public int compare(Incontri input, Incontri compareTo) {
                    // Live matches map to 1 and others to 0, and b.compareTo(a) puts 1 before 0,
                    // so live matches come first. Ties fall through to date order.
                    Integer a = (input.isLive()) ? 1 : 0;
                    Integer b = (compareTo.isLive()) ? 1 : 0;

                    if (a != b) {
                        return b.compareTo(a);
                    }

                    Date andata1 = null;
                    Date ritorno1 = null;
                    Date andata2 = null;
                    Date ritorno2 = null;
                    try {
                        andata1 = sdf.parse(input.getDataAndata());
                        ritorno1 = sdf.parse(input.getDataRitorno());
                        andata2 = sdf.parse(compareTo.getDataAndata());
                        ritorno2 = sdf.parse(compareTo.getDataRitorno());

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Uses the return-leg date when ritorno is set and the first-leg date
                    // otherwise, both parsed with sdf.
                    if (ritorno)
                        return ritorno1.compareTo(ritorno2);
                    else
                        return andata1.compareTo(andata2);

                }
            });
            try {
                mAdapter.notifyDataSetChanged();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            layoutWait.setVisibility(View.GONE);
            // Only the first load scrolls the strip, so a periodic refresh does not pull the strip
            // back after the user has scrolled.
            if (firstRun)
                hScroll.smoothScrollTo(txSel.getLeft(), 0);
        }
    }

    /**
     * Callback used by RecyclerTouchListener to report a tap or long press on a row, with the
     * row's adapter position.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Turns raw touch events on the RecyclerView into row taps and long presses without consuming
     * them, so scrolling and the rows' own touch handling still work.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the up
                    // event of a single tap, which is what triggers onClick in
                    // onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Every event is fed to the detector, but onClick fires only when the detector
            // recognises a tap over a child view.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never takes the gesture from the RecyclerView.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Loads and sorts a matchday on the calling thread. Unlike DownGiornata, it orders by date
     * only, with no live-first ordering.
     */
    private void caricaGiornata(int pos) {
        List<Map<String, Object>> aList = new ArrayList<Map<String, Object>>();
        incontriServer = manageJSon.getGiornata(pos, ritorno);

        Collections.sort(incontriServer, new Comparator<Incontri>() {
            @Override
            public int compare(Incontri input, Incontri compareTo) {
                Date andata1 = null;
                Date ritorno1 = null;
                Date andata2 = null;
                Date ritorno2 = null;
                try {
                    andata1 = sdf.parse(input.getDataAndata());
                    ritorno1 = sdf.parse(input.getDataRitorno());
                    andata2 = sdf.parse(compareTo.getDataAndata());
                    ritorno2 = sdf.parse(compareTo.getDataRitorno());

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (ritorno)
                    return ritorno1.compareTo(ritorno2);
                else
                    return andata1.compareTo(andata2);

            }
        });


        // Installs a new adapter over incontriServer in place of the one over incontri.
        mAdapter = new CalendarioAdapter(incontriServer);
        mRecyclerView.setAdapter(mAdapter);
        layoutWait.setVisibility(View.GONE);

        for (Incontri inc : incontriServer) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("andata", inc.getDataAndata());
            map.put("risultatoA", inc.getRisultatoAndata());
            map.put("risultatoR", inc.getRisultatoRitorno());
            map.put("ritorno", inc.getDataRitorno());
            aList.add(map);
        }
    }

    /**
     * Scrapes the event report of one match. doInBackground fills cronacaList with one map per
     * event, and onPostExecute shows the list in a dialog or a toast when it is empty.
     */
    private class CronacaLive extends AsyncTask<Incontri, Void, Incontri> {
        private List<Map<String, Object>> cronacaList = new ArrayList<Map<String, Object>>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layoutWait.setVisibility(View.VISIBLE);
        }

        @Override
        protected Incontri doInBackground(Incontri... params) {
            final String urlStat = "http://www.legaseriea.it/it/serie-a-tim/calendario-e-risultati/2018-19/UNICO/UNI/";
            try {
                // The matchday number is appended to the base URL, and posizione is read now, not
                // when the match was tapped.
                Document docGiornata = Jsoup.connect(urlStat + posizione).get();
                Elements lineDatiPartite = docGiornata.select("section.risultati div.box-partita");
                String idPartita = "";
                for (Element lnPartite : lineDatiPartite) {
                    String squadraH = lnPartite.select("div.risultatosx h4").text();
                    String squadraA = lnPartite.select("div.risultatodx h4").text();
                    // With ritorno the scraped home team is compared with the match's away team
                    // and the reverse, since the page lists the return fixture. Matching uses
                    // contains, so the stored names may be substrings of the page names.
                    if (ritorno) {
                        if (squadraH.contains(params[0].getSquadraAway()) && squadraA.contains(params[0].getSquadraHome())) {
                            // Takes the second link in the report box as an absolute URL. If
                            // several boxes match, the last one wins.
                            idPartita = lnPartite.select("div.link-matchreport a").eq(1).attr("abs:href");
                        }
                    } else {
                        if (squadraH.contains(params[0].getSquadraHome()) && squadraA.contains(params[0].getSquadraAway())) {
                            idPartita = lnPartite.select("div.link-matchreport a").eq(1).attr("abs:href");
                        }
                    }

                }
                // No matching box leaves cronacaList empty, so onPostExecute shows the no-details
                // toast.
                if (idPartita.equals("")) {
                    isOpen = false;
                    return params[0];
                }
                Document doc = Jsoup.connect(idPartita).get();
                Elements momentiSquadra1 = doc.select("div.tregol > div.momenti-squadra1 > div.momenti-tempo1 > a, div.tregol > div.momenti-squadra1 > div.momenti-tempo2 > a");
                // First-team events fill the left columns and second-team events the right ones.
                // The other side's keys are set to empty strings so every row has all six keys the
                // SimpleAdapter binds.
                for (Element ln : momentiSquadra1) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    String tx = ln.select("a").attr("data-original-title");
                    String imgURL = ln.select("a").select("div.match-icon").attr("class");

                    int icoResId = getIcon(imgURL);
                    String min = ln.select("a").attr("matchminuto");
                    map.put("min", min + "'");
                    map.put("playLeft", pulisciStringa(tx));
                    map.put("score", "");
                    map.put("playRigth", "");
                    map.put("imgLeft", icoResId);
                    map.put("imgRigth", "");
                    cronacaList.add(map);
                }

                Elements momentiSquadra2 = doc.select("div.tregol > div.momenti-squadra2 > div.momenti-tempo1 > a, div.tregol > div.momenti-squadra2 > div.momenti-tempo2 > a");
                for (Element ln : momentiSquadra2) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    String tx = ln.select("a").attr("data-original-title");
                    String imgURL = ln.select("a").select("div.match-icon").attr("class");

                    int icoResId = getIcon(imgURL);
                    String min = ln.select("a").attr("matchminuto");
                    map.put("min", min + "'");
                    map.put("playLeft", "");
                    map.put("score", "");
                    map.put("playRigth", pulisciStringa(tx));
                    map.put("imgLeft", "");
                    map.put("imgRigth", icoResId);
                    cronacaList.add(map);
                }

                // Minutes are compared as integers after stripping the apostrophe, so 9 sorts
                // before 45. The sort is stable, so at the same minute first-team events stay
                // ahead.
                Collections.sort(cronacaList, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(final Map<String, Object> left, Map<String, Object> right) {
                        Integer first = Integer.parseInt(left.get("min").toString().replace("'", ""));
                        Integer second = Integer.parseInt(right.get("min").toString().replace("'", ""));
                        return first.compareTo(second);
                    }
                });
            } catch (Throwable t) {
                // Any failure ends the task with whatever rows were collected. An empty list then
                // gives the toast.
                isOpen = false;
                t.printStackTrace();
                Log.i("test", "Errore in PartiteLive: " + t.getMessage());

            }

            return params[0];
        }

        @Override
        protected void onPostExecute(Incontri result) {
            // The report has closed once it is shown, however it is closed; a screen already left
            // shows nothing.
            isOpen = false;
            if (!isAdded())
                return;
            // Events exist only if the report page was found and parsed; otherwise the user is
            // told there are no details.
            if (cronacaList.size() > 0) {

                AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                FrameLayout mframe = new FrameLayout(context);
                mBuilder.setView(mframe);
                final AlertDialog stat = mBuilder.create();
                LayoutInflater inflater = stat.getLayoutInflater();
                View dialoglayout = inflater.inflate(R.layout.custom_live_stat, mframe);
                listviewStatPartita = (ListView) dialoglayout.findViewById(R.id.listViewLiveStat);
                ImageView imgSqH = (ImageView) dialoglayout.findViewById(R.id.imgLogoSqH);
                ImageView imgSqA = (ImageView) dialoglayout.findViewById(R.id.imgLogoSqA);
                // The logos follow the same swap as the team matching, so they line up with the
                // page's home/away order.
                if (ritorno) {
                    imgSqH.setImageResource(result.getLogoSqAway());
                    imgSqA.setImageResource(result.getLogoSqHome());
                } else {
                    imgSqH.setImageResource(result.getLogoSqHome());
                    imgSqA.setImageResource(result.getLogoSqAway());
                }
                stat.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
                stat.show();

                ImageView imgClose = (ImageView) dialoglayout.findViewById(R.id.imgCloseStat);
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isOpen = false;
                        stat.dismiss();
                    }
                });

                // from and to are paired by index: each map key fills the view id at the same
                // position in the row layout.
                String[] from = {"score", "playLeft", "imgLeft", "min", "playRigth", "imgRigth"};
                int[] to = {R.id.txScore, R.id.txPlyLeft, R.id.imgStatLeft, R.id.txMin, R.id.txPlyRigth, R.id.imgStatRigth};

                SimpleAdapter adapter = new SimpleAdapter(context, cronacaList, R.layout.custom_live_stat1, from, to);
                listviewStatPartita.setAdapter(adapter);

            } else
                Toast.makeText(context, getResources().getString(R.string.noDettagli), Toast.LENGTH_LONG).show();
            layoutWait.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the handler would keep posting DownGiornata runs against a view that no
        // longer exists.
        handler.removeCallbacks(runnable);
    }

    /**
     * Maps the class string of an event icon to a drawable, returning 0 when nothing matches. The
     * order matters because matching uses contains: "giallorosso" is tested before "rosso" and
     * "giallo", "rigoreko" before "rigore", and "autogol" before "gol". For example, "match-icon
     * giallorosso" gives card_w, not card_red.
     */
    private int getIcon(String srt) {
        int resId = 0;
        if (srt.contains("autogol")) {
            resId = R.drawable.autogol;
        } else if (srt.contains("giallorosso")) {
            resId = R.drawable.card_w;
        } else if (srt.contains("rosso")) {
            resId = R.drawable.card_red;
        } else if (srt.contains("giallo")) {
            resId = R.drawable.card_yellow;
        } else if (srt.contains("rigoreko")) {
            resId = R.drawable.goal_;
        } else if (srt.contains("rigore")) {
            resId = R.drawable.rigore;
        } else if (srt.contains("cambio")) {
            resId = R.drawable.cambio;
        } else if (srt.contains("gol")) {
            resId = R.drawable.goal;
        }
        return resId;
    }

    private String pulisciStringa(String tx) {
        // The character class removes digits, commas, plus signs, apostrophes, colons and hyphens,
        // so minutes and scores vanish from the event text.
        tx = tx.replaceAll("[0-9,+,',:,-]", "");
        String[] parole = {"Gol", "Ammonito", "Doppia ammonizione", "Espulsione", "Sostituzione", "entra", "esce", "ed", "di", "da", "segna su rigore", "rigore sbagliato"};
        for (String s : parole) {

            if (tx.toLowerCase().contains(s.toLowerCase())) {
                // Each listed word or phrase is replaced by a line break, case-insensitively and
                // only as a whole word, so "da" inside a longer word stays. For example, "Gol di X
                // 23'" becomes "Gol di X " after the strip, then "\n \n X ", and trim returns "X".
                tx = tx.replaceAll("\\b(?i)" + s + "\\b", "\n");
            }
        }
        return tx.trim();
    }


}
