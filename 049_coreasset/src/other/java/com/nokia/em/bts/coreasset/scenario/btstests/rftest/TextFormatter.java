/*
 * Renders RfRecord and RfEntry objects as text by joining labelled fields, with the fixed labels
 * taken from a string table that the static initializer builds once. A record is laid out as its
 * opening label, its tag, its text, then value, amount and data, and a closing label; an entry has
 * the same shape with index, name, value and data. A field holding its absent marker is left out:
 * -1 for numbers, null for objects, the table's first entry for strings. Null lists, records and
 * entries become empty text.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.Iterator;
import java.util.List;

public final class TextFormatter {

    /**
     * Slot 0 marks an absent string field and slot 1 starts every closing label. Slots 5 and 6
     * open and close a record, 8 and 7 an entry list, and 10 and 13 an entry; the other slots
     * label single fields.
     */
    private final static String[] strings;

    static {
        String _str = "";
        byte _step = -1;
        String[] _strings = new String[16];

        // Each entry is decoded by XOR-ing its characters with a repeating five-value key
        while (true) {
            String _next = null;
            char[] _buffer = _str.toCharArray();
            int _limit = _buffer.length;
            int _index = 0;
            boolean _running = (_buffer.length <= 1);

            while (true) {
                if (_running) {
                    char _key;

                    // The key depends on the character's position: positions 0, 5 and 10 use the
                    // first key, positions 1, 6 and 11 the second, and so on.
                    switch (_index % 5) {
                        case 0:
                            _key = 28;
                            break;
                        case 1:
                            _key = 22;
                            break;
                        case 2:
                            _key = 108;
                            break;
                        case 3:
                            _key = 45;
                            break;
                        default:
                            _key = 87;
                            break;
                    }

                    _buffer[_index] = (char) (_buffer[_index] ^ _key);
                    _index++;
                    _running = false;
                    continue;
                }

                _running = _limit > _index;

                if (!_running) {
                    _next = new String(_buffer).intern();
                    break;
                }
            }

            // _step picks the slot for the string just decoded. Step -1 fills slot 0, each later
            // step k fills slot k+1, and step 14 fills slot 15 and ends the loop, so the 16 slots
            // fill in order.
            switch (_step) {
            case 0:
                _strings[1] = _next;
                _str = "";
                _step = 1;
                continue;
            case 1:
                _strings[2] = _next;
                _str = "";
                _step = 2;
                continue;
            case 2:
                _strings[3] = _next;
                _str = "";
                _step = 3;
                continue;
            case 3:
                _strings[4] = _next;
                _str = "";
                _step = 4;
                continue;
            case 4:
                _strings[5] = _next;
                _str = "";
                _step = 5;
                continue;
            case 5:
                _strings[6] = _next;
                _str = "";
                _step = 6;
                continue;
            case 6:
                _strings[7] = _next;
                _str = "";
                _step = 7;
                continue;
            case 7:
                _strings[8] = _next;
                _str = "";
                _step = 8;
                continue;
            case 8:
                _strings[9] = _next;
                _str = "";
                _step = 9;
                continue;
            case 9:
                _strings[10] = _next;
                _str = "";
                _step = 10;
                continue;
            case 10:
                _strings[11] = _next;
                _str = "";
                _step = 11;
                continue;
            case 11:
                _strings[12] = _next;
                _str = "";
                _step = 12;
                continue;
            case 12:
                _strings[13] = _next;
                _str = "";
                _step = 13;
                continue;
            case 13:
                _strings[14] = _next;
                _str = "";
                _step = 14;
                continue;
            case 14:
                _strings[15] = _next;
                break;
            default:
                _strings[0] = _next;
                _str = "";
                _step = 0;
                continue;
            }

            break;
        }

        strings = _strings;
    }

    private TextFormatter() {
    }

    /**
     * Joins the formatRecord output of the elements in iteration order, with no separator; null
     * elements add nothing.
     */
    static String formatList(List<RfRecord> list) {
        boolean _flag = RfTestListener.Mode.flag;
        StringBuffer _buffer = new StringBuffer();

        if (list != null) {
            Iterator<RfRecord> _i = list.iterator();

            do {
                if (!_i.hasNext()) {
                    break;
                }
                _buffer.append(formatRecord(_i.next()));
            } while (!_flag);
        }

        return _buffer.toString();
    }

    /**
     * The closing label is strings[1] followed by strings[6].
     */
    static String formatRecord(RfRecord record) {
        StringBuffer _s = new StringBuffer();

        if (record != null) {
            _s.append(TextFormatter.wrapOpen(strings[5]));
            _s.append(TextFormatter.wrapOpen(record.getTag()));
            _s.append(TextFormatter.formatText(record.getText()));
            _s.append(TextFormatter.formatDetails(record));
            _s.append(TextFormatter.wrapClose(strings[6]));
        }

        return _s.toString();
    }

    /**
     * record must be non-null because its getters are called directly. Value, amount and data each
     * appear only when they differ from their absent marker.
     */
    static String formatDetails(RfRecord record) {
        StringBuffer _s = new StringBuffer();
        _s.append(TextFormatter.appendString(strings[2], record.getValue()));
        _s.append(TextFormatter.appendFloat(strings[3], record.getAmount()));
        _s.append(TextFormatter.appendObject(strings[4], record.getData()));
        return _s.toString();
    }

    /**
     * Non-null text goes through appendString, so text equal to strings[0] is dropped as well.
     */
    static String formatText(String text) {
        StringBuffer _s = new StringBuffer();

        if (text != null) {
            _s.append(TextFormatter.appendString(strings[15], text));
        }

        return _s.toString();
    }

    /**
     * An empty list still yields the opening and closing labels; only a null list yields empty
     * text.
     */
    private static String formatEntries(List<RfEntry> list) {
        boolean _flag = RfTestListener.Mode.flag;
        StringBuffer _s = new StringBuffer();

        if (list != null) {
            _s.append(TextFormatter.wrapOpen(strings[8]));

            for (RfEntry _i : list) {
                _s.append(TextFormatter.formatEntry(_i));
                if (_flag) {
                    break;
                }
            }

            _s.append(TextFormatter.wrapClose(strings[7]));
        }

        return _s.toString();
    }

    /**
     * The index is skipped at -1, the name when it equals strings[0], and value and data when they
     * are null.
     */
    static String formatEntry(RfEntry entry) {
        StringBuffer _s = new StringBuffer();

        if (entry != null) {
            _s.append(TextFormatter.wrapOpen(strings[10]));
            _s.append(TextFormatter.appendInt(strings[11], entry.getIndex()));
            _s.append(TextFormatter.appendString(strings[14], entry.getName()));
            _s.append(TextFormatter.appendObject(strings[9], entry.getValue()));
            _s.append(TextFormatter.appendObject(strings[12], entry.getData()));
            _s.append(TextFormatter.wrapClose(strings[13]));
        }

        return _s.toString();
    }

    /**
     * -1 marks an absent int: 3 comes back wrapped in the label, and -1 gives an empty string.
     */
    protected static String appendInt(String label, int value) {
        return (value != (-1)) ? TextFormatter.wrapValue(label, Integer.valueOf(value)) : "";
    }

    /**
     * The comparison with -1.0f is exact, so -0.999f or NaN is still emitted and only -1.0f itself
     * is dropped.
     */
    protected static String appendFloat(String label, float value) {
        return (value != (-1.0f)) ? TextFormatter.wrapValue(label, Float.valueOf(value)) : "";
    }

    /**
     * Only a value equal to strings[0] is dropped. A null value does not equal it, so it is
     * wrapped and shows as the text null through concatenation.
     */
    protected static String appendString(String label, String value) {
        return (!strings[0].equals(value)) ? TextFormatter.wrapValue(label, value) : "";
    }

    protected static String appendObject(String label, Object value) {
        return (value != null) ? TextFormatter.wrapValue(label, value) : "";
    }

    protected static String wrapOpen(String label) {
        return "" + label + "";
    }

    /**
     * A closing label is the opening label with strings[1] in front of it.
     */
    protected static String wrapClose(String label) {
        return strings[1] + label + "";
    }

    /**
     * Label L with value 7 gives L, then 7, then strings[1] followed by L.
     */
    protected static String wrapValue(String label, Object value) {
        return TextFormatter.wrapOpen(label) + value + TextFormatter.wrapClose(label);
    }

}
