/*
 * Two stateless static helpers: putAndChain stores one mapping and returns the next key for the
 * following call, and prefixedBuilder starts a StringBuilder with the given text.
 */
package common.util.collection.maps;

import java.util.HashMap;

/**
 * Helpers for filling the kana tables and building texts.
 */
public class KanaMapBuilder {

    /**
     * Puts key -> value into the map and hands back nextKey, so that calls chain over keys that
     * follow each other.
     */
    public static Character putAndChain(Character value, HashMap<Character, Character> map, Character key, Character nextKey) {
        // A later put with the same key replaces the earlier value.
        map.put(key, value);
        return nextKey;
    }

    public static StringBuilder prefixedBuilder(String prefix) {
        return new StringBuilder(prefix);
    }
}
