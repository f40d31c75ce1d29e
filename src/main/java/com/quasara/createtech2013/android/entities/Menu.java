/*
 * Groups one menu's title, image string and its TextoMenu entries; MainFragment shows the title as
 * the heading and the entries as the content list.
 */
package com.quasara.createtech2013.android.entities;

import java.util.ArrayList;

public class Menu {
    private String titulo_menu;
    private String imagem_menu;
    /**
     * The size of this list decides whether MainFragment animates the cards.
     */
    private ArrayList<TextoMenu> textos_menu;

    public Menu(String titulo_menu, String imagem_menu, ArrayList<TextoMenu> textos_menu){
        this.titulo_menu = titulo_menu;
        this.imagem_menu = imagem_menu;
        this.textos_menu = textos_menu;
    }

    public String getTitulo_menu() {
        return titulo_menu;
    }

    public String getImagem_menu() {
        return imagem_menu;
    }

    public ArrayList<TextoMenu> getTextos_menu() {
        return textos_menu;
    }
}
