package com.nokia.em.bts.trs.util;

import com.nokia.widgets.ipfield.rules.IpRule;
import com.nokia.widgets.ipfield.rules.IpRuleFactory;

import java.util.List;
import java.util.StringTokenizer;

/**
 * IpAddress represents an IP address to a network interface. An IPv4 address is
 * a 32 bit integer and can be represented by four 8 bit integers separated
 * by dots.
 */
public final class IpAddress {

    /**
     * A null address marks empty; getAddress then returns "" and getAddressLong returns 0.
     */
    public static final IpAddress EMPTY_ADDRESS = new IpAddress((String) null);

    private final String myAddress;

    public IpAddress(final String address) {

        myAddress = Helper.trimAddress(address);
    }

    public IpAddress applyNetmask(final SubnetMask netmask) {

        return netmask.maskAddress(this);
    }

    public boolean equals(final Object other) {

        return other instanceof IpAddress
                && Helper.compareObjects(myAddress, ((IpAddress) other).myAddress);
    }

    public String getAddress() {

        return isEmpty() ? "" : myAddress;
    }

    public long getAddressLong() {

        return Helper.getIpAddressLong(myAddress);
    }

    public IpAddress getBroadcastAddress(final SubnetMask netmask) {

        byte[] maskedBytes = applyNetmask(netmask).getBytes();
        byte[] netmaskBytes = netmask.getBytes();

        for (int i = maskedBytes.length; --i >= 0;) {
            maskedBytes[i] |= ~netmaskBytes[i];
        }
        return new IpAddress(maskedBytes);
    }

    public byte[] getBytes() {

        final StringTokenizer st = new StringTokenizer(myAddress, ".");
        // Only dotted text is parsed; an IPv6 or DNS form throws NumberFormatException and a null
        // address throws. Values above 127 wrap to negative bytes.
        final byte[] ipBytes = new byte[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()) {
            ipBytes[i++] = (byte) Integer.parseInt(st.nextToken());
        }
        return ipBytes;
    }

    public int hashCode() {

        return myAddress == null ? 0 : myAddress.hashCode();
    }

    /**
     * Returns true if the ip address is in dns form
     *
     * @return true if the ip address is in dns form, false otherwise
     */
    public boolean isDnsName() {

        return myAddress != null && !isIpv4Address() && !isIpv6Address();
    }

    public boolean isEmpty() {

        return myAddress == null ? true : false;
    }

    /**
     * Checks if the given address is IPv4. Checks if address is according to the IPv4 standard.
     *
     * @return <code>true</code> If the address is validated as a valid IPv4 address.
     */
    public boolean isIpv4Address() {

        return myAddress != null && testAgainstRules(myAddress, IpRuleFactory.getIpv4Rules());
    }

    /**
     * Checks if the given address is IPv6. Checks if address is according to the IPv6 standard.
     *
     * @return <code>true</code> If the address is validated as a valid IPv6 address.
     */
    public boolean isIpv6Address() {

        // Anything that passes the IPv4 rules is never reported as IPv6.
        return myAddress != null && !isIpv4Address() && testAgainstRules(myAddress,
                IpRuleFactory.getHybridRules());
    }

    /**
     * Check whether the ip address has the form of an IPv4 address: it must consist of four
     * non-blank groups separated by a dot.
     * 
     * @return <code>true</code> If the address consists of four non-blank dot-separated groups, <code>false</code> otherwise
     */
    public boolean isValid() {

        if (myAddress != null) {

            String[] octets = myAddress.split("\\.");

            if (octets.length == 4) {

                for (String octet : octets) {

                    if (octet.trim().length() == 0)
                        return false;
                }
                return true;
            }
        }
        return false;
    }

    public String toString() {

        return getAddress();
    }

    /**
     * The list is expected to hold only Ipv6Rule objects; any other element causes
     * ClassCastException.
     */
    protected static boolean testAgainstRules(final String ipv4String, final List<?> ruleList) {

        for (final IpRule rule : (List<IpRule>) ruleList) {
            if (rule.matches(ipv4String)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a new <code>IpAddress</code> instance.
     *
     * @param address
     *            a byte array representing an IP address.
     */
    public IpAddress(final byte[] address) {

        StringBuilder builder = null;
        if (address.length == 4) {
            builder = new StringBuilder(15);
            for (int i = 0; i < 4; i++) {
                builder.append(address[i] & 0xFF).append('.');
            }
        } else if (address.length == 16) {
            builder = new StringBuilder(39);
            for (int i = 0; i < 16; i += 2) {
                // Each pair of bytes forms one hex group without leading zeros, in the same form
                // produced by trimAndExpandIpv6Address.
                int value = (address[i] & 0xFF) << 8 | (address[i + 1] & 0xFF);
                builder.append(Integer.toString(value, 16)).append(':');
            }
        } else {
            throw new IllegalArgumentException("unsupported address type");
        }
        // Removes the separator left after the last group.
        myAddress = builder.substring(0, builder.length() - 1);
    }

}
