package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.widgets.icons.PEmptyIcon;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Header renderer supporting PTextIconValue, icons and plain text.
 */
public class PIconHeaderRenderer extends DefaultTableCellRenderer
{
    private PEmptyIcon myEmptyIcon = new PEmptyIcon();
    /**
     * Construct the renderer for PTextIconValue.
     */
    public PIconHeaderRenderer()
    {
        this.setHorizontalAlignment(PIconHeaderRenderer.CENTER);
    }

    /**
     * Configures the renderer based on the passed in components.
     * The value is set from the passed in value. The foreground,
     * background and font are taken from the table header.
     */
    public Component getTableCellRendererComponent(JTable table,
                                                            Object value,
                                                            boolean isSelected,
                                                            boolean hasFocus,
                                                            int row,
                                                            int column) 
    {             
        if(table != null)
        {
            JTableHeader header = table.getTableHeader();
            if(header != null)
            {
                // The table can turn off automatic header tooltips with FALSE; when the property
                // is unset they stay on.
                Object enabled = table.getClientProperty("OrangeTouch.automaticTooltipEnabled");
                if(enabled == null || Boolean.TRUE.equals(enabled))
                {
                    putClientProperty("OrangeTouch.automaticTooltipEnabled", 
                        ComponentUtils.isRolloveredColumn(header, column));
                }
                
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
            }
            
            // The header border is applied even when the table has no header.
            setBorder(UIManager.getBorder("TableHeader.cellBorder")); 
         }    

        // PTextIconValue sets both text and icon. The Icon branch clears the text from the last
        // rendered header.
        if (value instanceof PTextIconValue)
        {
            setText( ((PTextIconValue)value).getText() );
            setIcon(((PTextIconValue)value).getIcon() );
        }
        else if (value instanceof Icon)
        {
            setText("");
            setIcon((Icon)value);
        }
        else if (value instanceof ImageIcon)
            setIcon((ImageIcon)value);
        else
        {
            // A null value throws a NullPointerException here. The empty icon keeps the layout the
            // same as in headers that show an icon.
            setText( value.toString() );
            setIcon(myEmptyIcon);
        }

        return this;
    }




}
