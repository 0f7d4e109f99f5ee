/*
 * Holds static lookup tables for converting between full-width and half-width katakana and for
 * splitting or joining voicing marks, plus a table of letter bit flags and a katakana-to-hiragana
 * helper. Each table is filled once by its own static initializer, and these run in declaration
 * order when the class is first used. Several tables are built through chained
 * KanaMapBuilder.putAndChain calls, where the Character each call returns becomes the key passed
 * to the next call. For voiced kana the tables line up: fullWidthKana sends ガ to half-width
 * 0xff76, voicingMarkKeys sends ガ to mark 0xff9e, and voicedMarks sends 0xff76 back to ガ. All
 * tables are mutable HashMaps held in public static fields, so an entry added by any caller is
 * seen by every other caller.
 */
package kana;

import common.util.collection.maps.KanaMapBuilder;
import java.util.HashMap;
import java.util.Map;

/**
 * Various tables useful for conversion between katakana forms.
 */
public class KanaTables {
    
	/**
	 * Maps single letters to distinct powers of two, so several letters can be OR-ed into one int
	 * and tested with a bitwise AND; for example 'A' | 'k' gives 1 | 4096 = 4097.
	 */
	public static final Map<Character, Integer> kanaFlags= new HashMap<Character, Integer>();
	static {
		// Upper-case letters take bits 1, 2, 4, 8, 256, 512 and 65536; for six letters the
		// lower-case partner is the upper-case value shifted left by four, such as 'R' at 2 and
		// 'r' at 32.
		kanaFlags.put('A', 1);
		kanaFlags.put('R', 2);
		kanaFlags.put('S', 8);
		kanaFlags.put('N', 4);
		kanaFlags.put('H', 512);
		kanaFlags.put('K', 256);
		kanaFlags.put('a', 16);
		kanaFlags.put('r', 32);
		kanaFlags.put('s', 128);
		kanaFlags.put('n', 64);
		kanaFlags.put('h', 8192);
		kanaFlags.put('k', 4096);
		// The 'C' pair breaks the shift-by-four pattern: 'c' is 131072, only one bit above 'C' at
		// 65536, so code that derives lower-case flags by shifting would get this pair wrong.
		kanaFlags.put('C', 65536);
		kanaFlags.put('c', 131072);
	}
    
    /**
     * Filled by one chain that walks the half-width block U+FF61 through U+FF9F in ascending
     * order, pairing each code with a full-width character.
     */
    public static final Map<Character, Character> halfWidthKana;

    static {
    	halfWidthKana= new HashMap<Character, Character>();
    	// The chain starts at 0xff61, the first code of the half-width katakana block; key is a
    	// boxed Character because the chained calls take and return Character.
    	Character key= 0xff61;
    	// Each call receives the current key and the next consecutive half-width code, and its
    	// return value replaces key. The raw HashMap cast turns off generic checks, so the
    	// compiler will not catch swapped character arguments.
    	key= KanaMapBuilder.putAndChain('。', (HashMap) halfWidthKana, key, (char) 0xff62);
    	key= KanaMapBuilder.putAndChain('「', (HashMap) halfWidthKana, key, (char) 0xff63);
    	key= KanaMapBuilder.putAndChain('」', (HashMap) halfWidthKana, key, (char) 0xff64);
    	key= KanaMapBuilder.putAndChain('、', (HashMap) halfWidthKana, key, (char) 0xff65);
    	key= KanaMapBuilder.putAndChain('・', (HashMap) halfWidthKana, key, (char) 0xff66);
    	key= KanaMapBuilder.putAndChain('ヲ', (HashMap) halfWidthKana, key, (char) 0xff67);
    	key= KanaMapBuilder.putAndChain('ァ', (HashMap) halfWidthKana, key, (char) 0xff68);
    	key= KanaMapBuilder.putAndChain('ィ', (HashMap) halfWidthKana, key, (char) 0xff69);
    	key= KanaMapBuilder.putAndChain('ゥ', (HashMap) halfWidthKana, key, (char) 0xff6a);
    	key= KanaMapBuilder.putAndChain('ェ', (HashMap) halfWidthKana, key, (char) 0xff6b);
    	key= KanaMapBuilder.putAndChain('ォ', (HashMap) halfWidthKana, key, (char) 0xff6c);
    	key= KanaMapBuilder.putAndChain('ャ', (HashMap) halfWidthKana, key, (char) 0xff6d);
    	key= KanaMapBuilder.putAndChain('ュ', (HashMap) halfWidthKana, key, (char) 0xff6e);
    	key= KanaMapBuilder.putAndChain('ョ', (HashMap) halfWidthKana, key, (char) 0xff6f);
    	key= KanaMapBuilder.putAndChain('ッ', (HashMap) halfWidthKana, key, (char) 0xff70);
    	key= KanaMapBuilder.putAndChain('ー', (HashMap) halfWidthKana, key, (char) 0xff71);
    	key= KanaMapBuilder.putAndChain('ア', (HashMap) halfWidthKana, key, (char) 0xff72);
    	key= KanaMapBuilder.putAndChain('イ', (HashMap) halfWidthKana, key, (char) 0xff73);
    	key= KanaMapBuilder.putAndChain('ウ', (HashMap) halfWidthKana, key, (char) 0xff74);
    	key= KanaMapBuilder.putAndChain('エ', (HashMap) halfWidthKana, key, (char) 0xff75);
    	key= KanaMapBuilder.putAndChain('オ', (HashMap) halfWidthKana, key, (char) 0xff76);
    	key= KanaMapBuilder.putAndChain('カ', (HashMap) halfWidthKana, key, (char) 0xff77);
    	key= KanaMapBuilder.putAndChain('キ', (HashMap) halfWidthKana, key, (char) 0xff78);
    	key= KanaMapBuilder.putAndChain('ク', (HashMap) halfWidthKana, key, (char) 0xff79);
    	key= KanaMapBuilder.putAndChain('ケ', (HashMap) halfWidthKana, key, (char) 0xff7a);
    	key= KanaMapBuilder.putAndChain('コ', (HashMap) halfWidthKana, key, (char) 0xff7b);
    	key= KanaMapBuilder.putAndChain('サ', (HashMap) halfWidthKana, key, (char) 0xff7c);
    	key= KanaMapBuilder.putAndChain('シ', (HashMap) halfWidthKana, key, (char) 0xff7d);
    	key= KanaMapBuilder.putAndChain('ス', (HashMap) halfWidthKana, key, (char) 0xff7e);
    	key= KanaMapBuilder.putAndChain('セ', (HashMap) halfWidthKana, key, (char) 0xff7f);
    	key= KanaMapBuilder.putAndChain('ソ', (HashMap) halfWidthKana, key, (char) 0xff80);
    	key= KanaMapBuilder.putAndChain('タ', (HashMap) halfWidthKana, key, (char) 0xff81);
    	key= KanaMapBuilder.putAndChain('チ', (HashMap) halfWidthKana, key, (char) 0xff82);
    	key= KanaMapBuilder.putAndChain('ツ', (HashMap) halfWidthKana, key, (char) 0xff83);
    	key= KanaMapBuilder.putAndChain('テ', (HashMap) halfWidthKana, key, (char) 0xff84);
    	key= KanaMapBuilder.putAndChain('ト', (HashMap) halfWidthKana, key, (char) 0xff85);
    	key= KanaMapBuilder.putAndChain('ナ', (HashMap) halfWidthKana, key, (char) 0xff86);
    	key= KanaMapBuilder.putAndChain('ニ', (HashMap) halfWidthKana, key, (char) 0xff87);
    	key= KanaMapBuilder.putAndChain('ヌ', (HashMap) halfWidthKana, key, (char) 0xff88);
    	key= KanaMapBuilder.putAndChain('ネ', (HashMap) halfWidthKana, key, (char) 0xff89);
    	key= KanaMapBuilder.putAndChain('ノ', (HashMap) halfWidthKana, key, (char) 0xff8a);
    	key= KanaMapBuilder.putAndChain('ハ', (HashMap) halfWidthKana, key, (char) 0xff8b);
    	key= KanaMapBuilder.putAndChain('ヒ', (HashMap) halfWidthKana, key, (char) 0xff8c);
    	key= KanaMapBuilder.putAndChain('フ', (HashMap) halfWidthKana, key, (char) 0xff8d);
    	key= KanaMapBuilder.putAndChain('ヘ', (HashMap) halfWidthKana, key, (char) 0xff8e);
    	key= KanaMapBuilder.putAndChain('ホ', (HashMap) halfWidthKana, key, (char) 0xff8f);
    	key= KanaMapBuilder.putAndChain('マ', (HashMap) halfWidthKana, key, (char) 0xff90);
    	key= KanaMapBuilder.putAndChain('ミ', (HashMap) halfWidthKana, key, (char) 0xff91);
    	key= KanaMapBuilder.putAndChain('ム', (HashMap) halfWidthKana, key, (char) 0xff92);
    	key= KanaMapBuilder.putAndChain('メ', (HashMap) halfWidthKana, key, (char) 0xff93);
    	key= KanaMapBuilder.putAndChain('モ', (HashMap) halfWidthKana, key, (char) 0xff94);
    	key= KanaMapBuilder.putAndChain('ヤ', (HashMap) halfWidthKana, key, (char) 0xff95);
    	key= KanaMapBuilder.putAndChain('ユ', (HashMap) halfWidthKana, key, (char) 0xff96);
    	key= KanaMapBuilder.putAndChain('ヨ', (HashMap) halfWidthKana, key, (char) 0xff97);
    	key= KanaMapBuilder.putAndChain('ラ', (HashMap) halfWidthKana, key, (char) 0xff98);
    	key= KanaMapBuilder.putAndChain('リ', (HashMap) halfWidthKana, key, (char) 0xff99);
    	key= KanaMapBuilder.putAndChain('ル', (HashMap) halfWidthKana, key, (char) 0xff9a);
    	key= KanaMapBuilder.putAndChain('レ', (HashMap) halfWidthKana, key, (char) 0xff9b);
    	key= KanaMapBuilder.putAndChain('ロ', (HashMap) halfWidthKana, key, (char) 0xff9c);
    	key= KanaMapBuilder.putAndChain('ワ', (HashMap) halfWidthKana, key, (char) 0xff9d);
    	// Inserting or removing a call in the middle shifts every later pairing, because each
    	// call's return value feeds the next one; the half-width codes passed along must stay
    	// consecutive.
    	key= KanaMapBuilder.putAndChain('ン', (HashMap) halfWidthKana, key, (char) 0xff9e);
    	// Special case codes: dakuten & handakuten
    	key= KanaMapBuilder.putAndChain('゛', (HashMap) halfWidthKana, key, (char) 0xff9f);
    	// The key returned by the last chained call has no later call to use it, so it gets its
    	// value, the full-width handakuten, through a direct put.
    	halfWidthKana.put(key, '゜');
    }
    
    /**
     * Keys are half-width base codes and values are the full-width voiced kana, so a base plus a
     * dakuten can be joined into one character.
     */
    public static final Map<Character, Character> voicedMarks;
    
    static {
    	voicedMarks = new HashMap<Character, Character>();
    	// Keys 0xff76 to 0xff84 form one consecutive run and 0xff8a to 0xff8e a second; the codes
    	// in between have no voiced form here, so a lookup on them returns null.
    	Character key= 0xff76;
    	voicedMarks.put(key, 'ガ');
    	key= 0xff77;
    	voicedMarks.put(key, 'ギ');
    	key= 0xff78;
    	voicedMarks.put(key, 'グ');
    	key= 0xff79;
    	voicedMarks.put(key, 'ゲ');
    	key= 0xff7a;
    	voicedMarks.put(key, 'ゴ');
    	key= 0xff7b;
    	voicedMarks.put(key, 'ザ');
    	key= 0xff7c;
    	voicedMarks.put(key, 'ジ');
    	key= 0xff7d;
    	voicedMarks.put(key, 'ズ');
    	// The middle of the run switches from direct puts to a chain starting at 0xff7e, with each
    	// call passing the next consecutive code.
    	key= 0xff7e;
    	key= KanaMapBuilder.putAndChain('ゼ', (HashMap) voicedMarks, key, (char) 0xff7f);
    	key= KanaMapBuilder.putAndChain('ゾ', (HashMap) voicedMarks, key, (char) 0xff80);
    	key= KanaMapBuilder.putAndChain('ダ', (HashMap) voicedMarks, key, (char) 0xff81);
    	key= KanaMapBuilder.putAndChain('ヂ', (HashMap) voicedMarks, key, (char) 0xff82);
    	key= KanaMapBuilder.putAndChain('ヅ', (HashMap) voicedMarks, key, (char) 0xff83);
    	key= KanaMapBuilder.putAndChain('デ', (HashMap) voicedMarks, key, (char) 0xff84);
    	// The last chained key, 0xff84, gets ド through a direct put, and direct puts resume for
    	// the second run.
    	voicedMarks.put(key, 'ド');
    	key= 0xff8a;
    	voicedMarks.put(key, 'バ');
    	key= 0xff8b;
    	voicedMarks.put(key, 'ビ');
    	key= 0xff8c;
    	voicedMarks.put(key, 'ブ');
    	key= 0xff8d;
    	voicedMarks.put(key, 'ベ');
    	key= 0xff8e;
    	voicedMarks.put(key, 'ボ');
    }

    /**
     * Uses the same keys, 0xff8a to 0xff8e, as the last five entries of voicedMarks, so the map
     * the caller looks up decides the result: 0xff8a gives バ from voicedMarks and パ from this map.
     */
    public static final Map<Character, Character> semiVoicedMarks;
    
    static {
    	semiVoicedMarks = new HashMap<Character, Character>();
    	Character key= 0xff8a;
    	semiVoicedMarks.put(key, 'パ');
    	key= 0xff8b;
    	semiVoicedMarks.put(key, 'ピ');
    	key= 0xff8c;
    	semiVoicedMarks.put(key, 'プ');
    	key= 0xff8d;
    	semiVoicedMarks.put(key, 'ペ');
    	key= 0xff8e;
    	semiVoicedMarks.put(key, 'ポ');
    }
    
    /**
     * Maps full-width katakana and punctuation to half-width codes; voiced and semi-voiced kana
     * fall back to the code of their plain base, and the mark is looked up separately.
     */
    public static final Map<Character, Character> fullWidthKana;

    static {
    	fullWidthKana= new HashMap<Character, Character>();
    	// This chain starts from 0x3002, a full-width code, rather than from a half-width code as
    	// in halfWidthKana.
    	Character key= 0x3002;
    	key= KanaMapBuilder.putAndChain((char) 0xff61, (HashMap) fullWidthKana, key, '「');
    	key= KanaMapBuilder.putAndChain((char) 0xff62, (HashMap) fullWidthKana, key, '」');
    	key= KanaMapBuilder.putAndChain((char) 0xff63, (HashMap) fullWidthKana, key, '、');
    	key= KanaMapBuilder.putAndChain((char) 0xff64, (HashMap) fullWidthKana, key, '・');
    	key= KanaMapBuilder.putAndChain((char) 0xff65, (HashMap) fullWidthKana, key, 'ァ');
    	key= KanaMapBuilder.putAndChain((char) 0xff67, (HashMap) fullWidthKana, key, 'ィ');
    	key= KanaMapBuilder.putAndChain((char) 0xff68, (HashMap) fullWidthKana, key, 'ゥ');
    	key= KanaMapBuilder.putAndChain((char) 0xff69, (HashMap) fullWidthKana, key, 'ェ');
    	key= KanaMapBuilder.putAndChain((char) 0xff6a, (HashMap) fullWidthKana, key, 'ォ');
    	key= KanaMapBuilder.putAndChain((char) 0xff6b, (HashMap) fullWidthKana, key, 'ャ');
    	key= KanaMapBuilder.putAndChain((char) 0xff6c, (HashMap) fullWidthKana, key, 'ュ');
    	key= KanaMapBuilder.putAndChain((char) 0xff6d, (HashMap) fullWidthKana, key, 'ョ');
    	key= KanaMapBuilder.putAndChain((char) 0xff6e, (HashMap) fullWidthKana, key, 'ッ');
    	key= KanaMapBuilder.putAndChain((char) 0xff6f, (HashMap) fullWidthKana, key, 'ー');
    	key= KanaMapBuilder.putAndChain((char) 0xff70, (HashMap) fullWidthKana, key, 'ア');
    	key= KanaMapBuilder.putAndChain((char) 0xff71, (HashMap) fullWidthKana, key, 'イ');
    	key= KanaMapBuilder.putAndChain((char) 0xff72, (HashMap) fullWidthKana, key, 'ウ');
    	key= KanaMapBuilder.putAndChain((char) 0xff73, (HashMap) fullWidthKana, key, 'ヴ');
    	key= KanaMapBuilder.putAndChain((char) 0xff73, (HashMap) fullWidthKana, key, 'エ');
    	// The key from the last call of this chain goes straight into an outer put with 0xff75,
    	// which ends the chain in one statement.
    	fullWidthKana.put(
    		KanaMapBuilder.putAndChain((char) 0xff74, (HashMap) fullWidthKana, key, 'オ'), 
    		(char) 0xff75);
    	// Plain and voiced forms map to the same half-width code, so for example カ and ガ both give
    	// 0xff76; the voicing is lost here and must come from voicingMarkKeys.
    	fullWidthKana.put('カ', (char) 0xff76);
    	fullWidthKana.put('ガ', (char) 0xff76);
    	fullWidthKana.put('キ', (char) 0xff77);
    	fullWidthKana.put('ギ', (char) 0xff77);
    	fullWidthKana.put('ク', (char) 0xff78);
    	fullWidthKana.put('グ', (char) 0xff78);
    	fullWidthKana.put('ケ', (char) 0xff79);
    	fullWidthKana.put('ゲ', (char) 0xff79);
    	fullWidthKana.put('コ', (char) 0xff7a);
    	fullWidthKana.put('ゴ', (char) 0xff7a);
    	fullWidthKana.put('サ', (char) 0xff7b);
    	fullWidthKana.put('ザ', (char) 0xff7b);
    	fullWidthKana.put('シ', (char) 0xff7c);
    	fullWidthKana.put('ジ', (char) 0xff7c);
    	fullWidthKana.put('ス', (char) 0xff7d);
    	fullWidthKana.put('ズ', (char) 0xff7d);
    	// Restarts the chain from 'セ' after the direct puts; without this reset the next call
    	// would receive the key left over from the earlier chain.
    	key= 'セ';
    	key= KanaMapBuilder.putAndChain((char) 0xff7e, (HashMap) fullWidthKana, key, 'ゼ');
    	key= KanaMapBuilder.putAndChain((char) 0xff7e, (HashMap) fullWidthKana, key, 'ソ');
    	key= KanaMapBuilder.putAndChain((char) 0xff7f, (HashMap) fullWidthKana, key, 'ゾ');
    	key= KanaMapBuilder.putAndChain((char) 0xff7f, (HashMap) fullWidthKana, key, 'タ');
    	key= KanaMapBuilder.putAndChain((char) 0xff80, (HashMap) fullWidthKana, key, 'ダ');
    	key= KanaMapBuilder.putAndChain((char) 0xff80, (HashMap) fullWidthKana, key, 'チ');
    	key= KanaMapBuilder.putAndChain((char) 0xff81, (HashMap) fullWidthKana, key, 'ヂ');
    	key= KanaMapBuilder.putAndChain((char) 0xff81, (HashMap) fullWidthKana, key, 'ツ');
    	key= KanaMapBuilder.putAndChain((char) 0xff82, (HashMap) fullWidthKana, key, 'ヅ');
    	key= KanaMapBuilder.putAndChain((char) 0xff82, (HashMap) fullWidthKana, key, 'テ');
    	key= KanaMapBuilder.putAndChain((char) 0xff83, (HashMap) fullWidthKana, key, 'デ');
    	key= KanaMapBuilder.putAndChain((char) 0xff83, (HashMap) fullWidthKana, key, 'ト');
    	key= KanaMapBuilder.putAndChain((char) 0xff84, (HashMap) fullWidthKana, key, 'ド');
    	key= KanaMapBuilder.putAndChain((char) 0xff84, (HashMap) fullWidthKana, key, 'ナ');
    	key= KanaMapBuilder.putAndChain((char) 0xff85, (HashMap) fullWidthKana, key, 'ニ');
    	key= KanaMapBuilder.putAndChain((char) 0xff86, (HashMap) fullWidthKana, key, 'ヌ');
    	key= KanaMapBuilder.putAndChain((char) 0xff87, (HashMap) fullWidthKana, key, 'ネ');
    	// The key from the last call is given 0xff89 directly, ending this chain before the ハ row.
    	fullWidthKana.put(
    		KanaMapBuilder.putAndChain((char) 0xff88, (HashMap) fullWidthKana, key, 'ノ'),
    		(char) 0xff89);
    	// In the ハ row three forms share one half-width code, for example ハ, バ and パ all give
    	// 0xff8a; voicingMarkKeys then tells バ (0xff9e) apart from パ (0xff9f).
    	fullWidthKana.put('ハ', (char) 0xff8a);
    	fullWidthKana.put('バ', (char) 0xff8a);
    	fullWidthKana.put('パ', (char) 0xff8a);
    	fullWidthKana.put('ヒ', (char) 0xff8b);
    	fullWidthKana.put('ビ', (char) 0xff8b);
    	fullWidthKana.put('ピ', (char) 0xff8b);
    	fullWidthKana.put('フ', (char) 0xff8c);
    	fullWidthKana.put('ブ', (char) 0xff8c);
    	fullWidthKana.put('プ', (char) 0xff8c);
    	fullWidthKana.put('ヘ', (char) 0xff8d);
    	fullWidthKana.put('ベ', (char) 0xff8d);
    	fullWidthKana.put('ペ', (char) 0xff8d);
    	fullWidthKana.put('ホ', (char) 0xff8e);
    	fullWidthKana.put('ボ', (char) 0xff8e);
    	fullWidthKana.put('ポ', (char) 0xff8e);
    	// Restarts the chain from 'マ' so it runs on through the ヤ, ラ and ワ rows.
    	key= 'マ';
    	key= KanaMapBuilder.putAndChain((char) 0xff8f, (HashMap) fullWidthKana, key, 'ミ');
    	key= KanaMapBuilder.putAndChain((char) 0xff90, (HashMap) fullWidthKana, key, 'ム');
    	key= KanaMapBuilder.putAndChain((char) 0xff91, (HashMap) fullWidthKana, key, 'メ');
    	key= KanaMapBuilder.putAndChain((char) 0xff92, (HashMap) fullWidthKana, key, 'モ');
    	key= KanaMapBuilder.putAndChain((char) 0xff93, (HashMap) fullWidthKana, key, 'ヤ');
    	key= KanaMapBuilder.putAndChain((char) 0xff94, (HashMap) fullWidthKana, key, 'ユ');
    	key= KanaMapBuilder.putAndChain((char) 0xff95, (HashMap) fullWidthKana, key, 'ヨ');
    	key= KanaMapBuilder.putAndChain((char) 0xff96, (HashMap) fullWidthKana, key, 'ラ');
    	key= KanaMapBuilder.putAndChain((char) 0xff97, (HashMap) fullWidthKana, key, 'リ');
    	key= KanaMapBuilder.putAndChain((char) 0xff98, (HashMap) fullWidthKana, key, 'ル');
    	key= KanaMapBuilder.putAndChain((char) 0xff99, (HashMap) fullWidthKana, key, 'レ');
    	key= KanaMapBuilder.putAndChain((char) 0xff9a, (HashMap) fullWidthKana, key, 'ロ');
    	key= KanaMapBuilder.putAndChain((char) 0xff9b, (HashMap) fullWidthKana, key, 'ワ');
    	key= KanaMapBuilder.putAndChain((char) 0xff9c, (HashMap) fullWidthKana, key, 'ヮ');
    	key= KanaMapBuilder.putAndChain((char) 0xff9c, (HashMap) fullWidthKana, key, 'ヰ');
    	key= KanaMapBuilder.putAndChain((char) 0xff72, (HashMap) fullWidthKana, key, 'ヱ');
    	key= KanaMapBuilder.putAndChain((char) 0xff74, (HashMap) fullWidthKana, key, 'ヲ');
    	// The key from the final call is given 0xff9d directly, closing the last chain of this
    	// map.
    	fullWidthKana.put(
    		KanaMapBuilder.putAndChain((char) 0xff66, (HashMap) fullWidthKana, key, 'ン'),
    		(char) 0xff9d);
    	// Special case codes: dakuten & handakuten
    	fullWidthKana.put('゛', (char) 0xff9e);
    	// The full-width handakuten maps to 0xff9f, the same code voicingMarkKeys gives for パ-row
    	// kana, so a standalone mark and a split-off mark both come out as one half-width code.
    	fullWidthKana.put('゜', (char) 0xff9f);
    }
    
    /** ヴ, ガ, ギ, etc. to dakuten mark; パ, ピ, etc. to handakuten mark */
    public static final Map<Character, Character> voicingMarkKeys;
    
    static {
    	// Values are only ever 0xff9e for voiced kana or 0xff9f for semi-voiced kana; a plain kana
    	// such as カ is not a key, so a lookup on it returns null, meaning no mark to add.
    	voicingMarkKeys = new HashMap<Character, Character>();
    	// ヴ is included, so it splits into a base code from fullWidthKana and the half-width
    	// dakuten, like the other voiced kana.
    	voicingMarkKeys.put('ヴ', (char) 0xff9e);
        voicingMarkKeys.put('ガ', (char) 0xff9e);
        voicingMarkKeys.put('ギ', (char) 0xff9e);
        voicingMarkKeys.put('グ', (char) 0xff9e);
        voicingMarkKeys.put('ゲ', (char) 0xff9e);
        voicingMarkKeys.put('ゴ', (char) 0xff9e);
        voicingMarkKeys.put('ザ', (char) 0xff9e);
        voicingMarkKeys.put('ジ', (char) 0xff9e);
        voicingMarkKeys.put('ズ', (char) 0xff9e);
        voicingMarkKeys.put('ゼ', (char) 0xff9e);
        voicingMarkKeys.put('ゾ', (char) 0xff9e);
        voicingMarkKeys.put('ダ', (char) 0xff9e);
        voicingMarkKeys.put('ヂ', (char) 0xff9e);
        voicingMarkKeys.put('ヅ', (char) 0xff9e);
        voicingMarkKeys.put('デ', (char) 0xff9e);
        voicingMarkKeys.put('ド', (char) 0xff9e);
        voicingMarkKeys.put('バ', (char) 0xff9e);
        voicingMarkKeys.put('ビ', (char) 0xff9e);
        voicingMarkKeys.put('ブ', (char) 0xff9e);
        voicingMarkKeys.put('ベ', (char) 0xff9e);
        voicingMarkKeys.put('ボ', (char) 0xff9e);
        // The five パ-row kana take 0xff9f instead; their bases also appear above with 0xff9e under
        // the バ forms, because both forms share the same half-width base.
        voicingMarkKeys.put('パ', (char) 0xff9f);
        voicingMarkKeys.put('ピ', (char) 0xff9f);
        voicingMarkKeys.put('プ', (char) 0xff9f);
        voicingMarkKeys.put('ペ', (char) 0xff9f);
        voicingMarkKeys.put('ポ', (char) 0xff9f);
    }
    
    /**
     * Convert a katakana character to the equivalent hiragana. If the 
     * character is not katakana, then it is returned unchanged.
     * 
     * @param c a Unicode character
     * @return a Unicode character
     */
	public static char katakanaToHiragana(char c) {
        // The range runs from U+30A1 (small ァ) to U+30F3 (ン), where the katakana block lines up
        // one-to-one with the hiragana block.
        if (c >= 0x30a1 && c <= 0x30f3) {
            // The katakana and hiragana blocks are offset by 0x60, so ア at 0x30A2 becomes 0x3042,
            // which is あ.
            return (char) (c - 0x60);
        }
        // Anything outside the range comes back as it is, including ヴ at U+30F4, the long-vowel
        // mark ー, half-width kana and hiragana.
        return c;
    }
    
}
