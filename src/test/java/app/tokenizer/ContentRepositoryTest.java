/*
 * Checks toHiragana on the shared repository instance. Its tokenizer field is swapped for the test
 * and restored in finally, so later tests in the same process see the original.
 */
package app.tokenizer;

import static org.junit.Assert.assertEquals;

import com.atilika.kuromoji.ipadic.Tokenizer;

import obdalor.jpshadowing.AppTestCase;

import org.junit.Test;

public class ContentRepositoryTest extends AppTestCase {

    @Test
    public void toHiraganaGivesReadingsInHiraganaAndKeepsUnknownWords() {
        ContentRepository repository = ContentRepository.instance;
        Tokenizer shared = repository.tokenizer;
        try {
            repository.tokenizer = null;
            // With no tokenizer the conversion returns an empty string and does not throw.
            assertEquals("", repository.toHiragana("今日は"));
            // Falls back to a new Tokenizer when none was loaded.
            repository.tokenizer = shared != null ? shared : new Tokenizer();
            // kuromoji reads ！ and the ideographic space as themselves, and ａｂｃ as "*".
            assertEquals("きょうは! ａｂｃのヴぁいおりんとこーひー",
                    repository.toHiragana("今日は！　ａｂｃのヴァイオリンとコーヒー"));
        } finally {
            repository.tokenizer = shared;
        }
    }
}
