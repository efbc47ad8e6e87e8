/*
 * Turns alarm state, start and end times, and the filter flags that are switched off into
 * localized display text. A static initializer fills a nine-entry label table and gets a
 * ResourceNode for this class from I18nManager. The formatting methods look labels up through that
 * node, so setTranslator changes the text source for every later call from every caller.
 * getStatusText, formatStart and formatEnd each produce one alarm table cell, while describeFilter
 * builds a heading. All state is static and shared; the class is never instantiated.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.alarm.AlarmTimeFormat;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.jalsalor.widgets.text.TimeZoneFormat;

/**
 * Text formatting helpers for alarms.
 */
public final class AlarmTextFormatter {

    // Each entry is XOR-decoded with a five-value key.
    static {
        // Every slot is filled here and afterwards only read through labels. Index 0 serves both
        // time formatters, indices 1 to 3 serve getStatusText, and indices 4 to 8 serve
        // describeFilter, so adding or reordering entries means updating those index uses.
        String[] strings = new String[9];
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                // The key value is chosen by idx % 5, so the key repeats every five characters:
                // position 5 uses the same value as position 0, position 6 the same as position 1,
                // and so on.
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 1 : 106 : 9 : 60 : 74)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            // Interning makes each label the canonical String instance for its contents.
            title0 = title0.intern();
            strings[0] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 1 : 106 : 9 : 60 : 74)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            strings[1] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 1 : 106 : 9 : 60 : 74)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            strings[2] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 1 : 106 : 9 : 60 : 74)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            strings[3] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 1 : 106 : 9 : 60 : 74)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            strings[4] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 1 : 106 : 9 : 60 : 74)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            strings[5] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 1 : 106 : 9 : 60 : 74)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            strings[6] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 1 : 106 : 9 : 60 : 74)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            strings[7] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 1 : 106 : 9 : 60 : 74)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            strings[8] = title0;
        }
        // The field declarations below have no initializers, so these assignments are the values
        // that stick. An initializer added to translator would run after this block and overwrite
        // the lookup.
        labels = strings;
        // The resource node is fetched once, when the class loads. It supplies every label until
        // setTranslator replaces it.
        translator = 
            I18nManager.getInstance().getResources(AlarmTextFormatter.class);
    }

    private static ResourceNode translator;
    private static final String[] labels;

    /**
     * Prevents instantiation, since every member is static.
     */
    private AlarmTextFormatter() {
    }

    /**
     * Stores the node unchecked. It affects all later calls from any caller, including
     * AlarmsPrintPanel rows that are built afterwards.
     */
    public static void setTranslator(ResourceNode messages) {
        translator = messages;
    }

    /**
     * Picks a status label by precedence: a cleared alarm gives label 2, otherwise an acknowledged
     * alarm gives label 1, otherwise the result is label 3. For example, an alarm that is both
     * cleared and acknowledged returns label 2. The early returns happen only while
     * AlarmsView.renderCount is zero.
     */
    public static String getStatusText(Alarm alarm) {
        int renderCount = AlarmsView.renderCount;
        String ack;
        if (alarm.isCleared())
        {
            ack = 
                translator.getString(labels[2]);
            if (renderCount == 0)
            {
                return ack;
            }
        }
        if (alarm.isAcknowledged())
        {
            ack = 
                translator.getString(labels[1]);
            if (renderCount == 0)
            {
                return ack;
            }
        }
        ack = 
            translator.getString(labels[3]);
        return ack;
    }

    /**
     * Builds the start cell from the formatted date, then the TimeZoneFormat zone text for the
     * same start time. When the start time mode is 1, it also adds a space and label 0. A date
     * that formats as empty is returned with no zone and no suffix.
     */
    public static String formatStart(Alarm alarm) {
        String time = AlarmTimeFormat.formatDate(alarm.getStartTime());
        if ((!"".equals(time)))
        {
            time =
                new StringBuilder(String.valueOf(time))
                    .
                    append(TimeZoneFormat.format(alarm
                        .getStartTime())).toString();
            // Mode 1 is the only value that adds the suffix; any other mode leaves the date and
            // zone only.
            if (alarm.getStartTimeMode() == 1)
            {
                time =
                    new StringBuilder(String.valueOf(time))
                        .
                        append(" ").append(translator.getString(labels[0]))
                        .toString();
            }
        }
        return time;
    }

    /**
     * Follows the same layout as formatStart, but the zone text comes from
     * AlarmTimeFormat.formatTimeZone on the end time's time zone, not from TimeZoneFormat. If the
     * cell format changes, change both methods together.
     */
    public static String formatEnd(Alarm alarm) {
        String time = AlarmTimeFormat.formatDate(alarm.getEndTime());
        if ((!"".equals(time)))
        {
            time =
                new StringBuilder(String.valueOf(time))
                    .
                    append(AlarmTimeFormat.formatTimeZone(alarm.getEndTime()
                        .getTimeZone())).toString();
            // As in formatStart, only end time mode 1 adds the space and label 0.
            if (alarm.getEndTimeMode() == 1)
            {
                time =
                    new StringBuilder(String.valueOf(time))
                        .
                        append(" ").append(translator.getString(labels[0]))
                        .toString();
            }
        }
        return time;
    }

    /**
     * Appends one label for each filter whose getter returns false, in a fixed order: owner (label
     * 6), state (4), category (7), severity (5), acknowledgement (8). For example, owner and
     * severity returning false gives label 6 followed by label 5. When every getter returns true,
     * the builder stays empty. AlarmsPrintPanel.buildPage tests for that case and substitutes its
     * own text.
     */
    public static String describeFilter(AlarmFilters filter) {
        StringBuilder heading = new StringBuilder();
        if ((!filter.getOwnerFilter()))
        {
            heading.append(
                new StringBuilder(String.valueOf(
                    translator.getString(labels[6])))
                    .
                    append("").toString());
        }
        if ((!filter.getStateFilter()))
        {
            heading.append(
                new StringBuilder(String.valueOf(
                    translator.getString(labels[4])))
                    .
                    append("").toString());
        }
        if ((!filter.getCategoryFilter()))
        {
            heading.append(
                new StringBuilder(String.valueOf(
                    translator.getString(labels[7])))
                    .
                    append("").toString());
        }
        if ((!filter.getSeverityFilter()))
        {
            heading.append(
                new StringBuilder(String.valueOf(
                    translator.getString(labels[5])))
                    .
                    append("").toString());
        }
        if ((!filter.getAckFilter()))
        {
            heading.append(
                new StringBuilder(String.valueOf(
                    translator.getString(labels[8])))
                    .
                    append("").toString());
        }
        // The order of the appends above is the order the labels appear in the printed header.
        return heading.toString();
    }
}
