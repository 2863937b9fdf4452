/*
 * Shows a connection screen whose OK button checks for an active network, opens MainActivity when
 * it finds one, and closes this screen in either case.
 */
package com.bellenex.soccer;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class ConnectionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here; returning true still lets the options menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_bar) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * finish runs whether or not the check passes, so without a connection the screen just closes.
     */
    public void btnOk_OnClick(View view)
    {
        if (testConnessione())
        {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    private boolean testConnessione() {
        boolean isConnection = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available; with no active network the
        // result is false.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
        {
            isConnection = true;
        }
        return isConnection;
    }
}
