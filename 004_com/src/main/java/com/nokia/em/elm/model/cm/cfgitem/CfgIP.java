package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.elm.model.cm.ValidationResult;

/**
 * IPv4 address item in dotted form. In netmask mode the value must also be a contiguous subnet
 * mask.
 */
public class CfgIP extends CfgItemImpl {
    private boolean netmaskMode;

    public void setNetmaskMode(boolean netmaskMode) {
        this.netmaskMode = netmaskMode;
    }

    public boolean isNetmaskMode() {
        return netmaskMode;
    }

    /**
     * @param address dotted IPv4 address
     * @return the address as a 32-bit value, or -1 when it is not a dotted IPv4 address
     */
    public static long toLong(String address) {
        if (address == null) {
            return -1;
        }
        // The -1 limit keeps trailing empty parts, so "1.2.3.4." splits into five parts and is
        // rejected. A plain split would drop the last part and accept it.
        String[] parts = address.trim().split("\\.", -1);
        if (parts.length != 4) {
            return -1;
        }
        long result = 0;
        for (String part : parts) {
            // The length cap of 3 keeps parseInt away from long digit strings before the 0..255
            // check.
            if (part.length() == 0 || part.length() > 3) {
                return -1;
            }
            int octet;
            try {
                octet = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                return -1;
            }
            if (octet < 0 || octet > 255) {
                return -1;
            }
            result = (result << 8) | octet;
        }
        return result;
    }

    /**
     * @return the value as a 32-bit address, or -1 when it is not a dotted IPv4 address
     */
    public long getIPAddressAsLong() {
        return toLong(getValueAsString());
    }

    /**
     * @return the four octets of the value, or null when it is not a dotted IPv4 address
     */
    public int[] getIPSegments() {
        long address = getIPAddressAsLong();
        if (address < 0) {
            return null;
        }
        int[] segments = new int[4];
        for (int i = 3; i >= 0; i--) {
            // The lowest byte goes into the last slot, so the segments come out in dotted order.
            segments[i] = (int) (address & 0xFF);
            address >>= 8;
        }
        return segments;
    }

    @Override
    public ValidationResult validate(Object value) {
        long address = toLong((String) value);
        if (address < 0) {
            return new ValidationResult(false, "The value is not a valid IP address.");
        }
        if (netmaskMode) {
            long inverted = ~address & 0xFFFFFFFFL;
            if ((inverted & (inverted + 1)) != 0) {
                return new ValidationResult(false, "The value is not a valid subnet mask.");
            }
        }
        return ValidationResult.OK;
    }

    @Override
    protected Object decodeValue(String value) {
        return value;
    }

    @Override
    protected String encodeValue(Object value) {
        return (String) value;
    }

    @Override
    protected void cloneFieldsTo(CfgItemImpl aClonedItem) {
        ((CfgIP) aClonedItem).netmaskMode = netmaskMode;
    }

    @Override
    public String getValueAsText() {
        return getValueAsString();
    }

    @Override
    public int compareValueTo(String aStringValue) {
        return Long.valueOf(toLong(getValueAsString())).compareTo(Long.valueOf(toLong(aStringValue)));
    }
}
