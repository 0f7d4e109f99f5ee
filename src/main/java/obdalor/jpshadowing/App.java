/*
 * Prepares process-wide state at startup: the application stores itself in a static field for
 * getAppContext, starts the two ad SDKs, and fills the shared ContentRepository before any
 * activity uses it. The unit list comes from a bundled raw resource, which is read fully into
 * memory, has nine bytes restored by XOR, and is then gunzipped and parsed by Gson as UTF-8 JSON.
 */
package obdalor.jpshadowing;

import common.util.collection.maps.KanaMapBuilder;

import android.content.Context;

import app.ui.AdsInitListener;
import app.billing.BillingManager;
import app.tokenizer.ContentRepository;
import app.tokenizer.UnitListTypeToken;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.play.core.splitcompat.SplitCompatApplication;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import obdalor.jpshadowingjou.R;

public class App extends SplitCompatApplication {

    /**
     * Set in onCreate and cleared in onTerminate, so getAppContext throws NullPointerException
     * outside that span.
     */
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // substring(5) needs a key of at least five characters; a shorter one throws here, outside
        // any catch, and stops startup.
        BillingManager.publicKey = KanaMapBuilder.prefixedBuilder("MIIBI").append(BillingManager.publicKey.substring(5)).toString();
        instance = this;
        MobileAds.initialize(this, AdsInitListener.instance);
        try {
            AppLovinSdk.initializeSdk(this);
        } catch (Exception e) {
            // the app keeps running without AppLovin
        }
        ContentRepository repository = ContentRepository.instance;
        try (InputStream stream = getResources().openRawResource(R.raw.customdrawable)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int read;
            while ((read = stream.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            byte[] data = buffer.toByteArray();
            // undo the XOR applied to a few bytes of the bundled gzip data
            int[] steps = {3, 2, 2, 4, 2, 4, 2, 4, 6};
            int position = 0;
            // The positions add up to 3, 5, 7, 11, 13, 17, 19, 23 and 29, and each byte is XORed
            // with its own index. Data shorter than 30 bytes throws and ends in the catch below.
            for (int i = 0; i < 9; i++) {
                position += steps[i];
                data[position] ^= position;
            }
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
            Charset charset = StandardCharsets.UTF_8;
            InputStreamReader reader = new InputStreamReader(gzip, charset);
            Type type = new UnitListTypeToken(repository).getType();
            repository.units = (ArrayList) new Gson().fromJson(reader, type);
        } catch (Exception e) {
            // the unit list stays unset if the bundled data can't be read
        }

        // list() returns null when the directory can't be read; the names are added to any keys
        // already held.
        String[] files = getFilesDir().list();

        if (files != null) {
            repository.keys.addAll(Arrays.asList(files));
        }
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onTerminate() {
        instance = null;
        super.onTerminate();
    }
}
