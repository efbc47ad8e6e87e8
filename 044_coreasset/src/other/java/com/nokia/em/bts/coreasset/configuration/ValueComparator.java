/*
 * Orders configuration sets by the int returned from getState, lowest state first. It is a raw
 * Comparator, so it accepts any objects, but both arguments must be ExtendedConfigurationSet
 * instances. Anything else, null included, ends in a ClassCastException.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

/**
 * Orders configuration sets by their state.
 */
final class ValueComparator implements Comparator {
	/**
	 * Exception messages built at class load: index 0 for arguments of the wrong type.
	 */
	private static final String[] strings;

	@Override
    public int compare(final Object o1, final Object o2) {
        try {
            // Null fails both instanceof tests, so a null argument throws rather than sorting
            // first or last.
            if (o1 instanceof ExtendedConfigurationSet && o2 instanceof ExtendedConfigurationSet) {
                // The arguments are cast to CoreAssetConfiguration2, so a set that is not also of
                // that type throws ClassCastException here.
                final CoreAssetConfiguration2 config1 = (CoreAssetConfiguration2)o1;
                final CoreAssetConfiguration2 config2 = (CoreAssetConfiguration2)o2;
                // The states are compared with < and > rather than subtracted, which avoids int
                // overflow; for example, states 3 and 48 give -1, so the state-3 set sorts first.
                if (config1.getState() < config2.getState()) {
                    return -1;
                }
                if (config1.getState() > config2.getState()) {
                    return 1;
                }
                if (config1.getState() == config2.getState()) {
                    return 0;
                }
                throw new ClassCastException(com.nokia.em.bts.coreasset.configuration.ValueComparator.strings[1]);
            }
            throw new ClassCastException(com.nokia.em.bts.coreasset.configuration.ValueComparator.strings[0]);
        }
        catch (ClassCastException ex) {
            throw ex;
        }
    }

    static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    // Decodes the XOR-encoded string constants
    private static String decode(String encoded) {
        // The key comes from the character position modulo 5, and the resulting string is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
