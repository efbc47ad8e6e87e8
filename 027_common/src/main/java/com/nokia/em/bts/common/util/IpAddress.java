package com.nokia.em.bts.common.util;

import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.Arrays;

/**
 * This class provides interface for operations with IPv4/IPv6 address.
 * Shall be used instead of <b>String</b> for any operation.
 * This type of address is immutable. Type of address checking is done on address initialization.
 */
public final class IpAddress
{
    final String myOrigAddress;
    final String myAddress;
    private final byte[] myBytes;

    public static final String ALL_ZEROS = "0.0.0.0";
    public static final String ALL_ZEROS_IPV6 = "0:0:0:0:0:0:0:0";

    public IpAddress(byte[] address)
    {
        if (address == null)
        {
            throw new IllegalArgumentException("Unsupported address type, as it's null");
        }
        StringBuilder b = null;
        if (address.length == 4)
        {
            b = new StringBuilder(15);
            for (int i = 0; i < 4; i++)
            {
                // Each byte is masked to 0..255 before being printed, so byte -1 prints as 255 and
                // not -1.
                b.append(address[i] & 0xFF).append('.');
            }
        }
        else if (address.length == 16)
        {
            b = new StringBuilder(39);
            for (int i = 0; i < 16; i += 2)
            {
                // Each pair of bytes forms one hex group without leading zeros. For example, bytes
                // 0x00,0x0A give "a", so the result is the expanded form with no "::".
                b.append(Integer.toString(((0xFF & address[i]) << 8) + (0xFF & address[i + 1]), 16)).append(':');
            }
        }
        else
        {
            throw new IllegalArgumentException("Unsupported address type");
        }
        // Drops the trailing separator that the loop appended.
        myOrigAddress = b.substring(0, b.length() - 1);
        myAddress = myOrigAddress;
        myBytes = Arrays.copyOf(address, address.length);
    }

    public IpAddress applyNetmask(SubnetMask netmask)
    {
        boolean isObjIpV6 = netmask.isIpv6Address();
        boolean isIpV6 = this.isIpv6Address();
        // A mismatched IPv4/IPv6 netmask is rejected only in dev mode. Otherwise the masking goes
        // ahead, even though the byte lengths differ.
        if (isObjIpV6 ^ isIpV6 && isDevMode())
        {
            throw new IllegalArgumentException("Error: applied netmask's type is different from IP address.");
        }
        return netmask.maskAddress(this);
    }

    public IpAddress applyNetmask(int prefixLen)
    {
        boolean isIpV6 = this.isIpv6Address();
        return isIpV6 ? applyNetmask(SubnetMask.getByIPv6Bits(prefixLen)) : applyNetmask(SubnetMask.getByBits(prefixLen));
    }

    public boolean isIpv6Address()
    {
        return IpAddressUtils.isIpv6Address(this.myAddress);
    }

    public static boolean isDevMode()
    {
        return PoseidonRuntime.getRuntime().getParameters().isDefined("devmode");
    }

    /**
     * Check if this IP address equals to 0.0.0.0 or 0:0:0:0:0:0:0:0, which is InterSite default.
     * Recommend to use this instead of equalsToStr.
     */
    public boolean isAllZeros()
    {
        return ALL_ZEROS.equals(myAddress) || ALL_ZEROS_IPV6.equals(myAddress);
    }

    /**
     * Compares IP addresses. An invalid or empty IP is larger than any valid, non-empty IP,
     * two invalid or empty IPs are equal, and an IPv6 address is larger than an IPv4 address.
     */
    public int compareTo(IpAddress address)
    {
        // Invalid addresses sort after valid ones. Valid addresses of the same family are compared
        // as unsigned bytes, and IPv6 sorts after IPv4.
        if (!this.isValid() && !address.isValid())
        {
            return 0;
        }
        if (!this.isValid())
        {
            return 1;
        }
        if (!address.isValid())
        {
            return -1;
        }

        boolean isIpV6 = this.isIpv6Address();

        if (isIpV6 == address.isIpv6Address())
        {
            byte[] bytes = this.getBytes();
            byte[] objBytes = address.getBytes();
            int intValue = 0;
            int objIntValue = 0;
            for (int index = 0; index < bytes.length; index++)
            {
                intValue = bytes[index] & 0xFF;
                objIntValue = objBytes[index] & 0xFF;
                if (intValue != objIntValue)
                {
                    // Returns the difference of the first differing byte, so the magnitude has no
                    // meaning beyond its sign.
                    return intValue - objIntValue;
                }
            }
            return 0;
        }
        return isIpV6 ? 1 : -1;
    }

    public IpAddress(String address)
    {
        if (IpAddressUtils.isValidIpAddress(address))
        {
            myAddress = IpAddressUtils.trimAddress(address);
            // IPv6 keeps the caller's spelling as the original address, while IPv4 keeps the
            // trimmed form. Comparisons use myAddress.
            myOrigAddress = IpAddressUtils.isIpv6Address(address) ? address : myAddress;
        }
        else
        {
            myOrigAddress = address;
            // For an invalid address myAddress is null, and getBytes then yields an empty array.
            myAddress = null;
        }
        myBytes = IpAddressUtils.getBytes(myAddress);
    }

    /**
     * Compares 2 IP addresses. Valid addresses are compared in their trimmed form, otherwise the original addresses are compared.
     * Passing a <b>String</b> throws IllegalArgumentException.
     * @param obj
     * @return <b>true</b> in case of same IP addresses.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof IpAddress)
        {
            IpAddress address = (IpAddress) obj;
            if (this.isValid())
            {
                // This compares only the trimmed forms. An invalid receiver instead compares the
                // original strings of both objects.
                return IpAddressUtils.compareObjects(this.myAddress, address.myAddress);
            }
            else
            {
                return IpAddressUtils.compareObjects(this.getAddress(), address.getAddress());
            }
        }
        else if ("".getClass().isInstance(obj))
        {
            //check EQ for String and IpAddress type
            throw new IllegalArgumentException(
                    "EQ_CHECK_FOR_OPERAND_NOT_COMPATIBLE_WITH_THIS. Try to use IpAddress.equals(IpAddress addr) or IpAddress.equalsToStr(String str) or IpAddress.isAllZeros().");
        }
        else
        {
            return false;
        }

    }

    @Override
    public int hashCode()
    {
        // Invalid addresses all hash to 0, which stays consistent with equals because their
        // myAddress is null.
        return myAddress == null ? 0 : myAddress.hashCode();
    }

    /**
     * Return IP address. If this IpAddress is built with String(), then this address can contain invalid IP address.
     * The returned String value is get by myOrigAddress and might contains some special characters.
     */
    public String getAddress()
    {
        return isEmpty() ? "" : myOrigAddress;
    }

    /**
     * Returns true if original address is <b>null</b> or empty.
     */
    public boolean isEmpty()
    {
        return myOrigAddress == null || myOrigAddress.isEmpty();
    }

    public boolean isValid()
    {
        return IpAddressUtils.isValidIpAddress(myAddress);
    }

    public byte[] getBytes()
    {
        return Arrays.copyOf(myBytes, myBytes.length);
    }
}
