/*
 * Holds the LocalisationBundle list of a manager and prints it after a label. The setter stores,
 * and the getter returns, the very list reference rather than a copy.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.List;

public class Localisation
{
    /**
     * The field is package-private, so classes in this package can read or replace it directly
     * without the setter.
     */
    List<LocalisationBundle> localisationBundles;
    private static final String labelPrefix;

    public void setLocalisationBundles(List<LocalisationBundle> localisationBundles)
    {
        this.localisationBundles = localisationBundles;
    }

    public List<LocalisationBundle> getLocalisationBundles()
    {
        return this.localisationBundles;
    }

    public String toString()
    {
        StringBuffer ret = new StringBuffer(labelPrefix);
        ret.append(this.localisationBundles);
        return ret.toString();
    }

    /**
     * Decodes labelPrefix at class load with the same five-key positional XOR used by the other
     * classes here, but with its own keys.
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
                case 0: key = 14; break;
                case 1: key = 74; break;
                case 2: key = 8; break;
                case 3: key = 97; break;
                default: key = 119; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        labelPrefix = new String(chars).intern();
    }
}
