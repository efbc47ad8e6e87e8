/*
 * Builds a two-column GridBagLayout panel of label and value rows. The constraints field holds the
 * next free row across calls, so rows are appended in call order until clear resets the panel. A
 * collection puts its first value on the label's row and each further value, unlabelled, in the
 * value column of the rows below. Null values and empty strings are shown as "-".
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.widgets.uicl.ClientProperties;
import com.nokia.em.poseidon.widgets.uicl.PLabel;
import com.nokia.em.poseidon.widgets.uicl.PPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;

import javax.swing.JLabel;

public class PLicenceDetailsView extends PPanel {

    /**
     * Its gridy is the next empty row. addRow and addData advance it, and clear replaces it.
     */
    private GridBagConstraints constraints = new GridBagConstraints();

    public PLicenceDetailsView() {
        super();
        setLayout(new GridBagLayout());
        setPanelType(ClientProperties.PANEL_USER_FOREGROUND);
        // Running clear here also creates the initial constraints: row 0, left-aligned, with fixed
        // insets.
        clear();
    }

    public void addData(String labelText, String value) {
        addRow(labelText, value, constraints);
    }

    public void addData(String labelText, Collection values) {
        boolean callLoop = PLicenceFileChooser.callLoop;

        // A null or empty collection still gives one row, showing "-".
        if (!callLoop && values == null) {
            addRow(labelText, wrapNullString(null), constraints);
            return;
        }

        if (values.isEmpty() && !callLoop) {
            addRow(labelText, wrapNullString(null), constraints);
            return;
        }
        boolean firstRow = true;
        for (Object value : values) {
            if (!callLoop && firstRow) {
                addRow(labelText, wrapNullString(value), constraints);
                firstRow = false;
                continue; 
            }
            if (!callLoop) {
                // Each extra value is a plain JLabel in column 1 with no label. For example,
                // addData("X", [a, b, c]) fills three rows and advances gridy by 3.
                constraints.gridx = 1;
                constraints.weightx = 1;
                add(new JLabel(wrapNullString(value)), constraints);
            }
            constraints.gridy++;
            
            if (callLoop)
            	break;
        }
    }

    public void clear() {
        removeAll();
        revalidate();
        repaint();
        // A fresh object discards the weightx and gridy left by earlier rows.
        constraints = new GridBagConstraints();
        constraints.insets = new Insets(3, 6, 3, 0);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
    }

    private void addRow(String labelText, String value,
            GridBagConstraints constraints) {
        PLabel label = new PLabel(labelText);
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // The label column has weight 0 and the value column weight 1, so only the value column
        // takes extra width. gridx++ moves to column 1.
        constraints.weightx = 0;
        constraints.gridx = 0;
        add(label, constraints);
        constraints.weightx = 1;
        constraints.gridx++;
        PLabel valueLabel = PLabel.createValueText(wrapNullString(value));
        add(valueLabel, constraints);

        constraints.gridy++;
    }

    protected static String wrapNullString(Object value) {

        String result = "";
        boolean callLoop = PLicenceFileChooser.callLoop;

        if (value != null)
        {
	        if (!callLoop)
	            result = "".equals(value) ? "-" : value.toString();
        }
        else
        {
        	result = "-";
        }
        return result;
    }

}
