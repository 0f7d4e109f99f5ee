/*
 * Checks the cursor setters' range rules on a launched model. There are two units, two sections
 * and two kaiwas at each level. Index 1 is accepted at every level, while 2 and -1 are rejected
 * and leave the cursor as it was.
 */
package app.player;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import obdalor.jpshadowing.AppTestCase;
import obdalor.jpshadowing.Launcher;

import org.junit.Test;

public class PlayerViewModelTest extends AppTestCase {

    private static List<Integer> cursor(PlayerViewModel model) {
        return Arrays.asList(model.currentUnitIndex, model.currentSectionIndex, model.currentKaiwaIndex);
    }

    @Test
    public void cursorSettersIgnoreOutOfRangeIndexesAndAUnitChangeResetsTheSection() throws InterruptedException {
        PlayerViewModel model = Launcher.startLoaded().playerViewModel;
        model.setUnitIndex(1);
        model.setSectionIndex(1);
        model.setKaiwaIndex(1);
        assertEquals(Arrays.asList(1, 1, 1), cursor(model));

        model.setUnitIndex(2);
        model.setUnitIndex(-1);
        model.setSectionIndex(2);
        model.setSectionIndex(-1);
        model.setKaiwaIndex(2);
        model.setKaiwaIndex(-1);
        assertEquals(Arrays.asList(1, 1, 1), cursor(model));

        // Changing the unit resets the section to 0 and leaves the kaiwa index unchanged.
        model.setUnitIndex(0);
        assertEquals(Arrays.asList(0, 0, 1), cursor(model));
    }
}
