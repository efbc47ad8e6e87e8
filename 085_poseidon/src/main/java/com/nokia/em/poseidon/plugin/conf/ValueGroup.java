package com.nokia.em.poseidon.plugin.conf;

import java.util.ArrayList;
import java.util.List;

/**
 * Group of version values with a group identifier.
 *
 */
public class ValueGroup
{
    /**
     * Decoded string constants used by {@link #toString()}.
     */
    private final static String[] strings;

    static
    {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    /**
     * XOR-decodes an encoded string constant.
     *
     * @param encoded encoded characters.
     * @return the decoded, interned string.
     */
    private static String decode(String encoded)
    {
        char[] cs = encoded.toCharArray();
        int i = 0;
        do
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 'y';
                    break;
                case 1:
                    mask = 'U';
                    break;
                case 2:
                    mask = 'R';
                    break;
                case 3:
                    mask = '>';
                    break;
                default:
                    mask = 'm';
                    break;
            }
            cs[i] = (char) (cs[i] ^ mask);
            i++;
        }
        while (i < cs.length);
        return new String(cs).intern();
    }

    /**
     * Name of the group.
     */
    private String name;

    /**
     * List of version values belonging to this group.
     */
    private List<Version> values;

    /**
     * Constructs an empty value group instance.
     */
    public ValueGroup()
    {
        // empty
    }

    /**
     * Constructs a new value group instance.
     *
     * @param name name of the group.
     * @param values list of version values belonging to this group.
     */
    public ValueGroup(String name, List<Version> values)
    {
        this.name = name;
        this.values = values;
    }

    /**
     * Constructs a new value group instance.
     *
     * @param name name of the group.
     * @param value version value belonging to this group.
     */
    public ValueGroup(String name, Version value)
    {
        this.name = name;
        this.values = new ArrayList<Version>(1);
        this.values.add(value);
    }

    /**
     * Sets name of the group.
     *
     * @param name name of the group to be set.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Gets name of the group.
     *
     * @return name of the group.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Gets list of version values belonging to this group.
     *
     * @return list of version values.
     */
    public List<Version> getValues()
    {
        return values;
    }

    /**
     * Sets list of version values belonging to this group.
     *
     * @param values list of version values to be set.
     */
    public void setValues(List<Version> values)
    {
        this.values = values;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return new StringBuilder(strings[0]).append(name).
                append(strings[1]).append(values).append("").toString();
    }
}
