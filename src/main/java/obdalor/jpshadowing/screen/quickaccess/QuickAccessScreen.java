/*
 * Builds a quick-access panel that shows settings, study progress and an ad-removal purchase.
 * After inflation, onFinishInflate preselects the text-size and translation spinners from
 * AppSettings, and their listeners save each new choice to default SharedPreferences and announce
 * it with a local broadcast. It also adds one LearningProgressView per content unit and wires the
 * policy, license and purchase buttons. When hosted in a FragmentActivity, it observes billing SKU
 * results through a shared BillingViewModel. refreshProgress redraws the totals and bars from
 * LearningStats and posts a ReloadRunnable to run again later.
 */
package obdalor.jpshadowing.screen.quickaccess;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import app.quickaccess.BillingStateObserver;
import app.quickaccess.LicenseClickListener;
import app.quickaccess.PolicyClickListener;
import app.quickaccess.PurchaseClickListener;
import app.quickaccess.ReloadRunnable;
import app.billing2.BillingViewModel;
import app.core.stats.LearningStats;
import app.tokenizer.ContentRepository;
import kana.AppSettings;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import obdalor.jpshadowing.App;
import obdalor.jpshadowing.screen.quickaccess.view.LearningProgressView;
import obdalor.jpshadowingjou.R;

public class QuickAccessScreen extends ConstraintLayout {
    /**
     * Declared here but not read by any code in this class.
     */
    public static final int DEFAULT_VALUE = 0;

    public MaterialTextView totalLearnedTimeView;
    public LinearLayout progressContainer;

    public MaterialButton removeAdsButton;
    public MaterialTextView adsMessageView;
    /**
     * Public so that the external billing observer and purchase listener, which receive this
     * screen, can read and set it.
     */
    public SkuDetails skuDetails;

    public Handler handler;
    public BillingViewModel viewModel;

    public QuickAccessScreen(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Picks the adapter item whose numeric text equals the saved text size. Every item must
        // parse as an int, or parseInt throws. If none matches, the spinner keeps its default
        // selection.
        AppCompatSpinner textSizeSpinner = findViewById(R.id.quick_access_spinner_text_size);
        for (int i = 0; i < textSizeSpinner.getAdapter().getCount(); i++) {
            if (Integer.parseInt(textSizeSpinner.getAdapter().getItem(i).toString()) == AppSettings.getTextSize()) {
                textSizeSpinner.setSelection(i);
                break;
            }
        }

        // Thêm listener để xử lý khi thay đổi giá trị của TextSizeSpinner
        textSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                // Lấy giá trị mới từ spinner
                String newValue = textSizeSpinner.getAdapter().getItem(position).toString();
                // The selected label becomes the stored value. Picking "18", for example, writes
                // 18 under "script_text_size".
                int intNewValue = Integer.parseInt(newValue);

                // Đặt lại giá trị cho AppSettings trong PreferenceManager
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit();
                editor.putInt("script_text_size", intNewValue);
                // apply() writes to disk asynchronously. The in-memory preferences already hold
                // the new value when the broadcast below goes out.
                editor.apply();

                // Phát broadcast để thông báo sự thay đổi
                LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(new Intent("INTENT.TEXT_SIZE_CHANGED"));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // Do nothing
            }
        });

        AppCompatSpinner translateSpinner = findViewById(R.id.quick_access_spinner_translate_language);
        for (int i = 0; i < translateSpinner.getAdapter().getCount(); i++) {
            // Matches by equals on the adapter item itself rather than its text, so the item type
            // must compare equal to the saved language value.
            if (translateSpinner.getAdapter().getItem(i).equals(AppSettings.getTranslateLanguage())) {
                translateSpinner.setSelection(i);
                break;
            }
        }
        // Thêm listener để xử lý khi thay đổi giá trị của TranslateSpinner
        translateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                // Lấy giá trị mới từ spinner
                String newValue = translateSpinner.getAdapter().getItem(position).toString();

                // Đặt lại giá trị cho AppSettings trong PreferenceManager
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit();
                editor.putString("translate_language", newValue);
                editor.apply();

                // Phát broadcast để thông báo sự thay đổi
                LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(new Intent("INTENT.TRANSLATE_CHANGED"));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // Do nothing
            }
        });

        findViewById(R.id.quick_access_btn_privacy_policy).setOnClickListener(new PolicyClickListener(this));
        findViewById(R.id.quick_access_btn_license).setOnClickListener(new LicenseClickListener(this));

        totalLearnedTimeView = findViewById(R.id.quick_access_txt_total_learned_time);
        progressContainer = findViewById(R.id.quick_access_learning_progress_container);
        // Clears any children left in the container so it ends up with exactly one progress view
        // per unit.
        progressContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < ContentRepository.instance.units.size(); i++) {
            // attachToRoot is false so the inflated view can be configured by setUnit before it is
            // added. setUnit only works after the view's onFinishInflate has bound its child
            // views.
            LearningProgressView progressView = (LearningProgressView) inflater.inflate(
                    R.layout.layout_learning_progress_view, progressContainer, false);

            // The unit's position in ContentRepository.units is stored in the view and used later
            // by refreshProgress.
            progressView.setUnit(i);
            progressContainer.addView(progressView);
        }

        adsMessageView = findViewById(R.id.quick_access_label_ads_message);
        removeAdsButton = findViewById(R.id.quick_access_btn_remove_ads);
        removeAdsButton.setOnClickListener(new PurchaseClickListener(this));

        Context context = getContext();
        // The view model and observer are only set up when the context is a FragmentActivity. With
        // any other context, viewModel stays null and no SKU results are observed.
        if (context instanceof FragmentActivity) {
            // Scoping the provider to the activity shares one BillingViewModel with anything else
            // in that activity that asks for it.
            viewModel = new ViewModelProvider((FragmentActivity) context).get(BillingViewModel.class);
            // The activity is the lifecycle owner, so observation stops automatically when the
            // activity is destroyed.
            viewModel.skuResult.observe((FragmentActivity) context, new BillingStateObserver(this));
        }
    }

    // Updates the learned times and progress bars, then schedules itself again after 5 seconds.
    public final void refreshProgress() {
        // Sums learned time over every unit index. With three units at 60, 120 and 0, for example,
        // the total is 180, which formatDuration then renders.
        long totalLearnedTime = 0;
        for (int i = 0; i < ContentRepository.instance.units.size(); i++) {
            totalLearnedTime += LearningStats.getInstance().getLearnedTime(i);
        }
        totalLearnedTimeView.setText(AppSettings.formatDuration(totalLearnedTime));

        // Only LearningProgressView children are updated, each through the unitIndex it recorded
        // in setUnit.
        for (int i = 0; i < progressContainer.getChildCount(); i++) {
            View child = progressContainer.getChildAt(i);
            if (child instanceof LearningProgressView) {
                LearningProgressView progressView = (LearningProgressView) child;
                long learnedTime = LearningStats.getInstance().getLearnedTime(progressView.unitIndex);
                progressView.learnedTimeView.setText(AppSettings.formatDuration(learnedTime));
                LearningStats.LearningProgress progress = LearningStats.getInstance().getProgress(progressView.unitIndex);
                progressView.progressBar.setMax(progress.max);
                progressView.progressBar.setProgress(progress.progress);
            }
        }

        // handler must be assigned before this method runs. Each call queues exactly one more
        // refresh, so the cycle continues for as long as ReloadRunnable keeps calling back.
        handler.postDelayed(new ReloadRunnable(this), 5000);
    }

}
