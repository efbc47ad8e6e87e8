/*
 * Builds a panel with a title label above two mutually exclusive radio buttons, and reports
 * afterwards whether the first button is selected. Component names, layout constraints and the
 * localizer key come from a string table unmasked once at class load. The constructor lays out the
 * components, then localizes the finished hierarchy with the TestUtils bundle.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

final class TestUtils$MySavePanel extends PPanel {
    /**
     * Both radio buttons are static, so every instance of this panel shares them, and each
     * construction regroups and resets the same pair.
     */
    private final static JRadioButton overwriteRadio = new JRadioButton();

    private static JRadioButton newFileRadio = new JRadioButton();

    /**
     * Filled once by the static block; the constructor uses its entries as names, layout
     * constraints and the localizer key.
     */
    private static final String[] strings;
    static {
        String[] strArray;
        (strArray = new String[6])[0] = decode("");
        strArray[1] = decode("");
        strArray[2] = decode("");
        strArray[3] = decode("");
        strArray[4] = decode("");
        strArray[5] = decode("");
        strings = strArray;
    }

    /**
     * Reverses the XOR masking of the string constants.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through five values by position, e.g. index 7 gives 7 % 5 = 2, so key
            // 68; XOR with the same key undoes itself.
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    TestUtils$MySavePanel(ManagerDialogView view) {
        //
        // Create the needed layouts.
        //
        this.setLayout(new BorderLayout(0, 12));
        this.setBackground(view.getUpperPanel().getBackground());
        //
        // Initialize radio buttons and place the to a button group.
        //
        overwriteRadio.setName(strings[2]);
        newFileRadio.setName(strings[5]);
        // The group makes the pair exclusive; selecting overwrite last makes it the default for
        // each new panel.
        ButtonGroup bt = new ButtonGroup();
        bt.add(overwriteRadio);
        bt.add(newFileRadio);
        overwriteRadio.setSelected(true);
        //
        // Matrix is needed to get the radio buttons side by side.
        //
        PMatrixLayout layout = new PMatrixLayout(2, 6, 0, 0, 0);
        layout.setComponentVerticalAlignment(2);
        layout.setComponentHorizontalAlignment(0);
        PPanel pp = new PPanel(layout);
        pp.setBackground(view.getUpperPanel().getBackground());
        pp.add(overwriteRadio);
        // Struts add fixed spacing beside and below the buttons.
        pp.add(Box.createHorizontalStrut(1));
        pp.add(newFileRadio);
        pp.add(Box.createHorizontalStrut(1));
        pp.add(Box.createVerticalStrut(12));
        //
        // Question label.
        //
        PLabel ql = new PLabel(TestUtils.getBundle().getString(strings[4]));
        ql.setLabelType(ClientProperties.LABEL_TITLE);
        this.add(ql, strings[3]);
        //
        // Add previously initialized panels to the panel.
        //
        this.add(pp, strings[0]);

        // Localize ...
        Localizer currentLocalizer = LocalizerRegistry.lookup(strings[1]);
        currentLocalizer.setResourceBundle(TestUtils.getBundle());
        // Runs after every component is added so the walk over this panel reaches the label and
        // both buttons.
        currentLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    final boolean isOverwriteSelected() {
        // Reads the shared static button, so it reflects the latest choice made in any instance.
        return overwriteRadio.isSelected();
    }
}
