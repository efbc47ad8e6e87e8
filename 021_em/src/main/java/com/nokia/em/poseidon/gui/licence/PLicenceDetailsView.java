package com.nokia.em.poseidon.gui.licence;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;

import java.util.Collection;

import net.miginfocom.swing.MigLayout;

/**
 * A panel for viewing licence details.
 * 
 */
public class PLicenceDetailsView extends PPanel {

    /**
     * public PLicenceDetailsView.
     *
     */
    public PLicenceDetailsView() {
        super();
        // Two columns, so each name label and its value fill one row, with no gap between rows.
        setLayout(new MigLayout("wrap 2", null, "[]0[]"));
        setPanelType(ClientProperties.PANEL_USER_FOREGROUND);
    }

    /**
     * Add data to view.
     * 
     * @param name
     *            Name of the data.
     * @param value
     *            Value of data.
     */
    public void addData(String name, String value) {
        addRow(name, value);
    }
    
    /**
     * Add a set of data to view.
     * 
     * @param name
     *            Name of the data.
     * @param set
     *            A set of data.
     */
    public void addData(String name, Collection set) {
        if (set != null && !set.isEmpty()) {
            boolean first = true;
            for (Object item : set) {
                if (first) {
                    addRow(name, wrapNullString(item));
                    first = false;
                }
                else {
                    // Each further item of the collection goes in the value column, with the name
                    // cell left empty by "skip".
                    add(new PStaticLabel(wrapNullString(item)), "skip");
                }
            }
        }
        else {
            // A null or empty collection still shows one row, with "-" as its value.
            addRow(name, wrapNullString(null));
        }
    }
    
    /**
     * Clear all data from view.
     */
    public void clear() {
        removeAll();
        revalidate();
        repaint();
    }
    
    private void addRow(String name, String value) {	
        add(PLabel.createSystemText(name));
        add(new PStaticLabel(wrapNullString(value)));	
    }
    
    /**
     * Wrap null or empty value, so that it is a dash.
     * @param value The value to wrap.
     * @return the value as string, or a dash.
     */
    protected static String wrapNullString(Object value) {
        // "".equals(value) only matches a String, so other objects are shown by their toString
        // even when that is empty.
        return (value == null || "".equals(value)) ? "-" : value.toString();
    }
}
