/*
 * Stores four strings for an extra link (title, date, URL and type), set in the constructor and
 * exposed only through getters.
 */
package com.quasara.createtech2013.android.entities;

public class OutroLink {

    private String titulo_outro_link;
    /**
     * Kept as a plain string; nothing here parses or checks it as a date.
     */
    private String data_outro_link;
    private String url_outro_link;
    private String tipo_outro_link;

    public String getTitulo_outro_link() {
        return titulo_outro_link;
    }

    public String getData_outro_link() {
        return data_outro_link;
    }

    public String getUrl_outro_link() {
        return url_outro_link;
    }

    public String getTipo_outro_link() {
        return tipo_outro_link;
    }

    /**
     * The order is title, date, URL, type; all four are Strings, so swapping two arguments still
     * compiles.
     */
    public OutroLink(String titulo_outro_link, String data_outro_link, String url_outro_link, String tipo_outro_link){
        this.titulo_outro_link = titulo_outro_link;
        this.data_outro_link = data_outro_link;
        this.url_outro_link = url_outro_link;
        this.tipo_outro_link = tipo_outro_link;
    }
}
