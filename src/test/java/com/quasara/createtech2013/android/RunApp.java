/*
 * Looks up the launcher activity through the package manager and pumps the main looper in 25 ms
 * steps for up to 60 seconds, printing each new loading status. Once the loading screen finishes,
 * it builds whatever activity that screen started from the same intent, lets it settle for 100 ms,
 * and prints its title, drawer rows, cards and visible action bar items as flattened text.
 */
package com.quasara.createtech2013.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its Android host: `mvn test -Dtest=RunApp`, with the events
 * API stand-in running. It starts the launcher activity, runs the main looper while the load goes
 * on, follows the started activity to the main screen and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Uses the launcher intent, so the run starts from whichever activity the manifest marks
        // as the entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity loading = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        TextView status = (TextView) loading.findViewById(R.id.percent_text);
        // Starts as null, so the first status is always printed.
        String shown = null;
        long end = System.currentTimeMillis() + 60000;
        // Stops when the screen finishes or after 60 seconds of real time, whichever comes first.
        while (!loading.isFinishing() && System.currentTimeMillis() < end) {
            // Advances the looper clock as well as sleeping, so both posted delays and network
            // threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
            if (!status.getText().toString().equals(shown)) {
                shown = status.getText().toString();
                System.out.println("Loading screen: " + shown);
            }
        }
        Intent next = shadowOf(loading).getNextStartedActivity();
        // Nothing started means the load ended without a hand-off, as happens after an error
        // answer.
        if (next == null) {
            System.out.println("The loading screen closed and opened nothing.");
            return;
        }
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        System.out.println("Main screen: " + ((TextView) main.findViewById(R.id.title_drawer)).getText());
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // getView with no recycled view builds every row, including rows the list has not laid
        // out.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            System.out.println("  drawer: " + texts(drawer.getAdapter().getView(i, null, drawer)));
        }
        ListView cards = (ListView) main.findViewById(R.id.right_drawer);
        ListAdapter adapter = cards.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            System.out.println("  card: " + texts(adapter.getView(i, null, cards)));
        }
        // Builds the menu the same way the tests do: the activity fills a MenuBuilder created
        // here.
        Menu menu = new MenuBuilder(main);
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        printMenu(menu, "  action bar: ");
    }

    private static void printMenu(Menu menu, String indent) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Hidden items and everything under them are skipped; each submenu level adds four
            // spaces of indent.
            if (item.isVisible()) {
                System.out.println(indent + item.getTitle());
                if (item.hasSubMenu()) {
                    printMenu(item.getSubMenu(), "    " + indent);
                }
            }
        }
    }

    private static String texts(View view) {
        // An invisible view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Each text ends with a separator, so a row reads as its visible texts in layout
            // order.
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
