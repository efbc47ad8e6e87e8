/*
 * Extends JProgressBar with styling options stored as client properties under keys from a static
 * string table. Each setter writes a property and each boolean getter reads it through
 * `PropertyUtil`. The circular-indeterminate option is stored only while the bar is indeterminate,
 * and is reported only while it remains so.
 */
package com.jalsalor.widgets;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;

import com.jalsalor.widgets.util.PropertyUtil;

public class StyledProgressBar extends JProgressBar {

    /**
     * The indices used are 0 for the size variant, 1 for the percent flag, 2 for the
     * string-on-track flag and 3 for the circular flag.
     */
    private static final String [] progressStrings;
    
    public StyledProgressBar() {
    }

    public StyledProgressBar(int orientation) {
        super(orientation);
    }

    public StyledProgressBar(int min, int max) {
        super(min, max);
    }

    public StyledProgressBar(int orientation, int min, int max) {
        super(orientation, min, max);
    }

    public StyledProgressBar(BoundedRangeModel newModel) {
        super(newModel);
    }

    public void setStringPaintedOnTrack(boolean value) {
        putClientProperty(progressStrings[2], value);
    }

    public boolean isStringPaintedOnTrack() {
        return PropertyUtil.getBooleanProperty(this, progressStrings[2]);
    }

    public void setPercentPainted(boolean value) {
        putClientProperty(progressStrings[1], value);
    }

    public boolean isPercentPainted() {
        return PropertyUtil.getBooleanProperty(this, progressStrings[1]);
    }

    /**
     * The call is ignored unless the bar is already indeterminate, so `setIndeterminate(true)`
     * must come first.
     */
    public void setCircularIndeterminate(boolean value) {
        if (isIndeterminate()) {
            putClientProperty(progressStrings[3], value);
        }
    }

    public boolean isCircularIndeterminate() {
        // Returns false once the bar stops being indeterminate, even if the stored flag is still
        // true.
        return isIndeterminate() && PropertyUtil.getBooleanProperty(this, progressStrings[3]);
    }

    public void setSizeVariant(String sizeVariant) {
        putClientProperty(progressStrings[0], sizeVariant);
    }

    public String getSizeVariant() {
        // Returns null if no size variant was set; a non-String value stored under this key would
        // cause a ClassCastException.
        return (String)getClientProperty(progressStrings[0]);
    }
    static {
        // XOR-decodes the string table
        String[] encoded = { "", "", "", "" };
        String[] schemeVariant = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] input = encoded[n].toCharArray();
            int i = 0;
            do {
                int xorKey;
                switch (i % 5) {
                    case 0:
                        xorKey = 77;
                        break;
                    case 1:
                        xorKey = 36;
                        break;
                    case 2:
                        xorKey = 116;
                        break;
                    case 3:
                        xorKey = 65;
                        break;
                    default:
                        xorKey = 19;
                        break;
                }
                input[i] = (char) (input[i] ^ xorKey);
                i++;
            } while (i < input.length);
            schemeVariant[n] = new String(input).intern();
        }

        // The table is assigned once, when the class is initialised.
        progressStrings = schemeVariant;
    }
}
