/*
 * Opens the privacy policy page in whichever app handles ACTION_VIEW for its web address when the
 * quick access entry is tapped.
 */
package app.quickaccess;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import obdalor.jpshadowing.screen.quickaccess.QuickAccessScreen;

public final class PolicyClickListener implements View.OnClickListener {
    public final QuickAccessScreen screen;

    public PolicyClickListener(QuickAccessScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://docs.example/privacy.html"));
        // ActivityNotFoundException, thrown when no installed app can handle the intent, is one of
        // the exceptions caught here, so the tap then has no visible effect.
        try {
            ContextCompat.startActivity(screen.getContext(), intent, new Bundle());
        } catch (Exception e) {
            // Ignored when the link cannot be opened
        }
    }
}
