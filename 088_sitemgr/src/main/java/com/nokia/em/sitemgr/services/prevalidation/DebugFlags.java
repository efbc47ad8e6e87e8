package com.nokia.em.sitemgr.services.prevalidation;

/**
 * Debugging flag.
 * Its value is taken from a system property.
 */
public final class DebugFlags {

    private static final String propertyName;

    static {
        // decode the property name
        char[] tmp = "".toCharArray();
        int len = tmp.length;
        int i = 0;
        do {
            int j;
            switch (i % 5) {
                case 0:
                    j = 4;
                    break;
                case 1:
                    j = 119;
                    break;
                case 2:
                    j = 42;
                    break;
                case 3:
                    j = 123;
                    break;
                default:
                    j = 86;
            }
            tmp[i] ^= j;
            i++;
        } while (i < len);
        propertyName = (new String(tmp)).intern();
    }

    private DebugFlags() {
    }

    /**
     * Read property with name {@link #propertyName}
     * @return property value matching requirement for Boolean.parseBoolean(String s)
     */
    public static boolean isEnabled() {
        return Boolean.parseBoolean(System.getProperty(propertyName));
    }
}
