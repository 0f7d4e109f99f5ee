/*
 * Holds the main activity and its bottom navigation view so listeners reach both through one
 * reference. The navigation view is not set by the constructor.
 */
package app.main;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import obdalor.jpshadowing.MainActivity;

public class MainHolder  {
    public MainActivity activity;
    public BottomNavigationView bottomNavigation;

    public MainHolder(final MainActivity activity) {
        this.activity = activity;
    }
}
