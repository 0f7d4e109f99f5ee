/*
 * Moves playback back by one kaiwa when tapped, crossing section and unit boundaries, and then
 * plays the new position through the view model. It reads and writes the unit, section and kaiwa
 * indexes held in the player view model. It does nothing when no player exists, when the unit is
 * not found or when any current index is out of range.
 */
package app.nowplaying;

import android.view.View;

import java.util.List;

import app.tokenizer.ContentRepository;
import app.player.PlayerViewModel;

import obdalor.jpshadowing.db.model.Kaiwa;
import obdalor.jpshadowing.db.model.Section;
import obdalor.jpshadowing.db.model.Unit;
import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class PreviousClickListener implements View.OnClickListener {

    public final NowPlayingScreen screen;

    public PreviousClickListener(final NowPlayingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View v) {
        final PlayerViewModel playerViewModel = screen.playerViewModel;

        if (playerViewModel.player == null) {
            return;
        }
        Unit unit = ContentRepository.instance.getUnit(playerViewModel.currentUnitIndex);
        if (unit == null) {
            return;
        }
        final List<Section> sections = unit.getSections();

        if (playerViewModel.currentSectionIndex < 0 || playerViewModel.currentSectionIndex >= sections.size()) {
            return;
        }
        final List<Kaiwa> kaiwas = sections.get(playerViewModel.currentSectionIndex).getKaiwas();

        if (playerViewModel.currentKaiwaIndex < 0 || playerViewModel.currentKaiwaIndex >= kaiwas.size()) {
            return;
        }

        // Example: at unit 2, section 0, kaiwa 0, the unit index becomes 1, the section index
        // becomes that unit's last section and the kaiwa index becomes that section's last kaiwa.
        if (playerViewModel.currentKaiwaIndex - 1 >= 0) {
            playerViewModel.currentKaiwaIndex--;
        } else {
            // step back to the last kaiwa of the previous section, or of the previous unit
            if (playerViewModel.currentSectionIndex - 1 >= 0) {
                playerViewModel.currentSectionIndex--;
            } else {
                if (playerViewModel.currentUnitIndex - 1 >= 0) {
                    playerViewModel.currentUnitIndex--;
                } else {
                    // At the first kaiwa of the first section of unit 0 there is nowhere to go
                    // back, so nothing plays.
                    return;
                }
                unit = ContentRepository.instance.getUnit(playerViewModel.currentUnitIndex);
                if (unit == null) {
                    return;
                }
                playerViewModel.currentSectionIndex = unit.getSections().size() - 1;
            }
            // unit is either the unchanged current unit or the newly fetched previous one, which
            // matches the section index just set.
            playerViewModel.currentKaiwaIndex = unit.getSections().get(playerViewModel.currentSectionIndex).getKaiwas().size() - 1;
        }
        playerViewModel.playCurrentKaiwa();
    }
}
