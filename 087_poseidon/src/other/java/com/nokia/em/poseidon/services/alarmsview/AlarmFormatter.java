/*
 * Static helpers that turn an Alarm into display text for tables and reports. Localized wording
 * comes from one shared message node and is looked up through the entries of the keys table.
 * setMessages swaps that node for every caller at once. Time texts combine the formatted time with
 * zone information and, for time type 1, an extra localized suffix.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.alarm.AlarmFormat;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.widgets.text.TimeZoneText;

import java.util.ArrayList;
import java.util.List;

public final class AlarmFormatter {

    // Localisation keys, stored encoded
    private static final String[] keys = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Initialized once when the class loads; it is replaced only through setMessages.
     */
    private static LocalizedNode messages = I18nManager.getInstance().getNode(AlarmFormatter.class);

    private AlarmFormatter() {
        // prevent instantiation
    }
    
    public static void setMessages(LocalizedNode localizedMessages) {
        messages = localizedMessages;
    }
    
    /**
     * Cleared takes precedence over acknowledged, so an alarm that is both shows the keys[2] text;
     * any alarm that is neither gets the keys[3] text.
     */
    public static String statusText(Alarm alarm) {
        String text;
        if (alarm.isCleared()) {
            text = messages.getString(keys[2]);
        } else if (alarm.isAcknowledged()) {
            text = messages.getString(keys[1]);
        } else {
            text = messages.getString(keys[3]);
        }
        return text;
    }

    public static String startTimeText(Alarm alarm) {
        String text = AlarmFormat.formatTime(alarm.getStartTime());
        // An empty formatted time is returned as it is, with no zone and no suffix appended.
        if (!"".equals(text)) {
            text = text + " " + TimeZoneText.format(alarm.getStartTime());

            if (alarm.getStartTimeType() == 1) {
                text = text + " " + messages.getString(keys[0]);
            }
        }
        return text;
    }

    public static String endTimeText(Alarm alarm) {
        String text = AlarmFormat.formatTime(alarm.getEndTime());
        // As with the start time, zone and suffix are added only when the formatted end time is
        // non-empty.
        if (!"".equals(text)) {
            text = text + AlarmFormat.formatUtcOffset(alarm.getEndTime().getTimeZone());
            if (alarm.getEndTimeType() == 1) {
                text = text + " " + messages.getString(keys[4]);
            }
        }
        return text;
    }

    /**
     * Keeps only the first occurrence of each name, in list order. The contains check on a list
     * makes the work grow with the square of the number of distinct names.
     */
    public static String joinNames(List<Alarm> alarms) {
        List<String> names = new ArrayList<String>();
        StringBuilder buf = new StringBuilder();
        String sep = "";
        for (Alarm alm: alarms) {
            String name = alm.getName();
            if (!names.contains(name)) {
                names.add(name);
                buf.append(sep);
                sep = "";                    
                buf.append(name); 
            }
        }
        return buf.toString();
    }    

    /**
     * XORs each char with a mask chosen by its position modulo 5; for example, indexes 0, 5 and 10
     * all use 46. Because XOR undoes itself, this same routine both encodes and decodes. The
     * result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 56;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
}
