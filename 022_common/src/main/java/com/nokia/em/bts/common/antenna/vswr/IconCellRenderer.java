/*
 * Turns integer codes in a table into centred icons. Column 0 codes show an edit or warning icon,
 * and column 6 codes show an alarm-severity image from the resource bundle. Any other column or
 * code gets an empty icon. One renderer instance is returned for every cell, so each call rebuilds
 * its icon from that cell's value.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.icons.PEmptyIcon;
import com.nokia.widgets.table.PTableCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * The Icon cell render for the table.
 */
class IconCellRenderer extends PTableCellRenderer
{
    /** The icon shown in the cell. */
    private Icon myIcon = null;

    /**
     * The bundle is looked up for the runtime class and supplies only the alarm images used in
     * column 6.
     */
    private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

    /**
     * Constructor.
     */
    public IconCellRenderer()
    {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    // implements interface TableCellRenderer.
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
    {
        switch (column)
        {
        // Columns 0 and 6 expect an Integer value; a null or non-Integer value makes the unboxing
        // below throw.
        case 0:
        {
            // info column
            int infoType = ((Integer) value).intValue();
            if (infoType == 1)
            {
                // user has modified the row
                myIcon = CommonIcons.getEditIcon();
            }
            else if (infoType == 2)
            {
                // vswr tuning information expired
                myIcon = CommonIcons.getWarningIcon();
            }
            else
            {
                // no notification
                myIcon = new PEmptyIcon();
            }
            break;
        }
        case 6:
        {
            // alarm column
            int alarmType = ((Integer) value).intValue();
            // Higher codes mean higher severity, from 3 (critical) down to 0 (warning). For
            // example, 1 gives the minor icon, while -1 or 4 falls through to the empty icon.
            if (alarmType == 3)
            {
                // critical alarm
                myIcon = myResourceBundle.getImageIcon("CriticalAlarm_Icon");
            }
            else if (alarmType == 2)
            {
                // major alarm
                myIcon = myResourceBundle.getImageIcon("MajorAlarm_Icon");
            }
            else if (alarmType == 1)
            {
                // minor alarm
                myIcon = myResourceBundle.getImageIcon("MinorAlarm_Icon");
            }
            else if (alarmType == 0)
            {
                // warning alarm
                myIcon = myResourceBundle.getImageIcon("WarningAlarm_Icon");
            }
            else
            {
                // no alarm
                myIcon = new PEmptyIcon();
            }
            break;
        }
        default:
        {
            // no notification
            myIcon = new PEmptyIcon();
            break;
        }
        }

        // The icon is set on every call because the same component paints each cell, so the
        // previous cell's icon would otherwise remain.
        setIcon(myIcon);
        return this;
    }
}
