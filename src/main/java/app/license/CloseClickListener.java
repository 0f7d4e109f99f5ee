/*
 * Click handler that finishes the license activity it was given, so tapping the attached view
 * closes that screen.
 */
package app.license;

import android.view.View;

import obdalor.jpshadowing.screen.license.LicenseActivity;

public final class CloseClickListener implements View.OnClickListener {

    public final LicenseActivity activity;

    public CloseClickListener(final LicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}
