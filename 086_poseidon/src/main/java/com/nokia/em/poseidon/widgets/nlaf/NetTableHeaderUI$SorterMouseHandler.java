/*
 * Mouse listener for the table header that adds hover tracking and click sorting to the base
 * handling of drags and resizes. The hovered column is the x of a Point that the UI stores as a
 * header client property, and it is read and written through getHoverColumn and setHoverColumn. A
 * value of -1 means no column is hovered. Presses in the bottom band of height myInfoRowHeight,
 * the info row, neither hover nor sort.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.em.poseidon.widgets.uicl.table.PSortableTableModel;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class NetTableHeaderUI$SorterMouseHandler extends
        BasicTableHeaderUI.MouseInputHandler {

    /**
     * The qualified h.super() binds the inherited inner handler to the same UI instance, so the
     * base drag and resize logic acts on this header.
     */
    public NetTableHeaderUI$SorterMouseHandler(NetTableHeaderUI h) {
        h.super();
        headerUi = h;
    }

    public void mouseExited(MouseEvent e) {
        super.mouseExited(e);
        // Only a hovered column that still lies within the column count is cleared; an index past
        // the end, for example after columns were removed, returns early and is left set.
        int columnId = this.headerUi.getHoverColumn();
        if ( columnId == -1 )
            return;
        columnId = this.headerUi.getHoverColumn();
        if ( columnId >= NetTableHeaderUI.getHeader(this.headerUi)
                .getColumnModel().getColumnCount() )
            return;
        NetTableHeaderUI.getHeaderForSort(this.headerUi).repaint();
        this.headerUi.setHoverColumn(-1);
    }

    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        JTableHeader header;
        if ( (header = NetTableHeaderUI.getHeaderForHover(this.headerUi)) == null ) {
            return;
        } else {
            if ( !(NetTableHeaderUI.getHeaderForExit(this.headerUi)
                    .isEnabled()) )
                return;
        }

        int columnId = NetTableHeaderUI.getHeaderForMove(this.headerUi)
                .getTable().columnAtPoint(e.getPoint());
        // The info row takes the last myInfoRowHeight pixels; with a 40-pixel header and a
        // 16-pixel info row, any y of 25 or more counts as inside it.
        boolean isInInfoRow = e.getY() > NetTableHeaderUI
                .getHeaderForClick(this.headerUi).getSize().height
                - this.headerUi.myInfoRowHeight;
        if ( isInInfoRow ) {
            this.headerUi.setHoverColumn(-1);
            NetTableHeaderUI.getHeaderForRepaint(this.headerUi).repaint();
        } else {
            Rectangle rect;
            // When the pointer leaves the previously hovered column, only that column's rect,
            // widened by 2 pixels on each side, is repainted to remove its highlight.
            if ( columnId != this.headerUi.getHoverColumn()
                    && this.headerUi.getHoverColumn() != -1 ) {
                if ( this.headerUi.getHoverColumn() >= 0
                        && this.headerUi.getHoverColumn() < NetTableHeaderUI
                                .getHeaderForColumns(this.headerUi)
                                .getColumnModel().getColumnCount() ) {
                    rect = NetTableHeaderUI.getHeaderForRect(this.headerUi)
                            .getHeaderRect(this.headerUi.getHoverColumn());
                    NetTableHeaderUI.getHeaderForDamage(this.headerUi).repaint(
                            rect.x - 2, rect.y, rect.width + 4, rect.height);
                }
                if ( columnId == -1 ) {
                    this.headerUi.setHoverColumn(-1);
                }
            }

            // A valid column that differs from the current hover becomes the hover column, and the
            // whole header is repainted to draw it.
            if ( columnId >= 0
                    && columnId < NetTableHeaderUI
                            .getHeaderForWidth(this.headerUi)
                            .getColumnModel().getColumnCount()
                    && columnId != this.headerUi.getHoverColumn() ) {
                this.headerUi.setHoverColumn(columnId);
                NetTableHeaderUI.getHeaderForRefresh(this.headerUi).repaint();
            }
        }

    }

    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        TableModel model = NetTableHeaderUI.getHeaderForSelection(
                this.headerUi).getTable().getModel();
        if ( !(model instanceof PSortableTableModel) )
            return;

        PSortableTableModel ptm = (PSortableTableModel) model;
        JTableHeader header = (JTableHeader) e.getSource();
        if ( !header.isEnabled() )
            return;

        // columnAtPoint returns a view index, and the conversion keeps the sort on the right model
        // column after a reorder; a click outside the columns stays -1, so the sort routine does
        // nothing.
        int columnId = header.columnAtPoint(e.getPoint());
        columnId = header.getTable().convertColumnIndexToModel(columnId);
        boolean isInInfoRow = e.getY() > header.getSize().height
                - this.headerUi.myInfoRowHeight;
        if ( !isInInfoRow ) {
            NetTableHeaderUI.sortTableRowsFor(this.headerUi, header,
                    ptm, columnId);
        }
    }

    final NetTableHeaderUI headerUi;
}
