package com.nokia.em.poseidon.demos.components;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.nokia.widgets.WidgetBorders;

/**
 * A class containing common methods used to create Panels in demo application.
 * 
 */
public final class DemoPanels {

    private static final String[] STRINGS;

    // Decodes the string constants.
    static {
        String[] encoded = { "", "", "" };
        int[] key = { 15, 93, 88, 125, 70 };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            // the first character is always decoded
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ key[index % key.length]);
                index++;
            } while (index < chars.length);
            STRINGS[n] = new String(chars).intern();
        }
    }

    private DemoPanels() {

    }

    /**
     * Creates the labeled panel.
     * 
     * @param label the Label
     * @param component the Component on page
     * 
     * @return the j panel
     */
    public static JPanel createLabeledPanel(final String label, final JComponent component) {
        final JPanel labeledPanel = new JPanel(new BorderLayout());
        labeledPanel.setBorder(WidgetBorders.createDefaultBorder());

        final JLabel l = new JLabel(label);
        l.setFont(new java.awt.Font(STRINGS[2], Font.BOLD, 16));
        l.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));

        final JPanel contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 20));
        contentPanel.add(Box.createHorizontalStrut(50));
        contentPanel.add(component);

        labeledPanel.add(l, STRINGS[1]);
        labeledPanel.add(contentPanel, STRINGS[0]);

        return labeledPanel;
    }
}
