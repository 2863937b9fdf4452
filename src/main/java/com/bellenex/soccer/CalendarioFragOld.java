/*
 * Shows one matchday of fixtures, each with first-leg and return-leg dates and results, in a list
 * chosen through a spinner, with a banner ad that depends on the purchase state. On creation it
 * asks ManageJSon for all match dates to work out which matchday to preselect and whether the
 * return half applies. Every spinner choice then reloads that matchday through caricaGiornata.
 * Tapping either date header re-sorts the loaded list by that date, alternating between descending
 * and ascending, and the sort puts an arrow on the header in use. The spinner, the headers and the
 * list share incontriServer, posizione and ritorno, so creaListaDate must run before the spinner
 * is set up.
 */
package com.bellenex.soccer;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import classi.Acquisti;
import classi.Incontri;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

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

public class CalendarioFragOld extends Fragment
{
    private Spinner spinner;
    private ListView listViewCalendario;
    private Context context;

    private TextView txAndata;
    private TextView txRitorno;

    /**
     * Filled and sorted by creaListaDate, which replaces this initial empty list.
     */
    private List<Date> listaDate = new ArrayList<Date>();

    /**
     * Toggles for the two header taps; both start false, so the first tap on either header sorts
     * descending.
     */
    boolean dataA;
    boolean dataR;

    /**
     * Arrow drawables placed on the header of the active sort: frSu for ascending orders, frGiu
     * for descending ones.
     */
    private int frSu = R.drawable.freccia_su;
    private int frGiu = R.drawable.freccia_giu;

    private ManageJSon manageJSon;
    /**
     * Last matchday fetched; sort codes 1 to 4 reorder this list in place without fetching, so a
     * load with code 0 or 13 must have run first.
     */
    private List<Incontri> incontriServer;
    /**
     * Spinner index set by creaListaDate, counted within the current half of the season, so it
     * ends between 0 and 18.
     */
    private int posizione;
    /**
     * Set by creaListaDate once the return half has begun; it shifts spinner loads by 19 matchdays
     * and makes them sort by return date.
     */
    private Boolean ritorno = false;

    /**
     * Pattern that both leg dates of every match must follow (day/month/year hours:minutes) for
     * the comparator to parse them.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    public CalendarioFragOld()
    {

    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_calendario_old, container, false);
        context = container.getContext();
        manageJSon = new ManageJSon(context);
        // Must run before setSelection below, because it computes posizione and ritorno.
        creaListaDate();

        spinner = (Spinner) v.findViewById(R.id.spSquadre);

        String[] items = getResources().getStringArray(R.array.giornate);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                context, android.R.layout.simple_dropdown_item_1line,
                items);

        spinner.setAdapter(adapter);
        spinner.setSelection(posizione);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View selectedView,
                                       int position, long id) {
                // The spinner index is zero-based and matchdays are one-based: index 2 asks for
                // matchday 3, which becomes 22 when ritorno is set. The list is filled only from
                // here and from the header taps.
                caricaGiornata(position + 1, ritorno ? 13 : 0);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        listViewCalendario = (ListView) v.findViewById(R.id.listViewCalendario);

        txAndata = (TextView) v.findViewById(R.id.txDataAndata);
        // Both headers share txDataClick, which tells them apart by view id.
        txAndata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txDataClick(v);
            }
        });

        txRitorno = (TextView) v.findViewById(R.id.txDataRitorno);
        txRitorno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txDataClick(v);
            }
        });

        AdView adView = (AdView) v.findViewById(R.id.adView);
        Acquisti a = new Acquisti(container.getContext());
        float acquistato = a.leggiAcquistoPub();
        // A zero from leggiAcquistoPub loads a banner; any other value hides the ad view.
        if (acquistato == 0.0f)
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        else
            adView.setVisibility(View.GONE);

        return v;
    }

    // andataRitorno: 0/13 reload the matchday, 1/2 sort by first-leg date, 3/4 by return-leg date
    private void caricaGiornata(int numeroGiornata, int andataRitorno)
    {
        List<Map<String, Object>> calendario = new ArrayList<Map<String, Object>>();
        Map<String, Object> item;

        // Only these two codes fetch; with ritorno the matchday number moves 19 places into the
        // return half.
        if (andataRitorno == 0 || andataRitorno == 13)
            incontriServer = manageJSon.getGiornata(ritorno ? numeroGiornata + 19 : numeroGiornata, ritorno);

        // Each comparison parses both leg dates of both matches, clears both header arrows and
        // then sets the arrow for the active code.
        Collections.sort(incontriServer,new Comparator<Incontri>() {
            public int compare(Incontri incontro1, Incontri incontro2) {
                Date And1 = null, And2 = null, Ret1 = null, Ret2 = null;

                try {

                    And1 = sdf.parse(incontro1.getDataAndata());
                    Ret1 = sdf.parse(incontro1.getDataRitorno());
                    And2 = sdf.parse(incontro2.getDataAndata());
                    Ret2 = sdf.parse(incontro2.getDataRitorno());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                txRitorno.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                txAndata.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                // Codes 0 and 1 sort by first-leg date ascending and 2 descending; codes 3 and 13
                // sort by return date ascending and 4 descending. Any other code compares equal,
                // so the order stays as it is.
                switch (andataRitorno) {
                    default:
                        return 0;
                    case 0:
                    case 1:
                        txAndata.setCompoundDrawablesWithIntrinsicBounds(frSu,0,0,0);
                        return And1.compareTo(And2);
                    case 2:
                        txAndata.setCompoundDrawablesWithIntrinsicBounds(frGiu,0,0,0);
                        return And2.compareTo(And1);
                    case 3:
                        txRitorno.setCompoundDrawablesWithIntrinsicBounds(0,0,frSu,0);
                        return Ret1.compareTo(Ret2);
                    case 4:
                        txRitorno.setCompoundDrawablesWithIntrinsicBounds(0,0,frGiu,0);
                        return Ret2.compareTo(Ret1);
                    case 13:
                        txRitorno.setCompoundDrawablesWithIntrinsicBounds(0,0,frSu,0);
                        return Ret1.compareTo(Ret2);
                }
            }
        });

        for (Incontri i : incontriServer)
        {
            item = new HashMap<String, Object>();
            item.put("andata", i.getDataAndata());
            item.put("risultatoA", i.getRisultatoAndata());
            item.put("squadre", i.getSquadraHome()+" - "+ i.getSquadraAway());
            item.put("risultatoR", i.getRisultatoRitorno());
            item.put("ritorno", i.getDataRitorno());
            calendario.add(item);
        }

        // Keys and view ids pair by position, so both arrays must keep the same order.
        String[] from = new String[] {"andata", "risultatoA", "squadre", "risultatoR", "ritorno"};
        int[] to = new int[] {R.id.txDataAndata, R.id.txRisultatoA, R.id.txSquadre, R.id.txRisultatoR, R.id.txDataRitorno};

        SimpleAdapter adapter = new SimpleAdapter(context, calendario, R.layout.custom_calendario, from, to);
        listViewCalendario.setAdapter(adapter);
    }

    public void txDataClick(View view)
    {
        // Converts the zero-based spinner index to the one-based matchday number that
        // caricaGiornata takes.
        int item = spinner.getSelectedItemPosition()+1;

        switch (view.getId())
        {
            case R.id.txDataAndata:
                // With dataA false the code is 2 (descending), then the flag flips, so successive
                // taps go descending, ascending, descending.
                if (dataA)
                {
                    caricaGiornata(item, 1);
                }
                else
                {
                    caricaGiornata(item, 2);
                }
                dataA = !dataA;
                break;
            case R.id.txDataRitorno:
                // Same alternation for the return date: the first tap gives code 4 (descending),
                // the next gives 3 (ascending).
                if (dataR)
                {
                    caricaGiornata(item, 3);
                }
                else
                {
                    caricaGiornata(item, 4);
                }
                dataR = !dataR;
                break;
        }
    }

    /**
     * Treats every tenth sorted date as the close of a matchday, and each such date more than 12
     * hours in the past moves the selection one matchday on. When posizione reaches 19 it wraps
     * back by 19 and ritorno is set. For example, with 250 dates all in the past there are 25
     * checkpoints: the count reaches 19 at the 190th date and wraps to 0, then ends at 6 with
     * ritorno true.
     */
    private void creaListaDate()
    {
        listaDate = manageJSon.getListaDate();
        Collections.sort(listaDate);

        int c = 0;
        posizione = 0;
        Calendar calendario = Calendar.getInstance();
        Date oggi = new Date();
        calendario.setTime(oggi);
        // Moves the cutoff 12 hours back, so a matchday counts as played only once its tenth date
        // is more than 12 hours old.
        calendario.add(Calendar.HOUR, -12);
        for (Date d : listaDate)
        {
            c++;
            if (c % 10 == 0)
            {
                if (calendario.getTimeInMillis() > d.getTime())
                    posizione++;
            }
            if (posizione >= 19)
            {
                posizione -= 19;
                ritorno = true;
            }
        }
    }
}
