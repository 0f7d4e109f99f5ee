/*
 * Shows the bundled license.html asset as formatted HTML, with a close button handled by
 * CloseClickListener. The asset is read as UTF-8 line by line into a buffer. Every open, read or
 * close failure is ignored, so an absent or unreadable asset leaves the text empty or partial.
 */
package obdalor.jpshadowing.screen.license;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.license.CloseClickListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import obdalor.jpshadowing.App;
import obdalor.jpshadowingjou.R;

public class LicenseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {final StringBuilder content;
        final TextView textView;
        InputStream assetIs;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(this));
        textView = findViewById(R.id.license_text);

        content = new StringBuilder();
        assetIs = null;
        // The asset manager comes from App.instance. If the open fails, assetIs stays null and the
        // reading step is skipped.
        try { assetIs = App.instance.getAssets().open("license.html"); }
        catch (Exception e) { }
        if (assetIs != null) {
            try (InputStreamReader inputStreamReader = new InputStreamReader(assetIs, StandardCharsets.UTF_8);
                 BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine drops line endings, so each line gets a newline added back.
                    // Html.fromHtml treats these newlines as ordinary whitespace.
                    content.append(line).append("\n");
                }
            } catch (Exception e) { }
            finally { try { assetIs.close(); } catch (Exception e) { } }
        }
        textView.setText(Html.fromHtml(content.toString()));
    }
}
