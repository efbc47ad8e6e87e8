package com.nokia.em.elm.model.cm.cfgitem;

import java.util.ArrayList;
import java.util.List;

/**
 * Capability list reported by the node as comma separated values. An entry is either a plain
 * value, valid whatever the key, or "key=value", valid only for that key (e.g. a radio mode). The
 * value is not checked.
 */
public class CfgCSV extends CfgUncheckedString {

    private static final String ENTRY_SEPARATOR = ",";
    private static final String KEY_SEPARATOR = "=";

    /**
     * @param key the key the values are wanted for, or null for all values
     * @return the values listed for the key and the plain values, in list order
     */
    public List<String> getValues(String key) {
        List<String> values = new ArrayList<String>();
        String csv = getValueAsString();
        // A null or blank list yields no values, so getMin and getMax throw for every key.
        if (csv == null || csv.trim().length() == 0) {
            return values;
        }
        // Splitting on "," drops trailing empty entries, but an empty entry in the middle ("a,,b")
        // is kept as the plain value "". For example, "10, mode=20, x=30" gives ["10", "20"] for
        // key "mode" and ["10", "20", "30"] for a null key.
        for (String entry : csv.split(ENTRY_SEPARATOR)) {
            entry = entry.trim();
            // Only the first "=" splits the entry, so "k=a=b" gives the value "a=b" for key "k".
            int separator = entry.indexOf(KEY_SEPARATOR);
            if (separator < 0) {
                values.add(entry);
            } else if (key == null || key.equals(entry.substring(0, separator).trim())) {
                values.add(entry.substring(separator + 1).trim());
            }
        }
        return values;
    }

    /**
     * @return whether the list allows the value for the key
     */
    public boolean isValueAllowed(String key, String value) {
        return getValues(key).contains(value);
    }

    /**
     * @return the smallest number listed for the key
     * @throws IllegalStateException when no number is listed for the key
     */
    public long getMin(String key) {
        return getLimit(key, true);
    }

    /**
     * @return the largest number listed for the key
     * @throws IllegalStateException when no number is listed for the key
     */
    public long getMax(String key) {
        return getLimit(key, false);
    }

    private long getLimit(String key, boolean min) {
        Long limit = null;
        for (String value : getValues(key)) {
            long number;
            try {
                number = Long.parseLong(value);
            } catch (NumberFormatException e) {
                // Entries that are not whole numbers are skipped rather than failing. For example,
                // "5, x, 2" gives a minimum of 2 and a maximum of 5.
                continue;
            }
            if (limit == null || (min ? number < limit : number > limit)) {
                limit = number;
            }
        }
        if (limit == null) {
            throw new IllegalStateException(getObjectId() + ": no values listed for " + key);
        }
        return limit;
    }

    /**
     * Keeps only the enum's choices whose value this list allows, with their labels, all enabled.
     * Plain entries and entries of every key count.
     */
    public void fillCfgEnum(CfgEnum cfgEnum) {
        List<String> allowed = getValues(null);
        String[] labels = cfgEnum.getChoiceLabels();
        String[] values = cfgEnum.getChoiceValues();
        List<String> newLabels = new ArrayList<String>();
        List<String> newValues = new ArrayList<String>();
        for (int i = 0; i < values.length; i++) {
            // Matching is exact and case sensitive. Kept choices stay in the enum's order, not the
            // list's.
            if (allowed.contains(values[i])) {
                newLabels.add(labels[i]);
                newValues.add(values[i]);
            }
        }
        boolean[] enabled = new boolean[newValues.size()];
        for (int i = 0; i < enabled.length; i++) {
            enabled[i] = true;
        }
        cfgEnum.setChoices(newLabels.toArray(new String[newLabels.size()]),
            newValues.toArray(new String[newValues.size()]), enabled);
    }
}
