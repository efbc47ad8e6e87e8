package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.widgets.icons.CommonIcons;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renderer for Error code cell which uses the warning icon to show failures. 
 * 
 */
class ErrCodeTableCellRenderer extends PDefaultTableCellRenderer
{
	private	final Icon	myErrorIcon;
	
    public ErrCodeTableCellRenderer()
    {
        super(SwingConstants.LEFT);
        myErrorIcon = CommonIcons.getWarningIcon();
    }
    
	/* (non-Javadoc)
	 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(final JTable tbl,
								final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
	{
        final JLabel renderer = (JLabel) super.getTableCellRendererComponent(tbl, value, isSelected, hasFocus, row, column);

        // Show the icon only in Error Code cells and only in case the value
        //  is set (not null or empty)
        if (column==8 && value!=null && !"".equals(value))
        	renderer.setIcon(myErrorIcon);
        else
        	renderer.setIcon(null);
        
        return renderer;
	}

}
