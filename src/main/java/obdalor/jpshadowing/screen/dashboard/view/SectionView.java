/*
 * A material button that holds a unit and a section index for whatever owns it. Nothing here
 * assigns them, so both stay 0 until a caller writes the public fields.
 */
package obdalor.jpshadowing.screen.dashboard.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

public class SectionView extends MaterialButton {
    public int unitIndex;
    public int sectionIndex;

    public SectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public int getUnitIndex() {
        return unitIndex;
    }
}
