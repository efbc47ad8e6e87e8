/*
 * Right-aligned through its number-renderer parent, it formats values with a default-locale
 * NumberFormat created on first use while installCount is zero. In a US locale 3.14159 shows as
 * 3.142; null shows as empty text.
 */
package com.nokia.em.poseidon.widgets.edittable;

import java.text.NumberFormat;

public class  PEditTableUI$PEditTableDoubleRenderer extends PEditTableUI$PEditTableNumberRenderer {

    public void setValue(Object value) {
        if(PEditTableUI.installCount == 0)
        {
        if (myFormatter == null) {
        myFormatter = NumberFormat.getInstance();
        }
        }
        
        setText((value == null) ? "" : myFormatter.format(value));
    }

    protected NumberFormat myFormatter;

    public PEditTableUI$PEditTableDoubleRenderer()
    {
    }
}
