/*
 * Stand-in for the SherlockActionBarDrawerToggle that no package registry serves: support-v4's
 * ActionBarDrawerToggle, taking ActionBarSherlock's menu items for the home icon.
 */
package com.sherlock.navigationdrawer.compat;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.actionbarsherlock.view.MenuItem;

public class SherlockActionBarDrawerToggle extends ActionBarDrawerToggle {

    private final DrawerLayout mDrawerLayout;

    public SherlockActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
            int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes,
                closeDrawerContentDescRes);
        mDrawerLayout = drawerLayout;
    }

    /**
     * Opens or closes the drawer when item is the home icon, and answers whether it did.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null || item.getItemId() != android.R.id.home || !isDrawerIndicatorEnabled()) {
            return false;
        }
        if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
        return true;
    }
}
