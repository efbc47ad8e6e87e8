package com.nokia.em.poseidon.plugin.conf;

import java.util.ArrayList;
import java.util.List;

public class KeyValue {
    private String value;
    private String name;

    private static final String[] strings;

    // decodes the XOR-encoded string table
    static {
        String[] ss = new String[2];
        char[] buff = "".toCharArray();

        for (int i = 0; i <  buff.length; i++) {
            switch (i % 5) {
                case 0:  buff[i] = (char) (buff[i] ^ 'R'); break;
                case 1:  buff[i] = (char) (buff[i] ^ '\u001e'); break;
                case 2:  buff[i] = (char) (buff[i] ^ 'W'); break;
                case 3:  buff[i] = (char) (buff[i] ^ '\u0001'); break;
                default: buff[i] = (char) (buff[i] ^ 'a'); break;
            }
        }
        ss[0] = new String(buff).intern();

        buff = "".toCharArray();
        for (int i = 0; i <  buff.length; i++) {
            switch (i % 5) {
                case 0:  buff[i] = (char) (buff[i] ^ 'R'); break;
                case 1:  buff[i] = (char) (buff[i] ^ '\u001e'); break;
                case 2:  buff[i] = (char) (buff[i] ^ 'W'); break;
                case 3:  buff[i] = (char) (buff[i] ^ '\u0001'); break;
                default: buff[i] = (char) (buff[i] ^ 'a'); break;
            }
        }
        ss[1] = new String(buff).intern();

        strings = ss;
    }

    public KeyValue() {

    }

    public KeyValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getValueAsList() {
        List<String> list = new ArrayList<String>();
        if (value != null) list.add(value);
        return list;
    }

    @Override
    public String toString() {
        return strings[0] + value + strings[1] + name + "";
    }
}
