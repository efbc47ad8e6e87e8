/*
 * Holds a fixed set of named UnitConverter instances, built once during class initialization, and
 * lets callers convert text by converter name. translate finds the converter with exactly that
 * name and returns its result, or null when no converter has that name.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.List;

public class UnitRegistry {

    private static final String[] definitions =
        {decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    /**
     * Filled once by the static block; registration order decides which entry findEntry returns
     * first.
     */
    private static List<UnitConverter> entries = new ArrayList<UnitConverter>();

    static {
        registerDefaults();
    }

    private static void registerDefaults() {
        // Each converter takes its name and its pattern from different slots of definitions and
        // pairs them with a character map from Generation.
        entries.add(new UnitConverter(definitions[4], definitions[1], Generation.PRIMARY_CHARACTERS));
        entries.add(new UnitConverter(definitions[3], definitions[2], Generation.SECONDARY_CHARACTERS));
        entries.add(new UnitConverter(definitions[5], definitions[0], Generation.TERTIARY_CHARACTERS));
    }

    public static String translate(String name, String text) {
        UnitConverter converter = findEntry(name);
        if (converter != null) {
            // The result can still be null when the name is known but the pattern does not match
            // the text.
            return converter.transform(text);
        } else {
            return null;
        }
    }

    private static UnitConverter findEntry(String name) {
        for (UnitConverter entry : entries) {
            // Exact, case-sensitive match; a null name matches no entry.
            if (entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    // string constants are stored XOR-encoded
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through five values by character position, and interning makes equal
            // decoded strings share one instance.
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
