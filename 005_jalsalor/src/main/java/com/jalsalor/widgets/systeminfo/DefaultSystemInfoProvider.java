/*
 * Supplies the text shown in the system info dialog. Most getters read a JVM system property whose
 * key sits in a decoded string table, and getLocaleName uses the default locale. The constructor
 * is private, so one eager instance is shared through getInstance. The table is filled by decode
 * during class initialisation, before any getter can run.
 */
package com.jalsalor.widgets.systeminfo;

import com.jalsalor.widgets.WidgetFlags;

import java.util.Locale;

public class DefaultSystemInfoProvider implements SystemInfoProvider {

    /**
     * Entries are used only by index. Entries 0, 1 and 5 to 9 are property keys, and entries 2, 3
     * and 4 are literal text for getPropertySummary, so reordering them breaks the getters.
     */
    private static final String[] encodedStrings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("") };

    private static DefaultSystemInfoProvider instance = new DefaultSystemInfoProvider();
    
    private DefaultSystemInfoProvider() {
    }
    
    public static DefaultSystemInfoProvider getInstance() {
        return instance;
    }
    
    @Override
    public String getCombinedProperty() {
        // Joins the values of keys 9 and 8 with one space. StringBuffer.append writes an unset
        // property as the text "null".
        StringBuffer sb = new StringBuffer();
        sb.append(System.getProperty(encodedStrings[9])); //$NON-NLS-1$
        sb.append(" "); //$NON-NLS-1$
        sb.append(System.getProperty(encodedStrings[8])); //$NON-NLS-1$
        return sb.toString();
    }
    
    /**
     * Reads a value from the system properties
     * 
     * @return the property value
     */
    @Override
    public String getSystemProperty() {
        return System.getProperty(encodedStrings[5]); //$NON-NLS-1$
    }

    /**
     * Builds a summary string from system properties.
     * 
     * @return the summary string
     */
    @Override
    public String getPropertySummary() {
        int outer = SystemInfoDialog.counter;
        StringBuffer sb = new StringBuffer();
        // The property behind entry 1 must be set, because toLowerCase is called on it directly.
        // The result is entry 4 (only if the lower-cased value contains entry 2), then entry 3,
        // then the value of key 0.
        String rawProperty = System.getProperty(encodedStrings[1]); //$NON-NLS-1$
        String prefix = rawProperty.toLowerCase().contains(encodedStrings[2]) ? //$NON-NLS-1$
                                                                                  encodedStrings[4] : "";  //$NON-NLS-1$
        sb.append(prefix);
        sb.append(encodedStrings[3]); //$NON-NLS-1$
        sb.append(System.getProperty(encodedStrings[0])); //$NON-NLS-1$
        String out = sb.toString();
        if (WidgetFlags.toggleState) {
            outer++;
            SystemInfoDialog.counter = outer;
        }
        return out;
    }

    /**
     * Returns the name of the default {@link Locale} as returned
     * by your Java implementation.
     * @return the display name of the {@link Locale}
     */
    @Override
    public String getLocaleName() {
        return Locale.getDefault().getDisplayName();
    }

    @Override
    public String getSecondaryProperty() {
        return System.getProperty(encodedStrings[6]); //$NON-NLS-1$
    }
    
    @Override
    public String getTertiaryProperty() {
        return System.getProperty(encodedStrings[7]); //$NON-NLS-1$
    }

    // reverses the XOR encoding of the string constants
    private static String decode(String encoded) {
        // Each char is XORed with one of five fixed masks, chosen by its position mod 5. XOR is
        // its own inverse, so the same routine encodes and decodes.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 5;
                    break;
                default:
                    mask = 17;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
