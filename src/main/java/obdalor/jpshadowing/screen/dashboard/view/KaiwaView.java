/*
 * Wraps one kaiwa button and a completion-state image, and holds unit, section and kaiwa indices
 * that callers assign through its public fields. The child views are looked up once inflation
 * finishes.
 */
package obdalor.jpshadowing.screen.dashboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;

import obdalor.jpshadowingjou.R;

public class KaiwaView extends FrameLayout {
    public int unitIndex;
    public int sectionIndex;
    public int kaiwaIndex;
    public MaterialButton button;
    public AppCompatImageView completeStateView;

    public KaiwaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public int getKaiwaIndex() {
        return kaiwaIndex;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public int getUnitIndex() {
        return unitIndex;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        button = findViewById(R.id.button);
        completeStateView = findViewById(R.id.complete_state);
        // The button carries its parent as its tag. One shared click listener can call getTag on
        // the clicked button to get this view and its indices.
        button.setTag(this);
    }

    /**
     * Only works after onFinishInflate has set button.
     */
    public void setButtonClickListener(@Nullable OnClickListener l) {
        button.setOnClickListener(l);
    }
}
