package com.nokia.em.bts.common.commissioning.model;

/**
 * Simple class to hold name/value tuple.
 */
public class NameValuePair implements Comparable<NameValuePair> {
    public static final String LABEL_NAME = decode("");
    public static final String LABEL_VALUE = decode("");
    public static final String LABEL_TITLE = decode("");

    private String name;
    private String value;

    /**
     * Constructor. Creates an instance with provided values.
     * 
     * @param name Name for the instance
     * @param value Value for the instance
     */
    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the name component value.
     * 
     * @return Name value
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of the name component.
     * 
     * @param name New name for the instance
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the value component.
     * 
     * @return Value of the instance
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value component.
     * 
     * @param value New value of the value component
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int compareTo(NameValuePair o) {
        return this.name.compareTo(o.getName());
    }

    /*
     * Decodes an encoded string literal.
     */
    private static String decode(String text) {
        int[] key = { 114, 38, 104, 33, 91 };
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ key[index % 5]);
        }
        return new String(chars).intern();
    }
}
