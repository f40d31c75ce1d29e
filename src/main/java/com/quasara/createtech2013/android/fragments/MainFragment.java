/*
 * Builds a screen with a navigation drawer. The left list shows the menus from the application's
 * data, and choosing one fills the main list with that menu's entries and sets the heading to its
 * title. onCreateView inflates the layout, wires the drawer listener, menu adapter and action-bar
 * toggle, then shows menu 0. Drawer events, option taps and configuration changes are all
 * forwarded to the one toggle, so the action-bar icon tracks the drawer.
 */
package com.quasara.createtech2013.android.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.quasara.createtech2013.android.CreateTechApplication;
import com.quasara.createtech2013.android.R;
import com.quasara.createtech2013.android.adapters.ContentAdapter;
import com.quasara.createtech2013.android.adapters.MenuAdapter;
import com.quasara.createtech2013.android.entities.Menu;
import com.sherlock.navigationdrawer.compat.SherlockActionBarDrawerToggle;

public class MainFragment extends SherlockFragment {

    private DrawerLayout mDrawerLayout;
    private SherlockActionBarDrawerToggle mDrawerToggle;
    private ListView listView;
    private ListView mContent;
    private TextView mTitle;

    public static Fragment newInstance(){
        return new MainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onOptionsItemSelected is not called and the toggle never sees the
        // home-icon tap.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_layout, container, false);

        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);

        listView = (ListView) view.findViewById(R.id.left_drawer);
        mContent = (ListView) view.findViewById(R.id.right_drawer);
        mTitle = (TextView) view.findViewById(R.id.title_drawer);

        mDrawerLayout.setDrawerListener(new DrawerToggleListener());

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        listView.setAdapter(new MenuAdapter(getSherlockActivity(),CreateTechApplication.getInstance().getData().getMenus()));
        listView.setOnItemClickListener(new DrawerItemClickListener());

        // A colour hint of 0 is transparent, so no solid background flashes behind rows while
        // scrolling.
        listView.setCacheColorHint(0);
        listView.setScrollingCacheEnabled(false);
        listView.setScrollContainer(false);
        listView.setFastScrollEnabled(true);
        listView.setSmoothScrollbarEnabled(true);

        mContent.setCacheColorHint(0);
        mContent.setScrollingCacheEnabled(false);
        mContent.setScrollContainer(false);
        mContent.setFastScrollEnabled(true);
        mContent.setSmoothScrollbarEnabled(true);

        mDrawerToggle = new SherlockActionBarDrawerToggle(
                getSherlockActivity(),
                mDrawerLayout,
                R.drawable.ic_drawer_light,
                R.string.drawer_open,
                R.string.drawer_close
        );

        // Shows the first menu at start, which needs at least one menu or get(0) throws; syncState
        // then matches the icon to the drawer's current state.
        updateLayout(0);
        mDrawerToggle.syncState();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home-icon tap to open or close the drawer; any other item falls
        // through to the default handling.
        if(mDrawerToggle.onOptionsItemSelected(item)) return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    private class DrawerToggleListener implements DrawerLayout.DrawerListener {

        @Override
        public void onDrawerOpened(View drawerView) {
            mDrawerToggle.onDrawerOpened(drawerView);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            mDrawerToggle.onDrawerClosed(drawerView);
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            mDrawerToggle.onDrawerSlide(drawerView, slideOffset);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            mDrawerToggle.onDrawerStateChanged(newState);
        }

    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is used directly as the menu index, which holds because the drawer adapter
            // is built on the same menus list.
            updateLayout(position);
            mDrawerLayout.closeDrawer(listView);
        }

    }

    /**
     * Rebuilds the content for menu i, which must be a valid index. The TextoMenu entries are
     * wrapped in a ContentAdapter, and that adapter is wrapped in a bottom swing-in animator.
     */
    private void updateLayout(int i){
        ContentAdapter cardsAdapter = new ContentAdapter(getSherlockActivity(),CreateTechApplication.getInstance().getData().getMenus().get(i).getTextos_menu());

        //let`s create now a swing adapter using our cardsAdapter
        SwingBottomInAnimationAdapter animCardsAdapter = new SwingBottomInAnimationAdapter(cardsAdapter);
        //give the listview to our swing adapter
        animCardsAdapter.setInitialDelayMillis(400);
        animCardsAdapter.setAbsListView(mContent);

        // With zero or one entry, the plain adapter is used and a lone card appears unanimated.
        // With three entries, the animated adapter is installed, using a 400 ms initial delay.
        mContent.setAdapter(CreateTechApplication.getInstance().getData().getMenus().get(i).getTextos_menu().size() <= 1 ? cardsAdapter : animCardsAdapter);
        mTitle.setText(CreateTechApplication.getInstance().getData().getMenus().get(i).getTitulo_menu());
    }
}
