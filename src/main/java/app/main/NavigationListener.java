/*
 * Switches among the main activity's three screens when a bottom navigation item is selected. The
 * matching screen is made visible and the other two are hidden.
 */
package app.main;

import android.view.MenuItem;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import obdalor.jpshadowingjou.R;

public final class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final MainHolder holder;

    public NavigationListener(final MainHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        final int actionId = menuItem.getItemId();
        // An item id of 0 changes nothing, but the selection is still accepted by returning true.
        if (actionId != 0) {
            // Each screen starts as GONE, so at most one ends up visible. An id that matches none
            // of the three cases hides all of them.
            int dashboardVisibility = View.GONE;
            int nowPlayingVisibility = View.GONE;
            int quickAccessVisibility = View.GONE;
            switch (actionId) {
                case R.id.action_dashboard:
                    dashboardVisibility = View.VISIBLE;
                    break;
                case R.id.action_now_playing:
                    nowPlayingVisibility = View.VISIBLE;
                    break;
                case R.id.action_recent:
                    quickAccessVisibility = View.VISIBLE;
            }
            holder.activity.findViewById(R.id.dashboard_screen).setVisibility(dashboardVisibility);
            holder.activity.findViewById(R.id.now_playing_screen_wrapper).setVisibility(nowPlayingVisibility);
            holder.activity.findViewById(R.id.quick_access_screen_wrapper).setVisibility(quickAccessVisibility);
        }
        return true;
    }
}
