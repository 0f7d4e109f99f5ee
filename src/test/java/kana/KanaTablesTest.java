package kana;

import static kana.KanaTables.fullWidthKana;
import static kana.KanaTables.halfWidthKana;
import static kana.KanaTables.katakanaToHiragana;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class KanaTablesTest {

    private static void assertPair(char half, char full) {
        assertEquals(Character.valueOf(full), halfWidthKana.get(half));
        assertEquals(Character.valueOf(half), fullWidthKana.get(full));
    }

    @Test
    public void halfAndFullWidthTablesMatchAtChainBoundaries() {
        assertEquals(63, halfWidthKana.size());
        assertPair((char) 0xff61, '。');
        assertPair((char) 0xff65, '・');
        assertPair((char) 0xff66, 'ヲ');
        assertPair((char) 0xff67, 'ァ');
        assertPair((char) 0xff70, 'ー');
        assertPair((char) 0xff71, 'ア');
        assertPair((char) 0xff75, 'オ');
        assertPair((char) 0xff7e, 'セ');
        assertPair((char) 0xff84, 'ト');
        assertPair((char) 0xff89, 'ノ');
        assertPair((char) 0xff8f, 'マ');
        assertPair((char) 0xff9c, 'ワ');
        assertPair((char) 0xff9d, 'ン');
        assertPair((char) 0xff9e, '゛');
        assertPair((char) 0xff9f, '゜');
        // Voiced kana share the half-width key of their plain form.
        assertEquals(Character.valueOf((char) 0xff76), fullWidthKana.get('ガ'));
        assertEquals(Character.valueOf((char) 0xff76), fullWidthKana.get('カ'));
        assertEquals(Character.valueOf((char) 0xff73), fullWidthKana.get('ヴ'));
        assertEquals(Character.valueOf((char) 0xff73), fullWidthKana.get('ウ'));
        assertEquals(Character.valueOf((char) 0xff84), fullWidthKana.get('ド'));
        assertEquals(Character.valueOf((char) 0xff8a), fullWidthKana.get('パ'));
    }

    @Test
    public void voicedMarksAndSemiVoicedMarksShareTheirHaKeys() {
        assertEquals(Character.valueOf('ガ'), KanaTables.voicedMarks.get((char) 0xff76));
        assertEquals(Character.valueOf('ズ'), KanaTables.voicedMarks.get((char) 0xff7d));
        assertEquals(Character.valueOf('ゼ'), KanaTables.voicedMarks.get((char) 0xff7e));
        assertEquals(Character.valueOf('ド'), KanaTables.voicedMarks.get((char) 0xff84));
        assertNull(KanaTables.voicedMarks.get((char) 0xff85));
        assertEquals(Character.valueOf('バ'), KanaTables.voicedMarks.get((char) 0xff8a));
        assertEquals(Character.valueOf('ボ'), KanaTables.voicedMarks.get((char) 0xff8e));
        assertEquals(Character.valueOf('パ'), KanaTables.semiVoicedMarks.get((char) 0xff8a));
        assertEquals(Character.valueOf('ポ'), KanaTables.semiVoicedMarks.get((char) 0xff8e));
        assertEquals(5, KanaTables.semiVoicedMarks.size());
    }

    @Test
    public void katakanaToHiraganaConvertsFromSmallAToN() {
        assertEquals('ぁ', katakanaToHiragana('ァ'));
        assertEquals('ん', katakanaToHiragana('ン'));
        assertEquals('ヴ', katakanaToHiragana('ヴ'));
        assertEquals('ー', katakanaToHiragana('ー'));
        assertEquals('゠', katakanaToHiragana('゠'));
    }
}
