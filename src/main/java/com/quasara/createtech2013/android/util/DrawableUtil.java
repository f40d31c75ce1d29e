/*
 * Passes each card image to the Ion library, which fetches it in the background and sets it on the
 * view when it arrives.
 */
package com.quasara.createtech2013.android.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

/**
 * Downloads the cards' images into their ImageViews.
 */
public class DrawableUtil {

    /**
     * CORRECT: a recycled row shows its own image, never the one its view was loading before.
     */
    public enum Mode {
        CORRECT
    }

    /**
     * CORRECT is the only mode, and Ion keeps to it: a new load into a view replaces the one before.
     */
    public void setMode(Mode mode) {
    }

    /**
     * Shows placeholder in imageView until the image at url has been downloaded.
     */
    public void download(Drawable placeholder, String url, ImageView imageView) {
        // The placeholder shows at once, which is why MainActivityTest sees its 48-pixel width
        // while the server holds the answer.
        Ion.with(imageView).placeholder(placeholder).load(url);
    }
}
