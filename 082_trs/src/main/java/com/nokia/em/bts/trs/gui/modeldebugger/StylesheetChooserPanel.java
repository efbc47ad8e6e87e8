/*
 * Swing panel that shows a title, a subtitle and a hint above a combo box of stylesheet names, and
 * reports which name the user picks. The static initializer builds the three label texts once per
 * class load by passing each constant through decode, and the constructor lays them out. Callers
 * fill the list with setStylesheets, which also preselects an entry, then read the choice with
 * getSelectedIndex or getSelectedValue.
 */
package com.nokia.em.bts.trs.gui.modeldebugger;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class StylesheetChooserPanel extends JPanel {

    private JComboBox stylesheetComboBox = new JComboBox();
    private PLabel hintLabel = new PLabel();
    private PLabel subtitleLabel = new PLabel();
    private PLabel titleLabel = new PLabel();
    /**
     * Indexed by role in buildLayout: 0 is the hint, 1 the title and 2 the subtitle.
     */
    private static final String[] labels;

    static {
        String[] encoded = { "", "", "" };
        labels = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            labels[index] = decode(encoded[index]);
        }
    }

    /** Reverses the XOR scrambling of the label constants. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key repeats every five characters, so character 5 uses the same key as character
            // 0.
            switch (index % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }


    public StylesheetChooserPanel() {
        super();
        buildLayout();
    }

    private void buildLayout() {
        setLayout(new GridBagLayout());

        titleLabel.setLabelType(ClientProperties.LABEL_TITLE);
        titleLabel.setText(labels[1]);

        subtitleLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        subtitleLabel.setText(labels[2]);

        hintLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        hintLabel.setText(labels[0]);

        // Rows come from gridy, not from the order of the add calls: title is row 0, subtitle row
        // 1, hint row 2 and combo box row 3. Only the combo box both takes horizontal weight and
        // fills, so it alone stretches to the panel width.
        add(stylesheetComboBox,
            new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 12, 12, 12), 0, 0));

        add(subtitleLabel,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 12), 0, 0));

        add(hintLabel,
            new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 12, 0, 12), 0, 0));

        add(titleLabel,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 12), 0, 0));
    }

    /**
     * Replaces the whole model on each call. With two or more names the second one (index 1)
     * starts selected, so for {"a","b","c"} the box shows "b".
     */
    public void setStylesheets(String[] stylesheetNames) {
        ComboBoxModel model = new DefaultComboBoxModel(stylesheetNames);
        stylesheetComboBox.setModel(model);
        if (stylesheetNames.length > 1) {
            stylesheetComboBox.setSelectedIndex(1);
        } else {
            // A single name is selected; on an empty list the selection is cleared.
            stylesheetComboBox.setSelectedIndex(stylesheetNames.length - 1);
        }
    }

    /**
     * Returns -1 when nothing is selected, as after an empty list.
     */
    public int getSelectedIndex() {
        return stylesheetComboBox.getSelectedIndex();
    }

    /**
     * Returns null when nothing is selected. The cast holds because the model is only ever built
     * from a String array.
     */
    public String getSelectedValue() {
        return (String) stylesheetComboBox.getSelectedItem();
    }

}
