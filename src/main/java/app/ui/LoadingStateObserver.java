/*
 * Maps each integer loading state to visibility changes on the loading screen's progress bar,
 * progress text, retry button and error message. States 0 to 2 drive the progress display, and
 * states 3 to 7 show an error message with or without a retry button. Each branch calls a setter
 * only when the view is not already in the wanted state, and leaves the views it does not name as
 * an earlier state left them.
 */
package app.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import obdalor.jpshadowing.MainActivity;
import obdalor.jpshadowing.screen.loading.LoadingScreen;
import obdalor.jpshadowingjou.R;

/**
 * Updates the loading screen for each loading state code.
 */
public final class LoadingStateObserver implements Observer<Integer> {

    public final MainActivity activity;

    public LoadingStateObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Integer state) {
        // A null state fails when the switch unboxes it.
        switch (state) {
            // Hides only the bar and progress text; the retry button and error message keep
            // whatever an earlier state left.
            case 0:
                {
                    LoadingScreen screen = activity.loadingScreen;
                    if (screen.progressBar.getVisibility() != View.INVISIBLE) {
                        screen.progressBar.setVisibility(View.INVISIBLE);
                    }
                    if (screen.downloadProgressText.getVisibility() != View.INVISIBLE) {
                        screen.downloadProgressText.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
            // Shows a spinning indeterminate bar with the progress text and clears any error
            // display left from states 3 to 7.
            case 1:
                {
                    LoadingScreen screen = activity.loadingScreen;
                    if (screen.progressBar.getVisibility() != View.VISIBLE) {
                        screen.progressBar.setVisibility(View.VISIBLE);
                    }
                    if (!screen.progressBar.isIndeterminate()) {
                        screen.progressBar.setIndeterminate(true);
                    }
                    if (screen.downloadProgressText.getVisibility() != View.VISIBLE) {
                        screen.downloadProgressText.setVisibility(View.VISIBLE);
                    }
                    if (screen.retryButton.getVisibility() != View.INVISIBLE) {
                        screen.retryButton.setVisibility(View.INVISIBLE);
                    }
                    if (screen.errorMessageText.getVisibility() != View.INVISIBLE) {
                        screen.errorMessageText.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
            // Switches the bar to determinate so progress values set on it are drawn; the progress
            // text is not touched, so after state 1 it stays visible.
            case 2:
                {
                    LoadingScreen screen = activity.loadingScreen;
                    if (screen.progressBar.getVisibility() != View.VISIBLE) {
                        screen.progressBar.setVisibility(View.VISIBLE);
                    }
                    if (screen.progressBar.isIndeterminate()) {
                        screen.progressBar.setIndeterminate(false);
                    }
                    if (screen.retryButton.getVisibility() != View.INVISIBLE) {
                        screen.retryButton.setVisibility(View.INVISIBLE);
                    }
                    if (screen.errorMessageText.getVisibility() != View.INVISIBLE) {
                        screen.errorMessageText.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
            // States 3 to 7 leave the progress bar and text as they were and differ only in the
            // message and whether retry is offered: 3, 4 and 6 show the button, 5 and 7 hide it.
            case 3:
                {
                    LoadingScreen screen = activity.loadingScreen;
                    screen.showErrorMessage(R.string.loading_err_msg_network_error);
                    if (screen.retryButton.getVisibility() != View.VISIBLE) {
                        screen.retryButton.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            case 4:
                {
                    LoadingScreen screen = activity.loadingScreen;
                    screen.showErrorMessage(R.string.loading_err_msg_can_retry);
                    if (screen.retryButton.getVisibility() != View.VISIBLE) {
                        screen.retryButton.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            case 5:
                {
                    LoadingScreen screen = activity.loadingScreen;
                    screen.showErrorMessage(R.string.loading_err_msg_can_not_retry);
                    // Hides retry so a state 3, 4 or 6 that came before does not leave the button
                    // showing beside this message.
                    if (screen.retryButton.getVisibility() != View.INVISIBLE) {
                        screen.retryButton.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
            case 6:
                {
                    LoadingScreen screen = activity.loadingScreen;
                    screen.showErrorMessage(R.string.loading_err_msg_user_cancel);
                    if (screen.retryButton.getVisibility() != View.VISIBLE) {
                        screen.retryButton.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            case 7:
                {
                    LoadingScreen screen = activity.loadingScreen;
                    screen.showErrorMessage(R.string.loading_err_msg_not_enough_space);
                    // As in state 5, this message is shown without a retry button.
                    if (screen.retryButton.getVisibility() != View.INVISIBLE) {
                        screen.retryButton.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
            // Codes outside 0 to 7 change nothing on the screen.
            default:
                break;
        }
    }
}
