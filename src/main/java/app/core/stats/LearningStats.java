/*
 * Keeps learning records that outlive the process. getInstance loads the singleton from JSON in
 * the default shared preferences, or starts empty, then pads the records to the shape of
 * ContentRepository's units, so ContentRepository.instance must be loaded first. Gson skips
 * transient fields, so a loaded instance starts with them at their -1 initial values.
 * getLearnedTime adds the running interval on the fly, and nothing is stored until save is called.
 */
package app.core.stats;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.tokenizer.ContentRepository;
import obdalor.jpshadowing.App;
import obdalor.jpshadowing.db.model.Section;
import obdalor.jpshadowing.db.model.Unit;

/**
 * Listening time per unit and completion per kaiwa, with the kaiwa being timed now. PlayerViewModel
 * fills it from the player's events; the records are kept as JSON in the default shared
 * preferences.
 */
public class LearningStats {
    /**
     * The preference key that save writes and getInstance reads, holding the JSON of the whole
     * instance.
     */
    private static final String KEY = "learning_stats";

    /**
     * Public so it can be set to null, which makes the next getInstance reload from preferences,
     * as LearningStatsTest does to check a restart.
     */
    public static LearningStats instance;

    // The kaiwa being timed, -1 in every field when none. This and the last player event belong
    // to the running process, so only the records are saved.
    public transient int unitIndex = -1;
    public transient int sectionIndex = -1;
    public transient int kaiwaIndex = -1;
    public transient long duration = -1;
    public transient long elapsed = -1;
    // Start of the interval being timed, -1 when not timing.
    public transient long startTime = -1;
    public transient boolean lastPlayWhenReady;
    public transient int lastPlaybackState;
    /**
     * Indexed by the unit's position in ContentRepository.units, not by its number field.
     */
    public Records records = new Records();

    public static class Records {
        // Listening time in ms per unit.
        public List<Long> times = new ArrayList<>();
        // Completion per unit, section and kaiwa.
        public List<List<List<Boolean>>> completed = new ArrayList<>();
    }

    /**
     * max counts a unit's kaiwas from the content; progress counts those marked complete in the
     * records.
     */
    public static class LearningProgress {
        public int max;
        public int progress;
    }

    public static LearningStats getInstance() {
        // Loading happens once; stored values are kept and fitUnits only adds entries for new
        // units, sections or kaiwas.
        if (instance == null) {
            String json = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString(KEY, null);
            // A missing key gives empty records, which fitUnits then fills with 0 and FALSE.
            instance = json == null ? new LearningStats() : new Gson().fromJson(json, LearningStats.class);
            instance.fitUnits();
        }
        return instance;
    }

    /**
     * Gives the records an entry for every unit, section and kaiwa of ContentRepository.
     */
    private void fitUnits() {
        // Only grows the lists, never trims them: for 2 units of 2 sections with 2 kaiwas each on
        // empty records, times becomes [0, 0] and every section list [FALSE, FALSE].
        List<Unit> units = ContentRepository.instance.units;
        for (int u = 0; u < units.size(); u++) {
            if (records.times.size() <= u) {
                records.times.add(0L);
            }
            if (records.completed.size() <= u) {
                records.completed.add(new ArrayList<List<Boolean>>());
            }
            List<Section> sections = units.get(u).getSections();
            for (int s = 0; s < sections.size(); s++) {
                if (records.completed.get(u).size() <= s) {
                    records.completed.get(u).add(new ArrayList<Boolean>());
                }
                List<Boolean> kaiwas = records.completed.get(u).get(s);
                // while, not if, so a section gains as many FALSE entries as its kaiwas outnumber
                // the stored ones.
                while (kaiwas.size() < sections.get(s).getKaiwas().size()) {
                    kaiwas.add(Boolean.FALSE);
                }
            }
        }
    }

    /**
     * apply updates the preferences in memory at once and writes to disk in the background.
     */
    public void save() {
        PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit()
                .putString(KEY, new Gson().toJson(this)).apply();
    }

    public boolean isCurrent(int unit, int section, int kaiwa) {
        // The -1 check keeps a caller passing (-1, -1, -1) from matching the empty state.
        return unitIndex != -1 && unitIndex == unit && sectionIndex == section && kaiwaIndex == kaiwa;
    }

    public boolean isTiming() {
        // Depends on startTime alone, apart from which kaiwa is current.
        return startTime != -1;
    }

    /**
     * The unit's recorded time, with the interval being timed now if it belongs to the unit.
     */
    public long getLearnedTime(int unit) {
        // An index with no record, -1 included, gives 0 instead of throwing.
        if (unit < 0 || unit >= records.times.size()) {
            return 0;
        }
        long time = records.times.get(unit);
        // Example: 60000 ms recorded and timing of this unit started 5000 ms ago gives 65000; the
        // stored value stays 60000.
        if (isTiming() && unitIndex == unit) {
            time += System.currentTimeMillis() - startTime;
        }
        return time;
    }

    public LearningProgress getProgress(int unit) {
        LearningProgress progress = new LearningProgress();
        // max comes from the content and progress from the records, so the two agree only while
        // fitUnits has matched the records to the content.
        for (Section section : ContentRepository.instance.getSections(unit)) {
            progress.max += section.getKaiwas().size();
        }
        if (unit >= 0 && unit < records.completed.size()) {
            for (List<Boolean> section : records.completed.get(unit)) {
                for (Boolean complete : section) {
                    // Boolean.TRUE.equals counts a null entry as not complete.
                    if (Boolean.TRUE.equals(complete)) {
                        progress.progress++;
                    }
                }
            }
        }
        return progress;
    }

    public boolean isKaiwaComplete(int unit, int section, int kaiwa) {
        // Each index is range checked before its get, so any out-of-range triple gives false
        // instead of throwing.
        return unit >= 0 && unit < records.completed.size()
                && section >= 0 && section < records.completed.get(unit).size()
                && kaiwa >= 0 && kaiwa < records.completed.get(unit).get(section).size()
                && Boolean.TRUE.equals(records.completed.get(unit).get(section).get(kaiwa));
    }
}
