package com.nokia.em.bts.common.util;

import com.nokia.widgets.ipfield.rules.IpRule;
import com.nokia.widgets.ipfield.rules.IpRuleFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Helper class to provide basic validity check and comparison of IP addresses.
 *
 */
public final class IpAddressUtils
{
    /**
     * Default IPv6 address ranges: 2000:: - 3FFF:..., and FC00:: - FDFF:...
     */
    public static final IpAddress DEFALT_IPV6_RANGE_MINADDRESS1 = new IpAddress("2000::");
    public static final IpAddress DEFALT_IPV6_RANGE_MAXADDRESS1 = new IpAddress("3FFF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF");
    public static final IpAddress DEFALT_IPV6_RANGE_MINADDRESS2 = new IpAddress("FC00::");
    public static final IpAddress DEFALT_IPV6_RANGE_MAXADDRESS2 = new IpAddress("FDFF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF");


    /**
     * Compares IP addresses, supports both ipv4 and ipv6 compare.
     * @param address1
     * @param address2
     * @return true is two ip addresses are the same, false otherwise
     */
    public static boolean isIpAddressEqual(String address1, String address2)
    {
        IpAddress ip1 = new IpAddress(address1);
        IpAddress ip2 = new IpAddress(address2);
        return ip1.equals(ip2);
    }

    /**
     * Helper method to return whether the parameter denotes either a valid ipv6 or ipv4 address.
     * @param address to be tested
     * @return <b>true</b> if address denotes ipv6 or ipv4 address.
     */
    public static boolean isValidIpAddress(String address)
    {
        return isIpv4Address(address) || isIpv6Address(address);
    }


    /**
     * Returns whether the parameter denotes a valid ipv4 address.
     * @param address to be tested.
     * @return <b>true</b> if address denotes a valid ipv4 address, or <b>false</b> otherwise.
     */
    public static boolean isIpv4Address(String address)
    {
        List<IpRule> ipv4Rules = new ArrayList<IpRule>();
        ipv4Rules.add(IpRuleFactory.createIpv4Address());
        return testAgainstIpRules(address, ipv4Rules);
    }


    /**
     * Test, if the parameter denote an address that fit the collection of IpRule objects.
     * @param address to be tested.
     * @param rules against which the test should be performed - the string has to fit one of the IpRule.
     * @return <b>true</b> if the address match at least one rule from the rule collection, or <b>false</b> otherwise.
     */
    public static boolean testAgainstIpRules(String address, List<? extends IpRule> rules)
    {
        // Null or empty input never matches any rule.
        if (address == null || address.isEmpty())
        {
            return false;
        }
        boolean isIpValid = false;
        for (IpRule rule : rules)
        {
            if (rule.matches(address))
            {
                isIpValid = true;
                break;
            }
        }
        return isIpValid;
    }


    /**
     * Returns whether the parameter denotes a valid ipv6 address.
     * @param address to be tested.
     * @return <b>true</b> if address denotes a valid ipv6 address, or <b>false</b> otherwise.
     */
    public static boolean isIpv6Address(String address)
    {
        return testAgainstIpRules(address, IpRuleFactory.getIpv6Rules());
    }

    /**
     * Returns trimmed version of passed in address - either leading zeros are removed for IPv4 or address is expanded in case of IPv6 address.
     * When expanding an IPv6 address, the double colon literal (::) is replaced by zero groups, leading zeros of the groups are removed,
     * an embedded IPv4 part is converted to two hex groups and the result is lowercased.
     * @param address to be trimmed.
     * @return trimmed version of passed in address, or null if the address is null or empty.
     */
    public static String trimAddress(String address)
    {
        if (address == null || address.isEmpty())
        {
            return null;
        }
        if (isIpv6Address(address))
        {
            return trimAndExpandIpv6Address(address);
        }
        StringBuilder b = new StringBuilder(15);
        StringTokenizer tokenizer = new StringTokenizer(address, ".", true);
        while (tokenizer.hasMoreTokens())
        {
            boolean added = false;
            String token = tokenizer.nextToken();
            for (int i = 0; i < token.length(); i++)
            {
                if (token.charAt(i) != '0')
                {
                    added = true;
                    b.append(token.substring(i));
                    break;
                }
            }
            if (!added)
            {
                b.append(token.length() > 0 ? token.charAt(0) : '0');
            }
        }

        return b.toString();
    }

    private static String trimAndExpandIpv6Address(String address)
    {
        StringBuilder b = new StringBuilder(address);
        // address is valid: remove leading zeros of the groups and expand the double colon
        // remove leading zeros of the first group
        while (b.length() > 2 && b.charAt(0) == '0' && b.charAt(1) != ':')
        {
            b.deleteCharAt(0);
        }
        // remove leading zeros of the remaining groups
        int index = b.indexOf(":0");
        while (index != -1)
        {
            // A ":0" followed by ":" or at the end is a genuine zero group and is kept. Otherwise
            // the zero is leading and is removed, and the same index is re-checked.
            if (b.length() > index + 2 && b.charAt(index + 2) != ':')
            {
                b = b.deleteCharAt(index + 1);
                index = b.indexOf(":0", index);
            }
            else
            {
                index = b.indexOf(":0", index + 1);
            }
        }
        // mark the position of the double colon
        index = b.indexOf("::");
        if (index != -1)
        {
            // The '-' marker turns "::" into a token of its own for the tokenizer, which drops
            // empty tokens.
            b.insert(index + 1, '-');
        }
        boolean hybrid = b.indexOf(".") != -1;
        StringTokenizer tokenizer = new StringTokenizer(b.toString(), ":");
        int tokens = tokenizer.countTokens();
        if (hybrid)
        {
            // An embedded IPv4 part produces two groups but counts as one token, so one is added.
            tokens++;
        }
        b.setLength(0);
        // fill the double colon with zero groups and convert an embedded IPv4 part to hex groups
        while (tokenizer.hasMoreTokens())
        {
            String token = tokenizer.nextToken();
            if ("-".equals(token))
            {
                // Fills in 8 minus (tokens - 1) zero groups, where the marker itself is one token.
                // For example, "1:-:2" has 3 tokens and gets 6 zero groups.
                for (int i = tokens - 1; i < 8; i++)
                {
                    b.append("0:");
                }
            }
            else
            {
                if (token.indexOf('.') == -1)
                {
                    b.append(token).append(':');
                }
                else
                {
                    byte[] bytes = new IpAddress(token).getBytes();
                    for (int i = 0; i < 4; i += 2)
                    {
                        b.append(Integer.toString(((0xFF & bytes[i]) << 8) | (0xFF & bytes[i + 1]), 16));
                        b.append(':');
                    }
                }
            }
        }
        // Removes the trailing ':' and lowercases the result, so equal addresses compare as equal
        // strings.
        return b.substring(0, b.length() - 1).toLowerCase();
    }

    /**
     * Returns byte array representation of passed in address. IPv6 addresses are expected in expanded form.
     * In case of invalid address, the empty value will be returned.
     * @param address to be processed, which be IPv4 or IPv6 address.
     * @return 4-byte array for IPv4 or 16-byte array for IPv6 address. If passed in parameter is not valid IPv4 or IPv6 address, empty value will be returned.
     */
    public static byte[] getBytes(String address)
    {
        if (isIpv6Address(address))
        {
            return getIpV6Bytes(address);
        }
        else if (isIpv4Address(address))
        {
            return getIpV4Bytes(address);
        }
        return new byte[0];
    }

    private static byte[] getIpV4Bytes(String address)
    {
        StringTokenizer token = new StringTokenizer(address, ".");
        byte bytes[] = new byte[4];
        int i = 0;
        while (token.hasMoreTokens())
        {
            // Octets are valid, so 0..255 fits after the narrowing cast. Bytes 128..255 become
            // negative Java bytes.
            bytes[i++] = (byte) Integer.parseInt(token.nextToken());
        }
        return bytes;
    }

    /**
     * This expects the expanded 8-group form. "::" shorthand would leave trailing bytes at zero or
     * misplace groups.
     */
    private static byte[] getIpV6Bytes(String address)
    {
        StringTokenizer token = new StringTokenizer(address, ":");
        byte bytes[] = new byte[16];
        int i = 0;
        while (token.hasMoreTokens())
        {
            int intAdd = Integer.parseInt(token.nextToken(), 16);
            bytes[i++] = (byte) (0xFF & (intAdd >> 8));
            bytes[i++] = (byte) (0xFF & intAdd);
        }
        return bytes;
    }

    /**
     * Compares two objects, which can be <b>null</b>, using equals to method. Two <b>null</b> values are considered to be equal.
     */
    public static boolean compareObjects(Object object1, Object object2)
    {
        return object1 == null ? object2 == null : object1.equals(object2);
    }

    /**
     * This method should return valid netmask.
     */
    public static String getNetmaskFromIPv4Bits(int bits)
    {
        // Any count below 1 gives 0.0.0.0. A count above 32 is not checked here, and the shift
        // would wrap.
        if (bits < 1)
        {
            return IpAddress.ALL_ZEROS;//return default OL value if incorrect bit provided
        }
        StringBuilder b = new StringBuilder(15);
        int tempBits = 0xFFFFFFFF;
        // Shifting left leaves bits ones. For example, 24 gives 0xFFFFFF00, which is
        // 255.255.255.0.
        tempBits = tempBits << (32 - bits);
        b.append((tempBits & 0xFF000000) >>> 24).append('.');
        b.append((tempBits & 0x00FF0000) >>> 16).append('.');
        b.append((tempBits & 0x0000FF00) >>> 8).append('.');
        b.append((tempBits & 0x000000FF));
        return b.toString();
    }

    /**
     * Get 128(8*16) bits netmask in ipv6.length of prefix is between zero and 128.
     * @param bits
     * @return e.g. ffff:fff0:0000:0000:0000:0000:0000:0000 for 28 bits
     */
    public static String getNetmaskFromIPv6Bits(int bits)
    {
        StringBuilder sb = new StringBuilder();
        // One 'f' is written per full nibble, and the remainder picks a partial nibble. For
        // example, 28 gives seven 'f' and no partial nibble.
        int divide = bits / 4;
        int reminder = bits % 4;
        //append f for each full 4 bits
        for (int i = 0; i < divide; i++)
        {
            sb.append("f");
        }
        switch (reminder)
        {
        case 1:
            sb.append("8");//binary 1000
            break;
        case 2:
            sb.append("c");//binary1100
            break;
        case 3:
            // The fall-through into default is harmless because default only breaks.
            sb.append("e");//binary1110
        default:
            break;
        }
        //pad with 0 up to 32 hex digits
        int leftLen = (32 - sb.length());
        for (int j = 0; j < leftLen; j++)
        {
            sb.append("0");
        }
        //convert to ipv6 format like ffff:fff0:0000:0000:0000:0000:0000:0000.
        String str = sb.toString();
        StringBuilder result = new StringBuilder(8);
        for (int k = 0; k < 32; k += 4)
        {
            if (k + 4 < 32)
            {
                String s = str.substring(k, k + 4);
                result.append(s);
                result.append(":");
            }
            else
            {
                String s = str.substring(k);
                result.append(s);
            }
        }

        return result.toString();
    }

    /**
     * @param address the IP address to be validated.
     */
    public static boolean validateIpv6DefaultRange(IpAddress address)
    {
        // Both default ranges are inclusive at each end.
        return validateIpv6Range(address, DEFALT_IPV6_RANGE_MINADDRESS1, true, DEFALT_IPV6_RANGE_MAXADDRESS1, true)
                || validateIpv6Range(address, DEFALT_IPV6_RANGE_MINADDRESS2, true, DEFALT_IPV6_RANGE_MAXADDRESS2, true);
    }

    /**
     * @param address - the IP address to be validated against the given range
     * @param minRange - the lower bound of the range, null means there's no lower limit for the range
     * @param includeMin - include minRange or not
     * @param maxRange - the upper bound of the range, null means there's no upper limit for the range
     * @param includeMax - include maxRange or not
     * @return true if the address is in the given range, false otherwise
     */
    public static boolean validateIpv6Range(IpAddress address, IpAddress minRange, boolean includeMin, IpAddress maxRange, boolean includeMax)
    {
        if (address == null)
        {
            return false;
        }

        // A null bound is treated as already satisfied.
        final int minRangeValide = minRange == null ? 1 : address.compareTo(minRange);
        final int maxRangeValide = maxRange == null ? -1 : address.compareTo(maxRange);
        return (minRangeValide > 0 || (minRangeValide == 0 && includeMin))
                && (maxRangeValide < 0 || (maxRangeValide == 0 && includeMax));
    }

}
