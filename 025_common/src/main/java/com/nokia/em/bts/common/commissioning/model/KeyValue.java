/*
 * Holds a mutable string key and value, ordered by key alone; it also exposes four string
 * constants, each computed once at class load by passing a literal through the private decode
 * helper.
 */
package com.nokia.em.bts.common.commissioning.model;

/**
 * Represents a simple key-value pair.
 */
public class KeyValue implements Comparable<KeyValue> {
    private String key;
    private String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String name) {
        this.value = name;
    }

    @Override
    public int compareTo(KeyValue other) {
        // Compares keys with String.compareTo, so ordering is case sensitive and ignores the
        // value; a null key on either side throws NullPointerException.
        return key.compareTo(other.getKey());
    }

    public static final String FIRST_TEXT;
    public static final String SECOND_TEXT;
    public static final String THIRD_TEXT;
    public static final String FOURTH_TEXT;

    static {
        THIRD_TEXT = decode("");
        FIRST_TEXT = decode("");
        SECOND_TEXT = decode("");
        FOURTH_TEXT = decode("");
    }

    /**
     * Decodes a string stored XOR-encoded with a five-value key.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles by position every five characters: index 0 takes the first key, index
            // 4 the last, index 5 the first again.
            switch (i % 5) {
                case 0:
                    key = 0x11;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 0x45;
                    break;
                case 3:
                    key = 0x42;
                    break;
                default:
                    key = 0x68;
                    break;
            }
            // Only the low byte can change, since every key is below 0x100.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal results share one instance.
        return new String(chars).intern();
    }
}
