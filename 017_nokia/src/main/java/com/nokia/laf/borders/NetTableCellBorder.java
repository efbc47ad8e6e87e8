/*
 * Paints a table cell's outline from state flags that the cell component carries as client
 * properties: enabled, rollover, focus, editable and selected. Nothing is drawn unless the cell is
 * editable or focused. In that case a top highlight may be drawn first, then one outline chosen in
 * priority order: focus, then hover, then selection, then the plain editor outline.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTheme;
import com.nokia.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class NetTableCellBorder extends BaseBorder {

    public NetTableCellBorder() {
        super(1,4,1,4);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        JComponent jComp = (JComponent) c;

        // Boolean.TRUE.equals treats a missing or non-Boolean property as false.
        boolean enabled = Boolean.TRUE.equals(jComp.getClientProperty("Table.isEnabled"));
        // Hover only counts for enabled cells, so a disabled cell under the mouse is painted as
        // not hovered.
        boolean hovered = Boolean.TRUE.equals(jComp.getClientProperty("Table.isRollovered")) && enabled;
        boolean focused = Boolean.TRUE.equals(jComp.getClientProperty("Table.hasFocus"));
        boolean editable = Boolean.TRUE.equals(jComp.getClientProperty("Table.isEditable"));
        boolean selected = Boolean.TRUE.equals(jComp.getClientProperty("Table.isSelected"));

        // No need to paint a border if the cell is neither editable nor focused
        if (editable || focused) {
            Object oldAa = NetUtils.antiAliasingOn(g);

            Color outline = UIManager.getColor("Table.editorBorder");
            int rounding = NetTheme.getSmallRounding();

            // Rounded shape for editable cells, plain rectangle otherwise
            Shape rect = editable ? NetUtils.getRoundedRect(
                                        jComp, 1, 1, c.getWidth()-2, c.getHeight()-2, rounding) :
                                    new Rectangle(0, 0, c.getWidth()-1, c.getHeight()-1);
            
            // Paint topHighlight in case there seems to be no special paint effect or mouse hovering
            if (!(selected || hovered)) {
                // The highlight appears only on cells that are neither selected nor hovered,
                // including focused cells that are not editable.
                paintTopHighlight(g, x, y, width, height, jComp, rounding);
            }

            if (focused) {
                // Focus overrides hover and selection, and draws rect, which is rounded only when
                // the cell is editable.
                outline = NetLookAndFeel.getFocusColor();
                g.setColor(outline);
                ((Graphics2D)g).draw(rect);
            } else if (hovered) {
                if (selected) {
                    // A cell that is both hovered and selected gets a single outline in the hover
                    // color.
                    outline = NetTheme.getHoverColor();
                    g.setColor(outline);
                    ((Graphics2D)g).draw(rect);
                } else {
                    Color[] top = (Color[]) UIManager.get("TextField.topOutline");
                    Color[] bottom = (Color[]) UIManager.get("TextField.bottomOutline");
                    // A hovered cell that is not selected gets a two-tone outline from the text
                    // field theme arrays and does not use rect.
                    NetUtils.drawRoundedRect((Graphics2D)g, top, bottom, 1, 1, c.getWidth()-3, c.getHeight()-3, rounding);
                }
            } else if (selected) {
                Color[] top = (Color[]) UIManager.get("Table.selectedEditorOutline");
                // Reads entries 0 and 1, so the theme array must hold at least two colors.
                NetUtils.drawRoundedRect((Graphics2D)g, top[0], top[1], 1, 1, c.getWidth()-3, c.getHeight()-3, rounding);
            } else {
                // This is the remaining case: editable, not focused, hovered or selected, drawn in
                // Table.editorBorder.
                g.setColor(outline);
                ((Graphics2D)g).draw(rect);
            }
            
            NetUtils.setAntialiasing(g, oldAa);
        }
    }
    
    private void paintTopHighlight(Graphics g, int x, int y, int width, int height, JComponent jComp, int rounding) {
        g.setColor(UIManager.getColor("Table.editorTopHighlight"));
        Shape shape = NetUtils.getRoundedPath(jComp, x+2, y+2, width-3, height-rounding/2, rounding-2, 5, true);
        Shape clip = g.getClip();
        // The clip trims 3 px off the right and 4 px off the bottom of the path, and the saved
        // clip is restored afterwards so later painting is not clipped.
        g.clipRect(x, y, width-3, height-4);
        ((Graphics2D)g).draw(shape);
        g.setClip(clip);    
    }
}
