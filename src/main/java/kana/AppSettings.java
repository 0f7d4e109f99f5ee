/*
 * Reads every setting afresh from the default shared preferences on each call, falling back to the
 * defaults here when a key was never written, so nothing is cached and a changed preference shows
 * on the next read. Alongside sit pure helpers for durations and audio names, and verify, which
 * checks a purchase signature against an RSA public key.
 */
package kana;

import android.content.SharedPreferences;
import android.util.Base64;

import androidx.preference.PreferenceManager;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

import obdalor.jpshadowing.App;

/**
 * The app's settings, read from the default shared preferences under the keys that the screens
 * write, and the small rules that go with them.
 */
public class AppSettings {

    public static final int DEFAULT_TEXT_SIZE = 18;
    public static final String DEFAULT_TRANSLATE_LANGUAGE = "English";

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
    }

    public static int getTextSize() {
        return preferences().getInt("script_text_size", DEFAULT_TEXT_SIZE);
    }

    public static String getTranslateLanguage() {
        return preferences().getString("translate_language", DEFAULT_TRANSLATE_LANGUAGE);
    }

    public static boolean isShowTranslate() {
        return preferences().getBoolean("show_translate", false);
    }

    public static boolean isShowHiragana() {
        return preferences().getBoolean("show_hiragana", false);
    }

    /**
     * 0 plays once, 1 repeats the kaiwa, 2 moves on to the next one.
     */
    public static int getPlaybackMode() {
        return preferences().getInt("repeat_mode", 0);
    }

    /**
     * Writes the same repeat_mode key that getPlaybackMode reads, so both use the same mode
     * numbers.
     */
    public static void setRepeatMode(int mode) {
        preferences().edit().putInt("repeat_mode", mode).apply();
    }

    public static float getPlaybackSpeed() {
        return preferences().getFloat("speed", 1f);
    }

    /**
     * For example, 3725000 ms gives "1h 02m 05s" and 65000 ms gives "1m 05s".
     */
    public static String formatDuration(long ms) {
        // Integer division drops leftover milliseconds: 65999 ms shows as 1m 05s.
        long seconds = ms / 1000;
        // Below an hour minutes aren't wrapped, so 3599000 ms gives 59m 59s.
        if (seconds >= 3600) {
            // A fixed locale keeps the output the same whatever the device's locale.
            return String.format(Locale.JAPAN, "%dh %02dm %02ds", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.JAPAN, "%dm %02ds", seconds / 60, seconds % 60);
    }

    /**
     * The name under which a kaiwa's audio is packed and extracted: "a010203.mp3" is stored as
     * "a010203".
     */
    public static String kaiwaFileName(String name) {
        // Only a lowercase .mp3 suffix is cut; any other name comes back unchanged.
        return name.endsWith(".mp3") ? name.substring(0, name.length() - 4) : name;
    }

    /**
     * Checks a purchase's signature (SHA1withRSA) with the Base64 X.509 public key. A key that
     * can't be read throws IOException; a signature that doesn't match gives false.
     */
    public static boolean verify(String base64PublicKey, String signedData, String signature) throws IOException {
        PublicKey key;
        try {
            // Base64.decode reports bad input with IllegalArgumentException, hence that catch next
            // to the key-spec errors.
            key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new IOException("Invalid public key", e);
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The data is hashed as UTF-8 bytes, as RemoveAdsTest signs it; an
            // UnsupportedEncodingException is an IOException and leaves the method as one.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            // A signature string that doesn't decode also lands here, so it reads as a mismatch,
            // not an error.
            return false;
        }
    }
}
