/*
 * A single shared instance holds the loaded units and a kuromoji tokenizer. getUnit and
 * getSections give bounds-checked access to the units. needsExtraction checks the files directory
 * for each unit's image, each kaiwa's audio and the tokenizer's dictionary files. initTokenizer
 * builds the tokenizer from those dictionaries on a background thread, and toHiragana uses it to
 * turn Japanese text into hiragana readings; until the build finishes, toHiragana returns an empty
 * string.
 */
package app.tokenizer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atilika.kuromoji.ipadic.Token;
import com.atilika.kuromoji.ipadic.Tokenizer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kana.AppSettings;
import kana.KanaTables;
import obdalor.jpshadowing.App;
import obdalor.jpshadowing.db.model.Kaiwa;
import obdalor.jpshadowing.db.model.Section;
import obdalor.jpshadowing.db.model.Unit;
import common.util.collection.maps.KanaMapBuilder;

public class ContentRepository {
    public static ContentRepository instance = new ContentRepository();
    public HashSet<String> keys = new HashSet<>();
    public Tokenizer tokenizer = null;
    public ArrayList<Unit> units = new ArrayList<>();

    @Nullable
    public Unit getUnit(int index) {
        // Reads the shared instance's list rather than this object's, so every ContentRepository
        // answers from the same units.
        ArrayList<Unit> units = instance.units;
        Unit result;
        if (index >= 0 && index < units.size()) {
            result = units.get(index);
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Each token adds its reading, mapped character by character. A token whose reading is "*"
     * adds its surface text instead, and an empty reading adds nothing.
     */
    public String toHiragana(@NonNull String input) {
        if (this.tokenizer == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        for (Token token : this.tokenizer.tokenize(input)) {
            String read;

            if ("*".equals(token.getReading())) {
                read = token.getSurface();
            } else {
                String reading = token.getReading();
                if (reading.equals("")) {
                    read = "";
                } else {
                    int length = reading.length();
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < length; i++) {
                        char charAt = reading.charAt(i);
                        // Full-width ASCII becomes half-width, the ideographic space a plain space;
                        // only unchanged characters go through the kana mapping.
                        char converted;
                        if (charAt >= '\uff01' && charAt <= '\uff5e') {
                            // 65248 is the gap between the full-width block starting at U+FF01 and
                            // ASCII starting at U+0021, so U+FF21 (full-width A) becomes 'A'.
                            converted = (char) (charAt - 65248);
                        } else if (charAt == '\u3000') {
                            converted = ' ';
                        } else {
                            converted = charAt;
                        }
                        char mapped = KanaTables.katakanaToHiragana(converted);
                        // The kana mapping is kept only when no width change happened, so
                        // converted ASCII characters and spaces are appended as they are.
                        if (converted == charAt) {
                            converted = mapped;
                        }
                        buffer.append(converted);
                    }
                    read = buffer.toString();
                }
            }

            builder.append(read);
        }

        return builder.toString();
    }

    /**
     * Returns true at the first missing file. It checks each unit's image and then that unit's
     * kaiwa audio, and checks the eight dictionary files last; an empty unit list goes straight to
     * the dictionaries.
     */
    public boolean needsExtraction() {
        File filesDir = App.getAppContext().getFilesDir();

        for (Unit unit : units) {
            File file = new File(filesDir, KanaMapBuilder.prefixedBuilder("unit").append(unit.getNumber()).append(".png").toString());
            if (!file.exists()) {
                return true;
            }

            for (Section section : unit.getSections()) {
                for (Kaiwa kaiwa : section.getKaiwas()) {
                    // Each number is zero-padded to two digits, so unit 1, section 2, kaiwa 3
                    // gives "a010203.mp3" before AppSettings.kaiwaFileName turns it into a path.
                    String path = AppSettings.kaiwaFileName(String.format(Locale.JAPAN, "a%02d%02d%02d.mp3", unit.getNumber(), section.getNumber(), kaiwa.getNumber()));

                    file = new File(filesDir, path);
                    if (!file.exists()) {
                        return true;
                    }
                }
            }
        }

        ArrayList<String> list = new ArrayList<>();
        list.add("characterDefinitions.bin");
        list.add("connectionCosts.bin");
        list.add("doubleArrayTrie.bin");
        list.add("tokenInfoDictionary.bin");
        list.add("tokenInfoFeaturesMap.bin");
        list.add("tokenInfoPartOfSpeechMap.bin");
        list.add("tokenInfoTargetMap.bin");
        list.add("unknownDictionary.bin");

        for (String path : list) {
            if (!new File(filesDir, path).exists()) {
                return true;
            }
        }

        return false;
    }

    @NonNull
    public List<Section> getSections(int unitIndex) {
        Unit unit = this.getUnit(unitIndex);
        // Never returns null, so callers can loop over the result directly.
        return unit == null ? new ArrayList<>() : unit.getSections();
    }

    /**
     * Returns at once. The tokenizer is assigned later, on the executor's thread, by
     * TokenizerInitializer, and toHiragana returns an empty string until then.
     */
    public synchronized void initTokenizer() {
        try {
            if (tokenizer == null) {
                ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                executor.execute(new TokenizerInitializer(this));
                // The executor's thread ends once the build is done.
                executor.shutdown();
            }
        } catch (Exception e) {
        }
    }
}
