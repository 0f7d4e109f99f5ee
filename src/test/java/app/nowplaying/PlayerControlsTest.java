/*
 * Drives the now-playing screen's buttons on a launched, loaded app and checks what they do to the
 * ExoPlayer, the view model's unit, section and kaiwa cursor, the title text and AppSettings. The
 * @Before hook takes the screen, model and player from that one launch, so the player asserted on
 * is the one the buttons act on. The helpers click a view and advance the main looper, read the
 * resource a drawable was created from, and read or set the cursor.
 */
package app.nowplaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import app.player.PlayerViewModel;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Arrays;
import java.util.List;

import kana.AppSettings;
import obdalor.jpshadowing.AppTestCase;
import obdalor.jpshadowing.Launcher;
import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;
import obdalor.jpshadowingjou.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PlayerControlsTest extends AppTestCase {

    private NowPlayingScreen screen;
    private PlayerViewModel model;
    private SimpleExoPlayer player;

    @Before
    public void start() throws InterruptedException {
        // Each test gets a new activity, and all three fields come from it.
        screen = Launcher.startLoaded().nowPlayingScreen;
        model = screen.playerViewModel;
        player = model.player;
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        // The 100 ms of looper time lets the click's posted work and the player's state callbacks
        // run before the assertions look.
        idle(100);
    }

    private int icon(android.widget.ImageView view) {
        // Robolectric records which resource id a drawable was inflated from, so icons are
        // compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private List<Integer> cursor() {
        return Arrays.asList(model.currentUnitIndex, model.currentSectionIndex, model.currentKaiwaIndex);
    }

    private void setCursor(int unit, int section, int kaiwa) {
        // The unit is set first because setting the unit resets the section to 0, as
        // PlayerViewModelTest shows. Any other order would lose the section.
        model.setUnitIndex(unit);
        model.setSectionIndex(section);
        model.setKaiwaIndex(kaiwa);
    }

    @Test
    public void playPauseNextPreviousAndSeeking() {
        tap(R.id.play);
        assertTrue(player.getPlayWhenReady());
        assertEquals(R.drawable.ic_pause_circle_outline, icon(screen.playButton));
        tap(R.id.play);
        assertFalse(player.getPlayWhenReady());
        assertEquals(R.drawable.ic_play_circle_outline, icon(screen.playButton));

        // Each tap moves 2000 ms. From 1500 ms the position goes to 3500, back to 1500, and the
        // next back step stops at 0 instead of going negative.
        player.seekTo(1500);
        tap(R.id.forward5);
        assertEquals(3500, player.getCurrentPosition());
        tap(R.id.replay5);
        assertEquals(1500, player.getCurrentPosition());
        tap(R.id.replay5);
        assertEquals(0, player.getCurrentPosition());
        // Starting 500 ms before the end, a forward step stops at the duration.
        player.seekTo(player.getDuration() - 500);
        tap(R.id.forward5);
        assertEquals(player.getDuration(), player.getCurrentPosition());

        // only a drag by the user seeks; the screen's own progress updates don't
        shadowOf(screen.seekBar).getOnSeekBarChangeListener().onProgressChanged(screen.seekBar, 5000, true);
        assertEquals(5000, player.getCurrentPosition());
        shadowOf(screen.seekBar).getOnSeekBarChangeListener().onProgressChanged(screen.seekBar, 1000, false);
        assertEquals(5000, player.getCurrentPosition());

        // Next moves to the following kaiwa in the same section and starts playback from the
        // start. A position divided by 100 that equals 0 means under 100 ms after the 100 ms idle.
        tap(R.id.next);
        assertEquals(Arrays.asList(0, 0, 1), cursor());
        assertEquals("Unit 1, Section 1: おはよう", screen.titleText.getText().toString());
        assertTrue(player.getPlayWhenReady());
        assertEquals(0, player.getCurrentPosition() / 100);
        // Previous goes back to kaiwa 0 and the title follows it.
        tap(R.id.previous);
        assertEquals(Arrays.asList(0, 0, 0), cursor());
        assertEquals("Unit 1, Section 1: はじめまして", screen.titleText.getText().toString());
    }

    @Test
    public void repeatButtonCyclesModesThatDecideWhatFollowsTheEndOfATrack() {
        // These are the loop button's expected tints: grey in mode 0, the accent colour in modes 1
        // and 2.
        int grey = ContextCompat.getColor(screen.getContext(), android.R.color.darker_gray);
        int accent = ContextCompat.getColor(screen.getContext(), R.color.colorAccent);
        tap(R.id.play);

        // Taps cycle the mode 0 → 1 → 2 → 0, starting from 0. In mode 1 the end of a track
        // restarts the same kaiwa: after duration + 200 ms the cursor is unchanged and the player
        // is ready again, under 1 s in.
        tap(R.id.loop);
        assertEquals(1, AppSettings.getPlaybackMode());
        assertEquals(R.drawable.ic_repeat_one, icon(screen.loopButton));
        assertEquals(accent, ImageViewCompat.getImageTintList(screen.loopButton).getDefaultColor());
        idle(player.getDuration() + 200);
        assertEquals(Arrays.asList(0, 0, 0), cursor());
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertTrue(player.getCurrentPosition() < 1000);

        // In mode 2 the end of a track moves on to the next kaiwa and keeps playing.
        tap(R.id.loop);
        assertEquals(2, AppSettings.getPlaybackMode());
        assertEquals(R.drawable.ic_loop, icon(screen.loopButton));
        assertEquals(accent, ImageViewCompat.getImageTintList(screen.loopButton).getDefaultColor());
        idle(player.getDuration());
        assertEquals(Arrays.asList(0, 0, 1), cursor());
        assertEquals("Unit 1, Section 1: おはよう", screen.titleText.getText().toString());
        assertEquals(Player.STATE_READY, player.getPlaybackState());

        // Mode 0 shares mode 2's icon and differs only by the grey tint. At the end of the track
        // the player ends on the same kaiwa, and the play icon comes back.
        tap(R.id.loop);
        assertEquals(0, AppSettings.getPlaybackMode());
        assertEquals(R.drawable.ic_loop, icon(screen.loopButton));
        assertEquals(grey, ImageViewCompat.getImageTintList(screen.loopButton).getDefaultColor());
        idle(player.getDuration());
        assertEquals(Arrays.asList(0, 0, 1), cursor());
        assertEquals(Player.STATE_ENDED, player.getPlaybackState());
        assertEquals(R.drawable.ic_play_circle_outline, icon(screen.playButton));
    }

    @Test
    public void speedDialogStoresShowsAndAppliesTheSpeed() {
        tap(R.id.play);
        tap(R.id.select_speed_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // The list opens on item 0. Clicking item 2 stores 0.8, relabels the button with two
        // decimals and changes the player's rate.
        assertEquals(0, choices.getCheckedItemPosition());
        choices.performItemClick(null, 2, 2);
        idle(100);
        assertEquals(0.8f, AppSettings.getPlaybackSpeed(), 0f);
        assertEquals("x0.80", screen.speedButton.getText().toString());
        // At 0.8x, 1000 ms of looper time moves playback by exactly 800 ms.
        long before = player.getCurrentPosition();
        idle(1000);
        assertEquals(800, player.getCurrentPosition() - before);

        // When the dialog opens again, the checked item follows the speed chosen before.
        dialog.dismiss();
        tap(R.id.select_speed_button);
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void nextAndPreviousCrossSectionAndUnitEndsAndStopAtTheFirstAndLastKaiwa() {
        // Each section here has two kaiwas and each unit two sections. So next from kaiwa 1 goes
        // to the next section's kaiwa 0, and from the last section it goes to the next unit's
        // first section.
        setCursor(0, 0, 1);
        tap(R.id.next);
        assertEquals(Arrays.asList(0, 1, 0), cursor());
        setCursor(0, 1, 1);
        tap(R.id.next);
        assertEquals(Arrays.asList(1, 0, 0), cursor());
        assertEquals("Unit 2, Section 1: コンビニで", screen.titleText.getText().toString());
        // Previous from a unit's first kaiwa goes to the last kaiwa of the previous unit's last
        // section. Below, previous from a section's first kaiwa goes to the previous section's
        // last kaiwa.
        tap(R.id.previous);
        assertEquals(Arrays.asList(0, 1, 1), cursor());
        assertEquals("Unit 1, Section 2: さようなら", screen.titleText.getText().toString());
        setCursor(0, 1, 0);
        tap(R.id.previous);
        assertEquals(Arrays.asList(0, 0, 1), cursor());

        // (1,1,1) is the last kaiwa and (0,0,0) the first. There the buttons change nothing: the
        // cursor stays, and the player, reset to STATE_IDLE by stop(true), is not loaded again.
        setCursor(1, 1, 1);
        player.stop(true);
        tap(R.id.next);
        assertEquals(Arrays.asList(1, 1, 1), cursor());
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        setCursor(0, 0, 0);
        tap(R.id.previous);
        assertEquals(Arrays.asList(0, 0, 0), cursor());
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }
}
