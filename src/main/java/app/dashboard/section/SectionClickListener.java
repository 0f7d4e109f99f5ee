/*
 * Reads a SectionView from the clicked view's tag and passes it to selectSection on the fragment's
 * context when the context implements SelectionListener. SectionListFragment tags each title view
 * with itself, so there the tag and the clicked view are the same object. Views without such a tag
 * are ignored.
 */
package app.dashboard.section;

import android.content.Context;
import android.view.View;

import app.main.SelectionListener;

import obdalor.jpshadowing.screen.dashboard.view.SectionView;

public final class SectionClickListener implements View.OnClickListener {
    public final SectionListFragment fragment;

    public final void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof SectionView) {
            SectionView sectionView = (SectionView) tag;
            Context context = this.fragment.getContext();
            if (context instanceof SelectionListener) {
                ((SelectionListener) context).selectSection(sectionView);
            }
        }

    }

    public SectionClickListener(SectionListFragment fragment) {
        this.fragment = fragment;
    }
}
