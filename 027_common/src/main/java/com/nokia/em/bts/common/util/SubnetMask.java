package com.nokia.em.bts.common.util;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class provides interface for operations with subnet mask IpAddress.
 * Shall be used instead of String for any operation.
 * This type of object is immutable.
 */
public final class SubnetMask
{
    private final String myNetmask;

    private final byte[] myBytes;

    public static final int MAX_IPV4_VALUE = 32;
    public static final int MAX_IPV6_VALUE = 128;
    public static final String MAX_IPV4_VALUE_IP = "255.255.255.255";

    /**
     * Keyed by trimmed address. Soft references let the GC drop entries under memory pressure. The
     * map is unsynchronized.
     */
    private static final Map<String, SoftReference<SubnetMask>> theCache = new HashMap<String, SoftReference<SubnetMask>>(
            32);

    /**
     * The empty netmask has a null string and empty bytes. It is never cached.
     */
    public static final SubnetMask EMPTY_NETMASK = new SubnetMask(null);

    public static final SubnetMask MAX_IPV4_NETMASK = new SubnetMask(MAX_IPV4_VALUE_IP);

    public static SubnetMask getByBits(int bits)
    {
        if (bits <= 0 || bits > MAX_IPV4_VALUE)
        {
            return EMPTY_NETMASK; //return no netmask 
        }
        else
        {
            String tmp = IpAddressUtils.getNetmaskFromIPv4Bits(bits);
            return getByString(tmp);
        }
    }

    /**
     * get ipv6 netmask by parefixlength(mostly from 0-128) .e.g FFFF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF:FF00
     * if bits between 1-128, will return the netmask. else will return the empty subnetmask whose string is null.
     */
    public static SubnetMask getByIPv6Bits(int bits)
    {
        if (bits <= 0 || bits > MAX_IPV6_VALUE)
        {
            return EMPTY_NETMASK;
        }
        else
        {
            String tmp = IpAddressUtils.getNetmaskFromIPv6Bits(bits);
            return getByString(tmp);
        }
    }

    public static SubnetMask getByBits(int bits, boolean isIpv6)
    {
        if (isIpv6)
        {
            return getByIPv6Bits(bits);
        }
        return getByBits(bits);
    }

    /**
     * Get the SubnetMask instance for the address. If the address is not a valid IP address, EMPTY_NETMASK is returned.
     * Valid netmasks are cached.
     */
    public static SubnetMask getByString(String address)
    {
        if (!IpAddressUtils.isValidIpAddress(address))
        {
            return EMPTY_NETMASK; //return no netmask
        }
        else
        {
            String tmp = IpAddressUtils.trimAddress(address);
            SubnetMask netmask = null;
            SoftReference<SubnetMask> ref = theCache.get(tmp);
            if (ref != null)
            {
                netmask = ref.get();
            }
            if (netmask == null)
            {
                netmask = new SubnetMask(tmp);
                // Only masks with contiguous leading ones are cached. Other valid addresses still
                // return a new, uncached SubnetMask.
                if (netmask.isValid())
                {
                    theCache.put(tmp, new SoftReference<SubnetMask>(netmask));
                }
            }
            return netmask;
        }
    }

    private SubnetMask(String address)
    {
        // Lowercased so that equals and hashCode match regardless of the case of the input.
        myNetmask = address != null ? address.toLowerCase() : address;
        myBytes = IpAddressUtils.getBytes(myNetmask);
    }

    /** 
     *  Applies this netmask to the address and returns the masked address.
     */
    public IpAddress maskAddress(IpAddress address)
    {
        byte[] netmask = this.getBytes();
        byte[] masked = address.getBytes();
        // Assumes the netmask has at least as many bytes as the address. An empty or shorter
        // netmask throws ArrayIndexOutOfBoundsException.
        for (int i = masked.length; --i >= 0;)
        {
            masked[i] &= netmask[i];
        }
        return new IpAddress(masked);
    }

    /**
     * Compares 2 netmask addresses. Two <b>null</b> netmask values are considered to be equal.
     * @param obj
     * @return true in case of same netmask address
     */
    @Override
    public boolean equals(Object obj)
    {
        if(obj instanceof SubnetMask)
        {
            return compareObjects(this.myNetmask, ((SubnetMask) obj).myNetmask);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return myNetmask == null ? 0 : myNetmask.hashCode();
    }

    /** Get netmask in String form, or an empty string if the netmask is empty.
     */
    public String getNetmask()
    {
        return isEmpty() ? "" : myNetmask;
    }

    /**
     * Returns true if netmask is <b>null</b>.
     */
    public boolean isEmpty()
    {
        return myNetmask == null;
    }

    public boolean isAllZeros()
    {
        return IpAddress.ALL_ZEROS.equals(myNetmask) || IpAddress.ALL_ZEROS_IPV6.equals(myNetmask);
    }

    public boolean isIpv6Address()
    {
        return IpAddressUtils.isIpv6Address(myNetmask);
    }

    public boolean isIpv4Address()
    {
        return IpAddressUtils.isIpv4Address(myNetmask);
    }

    @Override
    public String toString()
    {
        return getNetmask();
    }

    public byte[] getBytes()
    {
        return Arrays.copyOf(myBytes, myBytes.length);
    }

    /*
     * Test if a netmask is a valid Netmask address.
     * Not only the netmask format should be correct, but also the bytes:
     * a valid netmask consists of consecutive leading 1 bits followed only by 0 bits.
     */
    public boolean isValid()
    {
        return IpAddressUtils.isValidIpAddress(myNetmask) && isNetmaskBytesValid(getBytes());
    }

    /**
     * Gather the bits for Netmask instance. -1 if address is empty.
     */
    public int getBits()
    {
        // Counts leading ones only, even for a mask that is not contiguous.
        return myNetmask == null ? -1 : getNetmaskConsecutiveBits(getBytes());
    }

    private boolean isNetmaskBytesValid(byte netmask[])
    {
        if (netmask.length == 4 || netmask.length == 16)
        {
            int bits = getNetmaskConsecutiveBits(netmask);
            int fullByteCount = bits / 8;
            int edgeBitCount = bits - fullByteCount * 8;
            boolean edgeByteExist = edgeBitCount > 0;
            int zero = 0;
            if (edgeByteExist)
            {
                byte maskByte = 0;
                while (edgeBitCount-- > 0)
                {
                    // Builds a byte with the top edgeBitCount bits set. For example, 3 gives 0xE0,
                    // and its complement 0x1F is then checked to be zero.
                    maskByte = (byte) (maskByte | 1 << 7 - edgeBitCount);
                }
                maskByte = (byte) (~maskByte);
                zero = zero + (netmask[fullByteCount] & maskByte);
            }
            int checkSumFrom = edgeByteExist ? fullByteCount + 1 : fullByteCount;
            for (int i = checkSumFrom; i < netmask.length; i++)
            {
                // Any nonzero byte after the edge byte leaves zero nonzero, which marks the mask
                // invalid.
                zero = zero | netmask[i];
            }
            return zero == 0;
        }
        else
        {
            return false;
        }
    }

    /**
     * To get the consecutive bit number of leading 1s
     * @param bytes
     * @return consecutive bit number
     */
    private int getNetmaskConsecutiveBits(byte[] bytes)
    {
        int bits = 0;
        /* loop until the byte is no longer filled with bits */
        for (byte b : bytes)
        {
            if (b != (byte) 0xff)
            {
                int bit = 7; //now scan the byte from left to right
                while (bit >= 0)
                {
                    if ((b & (1 << bit--)) == 0)
                    {
                        break; // we will leave the loop if this statement is true once
                    }
                    bits++; // this will only happen if no break was called
                }
                break; //breaks the outer loop too!!!  
            }
            bits += 8;
        }
        return bits;
    }

    /* 
     * Function: Return the netmask address as long value.
     * For Example, if the netmask is 255.255.255.255,
     * the decimal long return value will be 4294967295.
     */
    public long getNetmaskLong()
    {
        return getIpAddressLong(this.myNetmask);
    }

    /*
     * Function: Return a long value for a netmask address which in the IP string form.
     * If the input IP address is null or empty, return 0.
     */
    public static long getIpAddressLong(String ipAddress)
    {
        long addressLong = 0;
        if (!isEmptyString(ipAddress))
        {
            // Handles only dotted IPv4. An IPv6 string would fail when parsing the decimal
            // segments.
            StringTokenizer token = new StringTokenizer(ipAddress,".");
            int myIdx = 3;
            while (token.hasMoreTokens())
            {
                String mySeg = token.nextToken();
                long seg = Long.parseLong(mySeg);
                addressLong = addressLong | (seg << (8 * myIdx--));
            }
        }
        return addressLong;
    }
    
    /**
     * Returns <b>true</b> if this string is null, empty ("") or blank.
     */
    public static boolean isEmptyString(String str)
    {
        return str == null || str.isEmpty() || str.trim().isEmpty();
    }
    
    /**
     * Compares two objects, which can be <b>null</b>, using equals to method. Two <b>null</b> values are considered to be equal.
     */
    public static boolean compareObjects(Object object1, Object object2)
    {
        return object1 == null ? object2 == null : object1.equals(object2);
    }

}
