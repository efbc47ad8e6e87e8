/*
 * Holds a numeric code plus a name and a value, both resolved through lookupText when the message
 * is built. The second constructor also records a nodeType. describe joins these fields with fixed
 * text fragments from the static tags table, which is filled when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class LabelledValueMessage extends  BtsMessage{
    public LabelledValueMessage(int id, int code, int index, int type) {
        super(id);
        this.code =code;
        // index selects the name and type selects the value, both through the same lookupText
        // call.
        this.name =lookupText(index);
        this.value =lookupText(type);
    }

    public LabelledValueMessage(int id, int code, int index, int type, NodeType nodeType) {
        // Delegates first so code, name and value are set exactly as in the simpler constructor
        // before nodeType is added.
        this(id, code, index, type);
        this.nodeType =nodeType;
    }
    private String name;
    private int code;
    private String value;
    private static final String[] tags=loadTags();

    public final String getName() {
        return name;
    }

    public final int getCode() {
        return code;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Writes, in order, tags[1], code, tags[3], name, tags[0], value and tags[2]. StringBuilder
     * prints a null name or value as the text "null" rather than failing.
     */
    public String describe() {
        StringBuilder buf =new StringBuilder();
        buf.append(tags[1]);
        buf.append(code);
        buf.append(tags[3]);
        buf.append(name);
        buf.append(tags[0]);
        buf.append(value);
        buf.append(tags[2]);
        return buf.toString();
    }

    // Text fragments are stored XOR-encoded and decoded once at class load.
    private static String[] loadTags(){
        String[] s=new String[4];
        for (int i=0;i< s.length;i++) {
            s[i] = decode("");
        }
        return s;
    }

    /**
     * XORs each character with a key chosen by its position modulo 5, so position 0 uses 123 and
     * position 4 uses 86. It returns the interned string.
     */
    private static String decode(String text){
        char[] chars = text.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 86;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
