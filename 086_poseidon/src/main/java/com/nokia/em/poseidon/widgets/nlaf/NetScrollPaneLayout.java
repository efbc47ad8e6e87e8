/*
 * Runs the standard ScrollPaneLayout first, then moves the laid-out parts by single pixels. With a
 * visible vertical bar, the viewport grows one pixel wider when the viewport border has a left
 * inset. That bar also grows one pixel down when a visible horizontal bar has no lower-right
 * corner, and one pixel up over a shown table header with no upper-right corner. With a visible
 * horizontal bar, the viewport grows one pixel taller when the border has a bottom inset. That bar
 * grows one pixel wider only when both bars show and there is no lower-right corner.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.laf.util.NetUtils;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

/**
 * a layout manager that patches problems with table scrollpanes
 */
public class NetScrollPaneLayout extends ScrollPaneLayout implements UIResource {

    @Override
    public void layoutContainer(Container parent) {

        super.layoutContainer(parent);

        JScrollPane container = (JScrollPane) parent;

        if (NetUtils.isNotNullAndVisible(vsb)) {

            Border vpb=container.getViewportBorder();
            if(vpb!=null && vpb.getBorderInsets(container).left>0) {
                Rectangle viewRect=viewport.getBounds();
                viewRect.width+=1;
                viewport.setBounds(viewRect);
            }

            Rectangle b=vsb.getBounds();
            if (NetUtils.isNotNullAndVisible(hsb)) {
                if(lowerRight==null) {
                    b.height+=1;
                }
            }

            if(colHead!=null && colHead.getView() instanceof JTableHeader && colHead.isVisible() && colHead.getHeight()>0) {
                if(upperRight==null) {
                    // Moving y up by one and adding one to height keeps the bar's bottom edge
                    // where it was.
                    b.y-=1;
                    b.height+=1;
                }
            }
            vsb.setBounds(b);
        }


        if (NetUtils.isNotNullAndVisible(hsb)) {

            Border vpb=container.getViewportBorder();
            if(vpb!=null && vpb.getBorderInsets(container).bottom>0) {
                Rectangle viewRect=viewport.getBounds();
                viewRect.height+=1;
                viewport.setBounds(viewRect);
            }

            if(!NetUtils.isNotNullAndVisible(vsb)) {
                return;
            }

            if(lowerRight!=null) {
                return;
            }

            Rectangle b=hsb.getBounds();

            b.width+=1;
            hsb.setBounds(b);
        }

    }

    /**
     * Lets go of the scroll pane's parts this layout holds, as the scroll pane's
     * UI is uninstalled.
     */
    public void uninstallDefaults() {
        viewport = null;
        vsb = null;
        hsb = null;
        rowHead = null;
        colHead = null;
        lowerLeft = null;
        lowerRight = null;
        upperLeft = null;
        upperRight = null;
    }

}
