/*
 * Checks the dashboard's unit cards and the section list a card opens. After launch the two cards
 * carry their unit names; clicking the second shows that unit's section list, with each section
 * title as a TextView followed by its kaiwas as KaiwaViews, none marked complete since nothing was
 * played. The back button must bring DashboardFragment back into dashboard_screen and remove the
 * list's views.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obdalor.jpshadowing.AppTestCase;
import obdalor.jpshadowing.Launcher;
import obdalor.jpshadowing.MainActivity;
import obdalor.jpshadowing.screen.dashboard.view.KaiwaView;
import obdalor.jpshadowing.screen.dashboard.view.UnitView;
import obdalor.jpshadowingjou.R;

import org.junit.Test;

public class DashboardTest extends AppTestCase {

    @Test
    public void unitCardOpensItsSectionListAndBackReturns() throws InterruptedException {
        MainActivity activity = Launcher.startLoaded();
        ViewGroup units = activity.findViewById(R.id.unit_container);
        assertEquals(2, units.getChildCount());
        assertEquals("Unit 1 あいさつ", ((UnitView) units.getChildAt(0)).unitNameView.getText().toString());
        assertEquals("Unit 2 かいもの", ((UnitView) units.getChildAt(1)).unitNameView.getText().toString());

        units.getChildAt(1).performClick();
        // idle(500) lets the posted screen change finish before its views are looked up.
        idle(500);
        TextView unitName = activity.findViewById(R.id.txt_unit_name);
        assertEquals("Unit 2 かいもの", unitName.getText().toString());
        ViewGroup list = activity.findViewById(R.id.section_list_container);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // KaiwaView is checked first; every other child is a section title read as a TextView.
            if (row instanceof KaiwaView) {
                rows.add(((KaiwaView) row).button.getText().toString());
                assertEquals(View.GONE, ((KaiwaView) row).completeStateView.getVisibility());
            } else {
                rows.add(((TextView) row).getText().toString());
            }
        }
        assertEquals(Arrays.asList("Section 1", "コンビニで", "レストランで", "Section 2", "いくらですか", "カードで"), rows);

        activity.findViewById(R.id.btn_back).performClick();
        idle(500);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.dashboard_screen) instanceof DashboardFragment);
        // null means the section list's views left the hierarchy rather than being hidden.
        assertNull(activity.findViewById(R.id.section_list_container));
        units = activity.findViewById(R.id.unit_container);
        assertEquals(2, units.getChildCount());
        // isShown also requires every ancestor to be visible, so the dashboard is really on screen
        // again.
        assertTrue(units.getChildAt(0).isShown());
    }
}
