/*
 * Converts a text into a mapped string in two steps. extractGroup takes the first capture group of
 * the first regex match. mapCharacters replaces each character found in charMap with its mapped
 * string and joins the results with the separator, dropping characters the map lacks. A text with
 * no match gives null.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnitConverter {

    private String pattern;
    private String name;
    private Map<Character, String> charMap;

    private static final String separator = decode("");

    public UnitConverter(String name, String pattern, Map charMap) {
        this.name = name;
        this.pattern = pattern;
        this.charMap = charMap;
    }

    public String transform(String text) {
        String substring = extractGroup(text);
        return mapCharacters(substring);
    }


    protected String extractGroup(String text) {
        // The pattern is compiled on every call, and it must contain at least one capturing group
        // or group(1) throws IndexOutOfBoundsException.
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(text);

        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return null;
        }
    }

    protected String mapCharacters(String text) {
        // A null here means the pattern did not match, and transform passes it on as its result.
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; ++i) {
            if (charMap.containsKey(chars[i])) {
                // The separator goes only between entries: with A mapped to x and B to y, the text
                // AzB gives x, then the separator, then y.
                if (!result.toString().isEmpty()) {
                    result.append(separator);
                }
                result.append(charMap.get(chars[i]));
            }
        }

        return result.toString();
    }

    public String getName() {
        return name;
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
                    key = 1;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
