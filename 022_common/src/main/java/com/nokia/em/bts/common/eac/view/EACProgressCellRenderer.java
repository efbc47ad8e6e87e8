/*
 * Renders a table cell holding an EACLineModel.SendingProgress as an icon plus localized text.
 * IN_PROGRESS gets the ongoing icon, with "Testing" text for an EACTestControlsTableModel and
 * "Sending" text for any other model. OK gets the success icon. FAULTY and TIME_OUT share the
 * failed icon but use different text. Any other value, null included, clears both icon and text.
 * The renderer returns itself, so one component paints every cell and all of its state is set
 * again on each call. A nested observer repaints the table as frames of the ongoing icon arrive.
 */
package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.common.eac.model.EACTestControlsTableModel;
import com.nokia.em.bts.common.hwmodel.EACLineModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;
import javax.swing.JTable;

public class  EACProgressCellRenderer extends PDefaultTableCellRenderer {

    //Resource bundle used in this class
    protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        // The automatic tooltip is enabled only for the cell that ComponentUtils reports as rolled
        // over.
        putClientProperty("OrangeTouch.automaticTooltipEnabled",
            ComponentUtils.isRolloveredCell(table, row, column));

        // A value that is not a SendingProgress throws ClassCastException here, while null passes
        // and ends with no icon and empty text.
        EACLineModel.SendingProgress lineProg = (EACLineModel.SendingProgress)value;
        ImageIcon icon = null;
        String iconText = "";

        if(lineProg == EACLineModel.SendingProgress.IN_PROGRESS) {
            icon = CommonIcons.getProgressOngoingIcon();
            // The observer lets frame updates of the ongoing icon repaint the table, so the icon
            // can animate.
            icon.setImageObserver(new CellImageObserver(table));
            if(table.getModel() instanceof EACTestControlsTableModel) {
                iconText = myRB.getString("EAC_StateChange_Testing");
            } else {
                iconText = myRB.getString("EAC_StateChange_Sending");
            }
        }else if(lineProg == EACLineModel.SendingProgress.OK) {
            icon = CommonIcons.getProgressSuccessIcon();
            iconText = myRB.getString("EAC_StateChange_OK");
        }else if(lineProg == EACLineModel.SendingProgress.FAULTY) {
            icon = CommonIcons.getProgressFailedIcon();
            iconText = myRB.getString("EAC_StateChange_Failed");
        }else if(lineProg == EACLineModel.SendingProgress.TIME_OUT) {
            icon = CommonIcons.getProgressFailedIcon();
            iconText = myRB.getString("EAC_StateChange_Timeout");
        }

        // The icon and text are set even when null or empty, so nothing is carried over from the
        // cell painted before.
        setIcon(icon);
        setText(iconText);

        return this;
    }



    /**
     * Image observer that repaints the whole table on new image data, but only for test controls
     * tables.
     */
    private static class CellImageObserver implements ImageObserver {

        private JTable myTable;

        CellImageObserver(JTable table) {
            myTable = table;
        }

        public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
            // The table repaints only when a new frame or the complete image has arrived and the
            // model is an EACTestControlsTableModel.
            if((flags & (FRAMEBITS | ALLBITS)) != 0 && myTable.getModel() instanceof EACTestControlsTableModel) {
                myTable.repaint();
            }
            // Returning true asks for more updates. For example, flags with only FRAMEBITS give
            // true, while ALLBITS or ABORT give false and stop further updates.
            return (flags & (ALLBITS | ABORT)) == 0;
        }
    }
}
