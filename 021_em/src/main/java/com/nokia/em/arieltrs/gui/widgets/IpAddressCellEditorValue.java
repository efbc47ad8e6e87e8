package com.nokia.em.arieltrs.gui.widgets;

/**
 * Table cell value of an IP address. Its class selects the IpAddressCellEditor of the table; the
 * cell shows the text.
 */
public class IpAddressCellEditorValue {

    private final String myText;

    public IpAddressCellEditorValue(String text) {
        myText = text;
    }

    /**
     * @return the address text, may be null
     */
    public String getText() {
        return myText;
    }

    @Override
    public String toString() {
        // A null text shows as an empty cell, and getText still returns null.
        return (myText == null) ? "" : myText;
    }
}
