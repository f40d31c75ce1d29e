/*
 * Turns a list of TextoMenu items into list rows, each showing a title, subtitle, description,
 * image and link icon. getView reuses a recycled row when given one and keeps its child views in a
 * ViewHolder stored as the row's tag, so lookups run once per inflated row. Any field whose text
 * is empty hides its view. The link icon opens an email chooser when the URL holds "@", or
 * otherwise a view intent for the URL.
 */
package com.quasara.createtech2013.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasara.createtech2013.android.R;
import com.quasara.createtech2013.android.entities.TextoMenu;
import com.quasara.createtech2013.android.util.DrawableUtil;

import java.util.ArrayList;

public class ContentAdapter extends ArrayAdapter<TextoMenu> {

    /**
     * One DrawableUtil per adapter, shared by every row, so its mode is set once in the
     * constructor.
     */
    private final DrawableUtil imageDownloader = new DrawableUtil();

    public ContentAdapter(Context context, ArrayList<TextoMenu> objects) {
        // The layout id passed here is 0 because getView inflates R.layout.content_item itself and
        // never relies on the base class's own row building.
        super(context, 0, objects);
        this.imageDownloader.setMode(DrawableUtil.Mode.CORRECT);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener below can read this item's URL when the user taps it.
        final TextoMenu rowData = getItem(position);
        // A null convertView means no row is being recycled, so a new one is inflated and gets a
        // fresh ViewHolder as its tag; a recycled row already carries its holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.content_item, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        TextView title = holder.getTitle();
        TextView subTitle = holder.getSubTitle();
        TextView description = holder.getDescription();
        ImageView bigImage = holder.getBigImage();
        ImageView link = holder.getLink();
        title.setText(rowData.getTitulo_texto_menu());
        // An empty string collapses the view with GONE rather than INVISIBLE, so it takes no
        // space; a recycled row that had been hidden is shown again for non-empty text.
        title.setVisibility(rowData.getTitulo_texto_menu().equals("") ? View.GONE : View.VISIBLE);
        subTitle.setText(rowData.getSubtitulo_texto_menu());
        subTitle.setVisibility(rowData.getSubtitulo_texto_menu().equals("") ? View.GONE : View.VISIBLE);
        description.setText(rowData.getDescricao_texto_menu());
        description.setVisibility(rowData.getDescricao_texto_menu().equals("") ? View.GONE : View.VISIBLE);
        // The launcher icon is passed along with the item's image URL and the target view.
        imageDownloader.download(getContext().getResources().getDrawable(R.drawable.ic_launcher), rowData.getImagem_texto_menu(), bigImage);
        // The image view is hidden whenever the item has no image URL, even though the download
        // call above is still made.
        bigImage.setVisibility(rowData.getImagem_texto_menu().equals("") ? View.GONE : View.VISIBLE);
        link.setVisibility(rowData.getUrl_link_texto_menu().equals("") ? View.GONE : View.VISIBLE);
        link.setOnClickListener(
                rowData.getUrl_link_texto_menu().equals("") ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = rowData.getUrl_link_texto_menu();
                        if (url.contains("@")) {
                            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                            // The message/rfc822 type limits the chooser to apps that handle email
                            // messages.
                            emailIntent.setType("message/rfc822");
                            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{url});
                            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[CreateTech - Android] - ");
                            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n\n\nEnviado via [CreateTech - Android]");
                            getContext().startActivity(Intent.createChooser(emailIntent, "Enviar email via..."));
                        } else {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            getContext().startActivity(i);
                        }

                    }
                }
        );
        // Clears any click listener left on the row view, so only the link icon reacts to taps.
        convertView.setOnClickListener(null);

        return convertView;
    }

    /**
     * Holds one row's view and looks up each child on first use, caching it in a field so later
     * getView calls on the same row skip findViewById.
     */
    private class ViewHolder {

        private View mRow;
        private TextView mTitle = null;
        private TextView mSubTitle = null;
        private TextView mDescription = null;
        private ImageView mBigImage = null;
        private ImageView mLink = null;

        public ViewHolder(View row) {
            mRow = row;

        }

        public TextView getTitle() {
            if (null == mTitle) {
                mTitle = (TextView) mRow.findViewById(R.id.tv_content_item_title);
            }
            return mTitle;
        }

        public TextView getSubTitle() {
            if (null == mSubTitle) {
                mSubTitle = (TextView) mRow.findViewById(R.id.tv_content_item_subtitle);
            }
            return mSubTitle;
        }

        public TextView getDescription() {
            if (null == mDescription) {
                mDescription = (TextView) mRow.findViewById(R.id.tv_content_item_description);
            }
            return mDescription;
        }

        public ImageView getBigImage() {
            if (null == mBigImage) {
                mBigImage = (ImageView) mRow.findViewById(R.id.tv_content_item_big_image);
            }
            return mBigImage;
        }

        public ImageView getLink() {
            if (null == mLink) {
                mLink = (ImageView) mRow.findViewById(R.id.iv_content_item_link);
            }
            return mLink;
        }

    }
}
