/*
 * Checks which of the three main screens is visible as tabs are clicked, back is pressed, the
 * activity is recreated and a wide screen is used. shown encodes the visibility of the dashboard,
 * now playing and quick access as a string of + and -, in that order, so one assertion covers all
 * three. Tabs are clicked by their menu item ids, and the selected tab is read from
 * bottomNavigator.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import obdalor.jpshadowing.AppTestCase;
import obdalor.jpshadowing.Launcher;
import obdalor.jpshadowing.MainActivity;
import obdalor.jpshadowingjou.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class NavigationTest extends AppTestCase {

    private static String shown(MainActivity activity) {
        String shown = "";
        // All three containers must exist in every layout tested, the wide one included, or
        // getVisibility is called on null.
        for (int id : new int[] {R.id.dashboard_screen, R.id.now_playing_screen_wrapper, R.id.quick_access_screen_wrapper}) {
            shown += activity.findViewById(id).getVisibility() == View.VISIBLE ? "+" : "-";
        }
        return shown;
    }

    @Test
    public void bottomTabsShowOneScreenAndBackReturnsToTheDashboard() throws Exception {
        MainActivity activity = Launcher.startLoaded();
        assertEquals("+--", shown(activity));
        activity.findViewById(R.id.action_now_playing).performClick();
        assertEquals("-+-", shown(activity));
        activity.findViewById(R.id.action_recent).performClick();
        assertEquals("--+", shown(activity));

        // Back from another tab returns to the dashboard and selects its tab instead of finishing
        // the activity.
        activity.onBackPressed();
        assertEquals("+--", shown(activity));
        assertEquals(R.id.action_dashboard, activity.bottomNavigator.bottomNavigation.getSelectedItemId());
        assertFalse(activity.isFinishing());
        // on the dashboard, back leaves the app
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectedTabSurvivesRecreation() throws Exception {
        ActivityController<MainActivity> controller = Launcher.start();
        // Only loading is awaited, not the tokenizer, since only the tab state matters here.
        Launcher.runUntil(() -> Boolean.FALSE.equals(controller.get().installViewModel.loading.getValue()));
        controller.get().findViewById(R.id.action_now_playing).performClick();

        // recreate destroys the activity and builds a new one from its saved state; get then
        // returns the new instance.
        controller.recreate();
        MainActivity activity = controller.get();
        assertEquals(R.id.action_now_playing, activity.bottomNavigator.bottomNavigation.getSelectedItemId());
        assertEquals("-+-", shown(activity));
    }

    @Test
    @Config(qualifiers = "w800dp")
    public void wideLayoutShowsAllThreeScreensWithoutBottomNavigation() throws Exception {
        MainActivity activity = Launcher.startLoaded();
        assertNull(activity.bottomNavigator.bottomNavigation);
        assertEquals("+++", shown(activity));
    }
}
