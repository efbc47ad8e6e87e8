/*
 * Renders a SendingProgress cell value as a localized icon with text from this class's resource
 * bundle. IN_PROGRESS gets an animated ongoing icon, OK gets a done icon, and FAULTY and TIMEOUT
 * share the failed icon but have different texts. For the in-progress case an image observer is
 * attached to the icon, so each new animation frame repaints that one table cell. This is needed
 * because a Swing renderer only stamps a picture and never redraws on its own. The in-progress
 * text depends on whether the table's model is the test-controls model.
 */
package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.common.eac.model.EACTestControlsTableModel;
import com.nokia.em.bts.common.hwmodel.EACLineModel.SendingProgress;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;

import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * Renderer to render cells of Send state cell in EAC Tables. 
 */
public class EACProgressCellRenderer extends PDefaultTableCellRenderer {

    
    private Logger myLogger = Logger.getLogger(getClass());
    
    /**
     * The bundle is looked up by the runtime class, so a subclass reads its own bundle rather than
     * this one's.
     */
    protected ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    public EACProgressCellRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable aTable, final Object aValueObject,
                                                   boolean aIsSelected, boolean aHasFocus, int aRow, int aColumn) {
        // The cast throws ClassCastException if the column holds anything other than a
        // SendingProgress.
        SendingProgress value = (SendingProgress)aValueObject;
        myLogger.debug("value=" + aValueObject.toString());
        // If the value matches none of the four constants below, the icon stays null and the text
        // stays empty, and those are what the cell shows.
        ImageIcon icon = null;                   
        String tooltip = "";
        if (value == SendingProgress.IN_PROGRESS) {
            
            icon = myRB.getImageIcon("ProgressTask.ongoing");
            // The observer captures the row and column of this render call, so animation frames
            // repaint exactly the cell being drawn now.
            icon.setImageObserver(new CellImageObserver(aTable, aRow, aColumn));
            // The test view's controls table shows the testing wording; every other table shows
            // the sending wording.
            if (aTable.getModel() instanceof EACTestControlsTableModel) {
                tooltip = myRB.getString("EAC_StateChange_Testing");
            } else {
                tooltip = myRB.getString("EAC_StateChange_Sending");
            }
        } else if (value == SendingProgress.OK) {
            icon = myRB.getImageIcon("ProgressTask.done");
            tooltip = myRB.getString("EAC_StateChange_OK");
        } else if (value == SendingProgress.FAULTY) {
          
            icon = myRB.getImageIcon("ProgressTask.failed");
            tooltip = myRB.getString("EAC_StateChange_Failed");
            
        } else if (value == SendingProgress.TIMEOUT) {
            
            icon = myRB.getImageIcon("ProgressTask.failed");
            tooltip = myRB.getString("EAC_StateChange_Timeout");
        }
        
        if (!"".equals(icon)) {
            // Icon and text are set on each call because one component is reused for every cell,
            // and stale values from the previous cell would otherwise show.
            setIcon(icon);
            setText(tooltip);
        }
        
        return this;
        
    }
    
    
    /** 
     * This class is used to custom repaint section of a JTable cell.
     * It repaints the cell whenever a new frame of the animated
     * progress icon is available.
     */
    class CellImageObserver implements ImageObserver {
        /**
         * Fixed at construction; the observer never follows a row that moves after sorting or
         * filtering.
         */
        JTable table;
        int row;
        int col;

        CellImageObserver(JTable aTable, int aRow, int aCol) {
            table = aTable;
            row = aRow;
            col = aCol;
        }
    
        public boolean imageUpdate (Image img, int infoflags, int x, int y, int w, int h) {
            // FRAMEBITS arrives for each new frame of an animation and ALLBITS when a still image
            // is complete; either one means the cell needs redrawing.
            if ((infoflags & (FRAMEBITS | ALLBITS)) != 0) {
                Rectangle rect = table.getCellRect(row, col, false);
                table.repaint(rect);
            }
            // Returning false stops further callbacks once the image is complete or loading
            // aborted; an animated image keeps reporting FRAMEBITS without ALLBITS, so updates
            // continue.
            return (infoflags & (ALLBITS|ABORT)) == 0;
        }
    }
    
}
