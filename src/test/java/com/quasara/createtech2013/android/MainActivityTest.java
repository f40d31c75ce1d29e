/*
 * Tests MainActivity by writing a hand-built event straight into CreateTechApplication with load
 * and then starting the screen under Robolectric; only the card-image test needs EventsApi. The
 * helpers build the action bar menu the way the window does, find items by title at any depth,
 * fire them, and run the drawer's slide to rest. Tests then check titles, the drawer and card
 * adapters, the intents started, and the Quasara offer flow.
 */
package com.quasara.createtech2013.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.quasara.createtech2013.android.adapters.ContentAdapter;
import com.quasara.createtech2013.android.entities.CreateTech;
import com.quasara.createtech2013.android.entities.OutroLink;
import com.quasara.createtech2013.android.entities.TextoMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static com.quasara.createtech2013.android.LoadingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds two menus: Programa with one full text and one sparse text, and Local with a single
     * text. Each test chooses the Facebook link, the Google+ link and the first text's image.
     */
    private static void load(String facebook, String google, String image) {
        ArrayList<TextoMenu> several = new ArrayList<>(Arrays.asList(
                new TextoMenu("Abertura", "09:30", "Boas-vindas.", image, "http://www.events.example/programa"),
                new TextoMenu("Workshops", "", "", "", "organizacao@mail.example")));
        ArrayList<TextoMenu> single = new ArrayList<>(Arrays.asList(new TextoMenu("Centro", "Lisboa", "", "", "")));
        // Constructor order, as the tests show: title, subtitle, site, Google+ link, Facebook
        // link, then the other links and the menus.
        CreateTechApplication.getInstance().setData(new CreateTech("CreateTech 2013", "Encontro",
                "http://www.events.example/", google, facebook, "", new ArrayList<OutroLink>(),
                new ArrayList<>(Arrays.asList(
                        new com.quasara.createtech2013.android.entities.Menu("Programa", "programa.png", several),
                        new com.quasara.createtech2013.android.entities.Menu("Local", "local.png", single)))));
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Runs the tasks posted to the main looper during setup before the test looks.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** The action bar's menu, as the window builds it. */
    private static Menu optionsMenu(Activity activity) {
        // Calls onCreatePanelMenu directly, so the activity fills a menu the test owns whose items
        // can be searched and invoked.
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    private static MenuItem find(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) {
                return item;
            }
            // Depth-first: a match at this level wins over one in a submenu; null means no item
            // has that title anywhere.
            MenuItem inside = item.hasSubMenu() ? find(item.getSubMenu(), title) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    private static Intent click(MainActivity main, Menu menu, String title) {
        // Clearing first makes the returned intent the one this click started, or null if it
        // started nothing.
        shadowOf(main).clearNextStartedActivities();
        ((MenuItemImpl) find(menu, title)).invoke();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void settle(DrawerLayout drawer) {
        // 60 steps of 16 ms, about one second of frames; computeScroll lets the drawer's drag
        // helper continue its settle, since nothing here draws frames.
        for (int i = 0; i < 60; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static String title(Activity main) {
        return ((TextView) main.findViewById(R.id.title_drawer)).getText().toString();
    }

    @Test
    public void showsTheFirstMenuTheDrawerAndTheActionBar() {
        // Only the Facebook link is given, so the menu shows Facebook but not Google+.
        load("https://facebook.events.example/ct", "", "");
        MainActivity main = start();
        assertTrue(main.getSupportActionBar().isShowing());
        assertEquals("Programa", title(main));
        // right_drawer holds the cards of the current menu, and Programa has two texts.
        assertEquals(2, ((ListView) main.findViewById(R.id.right_drawer)).getAdapter().getCount());
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        assertEquals(2, drawer.getAdapter().getCount());
        TextView row = (TextView) drawer.getAdapter().getView(1, null, drawer);
        assertEquals("Local", row.getText().toString());
        // The drawer row carries its menu's image as its left compound drawable.
        assertNotNull(row.getCompoundDrawables()[0]);

        Menu menu = optionsMenu(main);
        assertNotNull(find(menu, "Facebook"));
        assertNull(find(menu, "Google+"));
        Menu overflow = find(menu, "Menu").getSubMenu();
        assertEquals(6, overflow.size());
        assertEquals("Quasara - Android", overflow.getItem(5).getTitle().toString());
    }

    @Test
    public void aDrawerTapSwitchesTheMenuAndClosesTheDrawer() {
        load("", "", "");
        MainActivity main = start();
        ListView cards = (ListView) main.findViewById(R.id.right_drawer);
        // Before any tap, the cards are wrapped in the swing-in animation adapter.
        assertTrue(cards.getAdapter() instanceof SwingBottomInAnimationAdapter);
        DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        layout.openDrawer(GravityCompat.START);
        settle(layout);
        assertTrue(layout.isDrawerOpen(GravityCompat.START));

        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // Taps row 1, Local, the way a user click is dispatched.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        settle(layout);
        assertEquals("Local", title(main));
        // After the switch, the cards adapter is a plain ContentAdapter and not the animated
        // wrapper.
        assertTrue(cards.getAdapter() instanceof ContentAdapter);
        // isDrawerVisible rather than isDrawerOpen, so a drawer still sliding out fails too.
        assertFalse(layout.isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void theHomeIconOpensAndClosesTheDrawer() {
        load("", "", "");
        MainActivity main = start();
        DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // An item with android.R.id.home is what the action bar delivers for a tap on its icon.
        MenuItem home = new MenuBuilder(main).add(0, android.R.id.home, 0, "");
        // The same call toggles: first it opens the drawer, then it closes it.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, home);
        settle(layout);
        assertTrue(layout.isDrawerOpen(GravityCompat.START));
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, home);
        settle(layout);
        assertFalse(layout.isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void cardsHideEmptyFieldsLoadTheirImageAndOpenTheirLinks() throws Exception {
        // Held, so the card image stays at its placeholder until release.
        try (EventsApi api = new EventsApi(200, true)) {
            load("", "", "http://www.events.example/images/palco.png");
            MainActivity main = start();
            ListView cards = (ListView) main.findViewById(R.id.right_drawer);
            // The first row is already laid out; the second is built with getView because the list
            // may not have created it yet.
            View full = cards.getChildAt(0);
            View sparse = cards.getAdapter().getView(1, null, cards);
            assertEquals(View.VISIBLE, full.findViewById(R.id.tv_content_item_subtitle).getVisibility());
            // The second text sets none of these fields, so each view is GONE rather than left
            // blank.
            assertEquals(View.GONE, sparse.findViewById(R.id.tv_content_item_subtitle).getVisibility());
            assertEquals(View.GONE, sparse.findViewById(R.id.tv_content_item_description).getVisibility());
            assertEquals(View.GONE, sparse.findViewById(R.id.tv_content_item_big_image).getVisibility());

            ImageView image = (ImageView) full.findViewById(R.id.tv_content_item_big_image);
            assertEquals(View.VISIBLE, image.getVisibility());
            // 48 px is the placeholder's width and the image served is 64 px wide, so the change
            // in width shows the download reached the view.
            assertEquals(48, image.getDrawable().getIntrinsicWidth());
            api.release();
            waitFor(() -> image.getDrawable().getIntrinsicWidth() == 64);

            shadowOf(main).clearNextStartedActivities();
            // A web link starts ACTION_VIEW on that address.
            full.findViewById(R.id.iv_content_item_link).performClick();
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            assertEquals("http://www.events.example/programa", web.getDataString());

            sparse.findViewById(R.id.iv_content_item_link).performClick();
            // An email link starts a chooser, so the email intent itself is its EXTRA_INTENT.
            Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("message/rfc822", email.getType());
            assertEquals("organizacao@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        }
    }

    @Test
    public void actionBarItemsOpenTheirLinksAndScreens() {
        // With both links given, every action bar item exists and its started intent can be
        // checked.
        load("https://facebook.events.example/ct", "https://plus.events.example/ct", "");
        MainActivity main = start();
        Menu menu = optionsMenu(main);
        assertEquals("https://facebook.events.example/ct", click(main, menu, "Facebook").getDataString());
        assertEquals("https://plus.events.example/ct", click(main, menu, "Google+").getDataString());
        assertEquals("http://www.events.example/", click(main, menu, "Ver no site").getDataString());
        // Share and bug reports also go through choosers, so the inner intent is the one checked.
        Intent share = click(main, menu, "Partilhar aplicação").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("market://details?id=com.quasara.createtech2013.android",
                click(main, menu, "Comentar no GPlay").getDataString());
        Intent bugs = click(main, menu, "Sugestões/Bugs").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", bugs.getType());

        Intent about = click(main, menu, "Sobre");
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // Builds AboutActivity from the exact intent MainActivity started, so it reads the same
        // loaded data.
        Activity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("CreateTech 2013", ((TextView) screen.findViewById(R.id.about_titulo)).getText().toString());
        assertEquals("Encontro", ((TextView) screen.findViewById(R.id.about_subtitulo)).getText().toString());
    }

    @Test
    public void quasaraIsOfferedUntilItsAppIsInstalled() {
        load("", "", "");
        MainActivity main = start();
        // With the package missing, starting MainActivity offers QuasaraActivity for a result with
        // request code 2.
        ShadowActivity.IntentForResult offered = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QuasaraActivity.class.getName(), offered.intent.getComponent().getClassName());
        assertEquals(2, offered.requestCode);
        Menu menu = optionsMenu(main);
        assertTrue(find(menu, "Quasara - Android").isVisible());

        Activity quasara = Robolectric.buildActivity(QuasaraActivity.class, offered.intent).setup().get();
        quasara.findViewById(R.id.quasara_button).performClick();
        assertEquals("market://details?id=com.quasara.android",
                shadowOf(quasara).getNextStartedActivity().getDataString());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.quasara.android";
        // Installing the package and then delivering the result makes the activity check again and
        // hide the entry in the menu it already built.
        shadowOf(main.getPackageManager()).installPackage(installed);
        shadowOf(main).receiveResult(offered.intent, Activity.RESULT_CANCELED, null);
        assertFalse(find(menu, "Quasara - Android").isVisible());

        shadowOf(main).clearNextStartedActivities();
        // A new MainActivity with the package present offers nothing and hides the entry from the
        // start.
        MainActivity again = start();
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        assertFalse(find(optionsMenu(again), "Quasara - Android").isVisible());
    }

    @Test
    public void comingBackFromQuasaraBeforeTheMenuIsBuiltKeepsTheScreen() {
        load("", "", "");
        // Only create runs, so the result arrives before any options menu exists; the package is
        // still missing, so the entry built afterwards stays visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        ShadowActivity.IntentForResult offered = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(offered.intent, Activity.RESULT_CANCELED, null);
        assertTrue(find(optionsMenu(main), "Quasara - Android").isVisible());
    }

    @Test
    public void backQuitsOnlyWhenPressedTwice() {
        load("", "", "");
        MainActivity main = start();
        main.onBackPressed();
        // The first back only shows the repeat_quit toast.
        assertEquals(main.getString(R.string.repeat_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutDataItHandsOverToTheLoadingScreen() {
        // Android shows no window for an activity that finishes while it resumes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        // No load call here, so getData is null and the activity must hand over to LoadingActivity
        // and finish.
        shadowOf(getMainLooper()).idle();
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
