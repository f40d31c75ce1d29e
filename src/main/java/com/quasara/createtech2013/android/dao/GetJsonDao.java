/*
 * Fetches the event data as JSON in the background, parses it into a CreateTech object with its
 * links and menus, and stores that in the application singleton. onPreExecute broadcasts a
 * load-start intent and onPostExecute broadcasts a load-finish intent with the outcome in the
 * "result" extra, unless the task was cancelled. doInBackground and the parsing helpers share the
 * state flag: it starts true and any failed lookup sets it false, so one missing field marks the
 * whole load as failed while the partial data is still stored. Broadcasts go through whichever
 * Activity is attached at the time, which detach and attach change.
 */
package com.quasara.createtech2013.android.dao;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.quasara.createtech2013.android.CreateTechApplication;
import com.quasara.createtech2013.android.LoadingActivity;
import com.quasara.createtech2013.android.R;
import com.quasara.createtech2013.android.entities.CreateTech;
import com.quasara.createtech2013.android.entities.Menu;
import com.quasara.createtech2013.android.entities.OutroLink;
import com.quasara.createtech2013.android.entities.TextoMenu;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class GetJsonDao extends AsyncTask<Void, Void, Boolean> {

    /**
     * Volatile because the Ion callback writes it from a thread other than the one running
     * doInBackground.
     */
    private volatile boolean state;
    private static final String URL = "http://www.events.example/api/index.php";
    private Activity mActivity;

    public GetJsonDao(Activity activity) {
        this.mActivity = activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        Intent intent = new Intent(LoadingActivity.INTENT_POST_LOAD_START);

        mActivity.sendBroadcast(intent);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Reset at the start of each run so a run counts as successful until some step fails.
        state = true;
        Ion.getDefault(mActivity).configure().setLogging(mActivity.getString(R.string.app_name), Log.DEBUG);
        Future<JsonObject> loading;

        // noCache makes each run go to the network instead of returning an earlier response; the
        // callback only records a failure and never reads the result.
        loading = Ion.with(mActivity, URL)
                .noCache()
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (e != null) {
                            state = false;
                        }
                    }
                });

        if (null != loading) {
            String titulo = null;
            try {
                // loading.get() blocks this background thread until the request completes; later
                // calls on the same future return the same result without another request.
                titulo = loading.get().get("titulo").getAsString();
            } catch (InterruptedException | ExecutionException | NullPointerException | UnsupportedOperationException e) {
                // The callback sets state on the main thread, which may come after this returns; a
                // field that is missing or null fails the load too
                state = false;
            }
            String subtitulo = null;
            try {
                subtitulo = loading.get().get("subtitulo").getAsString();
            } catch (InterruptedException | ExecutionException | NullPointerException | UnsupportedOperationException e) {
                state = false;
            }
            String link_principal = null;
            try {
                link_principal = loading.get().get("link_principal").getAsString();
            } catch (InterruptedException | ExecutionException | NullPointerException | UnsupportedOperationException e) {
                state = false;
            }
            String link_google = null;
            try {
                link_google = loading.get().get("link_google").getAsString();
            } catch (InterruptedException | ExecutionException | NullPointerException | UnsupportedOperationException e) {
                state = false;
            }
            String link_facebook = null;
            try {
                link_facebook = loading.get().get("link_facebook").getAsString();
            } catch (InterruptedException | ExecutionException | NullPointerException | UnsupportedOperationException e) {
                state = false;
            }
            String link_twitter = null;
            try {
                link_twitter = loading.get().get("link_twitter").getAsString();
            } catch (InterruptedException | ExecutionException | NullPointerException | UnsupportedOperationException e) {
                state = false;
            }

            // The CreateTech object is stored even when state is false, with null for any field
            // that failed; the argument order means other links are parsed before menus.
            CreateTechApplication.getInstance().setData(
                    new CreateTech(titulo, subtitulo, link_principal, link_google, link_facebook, link_twitter, getOutrosLinks(loading), getMenus(loading))
            );
        }
        return state;
    }

    /**
     * A missing or non-array "menus" field gives an empty list and marks the load as failed.
     */
    private ArrayList<Menu> getMenus(Future<JsonObject> loading) {
        ArrayList<Menu> array = new ArrayList<>();
        JsonArray parse;
        try {
            parse = loading.get().get("menus").getAsJsonArray();
        } catch (InterruptedException | ExecutionException | NullPointerException | IllegalStateException e) {
            state = false;
            return array;
        }
        // A bad entry stops the loop but keeps the menus already added and leaves state unchanged,
        // so the load can still report success with fewer menus.
        try {
            for (JsonElement object : parse) {
                String titulo_menu = object.getAsJsonObject().get("titulo_menu").getAsString();
                String imagem_menu = object.getAsJsonObject().get("imagem_menu").getAsString();
                array.add(
                        new Menu(titulo_menu, imagem_menu, getTextosMenu(object))
                );
            }
        } catch (NullPointerException | UnsupportedOperationException | IllegalStateException e) {
        }
        return array;
    }

    /**
     * The "textos_menu" lookup sits outside this method's try, so when it is missing or not an
     * array the exception reaches getMenus, which then stops adding menus.
     */
    private ArrayList<TextoMenu> getTextosMenu(JsonElement menu) {
        ArrayList<TextoMenu> array = new ArrayList<>();
        JsonArray parse = menu.getAsJsonObject().get("textos_menu").getAsJsonArray();
        try {
            for (JsonElement object : parse) {
                String titulo_texto_menu = object.getAsJsonObject().get("titulo_texto_menu").getAsString();
                String subtitulo_texto_menu = object.getAsJsonObject().get("subtitulo_texto_menu").getAsString();
                String descricao_texto_menu = object.getAsJsonObject().get("descricao_texto_menu").getAsString();
                String imagem_texto_menu = object.getAsJsonObject().get("imagem_texto_menu").getAsString();
                String url_link_texto_menu = object.getAsJsonObject().get("url_link_texto_menu").getAsString();
                array.add(
                        new TextoMenu(titulo_texto_menu, subtitulo_texto_menu, descricao_texto_menu, imagem_texto_menu, url_link_texto_menu)
                );
            }
        } catch (NullPointerException | UnsupportedOperationException e) {
        }
        return array;
    }

    /**
     * Follows the same rules as getMenus: a missing "outros_links" array marks failure and gives
     * an empty list.
     */
    private ArrayList<OutroLink> getOutrosLinks(Future<JsonObject> loading) {
        ArrayList<OutroLink> array = new ArrayList<>();
        JsonArray parse;
        try {
            parse = loading.get().get("outros_links").getAsJsonArray();
        } catch (InterruptedException | ExecutionException | NullPointerException | IllegalStateException e) {
            state = false;
            return array;
        }
        try {
            for (JsonElement object : parse) {
                String titulo_outro_link = object.getAsJsonObject().get("titulo_outro_link").getAsString();
                String data_outro_link = object.getAsJsonObject().get("data_outro_link").getAsString();
                String url_outro_link = object.getAsJsonObject().get("url_outro_link").getAsString();
                String tipo_outro_link = object.getAsJsonObject().get("tipo_outro_link").getAsString();
                array.add(new OutroLink(titulo_outro_link, data_outro_link, url_outro_link, tipo_outro_link));
            }
        } catch (NullPointerException | UnsupportedOperationException e) {
        }
        return array;

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A cancelled task sends no finish broadcast, so listeners only hear of a load that ran to
        // the end.
        if (!isCancelled()) {

            Intent intent = new Intent(LoadingActivity.INTENT_POST_LOAD_FINISH);
            intent.putExtra("result", result);

            mActivity.sendBroadcast(intent);
        }
        super.onPostExecute(result);
    }

    /**
     * Clears the Activity reference so the task no longer holds it; attach supplies the Activity
     * that later broadcasts use.
     */
    public void detach() {
        this.mActivity = null;
    }

    public void  attach(Activity activity) {
        this.mActivity = activity;
    }
}
