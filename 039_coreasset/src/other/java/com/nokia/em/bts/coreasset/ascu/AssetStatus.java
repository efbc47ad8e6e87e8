/*
 * Holds six string values describing an asset status. They are filled either one by one through
 * the setters or in one step from a field table whose keys come from the class's constant array.
 * Every field starts as a non-null string, but the table constructor replaces each with whatever
 * the table maps its key to, which is null when a key is absent.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

public class AssetStatus {
    /**
     * Keys map to fields out of index order: value5 from key 0, value1 from key 1, value6 from key
     * 2, value4 from key 3, value2 from key 4 and value3 from key 5. Any change to the key array
     * must keep these pairings.
     */
    protected AssetStatus(Hashtable fields)
    {
	value1 = (String)fields.get(strings[1]);
	value2 = (String)fields.get(strings[4]);
	value3 = (String)fields.get(strings[5]);
	value4 = (String)fields.get(strings[3]);

	String tmp0 = (String)fields.get(strings[0]);
	value5 = tmp0;

	String tmp1 = (String)fields.get(strings[2]);
	value6 = tmp1;
    }

    /**
     * Leaves all six values at their initial strings, for callers that fill them with the setters.
     */
    public AssetStatus() {
    }

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }

    public String getValue3() {
        return value3;
    }

    public String getValue4() {
        return value4;
    }

    public String getValue5() {
        return value5;
    }

    public String getValue6() {
        return value6;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    public void setValue5(String value5) {
        this.value5 = value5;
    }

    public void setValue6(String value6) {
        this.value6 = value6;
    }

    private String value1 = "";

    private String value2 = "";

    private String value3 = "";

    private String value4 = "";

    private String value5 = "";

    private String value6 = "";

    /* XOR-encoded string constants, decoded at class load */
    private static final String[] strings;
    static {
        // Runs once when the class loads, so every key is ready before any constructor reads it.
        // The position of each entry in the array fixes which field that index feeds.
        strings = new String[]{ decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    /**
     * XORs each character with one of five keys picked by its position modulo 5, so the key
     * pattern repeats every five characters, and interns the result so equal constants share one
     * instance.
     */
    private static String decode(String s) {
        char[] temp = s.toCharArray();
        for (int i = 0; i < temp.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 111;
                    break;
            }
            temp[i] = (char) (temp[i] ^ key);
        }
        return new String(temp).intern();
    }

}
