package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellenex.soccer.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part for bash stubs/start: starts the stand-in servers, launches MainActivity under
 * Robolectric, opens each screen named in -Dschermate (menu titles, comma separated) from the
 * options menu, lets its loading finish, prints the texts it shows and writes
 * target/screens/<title>.png. Not a test: surefire runs it only when named with -Dtest=Avvio.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Avvio {

    @Test
    public void avvia() throws IOException {
        MainActivity activity = lancia();
        String schermate = System.getProperty("schermate", "");
        // With no -Dschermate only Calendario opens.
        String[] titoli = schermate.isEmpty() ? new String[] {"Calendario"} : schermate.split(",");
        for (String titolo : titoli) {
            apri(activity, titolo.trim());
            System.out.println("=== " + titolo.trim() + " ===");
            View schermo = activity.getWindow().getDecorView();
            System.out.println(testi(schermo));
            fotografa(schermo, titolo.trim());
        }
    }

    /**
     * Starts the stand-ins, runs each AsyncTask's background work on the main looper after the
     * code that started it, as a worker thread would, and launches MainActivity with its first
     * screen loaded.
     */
    public static MainActivity lancia() throws IOException {
        ServerDati.avvia();
        ShadowPausedAsyncTask.overrideExecutor(new Handler(Looper.getMainLooper())::post);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        attendi();
        return activity;
    }

    /** Picks the options-menu item with that title, as the user does, and lets the screen load. */
    public static void apri(Activity activity, String titolo) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(titolo)) {
                activity.onOptionsItemSelected(item);
                attendi();
                return;
            }
        }
        // An unknown title stops the run, so later screens are not opened.
        throw new IllegalArgumentException("Nessuna voce di menu " + titolo);
    }

    /** Runs the main looper through two seconds, so delayed loads and their results are done. */
    public static void attendi() {
        // Work delayed by more than two seconds is still pending when the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The texts of the visible views, one a line, and of the dialog on top if one is showing. */
    public static String testi(View vista) {
        StringBuilder sb = new StringBuilder();
        raccogli(vista, sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            raccogli(dialog.getWindow().getDecorView(), sb.append("--- finestra ---\n"));
        return sb.toString();
    }

    private static void raccogli(View vista, StringBuilder sb) {
        if (vista.getVisibility() != View.VISIBLE)
            return;
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0)
            sb.append(((TextView) vista).getText()).append('\n');
        if (vista instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++)
                raccogli(((ViewGroup) vista).getChildAt(i), sb);
    }

    private static void fotografa(View vista, String titolo) throws IOException {
        // A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
        vista.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + titolo + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
