package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.jalsalor.widgets.icons.PEmptyIcon;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * Class extends <code>com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer</code>.<br>
 * Used to show additional information for antenna table cell (e.g. VSWR info).
 */
class IconCellRenderer extends PIconHeaderRenderer {

    /**
     * One icon field is reused for every cell, so each branch below must assign it before setIcon.
     */
    private Icon myIcon = null;

    /* get correct icons from resource bundle */
    private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(
            getClass());

    /*overrides the parent method in order to load correct alarm icon to VSWR table */
    /**
     * @return the table cell renderer.
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table,
                                                          final Object value,
                                                          final boolean isSelected,
                                                          final boolean hasFocus,
                                                          final int row,
                                                          final int column) {
        int infoType;
        int alarmType;

        // Column 0 holds additional info and column 6 the alarm severity; the value must be an
        // Integer in both, and in column 6 a null value would throw on unboxing.
        switch (column) {
        // additional info column: 1 = edited, 2 = label warning
        case 0:
            infoType = ((Integer) value).intValue();

            if (infoType == 1) {
                myIcon = myResourceBundle.getImageIcon("Edited");
            }
            else if (infoType == 2) {
                myIcon = myResourceBundle.getImageIcon("WarningLabel_Icon");
            }
            else {
                // Unknown codes get an empty icon so a previous cell's icon is not drawn again.
                myIcon = new PEmptyIcon();
            }
            break;
        // alarm column: 3 = critical, 2 = major, 1 = minor, 0 = warning
        case 6:
            alarmType = (Integer) value;

            if (alarmType == 3) {
                myIcon = myResourceBundle.getImageIcon("CriticalAlarm_Icon");
            }
            else if (alarmType == 2) {
                myIcon = myResourceBundle.getImageIcon("MajorAlarm_Icon");
            }
            else if (alarmType == 1) {
                myIcon = myResourceBundle.getImageIcon("MinorAlarm_Icon");
            }
            else if (alarmType == 0) {
                myIcon = myResourceBundle.getImageIcon("WarningAlarm_Icon");
            }
            else {
                myIcon = new PEmptyIcon();
            }

            break;

        default:
            // Columns other than 0 and 6 always render with an empty icon.
            myIcon = new PEmptyIcon();
            break;
        }

        // The renderer component is shared across cells, so the icon is set for every call.
        super.setIcon(myIcon);

        return this;
    }
}
