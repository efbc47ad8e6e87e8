package com.nokia.em.bts.coreasset.application.sfp.report;

import java.util.Optional;

/**
 * An item of an SFP report, made of a key, a label and an optional suffix.
 * 
 */
public class ReportItem implements Comparable<ReportItem> {

    private static final String separator = decode("");
    private String key;
    private String label;
    private Optional<String> suffix;
    private boolean temperature;

    /**
     * Decodes a masked string constant of this class.
     * 
     * @param masked Masked characters.
     * @return Decoded, interned {@link String}.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 100;
                break;
            case 1:
                mask = 50;
                break;
            case 2:
                mask = 97;
                break;
            case 3:
                mask = 58;
                break;
            default:
                mask = 103;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Initialize a new Report Item with a key, label and suffix.
     * 
     * @param key         Key represents the ID of the information.
     * @param label       Label represents the name of the information.
     * @param suffix      Suffix represents any characters/values directly after the
     *                    label when the information is displayed.
     * @param temperature If the parameter is temperature.
     */
    public ReportItem(String key, String label, String suffix, boolean temperature) {
        super();
        this.key = key;
        this.label = label;
        this.suffix = Optional.ofNullable(suffix);
        this.temperature = temperature;
    }

    /**
     * Returns the Report Item as a {@link String} to be displayed.
     * 
     * @return String combining the {@link #label} and {@link #suffix} of this
     *         report.
     */
    @Override
    public String toString() {
        String result;
        if (suffix.isPresent()) {
            result = this.label + separator + this.suffix.orElse("");
        } else {
            result = this.label;
        }
        return result;
    }

    /**
     * Get the Key of this Report Item.
     * 
     * @return String representing the key of this Report Item.
     */
    public String getKey() {
        return key;
    }

    /**
     * Get the Label of this Report Item.
     * 
     * @return String representing the name of this Report Item
     */
    public String getLabel() {
        return label;
    }

    /**
     * Retrieve the Suffix attached to this Report Item or an empty {@link String}
     * if there is no Suffix.
     * 
     * @return String representing the suffix of this Report Item
     */
    public String getSuffix() {
        return suffix.orElse("");
    }

    /**
     * Checks if the specific parameter is Temperature.
     * 
     * @return Boolean representing if the parameter is temperature
     */
    public boolean isTemperature() {
        return temperature;
    }

    /**
     * Compares two Report Items by their {@link String} form.
     * 
     * @return Result of comparing the {@link String} forms
     */
    @Override
    public int compareTo(ReportItem o) {
        return toString().compareTo(o.toString());
    }
}
