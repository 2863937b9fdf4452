/*
 * On start it checks for a network; without one it opens ConnectionActivity and finishes before
 * any layout is set. Otherwise it sets the layout and registers MyHandler for push notifications.
 * It then starts a background task that adds the server's player and coach ids to the purchase
 * tables, and shows the calendar on a fresh start. Each menu choice swaps a new fragment instance
 * into the container.
 */
package com.bellenex.soccer;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import classi.Acquisti;

import com.microsoft.windowsazure.notifications.NotificationsManager;

import database.ManageJSon;

/**
 * The launcher: shows one screen at a time in its container, the calendar first, and opens the
 * others from the options menu. Without a network it hands over to ConnectionActivity.
 */
public class MainActivity extends Activity {
    public static final String SENDER_ID = "soccer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!testConnessione()) {
            startActivity(new Intent(this, ConnectionActivity.class));
            finish();
            // The return ends onCreate, so no layout, notification or download work runs on an
            // activity that is already finishing.
            return;
        }
        setContentView(R.layout.activity_main);
        NotificationsManager.handleNotifications(this, SENDER_ID, MyHandler.class);
        // The application context is passed so the task holds no reference to this activity. Ids
        // are inserted with CONFLICT_IGNORE, so repeating this on every launch keeps cards already
        // bought.
        new CaricaAcquisti().execute(getApplicationContext());
        // After a recreation the fragment manager restores the fragment that was shown; adding the
        // calendar here would replace it.
        if (savedInstanceState == null)
            mostra(new CalendFragment());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuCalendario:
                mostra(new CalendFragment());
                return true;
            case R.id.menuCalendarioOld:
                mostra(new CalendarioFragOld());
                return true;
            case R.id.menuLive:
                mostra(new LiveFrag());
                return true;
            case R.id.menuClassifica:
                mostra(new ClassificaFrag());
                return true;
            case R.id.menuSquadre:
                mostra(new SquadreFrag());
                return true;
            case R.id.menuTrasferimenti:
                mostra(new TrasferimentiFrag());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void mostra(Fragment fragment) {
        // replace removes whatever the container holds, and no back stack entry is added, so Back
        // does not return to the previous screen.
        getFragmentManager().beginTransaction().replace(R.id.contenitore, fragment).commit();
    }

    private boolean testConnessione() {
        NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network still connecting counts as available; a null active network means no
        // connection.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Adds the player and coach ids that the server lists to the purchase tables.
     */
    private static class CaricaAcquisti extends AsyncTask<Context, Void, Void> {
        @Override
        protected Void doInBackground(Context... params) {
            ManageJSon manageJSon = new ManageJSon(params[0]);
            Acquisti acquisti = new Acquisti(params[0]);
            acquisti.aggiornaId(manageJSon.getIdCalciatori(), "Acquisti");
            acquisti.aggiornaId(manageJSon.getIdAllenatori(), "AcquistiAll");
            return null;
        }
    }
}
