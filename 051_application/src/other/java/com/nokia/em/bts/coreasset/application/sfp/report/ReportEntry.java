/*
 * Holds one table entry's name, display label, optional suffix and enabled flag. The display text
 * is the label, plus the decoded separator and the suffix when a suffix exists. toString and
 * compareTo both use that text, so entries sort by what they show rather than by name.
 */
package com.nokia.em.bts.coreasset.application.sfp.report;

import java.util.Optional;

/**
 * Table entry class.
 */
public class ReportEntry implements Comparable<ReportEntry>
{
    private static final String separator;

    // The separator is stored XOR-encoded and decoded once at class load.
    static {
        separator = decode("");
    }

    private String name;
    private String label;
    private Optional<String> suffix;
    private boolean enabled;

    /**
     * Index-modulo-5 XOR over five keys, so index 6 uses the key for case 1 (124); the result is
     * interned.
     */
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ReportEntry(final String name, final String label, final String suffix, final boolean enabled)
    {
        this.name = name;
        this.label = label;
        // A null suffix becomes empty, so toString shows only the label; an empty-string suffix is
        // still present and adds the separator.
        this.suffix = Optional.ofNullable(suffix);
        this.enabled = enabled;
    }

    /**
     * Stringify the object.
     *
     * @return String representing the object.
     */
    @Override
    public String toString()
    {
        if (suffix.isPresent()) {
            return label + separator + suffix.orElse("");
        } else {
            return label;
        }
    }

    /**
     * Getter.
     *
     * @return String
     */
    public String getName()
    {
        return name;
    }

    /**
     * Getter.
     *
     * @return String
     */
    public String getLabel()
    {
        return label;
    }
    
    /**
     * Getter.
     *
     * @return String
     */
    public String getSuffix()
    {
        // Returns an empty string when there is no suffix, so callers cannot tell a missing suffix
        // from an empty one.
        return suffix.orElse("");
    }

    /**
     * Getter.
     *
     * @return boolean
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Compare two ReportEntry objects.
     *
     * @return int
     * @param o ReportEntry  objects.
     */
    @Override
    public int compareTo(final ReportEntry o)
    {
        // Two entries with different names but equal display text compare as 0.
        return toString().compareTo(o.toString());
    }
}
