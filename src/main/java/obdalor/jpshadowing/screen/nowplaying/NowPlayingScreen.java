/*
 * The player screen. It gets its player, translation, AdsViewModel and billing view models from
 * the hosting FragmentActivity, subscribes app.nowplaying observers to their LiveData, and gives
 * each control a listener that receives this screen. Two self-rescheduling loops posted on handler
 * keep the display in step with playback. updateActiveParagraph highlights the ParagraphView for
 * the current position every 100 ms, and updateProgress refreshes the time labels and seek bar
 * every 500 ms. handler is never assigned here, so it must be set before either loop starts.
 */
package obdalor.jpshadowing.screen.nowplaying;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.nowplaying.AdObserver;
import app.nowplaying.ControllerClickListener;
import app.nowplaying.HiraganaClickListener;
import app.nowplaying.HiraganaObserver;
import app.nowplaying.KaiwaObserver;
import app.nowplaying.NextClickListener;
import app.nowplaying.PlayPauseClickListener;
import app.nowplaying.PlaybackSpeedClickListener;
import app.nowplaying.PreviousClickListener;
import app.nowplaying.RefreshRunnable;
import app.nowplaying.RepeatIconObserver;
import app.nowplaying.RepeatModeClickListener;
import app.nowplaying.RewindClickListener;
import app.nowplaying.ShowTranslateClickListener;
import app.nowplaying.SpeedObserver;
import app.nowplaying.StateObserver;
import app.nowplaying.TranslateObserver;
import app.nowplaying.UpdateRunnable;
import app.ads.AdsViewModel;
import app.billing2.BillingViewModel;
import app.player.PlayerState;
import app.player.PlayerViewModel;
import app.translation.TranslationViewModel;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.gms.ads.AdView;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

import kana.AppSettings;
import obdalor.jpshadowingjou.R;

public class NowPlayingScreen extends ConstraintLayout {
    public static final int DEFAULT_INDEX = 0;
    public PlayerViewModel playerViewModel;
    public TranslationViewModel translationViewModel;
    public AdsViewModel hiraganaViewModel;
    public BillingViewModel billingViewModel;
    /**
     * Both refresh loops post to this handler, and this class never creates it.
     */
    public Handler handler;
    public ImageButton playButton;
    public AppCompatImageButton loopButton;
    public TextView durationText;
    public TextView timeLeftText;
    public AppCompatSeekBar seekBar;
    public LinearLayout kaiwaContainer;
    public MaterialTextView titleText;
    public AppCompatTextView speedButton;
    public FrameLayout adViewWrapper;
    public AdView adView;
    public AppCompatImageButton translateButton;
    public AppCompatImageButton hiraganaButton;
    /**
     * Paragraph start times in milliseconds, in playback order. They are compared directly with
     * the player position, and index i is matched to child i of kaiwaContainer.
     */
    public ArrayList<Long> paragraphStartTimes = new ArrayList<>();

    public NowPlayingScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Finds the paragraph whose start-time interval contains the current position and marks only
     * that ParagraphView active. It then posts UpdateRunnable to run again 100 ms later. The
     * repost also happens when playerViewModel is null, so polling continues.
     */
    public final void updateActiveParagraph() {
        int activeParagraphIndex;
        long currentPosition;
        if (playerViewModel != null) {
            // When the player is idle or ended, the position counts as 0. With a non-empty list
            // that always highlights the first paragraph.
            currentPosition = 0;
            if (playerViewModel.playerState.playbackState == BasePlayer.STATE_READY ||
                    playerViewModel.playerState.playbackState == BasePlayer.STATE_BUFFERING) {
                currentPosition = playerViewModel.player == null ? 0 : playerViewModel.player.getCurrentPosition();
            }

            activeParagraphIndex = -1;
            if (paragraphStartTimes.size() != 0) {
                // Only the first size-1 intervals are scanned. A position before the first start
                // picks 0, and a shared boundary goes to the earlier paragraph. Example: with
                // starts [0, 4000, 9000], 4000 gives 0, 5000 gives 1, and 12000 matches nothing in
                // the loop.
                for (int index = 0; index < paragraphStartTimes.size() - 1; index++) {
                    if (currentPosition < paragraphStartTimes.get(index)) {
                        activeParagraphIndex = index;
                        break;
                    }
                    if (currentPosition >= paragraphStartTimes.get(index) && currentPosition <= paragraphStartTimes.get(index + 1)) {
                        activeParagraphIndex = index;
                        break;
                    }
                }
                // Positions past the last scanned interval fall back to the last paragraph. With
                // an empty list the index stays -1, so no view is active.
                if (activeParagraphIndex == -1) {
                    activeParagraphIndex = paragraphStartTimes.size() - 1;
                }
            }
            // The chosen index is matched against the child position, so kaiwaContainer must list
            // its paragraphs in the same order as paragraphStartTimes, with no other view before
            // them.
            for (int index = 0; index < kaiwaContainer.getChildCount(); index++) {
                View view = kaiwaContainer.getChildAt(index);
                if (view instanceof ParagraphView) {
                    boolean active = index == activeParagraphIndex;
                    ((ParagraphView) view).setParagraphActive(active);
                }
            }
        }
        handler.postDelayed(new UpdateRunnable(this), 100);
    }

    /**
     * Shows pause only while the player is ready or buffering and playWhenReady is set. Every
     * other state shows play.
     */
    public final void updatePlayButton(PlayerState state) {
        if (state.playbackState == BasePlayer.STATE_READY ||
                state.playbackState == BasePlayer.STATE_BUFFERING) {
            playButton.setImageResource(state.playWhenReady ? R.drawable.ic_pause_circle_outline : R.drawable.ic_play_circle_outline);
        } else {
            playButton.setImageResource(R.drawable.ic_play_circle_outline);
        }
    }

    /**
     * Reads duration and position in milliseconds, writes both as minutes and seconds through
     * format_minute_second, and makes the seek bar span the duration. It then reposts itself
     * through RefreshRunnable every 500 ms, even without a player view model.
     */
    public final void updateProgress() {
        int duration;
        int progress;
        if (playerViewModel != null) {
            // The values are narrowed to int, which also makes milliseconds the seek bar's unit.
            duration = (int) (playerViewModel.player == null ? 0 : playerViewModel.player.getDuration());
            progress = 0;
            if (playerViewModel.playerState.playbackState == BasePlayer.STATE_READY ||
                    playerViewModel.playerState.playbackState == BasePlayer.STATE_BUFFERING) {
                progress = (int) (playerViewModel.player == null ? 0 : playerViewModel.player.getCurrentPosition());
            }
            // Example: a progress of 125000 ms is 125 s, so 2 and 5 are passed to the format.
            timeLeftText.setText(String.format(getContext().getString(R.string.format_minute_second),
                    (progress / 1000) / 60, (progress / 1000) % 60));
            durationText.setText(String.format(getContext().getString(R.string.format_minute_second),
                    (duration / 1000) / 60, (duration / 1000) % 60));
            seekBar.setMax(duration);
            seekBar.setProgress(progress);
        }
        handler.postDelayed(new RefreshRunnable(this), 500);
    }

    /**
     * Reacts only to INTENT.TEXT_SIZE_CHANGED by applying the current AppSettings text size, in
     * sp, to every ParagraphView child of kaiwaContainer.
     */
    public BroadcastReceiver textSizeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("INTENT.TEXT_SIZE_CHANGED".equals(intent.getAction())) {
                for (int i = 0; i < kaiwaContainer.getChildCount(); i++) {
                    View view = kaiwaContainer.getChildAt(i);
                    if (view instanceof ParagraphView) {
                        ((ParagraphView) view).setTextSize(AppSettings.getTextSize());
                    }
                }
            }
        }
    };

    /**
     * Reacts only to INTENT.TRANSLATE_CHANGED. Each ParagraphView then re-reads the selected
     * language and refreshes its translation text.
     */
    public BroadcastReceiver translateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("INTENT.TRANSLATE_CHANGED".equals(intent.getAction())) {
                for (int i = 0; i < kaiwaContainer.getChildCount(); i++) {
                    View view = kaiwaContainer.getChildAt(i);
                    if (view instanceof ParagraphView) {
                        ((ParagraphView) view).updateTranslation();
                    }
                }
            }
        }
    };

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The view models are scoped to the hosting activity, so other users of that activity's
        // provider get the same instances. With any other context nothing is bound and
        // playerViewModel stays null.
        if (getContext() instanceof FragmentActivity) {
            playerViewModel = new ViewModelProvider((FragmentActivity) getContext()).get(PlayerViewModel.class);
            translationViewModel = new ViewModelProvider((FragmentActivity) getContext()).get(TranslationViewModel.class);
            hiraganaViewModel = new ViewModelProvider((FragmentActivity) getContext()).get(AdsViewModel.class);
            billingViewModel = new ViewModelProvider((FragmentActivity) getContext()).get(BillingViewModel.class);
            // Each observer is bound to the activity's lifecycle. It receives values only while
            // the activity is at least started and is removed when the activity is destroyed.
            playerViewModel.kaiwaLiveData.observe((FragmentActivity) getContext(), new KaiwaObserver(this));
            playerViewModel.playerStateLiveData.observe((FragmentActivity) getContext(), new StateObserver(this));
            playerViewModel.playbackStatusLiveData.observe((FragmentActivity) getContext(), new RepeatIconObserver(this));
            playerViewModel.speedLiveData.observe((FragmentActivity) getContext(), new SpeedObserver(this));
            translationViewModel.showTranslate.observe((FragmentActivity) getContext(), new TranslateObserver(this));
            hiraganaViewModel.showHiragana.observe((FragmentActivity) getContext(), new HiraganaObserver(this));
            billingViewModel.skuResult.observe((FragmentActivity) getContext(), new AdObserver(this));
        }
        playButton = findViewById(R.id.play);
        loopButton = findViewById(R.id.loop);
        durationText = findViewById(R.id.time_duration);
        timeLeftText = findViewById(R.id.time_left);
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player. The setProgress calls from updateProgress
                // arrive with fromUser false, so the refresh loop never triggers a seek.
                if (fromUser) {
                    BasePlayer player = playerViewModel.player;
                    if (player != null) {
                        player.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        kaiwaContainer = findViewById(R.id.kaiwa_container);
        titleText = findViewById(R.id.txt_title);
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        findViewById(R.id.previous).setOnClickListener(new PreviousClickListener(this));
        findViewById(R.id.next).setOnClickListener(new ControllerClickListener(this));
        findViewById(R.id.forward5).setOnClickListener(new NextClickListener(this));
        findViewById(R.id.replay5).setOnClickListener(new RewindClickListener(this));
        loopButton.setOnClickListener(new RepeatModeClickListener(this));
        speedButton = findViewById(R.id.select_speed_button);
        speedButton.setOnClickListener(new PlaybackSpeedClickListener(this));
        translateButton = findViewById(R.id.translate);
        translateButton.setOnClickListener(new ShowTranslateClickListener(this));
        hiraganaButton = findViewById(R.id.hiragana);
        hiraganaButton.setOnClickListener(new HiraganaClickListener(this));
        adViewWrapper = findViewById(R.id.adview_wrapper);
        adView = findViewById(R.id.adview);
    }
}
