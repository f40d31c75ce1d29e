/*
 * Builds menu rows that show each Menu's title with an icon loaded from the app's assets and
 * placed to the left of the text. Rows are recycled, with the title view cached in a ViewHolder
 * kept as the row tag. The icon is read fresh from assets every time a row is bound and sized for
 * the screen density.
 */
package com.quasara.createtech2013.android.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quasara.createtech2013.android.R;
import com.quasara.createtech2013.android.entities.Menu;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<Menu> {

    public MenuAdapter(Context context, ArrayList<Menu> objects) {
        // The layout id is 0 because getView always inflates R.layout.menu_item itself.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Menu rowData = getItem(position);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.menu_item, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        TextView title = holder.getTitle();
        title.setText(rowData.getTitulo_menu());
        Drawable drawable = null;
        try {
            // The asset path is "images/" followed by the item's image name, e.g. "images/x.png"
            // for "x.png".
            InputStream stream = getContext().getAssets().open("images/" + rowData.getImagem_menu());
            drawable = Drawable.createFromStream(stream, null);
            stream.close();
        } catch (IOException e) {
        }

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        if (drawable != null) {
            // setCompoundDrawables draws using the bounds already set, so the size must be given
            // here; at density 1.5 an icon with intrinsic size 40×20 becomes 60×30.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * dm.density), (int) (drawable.getIntrinsicHeight() * dm.density)); // set the image size
        }
        // Passing null when no icon loaded also clears any icon left on a recycled row.
        title.setCompoundDrawables(drawable, null, null, null);
        return convertView;
    }

    /**
     * Caches the title view of one row after its first lookup.
     */
    private class ViewHolder {

        private View mRow;
        private TextView mTitle = null;

        public ViewHolder(View row) {
            mRow = row;

        }

        public TextView getTitle() {
            if (null == mTitle) {
                mTitle = (TextView) mRow.findViewById(R.id.tv_menu_item_title);
            }
            return mTitle;
        }
    }
}
