/*
 * Shows a cell value as the label's icon; while installCount is zero, any value that is not an
 * Icon, including null, clears the icon. No text is set here.
 */
package com.nokia.em.poseidon.widgets.edittable;

import com.nokia.em.poseidon.widgets.edittable.renderers.PDefaultTableCellRenderer;

import javax.swing.Icon;

public class  PEditTableUI$PEditTableIconRenderer extends PDefaultTableCellRenderer
{
    public void setValue(Object value)
    {
        Icon icon = null;
        if(PEditTableUI.installCount == 0)
        {
          if(value instanceof Icon)
              icon = (Icon)value;
        }
        else
          icon = (Icon)value;

        setIcon(icon);
    }

    protected PEditTableUI$PEditTableIconRenderer()
    {
    }
}
