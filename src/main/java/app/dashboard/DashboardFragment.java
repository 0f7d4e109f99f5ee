/*
 * Shows one UnitView for each unit in the shared ContentRepository and keeps those views current.
 * onCreateView inflates the layout and adds a UnitView for each unit index. onViewCreated, which
 * runs after it, gives each UnitView the shared click listener, and that listener hands the click
 * to the host. While the fragment is started, a local broadcast receiver listens for
 * "INTENT.EXTRACT_COMPLETE" and rebinds the existing views to their indices, so new content shows
 * without rebuilding the list.
 */
package app.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.tokenizer.ContentRepository;

import java.util.ArrayList;

import obdalor.jpshadowing.App;
import obdalor.jpshadowing.db.model.Unit;
import obdalor.jpshadowing.screen.dashboard.view.UnitView;
import obdalor.jpshadowingjou.R;

public class DashboardFragment extends Fragment {
    public LinearLayout unitContainer;
    public View.OnClickListener unitClickListener = new UnitClickListener(this);
    public BroadcastReceiver extractReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            // The null check covers a broadcast that arrives before onCreateView has set the
            // container.
            if ("INTENT.EXTRACT_COMPLETE".equals(intent.getAction())
                    && unitContainer != null) {
                ArrayList<Unit> units = ContentRepository.instance.units;
                // Bounded by both counts, so neither the children nor the unit list can be indexed
                // past its end; the child at position i is rebound to unit index i.
                int min = Math.min(unitContainer.getChildCount(), units.size());

                for (int i = 0; i < min; ++i) {
                    View childAt = unitContainer.getChildAt(i);
                    if (childAt instanceof UnitView) {
                        ((UnitView) childAt).setUnit(i);
                    }
                }
            }

        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_fragment, container, false);
        unitContainer = view.findViewById(R.id.unit_container);
        ArrayList<Unit> units = ContentRepository.instance.units;

        for (int i = 0; i < units.size(); ++i) {
            // Inflated with attachToRoot false and added explicitly, so the returned root is the
            // UnitView itself and the cast applies to it rather than to the container.
            UnitView unitView = (UnitView) LayoutInflater.from(this.getContext()).inflate(R.layout.layout_unit_view, unitContainer, false);
            unitView.setUnit(i);
            unitContainer.addView(unitView);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so updates arrive only while the fragment is
        // started.
        LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(this.extractReceiver, new IntentFilter("INTENT.EXTRACT_COMPLETE"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(extractReceiver);
        super.onStop();
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The container already holds every UnitView built in onCreateView; a view added later
        // would get no click listener.
        int count = unitContainer.getChildCount();

        for (int i = 0; i < count; ++i) {
            View childAt = this.unitContainer.getChildAt(i);
            if (childAt instanceof UnitView) {
                childAt.setOnClickListener(unitClickListener);
            }
        }

    }
}
