/*
 * Shows one team's squad on a pitch layout. A row of team images acts as a selector: picking one
 * clears the pitch, then fills the goalkeeper, defender, midfielder, forward and coach slots and
 * ten trophy counters from ManageJSon data for that team id. Tapping a person checks the purchase
 * state through Acquisti and either sends the user to Billing, asks to spend one credit, or opens
 * a detail card. Credit is read from Acquisti on view creation and on every resume, and written
 * back after each confirmed purchase. Photos are fetched over FTP by DownloadImmagine, which
 * reloads the current team when it finishes so the slots pick up the new file.
 */
package com.bellenex.soccer;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import classi.Acquisti;
import classi.Allenatore;
import classi.Giocatore;
import classi.Trofei;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import database.ManageJSon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class SquadreFrag extends Fragment {

    private Context context;
    /**
     * Team selector images in layout child order. An image's position here indexes the squadre
     * name array, while its tag holds the team id passed to caricaSquadra.
     */
    private ArrayList<ImageView> listaImgSquadre = new ArrayList<>();
    /**
     * Slot pools for each role, filled in layout child order by creaListeTx. caricaSquadra hands
     * out players by position in these lists, so a team with more players of a role than slots has
     * the extra players dropped.
     */
    private ArrayList<TextView> listaPortieri = new ArrayList<>();
    private ArrayList<TextView> listaDifensori = new ArrayList<>();
    private ArrayList<TextView> listaCentrocamp = new ArrayList<>();
    private ArrayList<TextView> listaAttacanti = new ArrayList<>();
    /**
     * Trophy counters; index i shows trophy id i+1 and pairs with icone[i] in ripristinaVista, so
     * the layout is expected to hold at most ten of them.
     */
    private ArrayList<TextView> listaTrofei = new ArrayList<>();
    private TextView txSquadra, txCredito;
    private String[] squadre;
    private LinearLayout layoutSquadre,layoutPortieri,layoutDifensoriA,layoutDifensoriB,layoutDifensoriC, layoutAttaccA, layoutAttaccB;
    private TextView txAllenatore;
    private LinearLayout layoutTrofei, layoutCentrocampA, layoutCentrocampB, layoutCentrocampC;
    private Acquisti acqCredito;
    /**
     * Team currently displayed, kept so a finished download can reload the same team.
     */
    private int idSq;
    private ManageJSon manageJSon;
    /**
     * Trophy records of the displayed team, set by caricaSquadra and read by apriFinestra to list
     * the seasons of one trophy.
     */
    private ArrayList<Trofei> trofei;
    /**
     * In-memory copy of the stored credit; it is decremented on a confirmed purchase and then
     * persisted through salvaCredito.
     */
    private int credito = 0;
    /**
     * Created only by downloads started with startProgress true, and dismissed in onPostExecute.
     */
    private ProgressDialog progressDialog;

    /**
     * Routes a slot tap by its tag. Coach tags look like "all_7" and give id 7 from the
     * AcquistiAll table. Player tags are plain numbers such as "42" and use the Acquisti table.
     */
    public void playerClick(View v) {
        TextView txPlayer = (TextView) v;
        String idString = v.getTag().toString();
        int id;
        String table;
        boolean allenatore = false;
        if (idString.contains("all_")) {
            allenatore = true;
            table = "AcquistiAll";
            id = Integer.parseInt(idString.substring(idString.lastIndexOf("_")+1,idString.length()));
        }
        else {
            id = Integer.parseInt(v.getTag().toString());
            table = "Acquisti";
        }
        Acquisti acquisti = new Acquisti(id, context, table);
        // getAcquistato returns -1 for an unknown id, 0 for not yet bought and 1 for bought; any
        // other value does nothing.
        switch (acquisti.getAcquistato()) {
            case -1:
                Toast.makeText(context, getResources().getString(R.string.insesistente), Toast.LENGTH_LONG).show();
                break;
            case 0:
                // With no credit left (zero or negative), Billing opens with an extra keyed by the
                // package name plus "chiamata", telling it the call came from "squadre". Otherwise
                // a confirmation dialog spends one credit.
                if (credito <= 0) {
                    Intent intent = new Intent(context, Billing.class);
                    intent.putExtra(context.getPackageName() + "chiamata", "squadre");
                    startActivity(intent);
                }
                else
                    apriFinestraConferma(id, acquisti, table, allenatore, txPlayer);
                break;
            case 1:
                // A bought person gets the detail card and a silent re-download of the photo,
                // named with an "a" prefix for coaches and "p" for players, e.g. coach 7 gives
                // "a7.png" and player 42 gives "p42.png".
                apriFinestra(id, allenatore,false);
                new DownloadImmagine(false).execute((allenatore ? "a" : "p") + id + ".png");
                break;
            default:
                break;
        }
    }

    /**
     * Builds one detail card for three cases: a coach, a player, or a trophy when trofeo is true.
     * A trophy call ignores the allenatore flag because the trophy branch only tests trofeo.
     */
    public void apriFinestra(int id, boolean allenatore, boolean trofeo) {
        //schermata quando si preme sulla foto
        AlertDialog.Builder schedaFullScreen = new AlertDialog.Builder(context);
        // The custom layout is inflated into this frame after create(), so every findViewById
        // below searches the inflated card.
        FrameLayout frameLayout = new FrameLayout(context);

        //this is the key, call setView() on the AlertDialog.Builder object
        schedaFullScreen.setView(frameLayout);

        //inflate your layout into the FrameLayout
        AlertDialog dialog = schedaFullScreen.create();
        View view = dialog.getLayoutInflater().inflate(R.layout.custom_scheda_player, frameLayout);
        // The animation style has to be set on the window attributes before show() for it to apply
        // to the opening.
        dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
        dialog.show();
        //componenti
        ImageView imgBandiera = (ImageView) view.findViewById(R.id.imgBandiera);
        TextView txNomeCalc = (TextView) view.findViewById(R.id.txNomeCalc);
        ImageView imgCalciatore = (ImageView) view.findViewById(R.id.imgCalciatore);
        TextView txNumero = (TextView) view.findViewById(R.id.txNumero);
        TextView txCompleanno = (TextView) view.findViewById(R.id.txCompleanno);
        TextView txAnni = (TextView) view.findViewById(R.id.txAnni);
        TextView txAltezza = (TextView) view.findViewById(R.id.txAltezza);
        TextView txPeso = (TextView) view.findViewById(R.id.txPeso);
        TextView txAmmonizioni = (TextView) view.findViewById(R.id.txAmmonizioni);
        TextView txEspulsioni = (TextView) view.findViewById(R.id.txEspulsioni);
        TextView txGoalF = (TextView) view.findViewById(R.id.txGoalF);
        TextView txGoalS = (TextView) view.findViewById(R.id.txGoalS);
        TextView txPresenze = (TextView) view.findViewById(R.id.txPresenze);
        LinearLayout layoutNum = (LinearLayout) view.findViewById(R.id.layoutNum);
        LinearLayout layoutDataN = (LinearLayout) view.findViewById(R.id.layoutDataN);
        LinearLayout layoutAltezza = (LinearLayout) view.findViewById(R.id.layoutAltezza);
        LinearLayout layoutAmmonizioni = (LinearLayout) view.findViewById(R.id.layoutAmmonizioni);
        LinearLayout layoutGoalF = (LinearLayout) view.findViewById(R.id.layoutGoalF);
        LinearLayout layoutPresense = (LinearLayout) view.findViewById(R.id.layoutPresense);
        TextView txTrofeo = (TextView) view.findViewById(R.id.txTrofeo);
        // Coaches have no shirt number, height, cards, goals or appearances, so those rows are
        // hidden and the number text is blanked.
        if (allenatore && !trofeo) {
            Allenatore all = manageJSon.getSchedaAllenatore(id);
            imgBandiera.setImageResource(all.getImgBandiera());
            txNomeCalc.setText(all.getNome());
            imgCalciatore.setImageDrawable(all.getImgAllenatore());
            txCompleanno.setText(all.getDataNascita());
            txAnni.setText(all.getAnni() + "");
            txNumero.setText("");
            layoutAltezza.setVisibility(View.GONE);
            layoutAmmonizioni.setVisibility(View.GONE);
            layoutGoalF.setVisibility(View.GONE);
            layoutPresense.setVisibility(View.GONE);
        }
        else if (!allenatore && !trofeo) {
            Giocatore player = manageJSon.getSchedaGiocatore(id);
            // Only role 1 (the goalkeeper pool in caricaSquadra) keeps the goals-conceded icon and
            // value; every other role hides them.
            if (player.getRuolo() != 1) {
                ImageView imgGoalS = (ImageView) view.findViewById(R.id.imgGoalS);
                imgGoalS.setVisibility(View.GONE);
                txGoalS.setVisibility(View.GONE);
            }

            imgBandiera.setImageResource(player.getImgBandiera());
            txNomeCalc.setText(player.getNome());
            imgCalciatore.setImageDrawable(player.getImgGiocatore());
            txNumero.setText("#" + player.getNumero());
            txCompleanno.setText(player.getDataNascita());
            txAnni.setText(player.getAnni() + "");
            txAltezza.setText(player.getAltezza() + " cm");
            txPeso.setText(player.getPeso() + " Kg");
            txAmmonizioni.setText(player.getAmmonizioni() + "");
            txEspulsioni.setText(player.getEspulsioni() + "");
            txGoalF.setText(player.getGoalFatti() + "");
            txGoalS.setText(player.getGoalSubiti() + "");
            txPresenze.setText(player.getPresenze() + "");
        }
        else if (trofeo) {
            imgBandiera.setVisibility(View.GONE);
            layoutNum.setVisibility(View.GONE);
            layoutDataN.setVisibility(View.GONE);
            layoutAltezza.setVisibility(View.GONE);
            layoutAmmonizioni.setVisibility(View.GONE);
            layoutGoalF.setVisibility(View.GONE);
            layoutPresense.setVisibility(View.GONE);
            txTrofeo.setVisibility(View.VISIBLE);
            // The trophy name and image come from a Trofei built from the id alone. The seasons
            // come from the displayed team's trofei list, so caricaSquadra must have run first.
            // Three records with id 2, for example, give the title "3 " plus the name and three
            // season lines.
            Trofei trof = new Trofei(id);
            String nome = trof.getNome();
            int img = trof.getImg();
            String stagioni = "";
            int cont = 0;
            for (Trofei trofei1 : trofei) {
                if (trofei1.getId() == id) {
                    stagioni += trofei1.getStagione() + "\n";
                    cont++;
                }
            }
            txNumero.setText("");
            txNomeCalc.setText(cont + " " + nome);
            imgCalciatore.setImageResource(img);
            txTrofeo.setText(stagioni);
        }
    }

    /**
     * Asks the user to confirm spending one credit on the tapped person. Only the positive button
     * changes state: it marks the purchase, downloads the photo, updates the slot icon and saves
     * the decremented credit.
     */
    public void apriFinestraConferma(final int id, final Acquisti acq, final String table, final boolean allenatore, final TextView tx) {
        //schermata quando si preme sulla foto
        AlertDialog.Builder schedaFullScreen = new AlertDialog.Builder(context);
        FrameLayout frameLayout = new FrameLayout(context);


        //this is the key, call setView() on the AlertDialog.Builder object
        schedaFullScreen.setView(frameLayout);

        // The dialog body is this message view, the last view given to setView, not the frame
        // layout set above.
        TextView msgConferma = new TextView(context);
        msgConferma.setGravity(Gravity.CENTER);
        msgConferma.setPadding(10, 30, 10, 10);
        msgConferma.setTextSize(18);
        // The slot text is the player's surname or the coach's name, so the message reads as the
        // selection string followed by that name.
        msgConferma.setText(getResources().getString(R.string.haiSel) + " " + tx.getText());

        schedaFullScreen.setView(msgConferma);

        // Cancel does nothing beyond the dialog's own dismissal, so credit and purchase state stay
        // untouched.
        schedaFullScreen.setNegativeButton(getResources().getString(R.string.annulla), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        schedaFullScreen.setPositiveButton(getResources().getString(R.string.conferma), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The purchase is recorded before the download starts, and that download shows a
                // progress dialog. The slot icon is then set right away from the drawable that
                // Allenatore or Giocatore resolves for the id; the reload in onPostExecute later
                // refreshes the whole team.
                acq.setAcquistato(id, table);
                new DownloadImmagine(true).execute((allenatore ? "a" : "p") + id + ".png");
                if (allenatore) {
                    Allenatore all = new Allenatore(context);
                    all.setImgAllenatore(id);
                    tx.setCompoundDrawablesWithIntrinsicBounds(null, all.getImgAllenatore(), null, null);
                } else {
                    Giocatore play = new Giocatore(context);
                    play.setImgGiocatore(id);
                    tx.setCompoundDrawablesWithIntrinsicBounds(null, play.getImgGiocatore(), null, null);
                }
                // The pre-decrement makes the label show the new count. For example, credit 2
                // becomes 1 and uses the singular word, while 0 uses the plural. salvaCredito then
                // stores the same value.
                txCredito.setText(getResources().getString(R.string.choose) + " " + --credito + " " + (credito == 1 ? getResources().getString(R.string.figurina) : getResources().getString(R.string.figurine)));
                salvaCredito();
            }
        });

        AlertDialog dialogFinestra = schedaFullScreen.create();
        dialogFinestra.show();
    }

    /**
     * Persists the in-memory credit. It is called only after a confirmed purchase, and
     * aggiornaCredito reads the stored value back on resume.
     */
    private void salvaCredito() {
        acqCredito.setCredito(credito);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order below matters: txCredito must be found before aggiornaCredito writes to it,
        // and creaListeTx must fill the slot lists before caricaSquadra assigns players to them.
        View view = inflater.inflate(R.layout.fragment_squadre, container, false);

        // The context is taken from the container, so this view expects to be attached to a
        // parent.
        context = container.getContext();
        acqCredito = new Acquisti(context);
        manageJSon = new ManageJSon(context);
        txCredito = (TextView) view.findViewById(R.id.txViCredito);
        aggiornaCredito();

        txSquadra = (TextView) view.findViewById(R.id.txViNomeSq);
        creaListeTx(view);
        // The first display is team id 1, labelled with the first entry of the squadre array.
        caricaSquadra(1);
        squadre = getResources().getStringArray(R.array.squadre);
        txSquadra.setText(squadre[0]);

        // Each selector hides every slot and resets the trophies before loading. The label uses
        // the image's position in listaImgSquadre and the team id comes from its tag, so the image
        // order must match the order of the name array.
        for (final ImageView img : listaImgSquadre) {
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ripristinaVista();
                    txSquadra.setText(squadre[listaImgSquadre.indexOf(img)]);
                    caricaSquadra(Integer.parseInt(img.getTag().toString()));
                }
            });
        }
        AdView adView = (AdView) view.findViewById(R.id.adView);
        // The banner loads only when leggiAcquistoPub returns 0; any other value hides the ad
        // view.
        if (acqCredito.leggiAcquistoPub() == 0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
        else
            adView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored credit so that a purchase made in Billing shows up on return.
        aggiornaCredito();
    }

    /**
     * Loads the stored credit into credito and builds the label from the choose string, the count
     * and the singular word only when the count is exactly 1 (0 and 2 take the plural).
     */
    private void aggiornaCredito() {
        credito = acqCredito.leggiCredito();
        txCredito.setText(getResources().getString(R.string.choose) + " " + credito + " " + (credito == 1 ? getResources().getString(R.string.figurina) : getResources().getString(R.string.figurine)));
    }

    /**
     * Collects slot views from each row in child order. Defenders come from rows A, B and C joined
     * in that order, so index 0 is the first view of row A. The casts require every child of a
     * slot row to be a TextView and every child of the team row to be an ImageView.
     */
    private void creaListeTx(View view) {
        txAllenatore = (TextView) view.findViewById(R.id.imgAlle1);
        layoutSquadre = (LinearLayout) view.findViewById(R.id.layoutSquadre);
        for (int i = 0; i < layoutSquadre.getChildCount(); i++) {
            listaImgSquadre.add((ImageView) layoutSquadre.getChildAt(i));
        }
        layoutPortieri = (LinearLayout) view.findViewById(R.id.layoutPortieri);
        for (int i = 0; i < layoutPortieri.getChildCount(); i++) {
            listaPortieri.add((TextView) layoutPortieri.getChildAt(i));
        }
        layoutDifensoriA = (LinearLayout) view.findViewById(R.id.layoutDifensoriA);
        for (int i = 0; i < layoutDifensoriA.getChildCount(); i++) {
            listaDifensori.add((TextView) layoutDifensoriA.getChildAt(i));
        }
        layoutDifensoriB = (LinearLayout) view.findViewById(R.id.layoutDifensoriB);
        for (int i = 0; i < layoutDifensoriB.getChildCount(); i++) {
            listaDifensori.add((TextView) layoutDifensoriB.getChildAt(i));
        }
        layoutDifensoriC = (LinearLayout) view.findViewById(R.id.layoutDifensoriC);
        for (int i = 0; i < layoutDifensoriC.getChildCount(); i++) {
            listaDifensori.add((TextView) layoutDifensoriC.getChildAt(i));
        }
        layoutCentrocampA = (LinearLayout) view.findViewById(R.id.layoutCentrA);
        for (int i = 0; i < layoutCentrocampA.getChildCount(); i++) {
            listaCentrocamp.add((TextView) layoutCentrocampA.getChildAt(i));
        }
        layoutCentrocampB = (LinearLayout) view.findViewById(R.id.layoutCentrB);
        for (int i = 0; i < layoutCentrocampB.getChildCount(); i++) {
            listaCentrocamp.add((TextView) layoutCentrocampB.getChildAt(i));
        }
        layoutCentrocampC = (LinearLayout) view.findViewById(R.id.layoutCentrC);
        for (int i = 0; i < layoutCentrocampC.getChildCount(); i++) {
            listaCentrocamp.add((TextView) layoutCentrocampC.getChildAt(i));
        }
        layoutAttaccA = (LinearLayout) view.findViewById(R.id.layoutAttaccA);
        for (int i = 0; i < layoutAttaccA.getChildCount(); i++) {
            listaAttacanti.add((TextView) layoutAttaccA.getChildAt(i));
        }
        layoutAttaccB = (LinearLayout) view.findViewById(R.id.layoutAttaccB);
        for (int i = 0; i < layoutAttaccB.getChildCount(); i++) {
            listaAttacanti.add((TextView) layoutAttaccB.getChildAt(i));
        }
        layoutTrofei = (LinearLayout) view.findViewById(R.id.layoutTrofei);
        // Each trophy view opens the trophy card, reading the trophy id from its tag rather than
        // from its position.
        for (int i = 0; i < layoutTrofei.getChildCount(); i++) {
            listaTrofei.add((TextView) layoutTrofei.getChildAt(i));
            listaTrofei.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tx = (TextView) v;
                    int id = Integer.parseInt(tx.getTag().toString());
                    apriFinestra(id, false, true);
                }
            });
        }
    }

    /**
     * Clears the pitch before another team loads. Every player slot is hidden and every trophy
     * counter goes back to "0" with its "off" icon, paired by position with icone. The coach slot
     * is left as is because caricaSquadra always rewrites it.
     */
    private void ripristinaVista() {
        for (TextView tx : listaPortieri)
            tx.setVisibility(View.GONE);
        for (TextView tx : listaDifensori)
            tx.setVisibility(View.GONE);
        for (TextView tx : listaCentrocamp)
            tx.setVisibility(View.GONE);
        for (TextView tx : listaAttacanti)
            tx.setVisibility(View.GONE);
        int icone[] = {R.drawable.scudetti_off, R.drawable.t_champions_off, R.drawable.t_uefa_off, R.drawable.t_italia_off,
                R.drawable.t_scitalia_off, R.drawable.t_interc_off, R.drawable.t_sceuropa_off, R.drawable.t_intertoto_off,
                R.drawable.t_coppe_off, R.drawable.t_fifawc_off};
        int c = 0;
        for (TextView tx : listaTrofei) {
            tx.setText("0");
            tx.setCompoundDrawablesWithIntrinsicBounds(0, icone[c], 0, 0);
            c++;
        }
    }

    private void caricaSquadra(int id) {
        // Saved so that onPostExecute can reload this same team after a download.
        idSq = id;
        ArrayList<Giocatore> giocatori = manageJSon.CaricaSquadra(id);
        // Gives the team-name label the team's background, falling back as described in setBgSq.
        txSquadra.setBackgroundResource(setBgSq(id));

        int p = 0, d = 0;
        int c = 0, a = 0;
        for (Giocatore play : giocatori) {
            // Uses the last word as the short name, or the last two words when the full name has
            // more than two. For example, "Paolo Maldini" gives "Maldini", "Marco Van Basten"
            // gives "Van Basten", and a one-word name stays whole.
            String cognome = play.getNome().split(" ")[play.getNome().split(" ").length - 1];
            if (play.getNome().split(" ").length > 2)
                cognome = play.getNome().split(" ")[play.getNome().split(" ").length - 2] + " " + play.getNome().split(" ")[play.getNome().split(" ").length - 1];
            TextView tx;
            // Roles 1 to 4 map to the goalkeeper, defender, midfielder and forward pools. Each
            // counter advances even when its pool is full, so surplus players get no slot; any
            // other role is ignored. The tag holds the player id that playerClick parses back.
            switch (play.getRuolo()) {
                case 1:
                    if (listaPortieri.size() > p) {
                        tx = listaPortieri.get(p);
                        tx.setText(cognome);
                        tx.setVisibility(View.VISIBLE);
                        tx.setTag(play.getId());
                        tx.setCompoundDrawablesWithIntrinsicBounds(null, play.getImgGiocatore(), null, null);
                        tx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playerClick(v);
                            }
                        });
                    }
                    p++;
                    break;
                case 2:
                    if (listaDifensori.size() > d) {
                        tx = listaDifensori.get(d);
                        tx.setText(cognome);
                        tx.setVisibility(View.VISIBLE);
                        tx.setTag(play.getId());
                        tx.setCompoundDrawablesWithIntrinsicBounds(null, play.getImgGiocatore(), null, null);
                        tx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playerClick(v);
                            }
                        });
                    }
                    d++;
                    break;
                case 3:
                    if (listaCentrocamp.size() > c) {
                        tx = listaCentrocamp.get(c);
                        tx.setText(cognome);
                        tx.setVisibility(View.VISIBLE);
                        tx.setTag(play.getId());
                        tx.setCompoundDrawablesWithIntrinsicBounds(null, play.getImgGiocatore(), null, null);
                        tx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playerClick(v);
                            }
                        });
                    }
                    c++;
                    break;
                case 4:
                    if (listaAttacanti.size() > a) {
                        tx = listaAttacanti.get(a);
                        tx.setText(cognome);
                        tx.setVisibility(View.VISIBLE);
                        tx.setTag(play.getId());
                        tx.setCompoundDrawablesWithIntrinsicBounds(null, play.getImgGiocatore(), null, null);
                        tx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playerClick(v);
                            }
                        });
                    }
                    a++;
                    break;
                default:
                    break;
            }
        }
        Allenatore allenatore = manageJSon.getAllenatore(id);
        txAllenatore.setText(allenatore.getNome());
        txAllenatore.setVisibility(View.VISIBLE);
        // The "all_" prefix is what playerClick uses to tell a coach from a player and to pick the
        // AcquistiAll table.
        txAllenatore.setTag("all_"+allenatore.getID());
        txAllenatore.setCompoundDrawablesWithIntrinsicBounds(null, allenatore.getImgAllenatore(), null, null);
        txAllenatore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerClick(v);
            }
        });
        // k[i] counts the records of trophy id i+1, and the counter text shows the running total.
        // Only the first record of an id swaps the icon to that record's image. For example, three
        // records with id 1 set the first counter to "3" and set its icon once. Ids outside 1 to
        // 10 are skipped.
        trofei = manageJSon.getTrofei(id);
        int[] k = new int[10];
        for (Trofei trofei : trofei) {
            switch (trofei.getId()) {
            case 1:
                listaTrofei.get(0).setText("" + ++k[0]);
                if (k[0] == 1) listaTrofei.get(0).setCompoundDrawablesWithIntrinsicBounds(0, trofei.getImg(), 0, 0);
                break;
            case 2:
                listaTrofei.get(1).setText("" + ++k[1]);
                if (k[1] == 1) listaTrofei.get(1).setCompoundDrawablesWithIntrinsicBounds(0, trofei.getImg(), 0, 0);
                break;
            case 3:
                listaTrofei.get(2).setText("" + ++k[2]);
                if (k[2] == 1) listaTrofei.get(2).setCompoundDrawablesWithIntrinsicBounds(0, trofei.getImg(), 0, 0);
                break;
            case 4:
                listaTrofei.get(3).setText("" + ++k[3]);
                if (k[3] == 1) listaTrofei.get(3).setCompoundDrawablesWithIntrinsicBounds(0, trofei.getImg(), 0, 0);
                break;
            case 5:
                listaTrofei.get(4).setText("" + ++k[4]);
                if (k[4] == 1) listaTrofei.get(4).setCompoundDrawablesWithIntrinsicBounds(0, trofei.getImg(), 0, 0);
                break;
            case 6:
                listaTrofei.get(5).setText("" + ++k[5]);
                if (k[5] == 1) listaTrofei.get(5).setCompoundDrawablesWithIntrinsicBounds(0, trofei.getImg(), 0, 0);
                break;
            case 7:
                listaTrofei.get(6).setText("" + ++k[6]);
                if (k[6] == 1) listaTrofei.get(6).setCompoundDrawablesWithIntrinsicBounds(0, trofei.getImg(), 0, 0);
                break;
            case 8:
                listaTrofei.get(7).setText("" + ++k[7]);
                if (k[7] == 1) listaTrofei.get(7).setCompoundDrawablesWithIntrinsicBounds(0, trofei.getImg(), 0, 0);
                break;
            case 9:
                listaTrofei.get(8).setText("" + ++k[8]);
                if (k[8] == 1) listaTrofei.get(8).setCompoundDrawablesWithIntrinsicBounds(0, trofei.getImg(), 0, 0);
                break;
            case 10:
                listaTrofei.get(9).setText("" + ++k[9]);
                if (k[9] == 1) listaTrofei.get(9).setCompoundDrawablesWithIntrinsicBounds(0, trofei.getImg(), 0, 0);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Resolves the drawable named "bg_sq" plus the id, e.g. id 3 looks up bg_sq3. getIdentifier
     * returns 0 when no such drawable exists, and bg_sq0 is then used instead.
     */
    public int setBgSq(int id) {
        int resId = context.getResources().getIdentifier("bg_sq" + id, "drawable", context.getPackageName());
        if (resId == 0)
            resId = context.getResources().getIdentifier("bg_sq0", "drawable", context.getPackageName());
        return resId;
    }

    /**
     * Fetches one image file by name into the app files directory. The flag chooses whether a
     * blocking progress dialog is shown while it runs: the purchase path passes true and the
     * already-bought path passes false.
     */
    private class DownloadImmagine extends AsyncTask<String, Integer, String> {
        private boolean startProgress;

        public DownloadImmagine(boolean startProgress) {
            this.startProgress = startProgress;
        }

        @Override
        protected void onPreExecute() {
            if(startProgress)
                progressDialog = ProgressDialog.show(context, getResources().getString(R.string.downloadImg), getResources().getString(R.string.attendere));
        }

        @Override
        protected String doInBackground (String...strings) {
            FTPClient con = null;
            try {
                con = new FTPClient();
                con.connect(InetAddress.getByName("ftp.soccerapp.example"));
                if (FTPReply.isPositiveCompletion(con.getReplyCode())) {
                    boolean result = con.login("FTP_USER", "FTP_PASSWORD");
                    con.setFileType(FTP.BINARY_FILE_TYPE);
                    con.enterLocalPassiveMode();

                    // The target path is the parent of the files directory plus "/files/" plus the
                    // requested name, e.g. "p42.png". The remote path uses the same name.
                    File fileImg = new File(context.getFilesDir().getParentFile().getPath() + "/files/" + strings[0]);

                    // the photo already here is rewritten only once logged in
                    if (result) {
                        // The stream is closed in its own finally, so a failed transfer still
                        // releases the file.
                        FileOutputStream out = new FileOutputStream(fileImg);
                        try {
                            con.retrieveFile("soccerapp.example/src/datiSoccer/player/" + strings[0], out);
                            out.flush();
                        } finally {
                            out.close();
                        }
                    }
                    // Logs out and disconnects on the normal path; the outer finally also
                    // disconnects when an exception skipped this step.
                    con.logout();
                    con.disconnect();
                }
            }
            catch (SocketException e) {
                Log.i("test",e.getMessage());
                Log.e("SorensonApplication.TAG", e.getStackTrace().toString());
            }
            catch (UnknownHostException e) {
                Log.i("test",e.getMessage());
                Log.e("SorensonApplication.TAG", e.getStackTrace().toString());
            }
            catch (IOException e) {
                Log.i("test",e.getMessage());
                Log.e("SorensonApplication.TAG", e.getStackTrace().toString());
            }
            finally {
                // the connection closes on every path, a refused or failed one too
                try {
                    if (con != null && con.isConnected())
                        con.disconnect();
                } catch (IOException e) {
                    Log.i("test", e.toString());
                }
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if(progressDialog != null)
                progressDialog.dismiss();
            caricaSquadra(idSq);
        }
    }
}
