/*
 * Holds one content entry of a menu: a title, subtitle, description, image string and link URL,
 * all fixed by the constructor and read through getters.
 */
package com.quasara.createtech2013.android.entities;

public class TextoMenu {
    private String titulo_texto_menu;
    private String subtitulo_texto_menu;
    private String descricao_texto_menu;
    /**
     * The image and link values are kept as raw strings; nothing here loads or validates them.
     */
    private String imagem_texto_menu;
    private String url_link_texto_menu;

    /**
     * All five parameters are Strings in a fixed order, so swapping two still compiles; callers
     * must follow this order.
     */
    public TextoMenu(String titulo_texto_menu, String subtitulo_texto_menu, String descricao_texto_menu, String imagem_texto_menu, String url_link_texto_menu){
        this.titulo_texto_menu = titulo_texto_menu;
        this.subtitulo_texto_menu = subtitulo_texto_menu;
        this.descricao_texto_menu = descricao_texto_menu;
        this.imagem_texto_menu = imagem_texto_menu;
        this.url_link_texto_menu = url_link_texto_menu;
    }

    public String getTitulo_texto_menu() {
        return titulo_texto_menu;
    }

    public String getSubtitulo_texto_menu() {
        return subtitulo_texto_menu;
    }

    public String getDescricao_texto_menu() {
        return descricao_texto_menu;
    }

    public String getImagem_texto_menu() {
        return imagem_texto_menu;
    }

    public String getUrl_link_texto_menu() {
        return url_link_texto_menu;
    }
}
