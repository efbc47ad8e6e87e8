package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import java.util.Optional;

public class LabeledName implements Comparable<LabeledName> {

    private static final String separator = "";

    private String key;
    private String label;
    private Optional<String> suffix;
    private boolean flag;

    /**
     * Standard constructor. Used to preserve key, label and suffix values.
     * Allows sorting by using "compareTo" method.
     * 
     * @param key
     *            computer-readable key used for purpose of code (logging,
     *            colors by keys, field name). Optional
     * @param label
     *            human-readable name for UI purpose. Mandatory
     * @param suffix
     *            information that can be safely removed from UI label and
     *            appended automatically again, but should be visible
     */
    public LabeledName(final String key, final String label, final String suffix, final boolean flag) {
        this.key = key;
        this.label = label;
        this.suffix = Optional.ofNullable(suffix);
        this.flag = flag;
    }

    @Override
    public String toString() {
        if (suffix.isPresent()) {
            return label + separator + suffix.orElse("");
        }
        else {
            return label;
        }
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getSuffix() {
        return suffix.orElse("");
    }

    public boolean getFlag() {
        return flag;
    }

    @Override
    public int compareTo(final LabeledName o) {
        return toString().compareTo(o.toString());
    }
}
