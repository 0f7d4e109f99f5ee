/*
 * Checks the now-playing screen's paragraph highlight against the playback position. It also
 * follows the flow from the dashboard's unit list into playback, including that the cursor
 * survives a restart. The helpers open a unit by clicking its row, and find the single highlighted
 * ParagraphView, failing if two are active at once.
 */
package obdalor.jpshadowing.screen.nowplaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Arrays;

import obdalor.jpshadowing.AppTestCase;
import obdalor.jpshadowing.Launcher;
import obdalor.jpshadowing.MainActivity;
import obdalor.jpshadowing.screen.dashboard.view.KaiwaView;
import obdalor.jpshadowingjou.R;

import org.junit.Test;

public class NowPlayingScreenTest extends AppTestCase {

    private static void openUnit(MainActivity activity, int unit) {
        ((ViewGroup) activity.findViewById(R.id.unit_container)).getChildAt(unit).performClick();
        // The 500 ms lets the unit's section list open.
        idle(500);
    }

    private static int activeParagraph(NowPlayingScreen screen) {
        int active = -1;
        for (int i = 0; i < screen.kaiwaContainer.getChildCount(); i++) {
            if (((ParagraphView) screen.kaiwaContainer.getChildAt(i)).active) {
                assertEquals("one paragraph highlighted", -1, active);
                active = i;
            }
        }
        return active;
    }

    @Test
    public void highlightAtParagraphBoundariesAndWithoutStartTimes() throws InterruptedException {
        MainActivity activity = Launcher.startLoaded();
        NowPlayingScreen screen = activity.nowPlayingScreen;
        // Play then pause loads the current kaiwa without letting it run on, so only the seeks
        // decide the position.
        screen.playButton.performClick();
        idle(100);
        screen.playButton.performClick();
        idle(100);
        // Start times are replaced with known values. A paragraph takes over only once the
        // position passes its start: at exactly 4000 paragraph 0 stays, and at 4001 paragraph 1
        // becomes active. Before the first start, at 500, paragraph 0 is shown.
        screen.paragraphStartTimes.clear();
        screen.paragraphStartTimes.addAll(Arrays.asList(1000L, 4000L, 6000L));
        long[][] positionAndParagraph = {{500, 0}, {1000, 0}, {4000, 0}, {4001, 1}, {6000, 1}, {6001, 2}, {8000, 2}};
        for (long[] c : positionAndParagraph) {
            activity.playerViewModel.player.seekTo(c[0]);
            // The 150 ms gives the screen time to react to the seek.
            idle(150);
            assertEquals("position " + c[0], c[1], activeParagraph(screen));
        }
        // With no start times, no paragraph is highlighted.
        screen.paragraphStartTimes.clear();
        idle(150);
        assertEquals(-1, activeParagraph(screen));
    }

    @Test
    public void tappingKaiwaPlaysItWithFollowingHighlightAndTheCursorIsRestoredOnNextStart() throws InterruptedException {
        MainActivity activity = Launcher.startLoaded();
        NowPlayingScreen screen = activity.nowPlayingScreen;
        openUnit(activity, 0);
        // The list's children run: section 1's title, its two kaiwas, then section 2's title. So
        // child 2 is kaiwa 1 of section 1, and child 3 further down is section 2's title.
        ViewGroup list = activity.findViewById(R.id.section_list_container);
        ((KaiwaView) list.getChildAt(2)).button.performClick();
        idle(100);

        // Playing a kaiwa switches the bottom navigation to now-playing.
        assertEquals(R.id.action_now_playing, activity.bottomNavigator.bottomNavigation.getSelectedItemId());
        assertTrue(screen.isShown());
        assertEquals("Unit 1, Section 1: おはよう", screen.titleText.getText().toString());
        assertEquals(3, screen.kaiwaContainer.getChildCount());
        assertEquals("今日はいい天気ですね。", ((ParagraphView) screen.kaiwaContainer.getChildAt(1)).textView.getText().toString());
        SimpleExoPlayer player = activity.playerViewModel.player;
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertTrue(player.getPlayWhenReady());
        assertEquals(0, activeParagraph(screen));

        // the second paragraph starts at 2072 ms
        idle(2600);
        // At about 2.6 s the position is past 2072, so paragraph 1 is active and the time text
        // reads 00:02.
        assertEquals(1, activeParagraph(screen));
        assertEquals("00:02", screen.timeLeftText.getText().toString());
        // The duration text shows whole seconds as mm:ss, and the seek bar's max is the duration
        // in milliseconds.
        assertEquals(String.format("00:%02d", player.getDuration() / 1000), screen.durationText.getText().toString());
        assertEquals(player.getDuration(), screen.seekBar.getMax());
        // Progress is checked as a range between 2000 and the current position.
        assertTrue(screen.seekBar.getProgress() >= 2000 && screen.seekBar.getProgress() <= player.getCurrentPosition());
        // Another 2.5 s brings the position to about 5.1 s, which reaches the third paragraph.
        idle(2500);
        assertEquals(2, activeParagraph(screen));

        // back to the open section list; its section title plays the section's first kaiwa
        activity.onBackPressed();
        idle(100);
        ((TextView) ((ViewGroup) activity.findViewById(R.id.section_list_container)).getChildAt(3)).performClick();
        idle(100);
        assertEquals(R.id.action_now_playing, activity.bottomNavigator.bottomNavigation.getSelectedItemId());
        assertEquals("Unit 1, Section 2: ありがとう", screen.titleText.getText().toString());
        assertEquals(Arrays.asList(0, 1, 0), Arrays.asList(activity.playerViewModel.currentUnitIndex,
                activity.playerViewModel.currentSectionIndex, activity.playerViewModel.currentKaiwaIndex));

        // A second launch in the same test reads back the cursor (0,1,0), and play uses that
        // cursor instead of the first kaiwa.
        MainActivity restarted = Launcher.start().get();
        assertEquals(Arrays.asList(0, 1, 0), Arrays.asList(restarted.playerViewModel.currentUnitIndex,
                restarted.playerViewModel.currentSectionIndex, restarted.playerViewModel.currentKaiwaIndex));
        restarted.nowPlayingScreen.playButton.performClick();
        idle(100);
        assertEquals("Unit 1, Section 2: ありがとう", restarted.nowPlayingScreen.titleText.getText().toString());
    }
}
