/*
 * Pops the host activity's fragment back stack on click, and does nothing once the fragment is no
 * longer attached to an activity.
 */
package app.dashboard.section;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class BackClickListener implements View.OnClickListener {
    public final SectionListFragment fragment;

    public final void onClick(View view) {
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    public BackClickListener(SectionListFragment fragment) {
        this.fragment = fragment;
    }
}
