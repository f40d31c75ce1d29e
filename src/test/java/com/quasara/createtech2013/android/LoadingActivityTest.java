/*
 * Drives LoadingActivity against EventsApi under Robolectric. Each test pumps the main looper with
 * waitFor until the status text changes, then checks the data stored in CreateTechApplication and
 * what was started once 625 ms of looper time have passed. Holding the server's answer lets a test
 * act while the load is still in flight: check the first screen, recreate the activity, or cancel
 * with back.
 */
package com.quasara.createtech2013.android;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quasara.createtech2013.android.entities.CreateTech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /** Runs the main looper, where Ion and the broadcasts deliver, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 20 seconds in nanoseconds; nanoTime cannot be shortened by wall-clock changes.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            // Runs due tasks and advances the looper clock by 10 ms; the real sleep gives the
            // network threads time, since the looper only runs what has already been posted.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private static String status(LoadingActivity activity) {
        return ((TextView) activity.findViewById(R.id.percent_text)).getText().toString();
    }

    @Test
    public void loadsTheEventThenOpensTheMainScreen() throws Exception {
        // Held, so the first screen can be checked before any answer arrives.
        try (EventsApi api = new EventsApi(200, true)) {
            LoadingActivity activity = Robolectric.setupActivity(LoadingActivity.class);
            assertFalse(activity.getSupportActionBar().isShowing());
            assertEquals("A carregar", status(activity));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.percent_image).getVisibility());
            api.release();
            // The status changes only after the answer is parsed, so the checks below follow from
            // the files under stubs/events-api.
            waitFor(() -> status(activity).equals("Carregado"));

            CreateTech data = CreateTechApplication.getInstance().getData();
            assertEquals("CreateTech 2013", data.getTitulo());
            assertEquals("Inscrições", data.getOutros_links().get(0).getTitulo_outro_link());
            assertEquals(3, data.getMenus().size());
            assertEquals("local.png", data.getMenus().get(1).getImagem_menu());
            assertEquals(3, data.getMenus().get(0).getTextos_menu().size());
            assertEquals("organizacao@mail.example",
                    data.getMenus().get(2).getTextos_menu().get(0).getUrl_link_texto_menu());
            // Nothing has been started yet, so the hand-off to MainActivity waits for a delay.
            assertNull(shadowOf(activity).getNextStartedActivity());

            // 625 ms of looper time is enough for that delayed hand-off to run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(625));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void anErrorAnswerClosesWithoutTheMainScreen() throws Exception {
        // Status 500 makes the server send the HTML page, which the load treats as a failure.
        try (EventsApi api = new EventsApi(500, false)) {
            LoadingActivity activity = Robolectric.setupActivity(LoadingActivity.class);
            waitFor(() -> status(activity).equals("Erro ao carregar"));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(625));
            // After a failure the screen still finishes itself once the same delay has passed.
            assertTrue(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void aNullEventFieldFailsTheLoadAndANullTextEndsItsMenu() throws Exception {
        // Reads the file the server would send, so each case below changes exactly one field.
        String event = new String(Files.readAllBytes(Paths.get("stubs/events-api/api/index.php")), "UTF-8");
        // A null in an event-level field is expected to fail the whole load.
        try (EventsApi api = new EventsApi(event.replace("\"link_twitter\": \"\"", "\"link_twitter\": null"))) {
            LoadingActivity activity = Robolectric.setupActivity(LoadingActivity.class);
            waitFor(() -> status(activity).equals("Erro ao carregar"));
        }
        // A null menu-text subtitle instead cuts that menu's list short: the first menu keeps one
        // of its three texts.
        try (EventsApi api = new EventsApi(event.replace("\"subtitulo_texto_menu\": \"\"", "\"subtitulo_texto_menu\": null"))) {
            LoadingActivity activity = Robolectric.setupActivity(LoadingActivity.class);
            waitFor(() -> status(activity).equals("Carregado"));
            assertEquals(1, CreateTechApplication.getInstance().getData().getMenus().get(0).getTextos_menu().size());
        }
    }

    @Test
    public void aRotationHandsTheRunningLoadToTheNewScreen() throws Exception {
        try (EventsApi api = new EventsApi(200, true)) {
            ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
            // Destroys and rebuilds the activity, as a rotation does, while the request is still
            // held; the new instance must pick up the same load.
            controller.recreate();
            LoadingActivity rotated = controller.get();
            assertEquals("A carregar", status(rotated));
            api.release();
            waitFor(() -> status(rotated).equals("Carregado"));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(625));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(rotated).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backWarnsOnceThenCancelsTheLoad() throws Exception {
        try (EventsApi api = new EventsApi(200, true)) {
            ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
            LoadingActivity activity = controller.get();
            // The first back only shows the repeat_cancel toast.
            activity.onBackPressed();
            assertEquals(activity.getString(R.string.repeat_cancel), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            controller.destroy();
            // The cancelled task still ends once the answer comes, freeing AsyncTask's serial executor
            api.release();
            // Data appears although the load was cancelled, which shows the task still parsed and
            // stored the answer.
            waitFor(() -> CreateTechApplication.getInstance().getData() != null);
        }
    }
}
