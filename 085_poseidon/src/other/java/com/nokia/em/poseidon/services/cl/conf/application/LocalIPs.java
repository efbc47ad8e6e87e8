/*
 * Keeps a list of LocalIP entries in which addLocalIP refuses an address already present,
 * comparing getLocalIP values without regard to case. The list is either a fresh ArrayList or the
 * exact object passed to setLocalIPs. getLocalIPs returns that same object, so callers and this
 * holder share one list and see each other's changes.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalIPs
{
    private List<LocalIP> localIPs = new ArrayList<LocalIP>();
    private static final String labelPrefix;

    public void setLocalIPs(List<LocalIP> localIPs)
    {
        this.localIPs = localIPs;
    }

    /**
     * Walks the whole list before appending, and a match returns early, so the list keeps the
     * first entry seen for each address. When ValueProvider.controlFlag is nonzero, the first
     * next() runs without a hasNext check.
     */
    public void addLocalIP(LocalIP ip)
    {
        int c = ValueProvider.controlFlag;
        Iterator<LocalIP> it = this.localIPs.iterator();
        // with the control flag set, the first element is read without a hasNext check
        boolean skipCheck = c != 0;
        while (skipCheck || it.hasNext())
        {
            skipCheck = false;
            LocalIP cip = it.next();
            if (cip.getLocalIP().equalsIgnoreCase(ip.getLocalIP()))
            {
                return;
            }
        }

        this.localIPs.add(ip);
    }

    public List<LocalIP> getLocalIPs()
    {
        return this.localIPs;
    }

    public int size()
    {
        return this.localIPs.size();
    }

    /**
     * LocalIPs extends nothing, so super.toString() is Object's class name and hash code. The
     * label and the list's bracketed form follow it.
     */
    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append(labelPrefix);
        ret.append(this.localIPs);
        return super.toString()+ret.toString();
    }

    /**
     * Builds labelPrefix once, when the class loads. Each character is XORed with one of five
     * keys, chosen by its index modulo five, and the result is interned.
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
                case 0: key = 1; break;
                case 1: key = 62; break;
                case 2: key = 101; break;
                case 3: key = 67; break;
                default: key = 1; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        labelPrefix = new String(chars).intern();
    }
}
