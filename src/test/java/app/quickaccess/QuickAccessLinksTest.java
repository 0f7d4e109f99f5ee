/*
 * Opens the quick access page through the bottom navigation's recent item and checks that its two
 * buttons start the right activities. The started intents are read from Robolectric's record of
 * them, because nothing is really launched.
 */
package app.quickaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import obdalor.jpshadowing.AppTestCase;
import obdalor.jpshadowing.Launcher;
import obdalor.jpshadowing.MainActivity;
import obdalor.jpshadowing.screen.license.LicenseActivity;
import obdalor.jpshadowingjou.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QuickAccessLinksTest extends AppTestCase {

    @Test
    public void privacyPolicyButtonOpensTheWebPageInABrowser() throws Exception {
        MainActivity activity = Launcher.startLoaded();
        activity.findViewById(R.id.action_recent).performClick();
        activity.findViewById(R.id.quick_access_btn_privacy_policy).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the http or https form is checked, so the test doesn't depend on the page's
        // address.
        assertTrue(intent.getDataString().matches("https?://.+"));
    }

    @Test
    public void licenceButtonOpensTheLicenceTextWhichCloseDismisses() throws Exception {
        MainActivity activity = Launcher.startLoaded();
        activity.findViewById(R.id.action_recent).performClick();
        activity.findViewById(R.id.quick_access_btn_license).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is not run, so the license activity is built from it by hand and
        // taken through setup.
        LicenseActivity licence = Robolectric.buildActivity(LicenseActivity.class, intent).setup().get();
        String text = ((TextView) licence.findViewById(R.id.license_text)).getText().toString();
        // The checks cover the heading at the start, one entry in the middle and the licence
        // address at the end. No literal <p> tag must remain, so the text is shown rendered and
        // not as raw markup.
        assertTrue(text.startsWith("Open-source licences"));
        assertTrue(text.contains("Kuromoji's ipadic build"));
        assertTrue(text.trim().endsWith("http://www.apache.org/licenses/LICENSE-2.0"));
        assertFalse(text.contains("<p>"));

        licence.findViewById(R.id.btn_close).performClick();
        // Close finishes the activity; it doesn't just hide a view.
        assertTrue(licence.isFinishing());
    }
}
