/*
 * Formats the two hardware labels of a cell record as one display string. Each present label gets
 * the separator appended after a space, and a translated pattern, chosen by which labels are
 * present, is filled through MessageFormat. The static initializer builds the three-entry pattern
 * table and fetches the translator, so it must finish before formatPair runs. When both labels are
 * null, formatPair returns a single space and, if ScfUpdateFlags.flag is set, sets
 * MonitoringUtils.toggle to the opposite of its value at entry.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CellRecord;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.text.MessageFormat;

public class PairFormatter {

    private static Translator translator;
    private static final String[] decodedStrings;

    /**
     * Branch order matters. Two non-blank labels use entry 1 with both arguments. A null or blank
     * first label with a non-null second uses entry 0. A non-null first with a null or blank
     * second uses entry 2. A blank second label still reaches entry 0, with a single space as its
     * argument, and the final branch runs only when both labels are null.
     */
    public String formatPair(CellRecord cellRecord, String separator) {

        boolean toggleStash = MonitoringUtils.toggle;

        String hardware1 = cellRecord.getFirstHardware();
        String hardware2 = cellRecord.getSecondHardware();
        String hw1 = joinWithPrefix(hardware1,separator);
        String hw2 = joinWithPrefix(hardware2,separator);
        String display;

        if (hardware1 != null && !(hardware1.trim().isEmpty()) && hardware2 != null && !(hardware2.trim().isEmpty())) {
            display = MessageFormat.format(translator.translate(decodedStrings[1]), hw1, hw2);
        } else if ((hardware1 == null || (hardware1.trim().isEmpty())) && hardware2 != null) {
            display = MessageFormat.format(translator.translate(decodedStrings[0]), hw2);
        } else if (hardware1 != null && (hardware2 == null || (hardware2.trim().isEmpty()))) {
            display = MessageFormat.format(translator.translate(decodedStrings[2]), hw1);
        } else {

            if (ScfUpdateFlags.flag) {
                MonitoringUtils.toggle = !toggleStash;
            }
            return " ";
        }
        return display;
    }

    /**
     * A null or blank base gives a single space. Otherwise the result is the base plus a space and
     * the suffix, so "RF1" and "A" give "RF1 A", or just the base when the suffix is blank.
     */
    public String joinWithPrefix(String base, String suffix) {
        if (base == null || base.trim().isEmpty()) {
            return " ";
        }

        return base + withLeadingSpace(suffix);
    }

    private String withLeadingSpace(String value) {
        if (value == null || value.trim().isEmpty()) {
            return "";
        }
        return " " + value;
    }
     /**
      * Uses the same scheme as the MonitoringUtils initializer with its own five-value mask.
      * Starting from the default branch, it stores entries 0, 1 and 2 in that order, and state 1
      * publishes the table and fetches this class's translator.
      */
     static

    {
        // Builds the string table and looks up the translator
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String chunk = "";
        int nextState = -1;
        label60:
        while (true) {
            int state = nextState;
            char[] chars = chunk.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] chars1 = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] chars2 = chars1;
                    int offset = pos;
                    while (true) {
                        char ch = chars2[offset];
                        int mask;
                        switch (pos % 5) {
                            case 0:
                                mask = 71;
                                break;
                            case 1:
                                mask = 5;
                                break;
                            case 2:
                                mask = 30;
                                break;
                            case 3:
                                mask = 69;
                                break;
                            default:
                                mask = 36;
                                break;
                        }
                        chars2[offset] = (char) (ch ^ mask);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        chars2 = chars1;
                        offset = end;
                    }
                    mode = 1;
                    continue;
                }
                if ((end = end) <= pos) {
                    String decodedChunk = new String(chars1).intern();
                    int tail = end;
                    switch (state) {
                        case 0:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 2;
                            chunk = "";
                            nextState = 1;
                            continue label60;
                        case 1:
                            target[index] = decodedChunk;
                            decodedStrings = decoded;
                            translator = TranslatorFactory.getInstance().getTranslator(PairFormatter.class);
                            break label60;
                        default:
                            target[index] = decodedChunk;
                            target = decoded;
                            index = 1;
                            chunk = "";
                            nextState = 0;
                            continue label60;
                    }
                }
                mode = 0;
            }
        }
    }
}
