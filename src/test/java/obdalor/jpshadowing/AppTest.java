/*
 * Checks the content loaded at start-up: two units numbered 1 and 2, each with two sections of two
 * kaiwas with three paragraphs each. The third paragraph of every kaiwa has its text and all three
 * translations filled. The billing key's prefix is checked as well.
 */
package obdalor.jpshadowing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.billing.BillingManager;
import app.tokenizer.ContentRepository;

import java.util.List;

import obdalor.jpshadowing.db.model.Kaiwa;
import obdalor.jpshadowing.db.model.Paragraph;
import obdalor.jpshadowing.db.model.Section;
import obdalor.jpshadowing.db.model.Unit;

import org.junit.Test;

public class AppTest extends AppTestCase {

    @Test
    public void startUpLoadsTheBundledUnitsAndAppliesTheKeyPrefix() {
        List<Unit> units = ContentRepository.instance.units;
        assertEquals(2, units.size());
        assertEquals("あいさつ", units.get(0).getName());
        for (int u = 0; u < 2; u++) {
            assertEquals(u + 1, units.get(u).getNumber());
            assertEquals(2, units.get(u).getSections().size());
            for (Section section : units.get(u).getSections()) {
                assertEquals(2, section.getKaiwas().size());
                for (Kaiwa kaiwa : section.getKaiwas()) {
                    assertEquals(3, kaiwa.getParagraphs().size());
                    // Only the last paragraph of each kaiwa is checked for empty fields.
                    Paragraph paragraph = kaiwa.getParagraphs().get(2);
                    assertFalse(paragraph.getText().isEmpty() || paragraph.getTranslateEng().isEmpty()
                            || paragraph.getTranslateVi().isEmpty() || paragraph.getTranslateInd().isEmpty());
                }
            }
        }
        // Only a prefix is compared, so the test never holds the full key.
        assertTrue(BillingManager.publicKey.startsWith("MIIBI"));
    }
}
