/*
 * Extends JScrollPane with two boolean styling options, a header gradient and curved corners,
 * stored as client properties under keys from a static two-entry table. The constructors only
 * delegate to JScrollPane, and no getters are defined here.
 */
package com.jalsalor.widgets;

import java.awt.Component;

import javax.swing.JScrollPane;

public class StyledScrollPane extends JScrollPane {

    /**
     * Index 0 is the header-gradient key; index 1 is the curved-sheet key.
     */
    private static final String [] scrollStrings;
    public StyledScrollPane() {
    }

    public StyledScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
    }

    public StyledScrollPane(Component view) {
        super(view);
    }

    public StyledScrollPane(int vsbPolicy, int hsbPolicy) {
        super(vsbPolicy, hsbPolicy);
    }

    public void setHeaderGradientPainted(boolean headerGradient) {
        // The boolean is autoboxed, so the property holds a Boolean that can be read back with
        // `getClientProperty`.
        putClientProperty(scrollStrings[0], headerGradient);
    }

    /**
     * set round corners for scroll pane
     */
    public void setCurvedSheet(boolean curve) {
        putClientProperty(scrollStrings[1], curve);
    }
    static {
        // XOR-decodes the string table
        String[] encoded = { "", "" };
        String[] schemeVariant = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] input = encoded[n].toCharArray();
            int i = 0;
            do {
                int xorKey;
                switch (i % 5) {
                    case 0:
                        xorKey = 82;
                        break;
                    case 1:
                        xorKey = 92;
                        break;
                    case 2:
                        xorKey = 32;
                        break;
                    case 3:
                        xorKey = 94;
                        break;
                    default:
                        xorKey = 70;
                        break;
                }
                input[i] = (char) (input[i] ^ xorKey);
                i++;
            } while (i < input.length);
            schemeVariant[n] = new String(input).intern();
        }

        // The table is assigned once, when the class is initialised, before either setter can run.
        scrollStrings = schemeVariant;
    }
}
