/*
 * Opens LicenseActivity when the license entry is tapped, using the quick access screen's context
 * both to build the explicit intent and to start it, with an empty options Bundle passed to
 * ContextCompat.startActivity.
 */
package app.quickaccess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import obdalor.jpshadowing.screen.license.LicenseActivity;
import obdalor.jpshadowing.screen.quickaccess.QuickAccessScreen;

public final class LicenseClickListener implements View.OnClickListener {
    public final QuickAccessScreen screen;

    public LicenseClickListener(QuickAccessScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        ContextCompat.startActivity(screen.getContext(),
                new Intent(screen.getContext(), LicenseActivity.class),
                new Bundle());
    }
}
