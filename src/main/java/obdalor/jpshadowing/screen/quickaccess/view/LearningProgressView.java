/*
 * Displays one unit's name, learned time and progress bar. onFinishInflate binds the child views,
 * and setUnit then fills them from ContentRepository and LearningStats, recording the index that
 * QuickAccessScreen.refreshProgress later reads.
 */
package obdalor.jpshadowing.screen.quickaccess.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.tokenizer.ContentRepository;
import app.core.stats.LearningStats;
import kana.AppSettings;

import com.google.android.material.textview.MaterialTextView;

import obdalor.jpshadowing.db.model.Unit;
import obdalor.jpshadowingjou.R;

public class LearningProgressView extends ConstraintLayout {
    /**
     * Stays 0 until setUnit succeeds, so a view whose unit was missing reports unit 0's stats on
     * refresh.
     */
    public int unitIndex;
    public MaterialTextView unitNameView;

    public MaterialTextView learnedTimeView;
    public ProgressBar progressBar;

    public void setUnit(int index) {
        // Relies on the child views already being bound by onFinishInflate. An unknown index
        // yields null, and the view is then left untouched.
        Unit unit = ContentRepository.instance.getUnit(index);
        if (unit == null) {
            return;
        }

        unitNameView.setText(unit.getName());

        long totalLearnedTime = LearningStats.getInstance().getLearnedTime(index);
        learnedTimeView.setText(AppSettings.formatDuration(totalLearnedTime));

        LearningStats.LearningProgress progress = LearningStats.getInstance().getProgress(index);
        // The max is set before the progress so the progress value is limited by the new max
        // rather than the old one.
        progressBar.setMax(progress.max);
        progressBar.setProgress(progress.progress);

        // Assigned last, so an index is only recorded after its unit has been shown.
        unitIndex = index;
    }

    public LearningProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        unitNameView = findViewById(R.id.unit_name);
        learnedTimeView = findViewById(R.id.learned_time);
        progressBar = findViewById(R.id.progress_bar);
    }

}
