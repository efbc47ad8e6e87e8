/*
 * Represents a network mask and hands out shared instances through a static cache of soft
 * references keyed by the trimmed mask text, so repeated lookups of one valid mask reuse one
 * object while memory pressure can still reclaim it. getByBits turns a prefix length into mask
 * text and defers to getByString; null or empty input yields the shared EMPTY_NETMASK, whose text
 * is null. Bit count, bytes and long value are all derived from the stored text, and maskAddress
 * ANDs the mask bytes into an address's bytes.
 */
package com.nokia.em.bts.trs.util;

import com.nokia.widgets.ipfield.rules.IpRuleFactory;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class SubnetMask
    implements Comparable<SubnetMask>
{
    /**
     * Soft references let unused masks be collected; a cleared entry is rebuilt on the next lookup
     * of the same text.
     */
    private static final Map<String, SoftReference<SubnetMask>> theCache =
        new HashMap<String, SoftReference<SubnetMask>>(32);

    /**
     * The only instance built with null text, so isEmpty is true for it and getNetmask returns "".
     */
    public static final SubnetMask EMPTY_NETMASK = new SubnetMask(null);

    private final String myNetmask;

    public static SubnetMask getByBits(int aBits)
    {
        // only bit counts in [0, 128] are accepted
        return ( aBits < 0 || aBits > 128 ) ? EMPTY_NETMASK : getByString(Helper.getNetmaskFromBits(aBits));
    }

    public static SubnetMask getByString(String aNetmask)
    {
        if ( aNetmask == null || aNetmask.isEmpty() )
            return EMPTY_NETMASK;

        // FIXME: validate or throw exception?
        aNetmask = Helper.trimAddress(aNetmask);

        // LOOK IN CACHE FIRST
        SubnetMask result = null;
        SoftReference<SubnetMask> ref = theCache.get(aNetmask);

        // The soft reference may already be cleared, so get() can return null and fall through to
        // building a new instance, which then replaces the stale entry.
        if ( ref != null )
            result = ref.get();

        if ( result == null )
        {
            result = new SubnetMask(aNetmask);

            // Invalid masks are returned but never cached, so each lookup of an invalid text
            // builds a fresh object.
            if ( result.isValid() == true )
            {
                theCache.put(aNetmask, new SoftReference<SubnetMask>(result));
            }
        }

        return result;
    }

    private SubnetMask(String aNetmask)
    {
        // Stored trimmed so that equals and hashCode agree with the trimmed cache keys.
        myNetmask = Helper.trimAddress(aNetmask);
    }

    @Override
    public int compareTo(SubnetMask aInp)
    {
        // netmasks with more bits sort before netmasks with fewer bits
        return aInp.getBits() - getBits();
    }

    @Override
    public boolean equals(Object aInp)
    {
        return ( aInp instanceof SubnetMask && Helper.compareObjects(myNetmask, ((SubnetMask) aInp).myNetmask) == true );
    }

    public int getBits()
    {
        return ( myNetmask == null ) ? -1 : Helper.getNetmaskBits(myNetmask);
    }

    public byte[] getBytes()
    {
        StringTokenizer st = new StringTokenizer(getNetmask(), ".");
        byte[] result = new byte[st.countTokens()];

        for ( int i = 0; st.hasMoreTokens() == true; )
            result[i++] = (byte) Integer.parseInt(st.nextToken());

        return result;
    }

    public String getNetmask()
    {
        return ( isEmpty() == true ) ? "" : myNetmask;
    }

    public long getNetmaskLong()
    {
        return Helper.getIpAddressLong(myNetmask);
    }

    @Override
    public int hashCode()
    {
        return ( myNetmask == null ) ? 0 : myNetmask.hashCode();
    }

    public boolean isEmpty()
    {
        return ( myNetmask == null );
    }

    public boolean isIpv4Address()
    {
        return ( myNetmask != null && IpAddress.testAgainstRules(myNetmask, IpRuleFactory.getIpv4Rules()) == true  );
    }

    public boolean isIpv6Address()
    {
        // a netmask which does not fulfill IPv4 rules
        // is checked against the IPv6 hybrid rules
        return ( myNetmask != null &&
                 isIpv4Address() == false &&
                 IpAddress.testAgainstRules(myNetmask, IpRuleFactory.getHybridRules()) == true );
    }

    public boolean isValid()
    {
        return ( Helper.isIpAddressValid(myNetmask) == true &&
                 Helper.isNetmaskBitsValid(myNetmask) == true );
    }

    public IpAddress maskAddress(IpAddress aInAddress)
    {
        byte[] myBytes = getBytes();
        byte[] resultBytes = aInAddress.getBytes();

        // do AND operation
        for ( int i = resultBytes.length; --i >= 0; )
            resultBytes[i] = (byte) (resultBytes[i] & myBytes[i]);

        return new IpAddress(resultBytes);
    }

    @Override
    public String toString()
    {
        return getNetmask();
    }
}
