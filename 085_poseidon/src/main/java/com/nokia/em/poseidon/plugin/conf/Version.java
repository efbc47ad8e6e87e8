package com.nokia.em.poseidon.plugin.conf;

/**
 * A representation of version information.
 *
 */
public class Version implements Comparable<Version>
{
    /**
     * Decoded string constants: error message parts, the
     * {@link #toString()} prefix and the separator of the version parts.
     */
    private final static String[] strings;

    static
    {
        String[] decoded = new String[4];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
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
                    mask = '@';
                    break;
                case 1:
                    mask = ':';
                    break;
                case 2:
                    mask = 'O';
                    break;
                case 3:
                    mask = 'a';
                    break;
                default:
                    mask = '-';
                    break;
            }
            cs[i] = (char) (cs[i] ^ mask);
            i++;
        }
        while (i < cs.length);
        return new String(cs).intern();
    }

    /**
     * Version text.
     */
    private String text;

    /**
     * Version numbers.
     */
    private int[] parts;

    /**
     * Constructs an empty version.
     */
    public Version()
    {
        this.text = "";
        this.parts = new int[0];
    }

    /**
     * Constructs a version with a given text.
     *
     * @param text version text to be set.
     * @throws ConfigurationException if the <code>text</code> does not
     * imply to a version string in case of converting it to the parts array.
     */
    public Version(String text) throws ConfigurationException
    {
        setText(text);
    }

    /**
     * Sets the <code>text</code> and generates the <code>parts</code> array.
     *
     * @param text text to be set.
     * @throws ConfigurationException if the argument does not imply to a version string.
     */
    public void setText(final String text) throws ConfigurationException
    {
        this.text = text;
        try
        {
            this.parts = parseParts(text);
        }
        catch (NumberFormatException ex)
        {
            throw new ConfigurationException(new StringBuilder(strings[0]).append(this.text).append(strings[1]).toString());
        }
    }

    /**
     * Gets the text.
     *
     * @return the text.
     */
    public String getText()
    {
        return text;
    }

    /**
     * Gets the parts.
     *
     * @return the parts.
     */
    public int[] getParts()
    {
        return parts;
    }

    /**
     * Version text parser. Transforms the <code>text</code> to an integer array.
     *
     * @param text text to parse.
     * @return integer array of the version.
     * @throws NumberFormatException if <code>text</code> is not in appropriate format.
     */
    protected int[] parseParts(final String text) throws NumberFormatException
    {
        final String[] tokens = text.split(strings[3], -1);
        final int[] result = new int[tokens.length];
        for (int i = 0; i < tokens.length; ++i)
        {
            result[i] = Integer.parseInt(tokens[i]);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return new StringBuilder(strings[2]).append(this.text).toString();
    }

    /**
     * Compares two version's parts array parts and finds the first mismatch.
     * The index of the mismatch will be returned.
     *
     * @param that compared version.
     * @return first mismatch index, -1 if it does not exists. It also
     * returns zero when <code>that</code> is <code>null</code>.
     */
    public int firstMismatch(Version that)
    {
        if (that == null)
        {
            return 0;
        }
        final int[] thatParts = that.getParts();
        for (int i = 0; i < Math.min(thatParts.length, this.parts.length); ++i)
        {
            if (this.parts[i] - thatParts[i] != 0)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compareTo(Version that)
    {
        if (that == null)
        {
            return 1;
        }
        final int[] thatParts = that.getParts();
        for (int i = 0; i < Math.min(thatParts.length, this.parts.length); ++i)
        {
            final int result = this.parts[i] - thatParts[i];
            if (result != 0)
            {
                return result;
            }
        }
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((text == null) ? 0 : text.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        Version other = (Version) obj;
        if (text == null)
        {
            if (other.text != null)
            {
                return false;
            }
        }
        else if (!text.equals(other.text))
        {
            return false;
        }
        return true;
    }
}
