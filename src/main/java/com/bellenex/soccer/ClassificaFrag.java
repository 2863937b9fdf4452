/*
 * Builds the league standings screen: each team from Classifica becomes a row with rank, name,
 * points, games, wins, draws, losses and goals, plus a background drawable chosen by rank. The
 * rows are shown through a SimpleAdapter on custom_classifica. When no ad purchase is recorded,
 * the same request loads both a banner and an interstitial, and the interstitial is shown as soon
 * as it finishes loading.
 */
package com.bellenex.soccer;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import classi.Acquisti;
import classi.Classifica;
import classi.Squadra;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassificaFrag extends Fragment {

    /**
     * Created only on the ad branch of onCreateView; displayInterstitial reads it, so it stays
     * null when ads are off.
     */
    private InterstitialAd interstitial;

    public ClassificaFrag() {
        // Required empty public constructor
    }


    @Override
    public void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_classifica, container, false);
        Classifica c = new Classifica(container.getContext());

        List<Map<String, Object>> classifica = new ArrayList<Map<String, Object>>();
        Map<String, Object> item;

        // Rank counts from 1 in the order getListaSquadre returns, so that list must already be
        // sorted by standing.
        int posizione = 0;
        for (Squadra s : c.getListaSquadre())
        {
            // Zero means no highlight, for ranks that no case below matches.
            int colore = 0;
            item = new HashMap<String, Object>();

            posizione++;
            item.put("posizione", posizione);
            item.put("nome", s.getNomeSq());
            item.put("punti", s.getPunti());
            item.put("giocate", s.getGiocate());
            item.put("vinte", s.getVittorie());
            // Draws are stored under the key nonVinte.
            item.put("nonVinte", s.getPareggi());
            item.put("perse", s.getSconfitte());
            item.put("goalF", s.getGoalFatti());
            item.put("goalS", s.getGoalSubiti());
            // Ranks 1 to 4 get green, 5 yellow, 6 bg_sq4, and 18 to 20 red; for example, rank 19
            // shows red and rank 10 shows nothing.
            switch (posizione)
            {
                case 1:
                case 2:
                case 3:
                case 4:
                    colore = R.drawable.bg_verde;
                    break;
                case 5:
                    colore = R.drawable.bg_giallo;
                    break;
                case 6:
                    colore = R.drawable.bg_sq4;
                    break;
                case 18:
                case 19:
                case 20:
                    colore = R.drawable.bg_rosso;
                    break;
                default:
                    break;
            }

            item.put("colore",colore);
            classifica.add(item);


        }
        // colore is bound to the imgQ view; keys and ids pair by position, so both arrays must
        // keep the same order.
        String[] from = new String[] {"posizione", "nome", "punti", "giocate", "vinte", "nonVinte", "perse", "goalF", "goalS", "colore"};
        int[] to = new int[] {R.id.txPosizione, R.id.txNomeSq, R.id.txPuntiSq,
                R.id.txGiocate, R.id.txVinte, R.id.txNonVinte, R.id.txPerse,
                R.id.txGoalF, R.id.txGoalS, R.id.imgQ };


        SimpleAdapter adapter = new SimpleAdapter(container.getContext(), classifica, R.layout.custom_classifica, from, to);

        ListView listview = (ListView) v.findViewById(R.id.listViewClassifica);
        listview.setAdapter(adapter);

        AdView adView = (AdView) v.findViewById(R.id.adView);
        Acquisti a = new Acquisti(container.getContext());
        float acquistato = a.leggiAcquistoPub();
        // A zero purchase value turns ads on; any other value only hides the banner view and
        // creates no interstitial.
        if (acquistato == 0.0f)
        {
            interstitial = new InterstitialAd(container.getContext());
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            interstitial.loadAd(adRequest);
            // Shows the interstitial as soon as its load completes.
            interstitial.setAdListener(new AdListener() {

                public void onAdLoaded() {
                    displayInterstitial();
                }
            });
        }
        else
            adView.setVisibility(View.GONE);
        return v;
    }

    /**
     * Shows the interstitial only once it has loaded; it expects interstitial to exist, which
     * holds only when ads were enabled.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

}
