/*
 * Shows one team's transfers scraped from a web page. The spinner lists the teams from ManageJSon,
 * and the switch picks incoming or outgoing moves. Either control calls trasferimenti, which shows
 * a progress dialog, builds the page URL from the team's transfer data and starts Connection.
 * Connection fills listaTrasferiti on a background thread, and onPostExecute binds that list to
 * the ListView. posSpinner and acquisti carry the current choice between the two listeners, and an
 * ad loads unless a purchase flag is set.
 */
package com.bellenex.soccer;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import classi.Acquisti;
import classi.Squadra;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import database.ManageJSon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TrasferimentiFrag extends Fragment
{
	private ProgressDialog mProgressDialog;

	private ManageJSon jSon;
	private Spinner spinnerSq;
	private ListView lvTrasferiti;
	private ArrayList<Squadra> squadre;
	/**
	 * Rebuilt by each Connection run in the background and read in onPostExecute; each map holds
	 * the keys img, nome, info and squadra.
	 */
	private List<Map<String, Object>> listaTrasferiti;
	private Context context;
	/**
	 * The last spinner position, so a switch toggle reloads the same team.
	 */
	private int posSpinner;
	/**
	 * true is sent as "1" and keeps rows from seller tables; false is sent as "0" and keeps rows
	 * from buyer tables.
	 */
	private boolean acquisti=true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)  
	{
	   super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_trasferimenti, container, false);	
		context = container.getContext();
		
		if (android.os.Build.VERSION.SDK_INT > 9) 
		{
			// Relaxes the thread policy on this thread so StrictMode does not flag disk or network
			// use on the main thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}	

		jSon = new ManageJSon(context);
		squadre = jSon.CaricaSquadre();
		
		spinnerSq = (Spinner)v.findViewById(R.id.spSquadre);	
		lvTrasferiti = (ListView)v.findViewById(R.id.listViewTrasferiti);
		
		// Switch exists only from API 14; on older devices no listener is attached, and acquisti
		// stays true.
		if (android.os.Build.VERSION.SDK_INT > 13)
		{
		final Switch sw = (Switch)v.findViewById(R.id.switch1);

		sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		  {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		    {		      
		      if (isChecked)
		    	  acquisti = false;
		      else
		    	  acquisti = true;
		      
		      // Relies on posSpinner, which is 0 until the spinner reports a selection.
		      trasferimenti(squadre.get(posSpinner).getId(), acquisti); 
		    }
		  });
		}
		
		SquadraAdapter adapter = new SquadraAdapter (context, squadre);
		spinnerSq.setAdapter(adapter);
		spinnerSq.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				posSpinner = position;
				trasferimenti(squadre.get(position).getId(), acquisti);	
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent){}	
			
		});					

		AdView mAdView = (AdView) v.findViewById(R.id.adView);
		int acquistoPub = new Acquisti(container.getContext()).leggiAcquistoPub();
		// A flag of 0 loads a banner; any other value hides the ad view.
		if (acquistoPub == 0) mAdView.loadAd(new AdRequest.Builder().build());
		else mAdView.setVisibility(View.GONE);

		return v;
	}	

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// A page still loading does not leave its dialog behind.
		if (mProgressDialog != null) mProgressDialog.dismiss();
	}

	private void trasferimenti(int id, boolean arrivati)	
	{
		// A load started while another runs replaces its dialog.
		if (mProgressDialog != null) mProgressDialog.dismiss();
		mProgressDialog = ProgressDialog.show(context, "Caricamento Dati",  "Waiting...");

		// The first two entries of the returned array fill the two path segments of the URL; the
		// season id in the URL is fixed.
		String[] sq = jSon.getDatiTransfer(id);

		final String link = "http://www.transfermarkt.it/"+sq[0]+"/transfers/verein/"+sq[1]+"/saison_id/2018";
				
		// The direction travels as a string because the task takes only String parameters.
		new Connection().execute(link, arrivati?"1":"0");
	}	

	private class Connection extends AsyncTask<String, Void, String>
	{

		@Override
		protected String doInBackground(String... params)
		{						
			 // A fresh list on each run, so results never mix across teams or directions.
			 listaTrasferiti = new ArrayList<>();

			try 
			{
				Document doc = Jsoup.connect(params[0]).get();

				// Selects every body row of each transfer table in the page's main column.
				Elements trasferimenti = doc.select("div.row > div.large-8 > div.box > div.responsive-table > table > tbody > tr");
				// Only one branch below runs per call, because params[1] fixes it, so incoming
				// rows keep "Da" and outgoing rows always get "A".
				String provenienza="Da";

				for (Element tr : trasferimenti) 
				{
					// Climbs from the row to its table and reads a node near the top of it as
					// HTML; its text tells whether the table lists sellers or buyers.
					String verso = tr.parentNode().parentNode().childNode(1).childNode(1).toString();					
					
					Map<String, Object> item = new HashMap<>();

					if (verso.contains("Venditore") && params[1].equals("1"))
					{
						item.put("img", R.drawable.fr_su);				
						// Column 1 holds a nested table whose first row is the name and whose
						// second row gives the extra info. The info string joins column 2 with it,
						// e.g. "(24 anni X)". The team line uses column 4 and the fee from column
						// 5, e.g. "Da Club per 5 mln".
						item.put("nome", tr.child(1).select("table > tbody > tr").eq(0).text());
						item.put("info", "("+tr.child(2).text() +" anni "+ tr.child(1).select("table > tbody > tr").eq(1).text()+")");
						item.put("squadra", provenienza + " "+ tr.child(4).select("table > tbody > tr").eq(0).text() + " per "+ tr.child(5).text());
						listaTrasferiti.add(item);
					}
					else if (verso.contains("Acquirente") && params[1].equals("0"))
					{
						item.put("img", R.drawable.fr_giu);
						provenienza = "A";				
						item.put("nome", tr.child(1).select("table > tbody > tr").eq(0).text());
						item.put("info", "("+tr.child(2).text() +" anni "+ tr.child(1).select("table > tbody > tr").eq(1).text()+")");
						item.put("squadra", provenienza + " "+ tr.child(4).select("table > tbody > tr").eq(0).text() + " per "+ tr.child(5).text());
						listaTrasferiti.add(item);
					}
				}			

			} catch (Throwable t) 
			{
				// Any failure, network or page layout, ends the loop early, and whatever rows were
				// already added are still shown.
				t.printStackTrace();
				Log.i("test","Errore in Connection: "+t.getMessage());
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) 
		{
			// The dialog is dismissed whether the scrape worked or not, because doInBackground
			// catches every Throwable. A screen already left shows nothing.
			mProgressDialog.dismiss();
			if (!isAdded()) return;
			 String[] from = new String[] {  "img", "nome","info", "squadra" };
			 int[] to = new int[] { R.id.imgFr, R.id.txNomeTr, R.id.txInfo, R.id.txProvenienza };	
			 
			 // SimpleAdapter sets the Integer under "img" as the image resource of imgFr.
			 SimpleAdapter adapter = new SimpleAdapter(context, listaTrasferiti, R.layout.custom_lv_trasferimenti, from, to);
			 lvTrasferiti.setAdapter(adapter);	
		}
	}
		
	private class SquadraAdapter extends ArrayAdapter<Squadra> 
	{
		public SquadraAdapter(Context context, List<Squadra> squadre) 
		{
			// Resource 0 is passed because both view methods inflate the custom logo layout
			// themselves.
			super(context, 0, squadre);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
	        // Get the data item for this position
	       Squadra squadra = getItem(position);	             
	        // Check if an existing view is being reused, otherwise inflate the view
	        if (convertView == null) {
	           convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_con_logo, parent, false);
	        }	        
	        // Lookup view for data population
	        ImageView imgLogo 	= (ImageView)convertView.findViewById(R.id.imgLogo);
	        TextView nomeSq 	 	= (TextView)convertView.findViewById(R.id.txSquadra);
	        // Populate the data into the template view using the data object
	        imgLogo.setBackgroundResource(squadra.getLogo());
	        nomeSq.setText(squadra.getNomeSq());	        
	        // Return the completed view to render on screen
	        return convertView;
	    }
		@Override
		public View getDropDownView(int position, View convertView,  ViewGroup parent) 
		{
	       Squadra squadra = getItem(position);	             
	        
	        if (convertView == null) {
	           // The drop-down rows use the same layout as the closed spinner, so each entry shows
	           // its logo and name.
	           convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_con_logo, parent, false);
	        }	        
	  
	        ImageView imgLogo 	= (ImageView)convertView.findViewById(R.id.imgLogo);
	        TextView nomeSq 	 	= (TextView)convertView.findViewById(R.id.txSquadra);
	        imgLogo.setBackgroundResource(squadra.getLogo());
	        nomeSq.setText(squadra.getNomeSq());	        
	        
	        return convertView;
	    }
	}
}
