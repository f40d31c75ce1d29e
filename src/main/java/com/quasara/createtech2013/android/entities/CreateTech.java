/*
 * Holds the top-level content: a title, a subtitle, a main link, three social-network links, a
 * list of OutroLink entries and a list of Menu entries. All are set once in the constructor and
 * only read back through getters.
 */
package com.quasara.createtech2013.android.entities;

import java.util.ArrayList;

public class CreateTech {

    private String titulo;
    private String subtitulo;
    private String link_principal;
    private String link_google;
    private String link_facebook;
    private String link_twitter;
    private ArrayList<OutroLink> outros_links;
    /**
     * The list getters return these same list objects rather than copies, so a caller that changes
     * a returned list changes what every later reader sees.
     */
    private ArrayList<Menu> menus;

    /**
     * No argument is checked, so nulls are stored as given and the matching getter later returns
     * null.
     */
    public CreateTech(String titulo, String subtitulo, String link_principal, String link_google, String link_facebook, String link_twitter, ArrayList<OutroLink> outros_links, ArrayList<Menu> menus){
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.link_principal = link_principal;
        this.link_google = link_google;
        this.link_facebook = link_facebook;
        this.link_twitter = link_twitter;
        this.outros_links = outros_links;
        this.menus = menus;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getSubtitulo() {
        return subtitulo;
    }

    public String getLink_principal() {
        return link_principal;
    }

    public String getLink_google() {
        return link_google;
    }

    public String getLink_facebook() {
        return link_facebook;
    }

    public String getLink_twitter() {
        return link_twitter;
    }

    public ArrayList<OutroLink> getOutros_links() {
        return outros_links;
    }

    public ArrayList<Menu> getMenus() {
        return menus;
    }
}
