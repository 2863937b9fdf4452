/*
 * Shows live league matches scraped from an HTML results page, keeps only the fixtures of the
 * current round read from a local JSON store, and refreshes them every 10 seconds. onCreateView
 * works out the hour offset and the round, then starts Connection, which builds listaPartite and
 * its adapter. It also schedules a repeating Runnable that runs Update, which scrapes again,
 * writes the new values into those same maps by position, and reloads the commentary JSON into
 * listCronaca. Tapping a row starts DettagliPartita for that match's link and opens a dialog that
 * the task fills when it finishes; the commentary button shows listCronaca in the same dialog
 * layout. Dialog views and the list adapter are fields shared between the dialogs and the task
 * callbacks.
 */
package com.bellenex.soccer;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import classi.Acquisti;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import database.ManageJSon;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LiveFrag extends Fragment {
	/**
	 * Created with the fragment on the main thread, so the refresh Runnable and the tasks it
	 * starts are launched from the UI thread.
	 */
	private Handler handler = new Handler();
	private Runnable runnable;
	private ProgressDialog mProgressDialog;
	/**
	 * url and urlCronaca are handed to every task; incontro and primoTempo are written by
	 * DettagliPartita in the background and read in its onPostExecute.
	 */
	private String url, urlCronaca, incontro, primoTempo;
	/**
	 * One map per shown match with keys minuto, sqA, result, sqB, data and link; Connection
	 * creates these maps and Update later overwrites their values in place.
	 */
	private ArrayList<Map<String, Object>> listaPartite;
	/**
	 * Event rows for the detail dialog, rebuilt by each DettagliPartita run.
	 */
	private ArrayList<Map<String, Object>> listaStatPartite;
	/**
	 * Starts empty, so pressing the commentary button before the first Update finishes shows a
	 * toast instead of the dialog.
	 */
	private ArrayList<Map<String, String>> listCronaca = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	private ListView listviewPartite;
	private ListView listviewStatPartita;
	private TextView txIncontro, txPrimoTempo;
	private Context context;
	/**
	 * Fixture strings of the current round; matchSquadre checks scraped team names against them.
	 */
	private List<String> listaIncontri;
	private ManageJSon manageJson;
	private Calendar calendar;
	private TimeZone tz;
	/**
	 * offset is a whole number of hours added to scraped kick-off times; the img fields hold
	 * drawable ids that DettagliPartita puts into its row maps.
	 */
	private int offset, imgGoal, imgGoalDie, imgYellowCard, imgWyellowCard, imgRedCard;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_live, container, false);
		
		//Recupero il context --------------------------
		context=container.getContext();
		
		//istanzio Calendar ------------------------
		calendar = Calendar.getInstance();
		tz = calendar.getTimeZone();
		// getOffset includes daylight saving and integer division drops any fraction: a summer
		// UTC+1 zone gives 7200000 ms, so 2, while a +5:30 zone gives 5.
		offset = tz.getOffset(calendar.getTimeInMillis())/3600000;
		
		//creo la classe per database ---------------
		manageJson=new ManageJSon(context);
		
		//recupero gli incontri della giornata -----------
		listaIncontri=manageJson.getSquadreGiornata(getGiornata());
		
		
		//istanzio listviewPartite ------------------------------------
		listviewPartite = (ListView) v.findViewById(R.id.listViewPartite);
		// Finds the detail link by comparing the tapped row's left team text with sqA in every
		// map; if several maps match, the last one wins.
		listviewPartite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	TextView txt=(TextView)view.findViewById(R.id.txPlyLeft);
	        	String link="";
	        	
	        	//recupero l'url della partita selezionata
	        	for(Map<String, Object> map : listaPartite){
	        		if(map.get("sqA").equals(txt.getText())){
	        			link=map.get("link").toString();
	        		}
	        	}
	        	
	        	// An empty link means no map matched or the score of that match contained "?",
	        	// which Connection and Update store as an empty link.
	        	if(!link.equals("")){
	        		//eseguo il thread per il recupero dei dati-
	        		new DettagliPartita().execute(link);
	        		
	        		//creo il dialog per la presentazione dei dati
	        		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		    		FrameLayout frameLayout=new FrameLayout(context);
		    		builder.setView(frameLayout);
		    		final AlertDialog alertDialog=builder.create();
		    		LayoutInflater inflater = alertDialog.getLayoutInflater();
		    	    // Inflating into frameLayout attaches the layout as its child, so the views
		    	    // are found inside dialoglayout.
		    	    View dialoglayout = inflater.inflate(R.layout.custom_live_stat, frameLayout);
		    	    
		    	    //istanzio gli oggetti per il dialog
	                listviewStatPartita=(ListView)dialoglayout.findViewById(R.id.listViewLiveStat);
	                txIncontro=(TextView)dialoglayout.findViewById(R.id.txPartitaStatH);
	                txPrimoTempo=(TextView)dialoglayout.findViewById(R.id.txPrimoTempoStat);
	                
		    		//preparo i riferimenti per le immagini ----------------
		    		imgGoal=R.drawable.goal;
		    		imgGoalDie=R.drawable.goal_;
		    		imgYellowCard=R.drawable.card_yellow;
		    		imgRedCard=R.drawable.card_red;
		    		imgWyellowCard=R.drawable.card_w;
		    		
		    		//animo il dialog -----------------------
		    		WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
		        	wmlp.windowAnimations=R.style.CustomDialogAnimation;
		        	
		        	//visualizzo il dialog -------------------
		            alertDialog.show();
		            
		            //chiudo il dialog con l'apposita x
		            ImageView imgClose=(ImageView) dialoglayout.findViewById(R.id.imgCloseStat);
		            imgClose.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
	        	}else{
	        		Toast.makeText(context, getResources().getString(R.string.noDettagli), Toast.LENGTH_LONG).show();
	        	}	            
	         }
	    });
		
		//controllo chi la connessione -----------------------
		if(testConnessione()){
			//mostro la progressDialog ----------------------------------
			mProgressDialog = ProgressDialog.show(context, "Caricamento Dati", "Waiting...");
			
			//Istanzio l'url da utilizzare -------------------
			url="http://www.livescore.com/soccer/italy/serie-a/";
			urlCronaca="http://www.sitoapp.example/Admin/gcm/cgm_send.php";
			
			//eseguo il thread per il recupero dei dati
	        new Connection().execute(url, urlCronaca);
	        
	        //run update ogni 10 secondi ----------------------
	        runnable = new Runnable() {
	            @Override 
	            public void run() {
	            	//eseguo l'aggiornamento dei dati
	            	new Update().execute(url, urlCronaca);
	                handler.postDelayed(this, 10000);
	            }
	        };
	        //avvio l'update
	        handler.postDelayed(runnable, 0);
		}else{
			//avviso l'utente dell'assenza di connessione --------
			Toast.makeText(context, getResources().getString(R.string.noConnessione), Toast.LENGTH_LONG).show();
		}
		
		//recupero il view dell'ads -----------------------------------------------------------------------
		AdView adView = (AdView)v.findViewById(R.id.adView);
		
		//verifico se un utente ha acquistato il pacchetto advice -----------------------------------------
		Acquisti ac = new Acquisti(container.getContext());
		// When leggiAcquistoPub returns 0 a banner is requested; any other value hides the ad
		// view.
		int acquistoAd=ac.leggiAcquistoPub();
	    
	    if(acquistoAd==0){
	    	//effettuo la richiesta per la ricerca di banner --------------
		    AdRequest adRequest = new AdRequest.Builder()
		    .build();
		    
		    //carico il banner --------------------------------------------
		    adView.loadAd(adRequest);
		}else{
			adView.setVisibility(View.GONE);
		}
		
		//Lancio la visualizzazione della cronaca -----------------------
		Button btnCronaca=(Button)v.findViewById(R.id.btnCronaca);
		btnCronaca.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				visualizzaCronaca();
			}
		});
		
		return v;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroyView() {
	 super.onDestroyView();
	 //stoppo l'update dei dati -------------
	 handler.removeCallbacks(runnable);
	 //il caricamento in corso non lascia la sua progressDialog
	 if(mProgressDialog!=null)
		 mProgressDialog.dismiss();
	}
	
	private boolean testConnessione(){
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // An active network that is still connecting also counts as available.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
        	return true;
        }else{
        	return false;
        }
	}
	
	/**
	 * Takes an "HH:mm" text: the minutes are what follows the last colon and the hour is what
	 * precedes the first colon, shifted by offset; the hour is not zero-padded, so "09:00" with
	 * offset 0 gives "9:00".
	 */
	private String getOrarioGara(String orario){
		String minutes;
		int ore;
		String orarioPartita;
		
		minutes=orario.substring(orario.lastIndexOf(":")+1,orario.length());
		ore=Integer.parseInt(orario.substring(0,orario.indexOf(":")));
		// Wrapped at 24: "23:30" with offset 2 becomes "1:30".
		ore=(ore+offset+24)%24;
		
		orarioPartita=ore+":"+minutes;
		
		return orarioPartita;
	}
	
	/**
	 * Turns an English month-day header into Italian day-month order, for example "August 24" into
	 * "24 agosto"; no year is parsed or shown.
	 */
	private String getDataItaliana(String data){
		String dataIta;
		
		Date sourceDate = new Date();
		
		String pattern = "MMMM dd";
        
        // Our SimpleDateFormat instance
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat(pattern, Locale.ENGLISH);
        
		try {
			// On a parse failure the header is shown as it is.
			sourceDate = simpleDateFormat.parse(data);
		} catch (ParseException e) {
			e.printStackTrace();
			return data;
		}
		
        String italianPattern = "dd MMMM";
        
        // Our SimpleDateFormat instance for italian language
        SimpleDateFormat italianDateFormat =
                new SimpleDateFormat(italianPattern, Locale.ITALIAN);
        
        dataIta = italianDateFormat.format(sourceDate);
         
		return dataIta;
	}
	
	/**
	 * Works in place on listaPartite: within each map it shortens at most one side for each of the
	 * four long names, and set writes the same map object back at its index.
	 */
	private void formattaNomeSquadre(){
		int l=0;
		
		for(Map<String, Object> map : listaPartite){
			if(map.get("sqA").equals("AC Milan")){
				map.put("sqA", "Milan");
				listaPartite.set(l, map);
			}else if(map.get("sqB").equals("AC Milan")){
				map.put("sqB", "Milan");
				listaPartite.set(l, map);
			}
			
			if(map.get("sqA").equals("ChievoVerona")){
				map.put("sqA", "Chievo");
				listaPartite.set(l, map);
			}else if(map.get("sqB").equals("ChievoVerona")){
				map.put("sqB", "Chievo");
				listaPartite.set(l, map);
			}
			
			if(map.get("sqA").equals("SSC Napoli")){
				map.put("sqA", "Napoli");
				listaPartite.set(l, map);
			}else if(map.get("sqB").equals("SSC Napoli")){
				map.put("sqB", "Napoli");
				listaPartite.set(l, map);
			}
			
			if(map.get("sqA").equals("Hellas Verona")){
				map.put("sqA", "Verona");
				listaPartite.set(l, map);
			}else if(map.get("sqB").equals("Hellas Verona")){
				map.put("sqB", "Verona");
				listaPartite.set(l, map);
			}
			l++;
		}
	}
	
	/**
	 * Maps the four long names to the short forms used in the fixture strings; any other name is
	 * returned unchanged, so matchSquadre can compare names directly.
	 */
	private String formattaNomeSquadre(String nome){
		if(nome.equals("AC Milan"))
			nome="Milan";
		else if(nome.equals("ChievoVerona"))
			nome="Chievo";
		else if(nome.equals("SSC Napoli"))
			nome="Napoli";
		else if(nome.equals("Hellas Verona"))
			nome="Verona";

		return nome;
	}
	
	/**
	 * Sorts the stored match dates and treats every tenth date (positions 1, 11, 21, ...) as the
	 * start of a round. It counts the round starts that are earlier than two days ago and returns
	 * that count plus one, after wrapping at 19. For example, if the starts at positions 1 and 11
	 * are past but the one at 21 is not, it returns 3. If 19 starts are past, the count wraps to 0
	 * and it returns 1. An empty list gives 1.
	 */
	private int getGiornata(){
		//recupero la lista delle date -------------------------
		List<Date> listaDate=manageJson.getListaDate();
		// Sorting in place requires getListaDate to return a modifiable list.
		Collections.sort(listaDate);
		
		int i=0;
		int max=0;
		
		//Istanzio oggi -------------------------------
		Calendar today = Calendar.getInstance();
		today.setTime(new Date());
		today.add(Calendar.DATE, -2);

		//ogni 10 date inizia una nuova giornata
		for(Date data : listaDate){
			i++;
			if(i%10==1){
				Calendar dataC = Calendar.getInstance();
		        dataC.setTimeInMillis(data.getTime()); 
				if(today.getTimeInMillis()>dataC.getTimeInMillis()){
					max++;
				}
			}
			if(max>=19)
				max=max-19;
		}
		
		return max+1;
	}
	
	/**
	 * Uses substring matching, so a name contained inside a longer team name also counts; it
	 * returns at the first fixture string that holds both names.
	 */
	private boolean matchSquadre(String sqA, String sqB){

		for(String string : listaIncontri){
			if(string.contains(sqA) && string.contains(sqB)){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Runs on Update's background thread. It posts to the commentary endpoint, reads the whole
	 * body and rebuilds listCronaca from a JSON array of objects with a "messaggio" field. A
	 * connection failure returns early and keeps the previous list. Once connected, the list is
	 * replaced even when parsing fails, leaving it empty or partial.
	 */
	public void updateDBcronaca_MySql(){
        String result = "";
        InputStream isr=null;
        
        try{
        	HttpClient httpclient = new DefaultHttpClient();
        	HttpPost httppost = new HttpPost("http://www.sitoapp.example/Admin/gcm/classi/cronaca.php");
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            isr = entity.getContent();
        }catch(Exception e){
            Log.e("test", "Error in http connection "+e.toString());
            //senza risposta resta la cronaca già letta
            return;
        }
        
      //convertiamo la risposta in stringa
        try{
            // Reads line by line into a StringBuilder, putting back a "\n" after each line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(isr,"UTF-8"),8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null){
                sb.append(line + "\n");
            }
            result=sb.toString();
        }catch(Exception e){
            Log.e("test", "Error converting result "+e.toString());
        }finally{
            try{
                isr.close();
            }catch(Exception e){
                Log.e("test", "Error closing result "+e.toString());
            }
        }
      
        //definisco la lista della cronaca ----------------------
        listCronaca= new ArrayList<Map<String, String>>();
        //salvo i dati in lista
        try{
            JSONArray jArray = new JSONArray(result);
            for(int i=0;i<jArray.length();i++){
            	JSONObject json_data = jArray.getJSONObject(i);
            	
            	Map<String, String> m = new HashMap<String, String>();
            	String insiemeStringhe=json_data.getString("messaggio");
            	
            	// Messages containing "Finale" show the text without "Finale " on the first line
            	// and "Terminata" on the second.
            	if(insiemeStringhe.contains("Finale")){
            		m.put("l1", insiemeStringhe.replace("Finale ", ""));
                    m.put("l2", "Terminata");
            	}else{
            		// Other messages must contain at least one "|"; they split at the last one, so
            		// "45|2|Goal" becomes l1 "45' - 2" and l2 "Goal".
            		String minuti=insiemeStringhe.substring(0, insiemeStringhe.lastIndexOf("|"));
            		String azione=insiemeStringhe.substring(insiemeStringhe.lastIndexOf("|")+1,insiemeStringhe.length());
            		
            		m.put("l1", minuti.replace("|", "' - "));
                    m.put("l2", azione);
            	}
            	
            	listCronaca.add(m);
            }
        }catch(JSONException e){
            Log.e("test", "Error parsing data "+e.toString());
        }
    }
	
	/**
	 * Builds the commentary dialog from the custom_live_stat layout, hiding the half-time line and
	 * leaving the match header unset. It reassigns the shared listviewStatPartita and
	 * txPrimoTempo, so a DettagliPartita that finishes later writes into this dialog.
	 */
	public void visualizzaCronaca(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		FrameLayout frameLayout=new FrameLayout(context);
		builder.setView(frameLayout);
		final AlertDialog alertDialog=builder.create();
		LayoutInflater inflater = alertDialog.getLayoutInflater();
	    View dialoglayout = inflater.inflate(R.layout.custom_live_stat, frameLayout);
	    
	    //istanzio gli oggetti per il dialog -----------------------
        listviewStatPartita=(ListView)dialoglayout.findViewById(R.id.listViewLiveStat);
        txPrimoTempo=(TextView)dialoglayout.findViewById(R.id.txPrimoTempoStat);
        txPrimoTempo.setVisibility(View.GONE);
        
      //riempio la listview ------------------------------
        SimpleAdapter simpleAdapter=new SimpleAdapter(context, listCronaca, android.R.layout.simple_list_item_2, 
	    		new String[]{"l1", "l2"}, new int[]{android.R.id.text1, android.R.id.text2});
	    listviewStatPartita.setAdapter(simpleAdapter);
	    // Selecting the position equal to the count scrolls the list to its last entry, the latest
	    // commentary line.
	    listviewStatPartita.setSelection(listviewStatPartita.getCount());
	    
		//animo il dialog -----------------------
		WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
    	wmlp.windowAnimations=R.style.CustomDialogAnimation;
    	
    	//visualizzo il dialog solo se ce ne sono presenti ------------------
    	if(listCronaca.size()>0)
    		alertDialog.show();
		else
			Toast.makeText(context, "Non ci sono informazione!", Toast.LENGTH_LONG).show();
    	
    	//chiudo il dialog con l'apposita x
        ImageView imgClose=(ImageView) dialoglayout.findViewById(R.id.imgCloseStat);
        imgClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
    	
	}
	
	/**
	 * Runs the first full load. data holds the most recent date header and is attached to the
	 * match rows that follow it.
	 */
	private class Connection extends AsyncTask<String, Void, String> {
		String data;
		
		@Override
        protected String doInBackground(String... urls) {
			listaPartite = new ArrayList<Map<String, Object>>();
			
			try {
	            listaPartite.clear();
	            //Connect to the website
	            Document document = Jsoup.connect(urls[0]).get();
	            
	            // Plain and shaded rows are read in page order; each one is either a date header,
	            // a match row or something else that is skipped.
	            Elements partite= document.select("div.content div.row, div.content div.row-gray");
	            data="";
	            
	            for(Element partita : partite) {
	            	Log.i("test", partita.text()+" "+partita.childNodeSize());
	            	//controllo se c'è la data --------
	            	if(!partita.text().equals("") && partita.childNodeSize()<4){
	            		data=getDataItaliana(partita.child(0).select("div.right").text());
	                }
	            	
	            	//leggo i dati solo se non ci sono errori -------------------------
	            	if(!partita.text().equals("") && partita.childNodeSize()>4 && partita.childNodeSize()<20 && !partita.className().contains("mt4")){
	            		
	                	Map<String, Object> map = new HashMap<String, Object>();
	                	
	                	String minutes=partita.child(0).text();
	                	
	                	//controllo se la partita è ancora da iniziare --------------
	                	if(minutes.contains(":")){
	                		minutes=getOrarioGara(minutes);
	                		map.put("minuto", minutes);
	                	}
	                	else{
	                		map.put("minuto", minutes);
	                		data="";
	                	}
	                	
	                	String squadraA=formattaNomeSquadre(partita.child(1).text());
	                	String squadraB=formattaNomeSquadre(partita.child(3).text());
	                	
	                	map.put("sqA", squadraA);
	                	map.put("result", partita.child(2).text().replace("?", ""));
	                	map.put("sqB", squadraB);
	                	map.put("data", data);
	                	
	                	Elements links = partita.child(2).select("a");
	                	// A "?" in the score column marks a match with no detail page; it is
	                	// removed from the shown score and the link is stored empty.
	                	if(partita.child(2).text().contains("?"))
	                		map.put("link", "");
	                	else
	                		map.put("link", links.attr("abs:href"));
	                	
	                	// Only matches of the current round are kept, so rows from other
	                	// competitions on the page are dropped.
	                	if(matchSquadre(squadraA, squadraB)){
		                	listaPartite.add(map);
	                	}
	            	}
	            }
            } catch (Throwable e) {
                e.printStackTrace();
                Log.i("test", "Errore in Connection: "+e.getMessage());
            }
            return "";
		}
		
		@Override
	    protected void onPostExecute(String result) {
			//chiudo la progressDialog ----------------------
			mProgressDialog.dismiss();
			
			//aggiorno l'adapter -----------------------------------
			String[] from = {"minuto","sqA","result","sqB","data"};
			adapter = new SimpleAdapter(context, listaPartite, R.layout.custom_live, from,
			         new int[] {R.id.txMin, R.id.txPlyLeft, R.id.txScore, R.id.txPlyRigth, R.id.txDataLive});
			listviewPartite.setAdapter(adapter);
		}
	}
	
	/**
	 * Scrapes one match page. It builds the header text from the main row, the half-time score if
	 * the page has one, and one map per event row with minute, left player, score, right player
	 * and an icon id for each side.
	 */
	private class DettagliPartita extends AsyncTask<String, Void, String> {
		
		@Override
        protected String doInBackground(String... urls) {
    		listaStatPartite = new ArrayList<Map<String, Object>>();
    		// primoTempo is cleared on each run but incontro is not, so when the header lookup
    		// fails the previous header is shown again.
    		primoTempo="";
    		
    		try {
    			//Connect to the website
    			Document document = Jsoup.connect(urls[0]).get();
    	    	
    			//Recempero i dati degli incontri
    	    	Elements dati= document.select("body > div.row.row-tall > div");
    	    	// Needs at least four divs in that row; with fewer, get throws and control jumps
    	    	// to the catch, leaving the event list empty.
    	    	incontro=dati.get(1).text() + " " + dati.get(2).text() + " " + dati.get(3).text();
    	    	
    	    	//recupero il risultato del primo tempo se presente
    	    	dati= document.select("body > div.row-gray.bn > div.sco");
    	    	if(!dati.text().equals(""))
    	    		primoTempo=dati.get(0).text();
    	    	
    	    	//recupero i dettagli della partita
    	    	dati= document.select("body > *.row-gray");
    	    	for(Element partita : dati) {
    	    		// Rows containing "half-time" are separators and produce no map.
    	    		if(!partita.text().contains("half-time")){
    	    			Map<String, Object> map = new HashMap<String, Object>();
    	    			map.put("min", partita.child(0).text());
    	    			map.put("playLeft", partita.child(1).text());
    	    			map.put("score", partita.child(2).text());
    	    			map.put("playRigth", partita.child(3).text());
    	    			// Both icon keys start empty and are filled only for goals and cards.
    	    			map.put("imgLeft", "");
    	    			map.put("imgRigth", "");
    	    			
    	    			//controllo se allistrare sulla sinistra oppure no
    	    			if(partita.text().contains("assist")){
    	    				if(!partita.child(1).text().equals("")){
    	    					// For a left-side assist, the first name span and the assist text
    	    					// are joined as "Name" followed by the assister in brackets on a
    	    					// new line.
    	    					map.put("playLeft", partita.select("span.name").get(0).text()+"\n("+partita.select("span.assist.name").text().replace("(assist)", ")"));
    	    				}else if(!partita.child(3).text().equals("")){
    	    					// For the right side the text is reshaped: "Bianchi (assist)
    	    					// Verdi" becomes "Bianchi \n(Verdi)".
    	    					map.put("playRigth", partita.child(3).text().replace("(assist) ", "\n(")+")");
    	    				}
    	    			}
    	    			
    	    			// The class attribute of each side's incident span tells which event icon
    	    			// to use.
    	    			Elements event_left=partita.child(1).select("div.ply > div > span.inc");
    	    			Elements event_rigth=partita.child(3).select("div.ply > div > span.inc");
    	    			
    	    			String evento_left=event_left.attr("class");
    	    			String evento_rigth=event_rigth.attr("class");
    	    			
    	    			// A "-" in the score column marks a goal row. Only one side gets an icon,
    	    			// left first, and a goal-miss class picks the missed-goal icon.
    	    			if(partita.child(2).text().contains("-")){
    	    				if(!partita.child(1).text().equals("")){
    	    					if(evento_left.contains("goal-miss"))
    	    						map.put("imgLeft", imgGoalDie);
    	    					else
    	    						map.put("imgLeft", imgGoal);
	    					}else if(!partita.child(3).text().equals("")){
	    						if(evento_rigth.contains("goal-miss"))
	    							map.put("imgRigth", imgGoalDie);
	    							else
	    								map.put("imgRigth", imgGoal);
	    					}
    	    				
    	    			}else{
    	    				//sinistra --------------------------------------------------------
    	    				if(evento_left.contains("redyellowcard")){
    	    					map.put("imgLeft", imgWyellowCard);
    	    				}else if(evento_left.contains("yellowcard")){
    	    					map.put("imgLeft", imgYellowCard);
    	    				}else if(evento_left.contains("redcard")){
    	    					map.put("imgLeft", imgRedCard);
    	    				}
    	    				
    	    				//destra --------------------------------------------------------
    	    				if(evento_rigth.contains("redyellowcard")){
    	    					map.put("imgRigth", imgWyellowCard);
    	    				}else if(evento_rigth.contains("yellowcard")){
    	    					map.put("imgRigth", imgYellowCard);
    	    				}else if(evento_rigth.contains("redcard")){
    	    					map.put("imgRigth", imgRedCard);
    	    				}
    	    			}
    	    			
    	    			listaStatPartite.add(map);
    	    		}
    	    	}
    	    	
            } catch (Throwable e) {
                e.printStackTrace();
                Log.i("test", "Errore in DettagliPartita: "+e.getMessage());
            }
            return "";
		}
		
		@Override
        protected void onPostExecute(String result) {
			//imposto i dati degli incontri -------------------
			txIncontro.setText(incontro);
	    	txPrimoTempo.setText(primoTempo);
			
	    	//creo l'adapter -----------------------------------
	    	String[] from={"min","playLeft","imgLeft","score","playRigth","imgRigth"};
			SimpleAdapter adapter = new SimpleAdapter(context, listaStatPartite, R.layout.custom_live_stat1, from,
			         new int[] {R.id.txMin, R.id.txPlyLeft, R.id.imgStatLeft, R.id.txScore, R.id.txPlyRigth, R.id.imgStatRigth});
			listviewStatPartita.setAdapter(adapter);
		}
	}
	
	/**
	 * Runs on each 10-second tick. It builds its own lista with minute, score, names and link for
	 * the current-round matches, then refreshes the commentary on the same background thread.
	 */
	private class Update extends AsyncTask<String, Void, String> {
		private String minuti, risultato, squadraA, squadraB;
		ArrayList<Map<String, Object>> lista=new ArrayList<Map<String,Object>>();
		
		@Override
        protected String doInBackground(String... urls) {
			try {
	            //Connect to the website
	            Document document = Jsoup.connect(urls[0]).get();
	            Elements partite= document.select("div.content div.row, div.content div.row-gray");
	            
	            for(Element partita : partite) {
	            	//leggo i dati solo se non ci sono errori -------------------------
	            	if(!partita.text().equals("") && partita.childNodeSize()>4 && partita.childNodeSize()<20 && !partita.className().contains("mt4")){
	                	// Uses the same row filter as Connection; onPostExecute relies on it to
	                	// produce matches in the same order.
	                	minuti=partita.child(0).text();
	                	risultato=partita.child(2).text().replace("?", "");
	                	
	                	squadraA=formattaNomeSquadre(partita.child(1).text());
	                	squadraB=formattaNomeSquadre(partita.child(3).text());
	                	
	                	Map<String, Object> map = new HashMap<String, Object>();
	                	
	                	//controllo se la partita è ancora da iniziare --------------
	                	if(minuti.contains(":"))
	                		map.put("min", getOrarioGara(minuti));
	                	else
	                		map.put("min", minuti);
	                	
	                	Elements links = partita.child(2).select("a");
	                	//controllo se la partita è già stata giocata -------------
	                	if(partita.child(2).text().contains("?"))
	                		map.put("link", "");
	                	else
	                		map.put("link", links.attr("abs:href"));
	                	
	                	map.put("res", risultato);
	                	map.put("sqA", squadraA);
	                	map.put("sqB", squadraB);
	                	
	                	if(matchSquadre(squadraA, squadraB)){
		                	lista.add(map);
	                	}
	            	}
	            }
            } catch (Throwable e) {
                e.printStackTrace();
                Log.i("test", "Errore in Update: "+e.getMessage());
            }
			// Called outside the try block, so the commentary is refreshed even when scraping
			// fails.
			updateDBcronaca_MySql();
	        return "";
		}
		
		
		@Override
	    protected void onPostExecute(String result) {
			// Copies lista into listaPartite by position, mapping min to minuto and res to result
			// and leaving data untouched. If lista is shorter, get throws for the remaining maps;
			// the catch leaves those maps with their old values.
			final Animation anim = AnimationUtils.loadAnimation(context, R.anim.alpha);
			
			int i=0;
			//recupero i dati dalla lista
			for(Map<String, Object> map : listaPartite){
				try{
					map.put("minuto", lista.get(i).get("min"));
					map.put("result", lista.get(i).get("res"));
					map.put("sqA", lista.get(i).get("sqA"));
					map.put("sqB", lista.get(i).get("sqB"));
					map.put("link", lista.get(i).get("link"));
					i++;
				}catch(Exception e){
					Log.i("test", "Errore update onPostExcute: "+e.getMessage());
				}
			}
			//notifico il cambiamento dei dati
			adapter.notifyDataSetChanged();
			//animo il testo
			adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
				@Override
				public boolean setViewValue(View view, Object data,
				String textRepresentation) {
				// Only the minute column is styled: text with an apostrophe, a running minute such
				// as "67'", blinks and turns green, and anything else stops blinking and turns
				// black.
				if(view.getId() == R.id.txMin) {
				TextView txt = (TextView) view;
				if(textRepresentation.contains("'")) {
				txt.startAnimation(anim);
				txt.setTextColor(Color.GREEN);
				}
				else{
				txt.clearAnimation();
				txt.setTextColor(Color.BLACK);
				}
				}
				// Returning false lets SimpleAdapter still set the text after the colour and
				// animation are applied.
				return false;
				}
				});
			this.cancel(true);
		}
	}
}
