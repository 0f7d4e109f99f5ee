/*
 * Lists the sections and kaiwas of the unit chosen in the activity-scoped PlayerViewModel.
 * onCreateView binds the container, the unit title, the background image and the back button.
 * onActivityCreated runs after it: it fills the container with a title row for each section,
 * followed by one row for each of that section's kaiwas, then sets the unit heading and
 * background. Each row stores its unit, section and kaiwa indices, and the click listeners hand
 * the row to the host through SelectionListener. onResume reads completion from LearningStats
 * again, so the markers are current each time the fragment resumes.
 */
package app.dashboard.section;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.player.PlayerViewModel;
import app.core.stats.LearningStats;
import app.tokenizer.ContentRepository;

import com.google.android.material.textview.MaterialTextView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;
import java.util.Locale;

import obdalor.jpshadowing.db.model.Kaiwa;
import obdalor.jpshadowing.db.model.Section;
import obdalor.jpshadowing.db.model.Unit;
import obdalor.jpshadowing.screen.dashboard.view.KaiwaView;
import obdalor.jpshadowing.screen.dashboard.view.SectionView;
import obdalor.jpshadowingjou.R;

public class SectionListFragment extends Fragment {
    public LinearLayout sectionContainer;
    public MaterialTextView unitNameText;
    public AppCompatImageView backgroundImage;
    public PlayerViewModel viewModel;
    public View.OnClickListener kaiwaClickListener = new KaiwaClickListener(this);
    public View.OnClickListener sectionClickListener = new SectionClickListener(this);

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = this.getActivity();
        if (activity != null) {
            // Scoped to the activity, so this instance and its currentUnitIndex are shared with
            // anything else that asks the same activity for it.
            this.viewModel = new ViewModelProvider(getActivity()).get(PlayerViewModel.class);
            // Cleared first, so a repeated call rebuilds the list instead of appending a second
            // copy of every row.
            this.sectionContainer.removeAllViews();
            // An index outside the unit list gives an empty list, so no rows are built; the
            // heading block below also skips an unknown unit.
            List<Section> sections = ContentRepository.instance.getSections(viewModel.currentUnitIndex);
            int sectionIndex = 0;

            for (int count = sections.size(); sectionIndex < count; ++sectionIndex) {
                Section section = sections.get(sectionIndex);
                Context sectionContext = this.getContext();
                LayoutInflater sectionInflater = LayoutInflater.from(sectionContext);
                SectionView titleView = (SectionView) sectionInflater.inflate(R.layout.layout_section_view, this.sectionContainer, false);

                // Every row built for this section carries the same unit index.
                int currentUnitIndex = this.viewModel.currentUnitIndex;
                titleView.sectionIndex = sectionIndex;
                titleView.unitIndex = currentUnitIndex;

                Context context = titleView.getContext();
                String title = context.getString(R.string.label_section_format, section.getNumber());
                titleView.setText(title);
                // Tagged with itself because SectionClickListener reads the section from the tag,
                // not from the view.
                titleView.setTag(titleView);
                titleView.setOnClickListener(sectionClickListener);
                this.sectionContainer.addView(titleView);

                int kaiwaIndex = 0;

                // Kaiwa rows follow their section title in the same flat container. For example,
                // two sections with 2 and 1 kaiwas give 5 children: title, kaiwa, kaiwa, title,
                // kaiwa.
                for (int kaiwaCount = section.getKaiwas().size(); kaiwaIndex < kaiwaCount; ++kaiwaIndex) {
                    KaiwaView kaiwaView = (KaiwaView) sectionInflater.inflate(R.layout.layout_kaiwa_view, this.sectionContainer, false);
                    kaiwaView.sectionIndex = sectionIndex;
                    kaiwaView.unitIndex = currentUnitIndex;
                    kaiwaView.kaiwaIndex = kaiwaIndex;
                    Kaiwa kaiwa = section.getKaiwas().get(kaiwaIndex);
                    kaiwaView.button.setText(kaiwa.getName());
                    // GONE, so the completion marker is hidden, not just invisible.
                    kaiwaView.completeStateView.setVisibility(LearningStats.getInstance().isKaiwaComplete(currentUnitIndex, sectionIndex, kaiwaView.kaiwaIndex) ? View.VISIBLE : View.GONE);

                    kaiwaView.setButtonClickListener(kaiwaClickListener);
                    sectionContainer.addView(kaiwaView);
                }
            }

            Unit unit = ContentRepository.instance.getUnit(viewModel.currentUnitIndex);
            if (unit != null) {
                String name = unit.getName();
                MaterialTextView textView = this.unitNameText;
                int number = unit.getNumber();
                // For example, unit number 3 gives "Unit 3 " followed by the unit's name.
                String unitTitle = String.format(Locale.JAPAN, "Unit %d %s", number, name);
                textView.setText(unitTitle);
                // The unit's background path is resolved under the app's files directory; noFade
                // shows the image without Picasso's fade-in.
                Picasso.get().load(new File(activity.getFilesDir(), unit.getBackground())).noFade().into(this.backgroundImage);
            }

        }
    }

    public void onResume() {
        super.onResume();
        // Only KaiwaView children are updated; the instanceof check skips the section title rows.
        int count = this.sectionContainer.getChildCount();

        for (int i = 0; i < count; ++i) {
            View child = this.sectionContainer.getChildAt(i);
            if (child instanceof KaiwaView) {
                KaiwaView kaiwaView = (KaiwaView) child;
                boolean kaiwaComplete = LearningStats.getInstance().isKaiwaComplete(kaiwaView.unitIndex, kaiwaView.sectionIndex, kaiwaView.kaiwaIndex);
                kaiwaView.completeStateView.setVisibility(kaiwaComplete ? View.VISIBLE : View.GONE);
            }
        }

    }

    /**
     * Runs before onActivityCreated, which relies on the fields set here.
     */
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.section_list_fragment, container, false);
        sectionContainer = view.findViewById(R.id.section_list_container);
        unitNameText = view.findViewById(R.id.txt_unit_name);
        backgroundImage = view.findViewById(R.id.img_unit_background);
        view.findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        return view;
    }
}
