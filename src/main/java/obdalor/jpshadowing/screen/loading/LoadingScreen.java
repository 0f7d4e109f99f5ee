/*
 * A constraint layout holding a progress bar, a download-progress text, an error text and a retry
 * button, all looked up once in onFinishInflate. Owners show failures through showErrorMessage and
 * attach retry behaviour through setRetryClickListener. Both methods need inflation to have
 * finished.
 */
package obdalor.jpshadowing.screen.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import obdalor.jpshadowingjou.R;

public class LoadingScreen extends ConstraintLayout {
    public ProgressBar progressBar;
    public AppCompatTextView downloadProgressText;
    public AppCompatTextView errorMessageText;
    public MaterialButton retryButton;

    public LoadingScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes a string resource id and makes the error text visible if it was hidden. Nothing in
     * this class hides it again.
     */
    public final void showErrorMessage(@StringRes int stringRes) {
        errorMessageText.setText(stringRes);
        if(errorMessageText.getVisibility() != VISIBLE) {
            errorMessageText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        progressBar = findViewById(R.id.asset_extracting_pb);
        downloadProgressText = findViewById(R.id.txt_download_progress);
        errorMessageText = findViewById(R.id.txt_error_message);
        retryButton = findViewById(R.id.btn_retry);
    }

    public void setRetryClickListener(OnClickListener retryClickListener) {
        retryButton.setOnClickListener(retryClickListener);
    }
}
