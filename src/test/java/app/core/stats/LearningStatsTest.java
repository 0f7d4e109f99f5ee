/*
 * Plays unit 1's kaiwas in a launched app and checks what LearningStats records and what quick
 * access and the section list show from it. The tests idle by the media's duration, so played time
 * is looper time, and learned times are compared within 50 or 100 ms. The first test also drops
 * LearningStats.instance so getInstance reparses the saved JSON, showing that times and completion
 * survive a restart.
 */
package app.core.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import kana.AppSettings;

import obdalor.jpshadowing.AppTestCase;
import obdalor.jpshadowing.Launcher;
import obdalor.jpshadowing.MainActivity;
import obdalor.jpshadowing.screen.dashboard.view.KaiwaView;
import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;
import obdalor.jpshadowing.screen.quickaccess.view.LearningProgressView;
import obdalor.jpshadowingjou.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LearningStatsTest extends AppTestCase {

    // Opens unit 1's section list; child 0 is section 1's title, then its kaiwas.
    private static ViewGroup openUnitOne(MainActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.unit_container)).getChildAt(0).performClick();
        // idle(500) lets the click's posted work run before the section list container is looked
        // up.
        idle(500);
        return activity.findViewById(R.id.section_list_container);
    }

    @Test
    public void kaiwaPlayedToItsEndIsCompleteAndTimedInQuickAccessAndSectionListAndAfterRestart() throws Exception {
        MainActivity activity = Launcher.startLoaded();
        ((KaiwaView) openUnitOne(activity).getChildAt(1)).button.performClick();
        // A short idle lets the player load, so getDuration below gives the media's length.
        idle(100);
        long duration = activity.playerViewModel.player.getDuration();
        // Five seconds past the end make sure the end of playback has been handled before the
        // records are read.
        idle(duration + 5000);

        long learned = LearningStats.getInstance().getLearnedTime(0);
        // At normal speed the whole duration is credited to unit index 0.
        assertEquals(duration, learned, 100);
        String shown = AppSettings.formatDuration(learned);
        assertEquals(shown, activity.quickAccessScreen.totalLearnedTimeView.getText().toString());
        ViewGroup rows = activity.quickAccessScreen.progressContainer;
        LearningProgressView unitOne = (LearningProgressView) rows.getChildAt(0);
        assertEquals(shown, unitOne.learnedTimeView.getText().toString());
        // Unit 1 has 4 kaiwas in total, and one of them is now complete.
        assertEquals(4, unitOne.progressBar.getMax());
        assertEquals(1, unitOne.progressBar.getProgress());
        // Unit 2 was never played, so its row shows formatDuration(0).
        assertEquals("0m 00s", ((LearningProgressView) rows.getChildAt(1)).learnedTimeView.getText().toString());

        // Two backs leave the section list, so reopening it builds it again and its marks come
        // from the records.
        activity.onBackPressed();
        activity.onBackPressed();
        idle(500);
        ViewGroup list = openUnitOne(activity);
        assertEquals(View.VISIBLE, ((KaiwaView) list.getChildAt(1)).completeStateView.getVisibility());
        assertEquals(View.GONE, ((KaiwaView) list.getChildAt(2)).completeStateView.getVisibility());

        // The reloaded instance has nothing timing, so getLearnedTime gives just the saved value,
        // which must equal the earlier reading.
        LearningStats.instance = null;
        LearningStats restored = LearningStats.getInstance();
        assertEquals(learned, restored.getLearnedTime(0));
        // Record indices start at 0: unit 1's first section and first kaiwa is (0, 0, 0), the
        // list's child 1.
        assertTrue(restored.isKaiwaComplete(0, 0, 0));
        assertFalse(restored.isKaiwaComplete(0, 0, 1));
    }

    @Test
    public void kaiwaPlayedToItsEndFasterThanNormalIsComplete() throws Exception {
        MainActivity activity = Launcher.startLoaded();
        // Picks list item 6 of the speed dialog by position, not by its label.
        activity.nowPlayingScreen.findViewById(R.id.select_speed_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 6, 6);
        ((KaiwaView) openUnitOne(activity).getChildAt(1)).button.performClick();
        idle(100);
        // Idles only the reported duration, with no margin, while playback runs at the faster
        // speed chosen above.
        idle(activity.playerViewModel.player.getDuration());

        assertEquals(1, ((LearningProgressView) activity.quickAccessScreen.progressContainer.getChildAt(0)).progressBar.getProgress());
        activity.onBackPressed();
        activity.onBackPressed();
        idle(500);
        assertEquals(View.VISIBLE, ((KaiwaView) openUnitOne(activity).getChildAt(1)).completeStateView.getVisibility());
    }

    @Test
    public void onlyPlayedTimeCountsAndGoesToTheUnitItWasPlayedIn() throws Exception {
        MainActivity activity = Launcher.startLoaded();
        NowPlayingScreen screen = activity.nowPlayingScreen;
        View next = screen.findViewById(R.id.next);
        // Plays, pauses for 10 s that must not be credited, plays again and jumps forward.
        screen.playButton.performClick();
        idle(2000);
        screen.playButton.performClick();
        idle(10000);
        screen.playButton.performClick();
        screen.findViewById(R.id.forward5).performClick();
        long duration = activity.playerViewModel.player.getDuration();
        idle(duration);
        LearningStats stats = LearningStats.getInstance();
        assertEquals(duration - 2000, stats.getLearnedTime(0), 50);
        // Skipped 2 s of it, so not complete.
        assertFalse(stats.isKaiwaComplete(0, 0, 0));

        // Three times next reaches unit 1's last kaiwa; one more goes on to unit 2.
        next.performClick();
        next.performClick();
        next.performClick();
        // 3 s on unit 1's last kaiwa are credited to unit index 0 before the next click moves on.
        idle(3000);
        next.performClick();
        idle(100);
        // After the move the current unit is index 1, so the 100 ms idled go to unit 2 and unit 1
        // keeps its total.
        assertEquals(1, activity.playerViewModel.currentUnitIndex);
        assertEquals(duration - 2000 + 3000, stats.getLearnedTime(0), 50);
        assertEquals(100, stats.getLearnedTime(1), 50);
    }
}
