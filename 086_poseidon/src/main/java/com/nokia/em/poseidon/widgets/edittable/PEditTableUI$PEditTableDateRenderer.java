/*
 * Renders dates with the default-locale DateFormat date style, created on first use while
 * installCount is zero; null values show as empty text.
 */
package com.nokia.em.poseidon.widgets.edittable;

import com.nokia.em.poseidon.widgets.edittable.renderers.PDefaultTableCellRenderer;

import java.text.DateFormat;

public class  PEditTableUI$PEditTableDateRenderer extends PDefaultTableCellRenderer
{
    public void setValue(Object value) {

        if(PEditTableUI.installCount == 0)
        {
        if (dateFormat == null) {
        dateFormat = DateFormat.getDateInstance(); 
        }
        }
        
        setText((value == null) ? "" : dateFormat.format(value));
    }

    DateFormat dateFormat;

    protected PEditTableUI$PEditTableDateRenderer()
    {
    }
}
