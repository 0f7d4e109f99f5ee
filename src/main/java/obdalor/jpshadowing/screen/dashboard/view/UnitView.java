/*
 * A card that shows one unit taken from ContentRepository. setUnit looks the unit up by index,
 * writes "Unit <number> <name>" into the title, and loads the unit's background file from the
 * app's files directory into the image with Picasso. It also gives the card, title and image
 * transition names keyed by the unit number. The children are found in onFinishInflate, so setUnit
 * only works after inflation.
 */
package obdalor.jpshadowing.screen.dashboard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import app.tokenizer.ContentRepository;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Locale;

import obdalor.jpshadowing.db.model.Unit;
import obdalor.jpshadowingjou.R;

public class UnitView extends MaterialCardView {
    public int unit;
    public AppCompatImageView backgroundView;
    public MaterialTextView unitNameView;

    public void setUnit(int value) {
        final Unit unit = ContentRepository.instance.getUnit(value);
        // An index with no unit leaves both the view and the stored index unchanged.
        if (unit == null) {
            return;
        }
        this.unit = value;
        unitNameView.setText(String.format(Locale.JAPAN, "Unit %d %s", unit.getNumber(), unit.getName()));
        if (!TextUtils.isEmpty(unit.getBackground())) {
            Picasso.get().load(new File(getContext().getFilesDir(), unit.getBackground())).into(backgroundView);
        }
        // For unit number 3 the names are "3bound", "3text" and "3background". The other side of a
        // shared-element transition has to use the same strings.
        ViewCompat.setTransitionName(this, unit.getNumber() + "bound");
        ViewCompat.setTransitionName(unitNameView, unit.getNumber() + "text");
        ViewCompat.setTransitionName(backgroundView, unit.getNumber() + "background");
    }


    public UnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public AppCompatImageView getBackgroundView() {
        return backgroundView;
    }

    public int getUnit() {
        return unit;
    }

    public MaterialTextView getUnitNameView() {
        return unitNameView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        backgroundView = findViewById(R.id.image_background);
        unitNameView = findViewById(R.id.txt_unit_name);
    }
}
