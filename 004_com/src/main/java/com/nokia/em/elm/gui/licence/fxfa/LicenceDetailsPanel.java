package com.nokia.em.elm.gui.licence.fxfa;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.PPanel;

import java.util.Collection;

import javax.swing.BorderFactory;

/**
 * Two-column label/value form whose rows are appended one at a time; clear() rebuilds the layout
 * before new data is added.
 */
public class LicenceDetailsPanel extends PPanel
{

    //
    // Fields
    //
    private FormLayout layout;
    private CellConstraints cc;
    private int row;

    //
    // Ctor
    //

    public LicenceDetailsPanel()
    {
        // The panel is reset in the constructor so the layout, constraints and row counter exist
        // before the first addData call.
        setBorder(BorderFactory.createEmptyBorder(6, 6, 3, 0));
        setPanelType(ClientProperties.PANEL_USER_FOREGROUND);
        clear();
    }

    //
    // Public methods
    //

    /**
     * Add row to installed licence details.
     *
     * @param label label ID
     * @param data value text, null or "" is shown as "-"
     */
    public void addData(String label, String data)
    {
        addRow(label, data);
    }

    /**
     * Add rows to installed licence details.
     *
     * @param label label ID
     * @param data collection of data, null or empty gives a single "-" row
     */
    public void addData(String label, Collection<String> data)
    {
        // A null or empty collection still produces one "-" row so every label stays visible.
        if (data != null && data.isEmpty() == false)
        {
            boolean first = true;

            for (String item : data)
            {
                // Only the first item carries the label; the following rows use an empty label so
                // the values line up beneath it.
                if (first)
                {
                    addRow(label, wrapNullString(item));
                    first = false;
                }
                else
                {
                    addRow("", wrapNullString(item));
                }
            }
        }
        else
        {
            addRow(label, wrapNullString(null));
        }
    }

    /**
     * Clear all data.
     */
    public void clear()
    {
        removeAll();
        revalidate();
        repaint();

        // reset layout
        layout = new FormLayout("pref, 6px, pref"); // columns
        setLayout(layout);

        // FormLayout rows are numbered from 1, and row always names the next row to be appended.
        row = 1;
        cc = new CellConstraints();
    }

    //
    // Private methods
    //

    /**
     * Add row to installed licence details.
     *
     * @param label label resource key
     * @param data value text, null or "" is shown as "-"
     */
    private void addRow(String label, String data)
    {
        // add row to layout
        layout.appendRow(new RowSpec("22px"));

        // add labels to row
        PLabel labelControl = new PLabel(label);
        labelControl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        add(labelControl, cc.xy(1, row));

        // add value item
        add(PLabel.createValueText(wrapNullString(data)), cc.xy(3, row));

        // Must advance after each append so the next row is placed below this one and does not
        // overlap it.
        row++;
    }

    protected static String wrapNullString(Object o)
    {
        String str = null;

        // The empty string counts as missing, so both null and "" are shown as "-".
        if (o == null || "".equals(o))
        {
            str = "-";
        }
        else
        {
            str = o.toString();
        }

        return str;
    }
}
