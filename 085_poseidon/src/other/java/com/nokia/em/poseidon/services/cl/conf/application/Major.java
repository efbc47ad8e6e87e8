/*
 * A major version value whose minors are also registered with ValueProvider as sub-versions. This
 * lets generic version selection step from a major down to its minors. toString puts
 * ValueProvider's own text before the label and the minors list.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.List;

public class Major extends ValueProvider
{
    private List<Minor> minors;

    private static final String labelPrefix;

    public Major()
    {
    }

    public Major(String value)
    {
        super(value);
    }

    /**
     * setSubVersions receives an array snapshot taken here. Later edits to the minors list are not
     * seen through getSubVersions until setMinors is called again.
     */
    public void setMinors(List<Minor> minors)
    {
        this.minors = minors;
        super.setSubVersions(minors.toArray(new ValueProvider[minors.size()]));
    }

    public List<Minor> getMinors()
    {
        return this.minors;
    }

    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append(labelPrefix);
        ret.append(this.minors);
        return super.toString()+ret.toString();
    }

    /**
     * Decodes labelPrefix once at class load, XORing each character with a key chosen by its index
     * modulo five.
     */
    static
    {
        char[] chars = "".toCharArray();
        int i = 0;
        // the first character is decoded before the length is checked
        do
        {
            int key;
            switch (i % 5)
            {
                case 0: key = 28; break;
                case 1: key = 31; break;
                case 2: key = 68; break;
                case 3: key = 2; break;
                default: key = 42; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        labelPrefix = new String(chars).intern();
    }
}
