/*
 * Checks katakanaToHiragana at the ends of its range: small a and n become hiragana, while vu, the
 * long vowel mark and the double hyphen come back unchanged.
 */
package kana;

import static kana.KanaTables.katakanaToHiragana;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KanaTablesTest {

    @Test
    public void katakanaToHiraganaConvertsFromSmallAToN() {
        assertEquals('ぁ', katakanaToHiragana('ァ'));
        assertEquals('ん', katakanaToHiragana('ン'));
        assertEquals('ヴ', katakanaToHiragana('ヴ'));
        assertEquals('ー', katakanaToHiragana('ー'));
        assertEquals('゠', katakanaToHiragana('゠'));
    }
}
