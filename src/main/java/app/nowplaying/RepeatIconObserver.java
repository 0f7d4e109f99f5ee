/*
 * Redraws the loop button whenever the observed repeat mode changes, picking both icon and tint
 * from the mode value; 1 gets the repeat-one icon, while 0 and every other value get the loop
 * icon.
 */
package app.nowplaying;

import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.Observer;

import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;
import obdalor.jpshadowingjou.R;

public final class RepeatIconObserver implements Observer<Integer> {
    public final NowPlayingScreen screen;

    public RepeatIconObserver(NowPlayingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(Integer value) {
        int color;
        // Repeat off is shown grey, the other modes use the accent colour
        if (value == 0) {
            screen.loopButton.setImageResource(R.drawable.ic_loop);
            color = ContextCompat.getColor(screen.getContext(), android.R.color.darker_gray);
        } else {
            if (value == 1) {
                screen.loopButton.setImageResource(R.drawable.ic_repeat_one);
            } else {
                screen.loopButton.setImageResource(R.drawable.ic_loop);
            }
            color = ContextCompat.getColor(screen.getContext(), R.color.colorAccent);
        }
        // The colour is wrapped in a single-colour ColorStateList, so the button shows the same
        // tint in every view state.
        ImageViewCompat.setImageTintList(screen.loopButton, ColorStateList.valueOf(color));
    }
}
