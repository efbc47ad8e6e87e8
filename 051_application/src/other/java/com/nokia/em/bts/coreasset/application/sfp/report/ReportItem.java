/*
 * Holds a report entry's name, label, optional description and temperature flag, and orders
 * entries by their display text. toString joins the label and the description with a fixed
 * separator only when a description was given. compareTo sorts on that same text, so the sorted
 * order follows the display text.
 */
package com.nokia.em.bts.coreasset.application.sfp.report;

import java.util.Optional;

public class ReportItem implements Comparable<ReportItem> {

    private static final String separator = decode("");
    private boolean temperature;
    private String name;
    private String label;
    /**
     * Wraps the constructor's nullable description; it is empty when none was given.
     */
    private Optional<String> description;

    // strings are stored XOR-encoded
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 25;
                    break;
                case 1:
                    mask = 58;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 26;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public ReportItem(String name, String label, String description, boolean temperature) {
        this.name = name;
        this.label = label;
        this.description = Optional.ofNullable(description);
        this.temperature = temperature;
    }

    @Override
    public String toString() {
        if (description.isPresent()) {
            return label + separator + description.orElse("");
        } else {
            return label;
        }
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    /**
     * A null description reads back as an empty string, so callers cannot tell a missing
     * description from an empty one.
     */
    public String getDescription() {
        return description.orElse("");
    }

    public boolean isTemperature() {
        return temperature;
    }

    @Override
    public int compareTo(final ReportItem o) {
        // Compares by display text only: items that differ just in name or temperature flag
        // compare as equal, and a null argument throws.
        return toString().compareTo(o.toString());
    }
}
