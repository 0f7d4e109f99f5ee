// Stand-in for Google Mobile Ads' AdView banner: no ad network; it shows a plain placeholder
// that says "Ad", and loading, pausing and resuming do nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(Color.LTGRAY);
        label.setGravity(Gravity.CENTER);
        label.setPadding(padding, padding, padding, padding);
        // Ad size and unit id given in attrs are never read; the placeholder fills the width at
        // its text's height.
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }
}
