/*
 * Reads a KaiwaView from the clicked view's tag rather than from the view itself. It passes that
 * KaiwaView to selectKaiwa on the fragment's context when the context implements
 * SelectionListener. A view without such a tag, or a context of another type, makes the click do
 * nothing.
 */
package app.dashboard.section;

import android.content.Context;
import android.view.View;

import app.main.SelectionListener;

import obdalor.jpshadowing.screen.dashboard.view.KaiwaView;

public final class KaiwaClickListener implements View.OnClickListener {
    public final SectionListFragment fragment;

    public final void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof KaiwaView) {
            KaiwaView kaiwaView = (KaiwaView) tag;
            Context context = this.fragment.getContext();
            if (context instanceof SelectionListener) {
                ((SelectionListener) context).selectKaiwa(kaiwaView);
            }
        }

    }

    public KaiwaClickListener(SectionListFragment fragment) {
        this.fragment = fragment;
    }
}
