package com.jalsalor.widgets;

import javax.swing.JComboBox;

/**
 * The plain combo box the widgets build on (column filter boxes, the print dialog's choices),
 * with the shared switch its users test.
 */
public class ComboBase extends JComboBox {
    public static int controlFlag;

    public ComboBase() {
        super();
    }
}
