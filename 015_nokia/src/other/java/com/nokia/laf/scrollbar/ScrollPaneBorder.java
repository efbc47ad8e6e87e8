/*
 * Sizes and paints the border of a JScrollPane according to the kind of view it holds.
 * getBorderInsets chooses insets from the view type, the parent and the column header. paintBorder
 * fills thin strips along the top and bottom through paintTrack and then, unless a client property
 * turns it off, draws an outer frame through paintScrollPaneFrame. Scroll bars flagged as overlays
 * through a client property widen or lengthen the framed area. Every property and UI default key
 * comes from the strings table, which the static initializer fills when the class is initialized.
 */
package com.nokia.laf.scrollbar;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.PropertyKeys;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

/**
 * Border for JScrollPane.
 */
public class ScrollPaneBorder extends AbstractBorder
    implements UIResource
    {

    /**
     * True only when LafUtils reports the component visible and its client property strings[2] is
     * exactly Boolean.TRUE; null or any other value counts as no overlay.
     */
    private static boolean isOverlayScrollBar(JComponent scrollbar)
        {
        return LafUtils.isVisible(scrollbar) &&
            Boolean.TRUE.equals(scrollbar.getClientProperty(strings[2]));
        }

    public Insets getBorderInsets(Component c, Insets insets)
        {
        JScrollPane sp = (JScrollPane)c;
        // A null component passes the cast and gets the supplied insets back unchanged.
        if (sp == null)
            {
            return insets;
            }
        Component tableComponent = sp.getViewport().getView();
        // A panel view with a titled border, or any scroll pane placed directly in a split pane,
        // gets no top or bottom inset and only one pixel left and right when the view is a table.
        // A null view simply fails every instanceof test.
        if ((tableComponent instanceof JPanel && ((JPanel)tableComponent).getBorder() instanceof TitledBorder) ||
            sp.getParent() instanceof JSplitPane)
            {
            insets.left = tableComponent instanceof JTable?1:0;
            insets.right = insets.left;
            insets.top = 0;
            insets.bottom = 0;
            return insets;
            }
        if (tableComponent instanceof JTable)
            {
            if (ComponentUtil.isFramed((JComponent)tableComponent))
                {
                // For a framed table the top is 1 when the table header is visible and 5
                // otherwise, so the result is (1,1,5,1) or (5,1,5,1).
                insets.top = LafUtils.isVisible(((JTable)tableComponent).getTableHeader()) ? 1 : 5;
                insets.bottom = 5;
                insets.left = 1;
                insets.right = 1;
                }
            else
                {
                insets.top = 0;
                insets.bottom = 0;
                insets.left = 0;
                insets.right = 0;
                }
            }
        else
            {
            // Every non-table view, including a null one, gets 5 top and bottom and 1 left and
            // right.
            insets.top = 5;
            insets.bottom = 5;
            insets.left = 1;
            insets.right = 1;
            }

        if (sp.getColumnHeader() != null)
            {
            // An overlay column header zeroes the top inset, whatever the branches above chose.
            boolean isColumnHeader = isOverlayScrollBar((JComponent)(sp.getColumnHeader().getView()));
    
            if (isColumnHeader)
                {
                insets.top = 0;
                }
            }

        return insets;
        }

    public Insets getBorderInsets(Component c)
        {
        // Each call builds a fresh Insets, so callers may keep or change the result.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
        JScrollPane sp = (JScrollPane)c;
        Component component = sp.getViewport().getView();

        // Nothing is painted without a view, and the next check skips the same cases that
        // getBorderInsets shrinks to almost nothing.
        if (component == null)
            {
            return;
            }
        if ((component instanceof JPanel && ((JPanel)component).getBorder() instanceof TitledBorder) ||
            sp.getParent() instanceof JSplitPane)
            {
            return;
            }
        int w = width;
        int h = height;
        int arc = LafDefaults.getDefaultArc();

        boolean vOverlayBar = isOverlayScrollBar(sp.getVerticalScrollBar());
        boolean hOverlayBar = isOverlayScrollBar(sp.getHorizontalScrollBar());

        JComponent column = (JComponent)sp.getClientProperty(strings[3]);
        
        // w and h feed only the frame; the track uses the unchanged width and height. Example:
        // width 200 with an overlay vertical bar gives w 217 when the strings[3] component is
        // visible and 210 otherwise.
        if (vOverlayBar)
            {
            w += LafUtils.isVisible(column) ? 17 : 10;
            }

        if (hOverlayBar)
            {
            // With the strings[3] component visible, h grows by its height minus 4; a 24-pixel
            // component adds 20.
            h += LafUtils.isVisible(column) ? column.getHeight()-4:10;
            }
                
        // Hints are saved before the translate and restored after it is undone, so the helpers
        // draw from origin 0,0 and leave the Graphics as they found it.
        Object oldHint = LafUtils.saveRenderingHints(g);
        g.translate(x, y);
        paintTrack(g, sp, component, width, height);
        
        // The frame is drawn unless client property strings[4] is set to false, because the
        // default passed here is true.
        if (ClientProperties.getBoolean(sp, strings[4], true))
            {
            paintScrollPaneFrame(g, sp, component, x, y, width, height, w, h, arc);
            }

        g.translate(-x, -y);
        LafUtils.restoreRenderingHints(g, oldHint);
        }


    private void paintTrack(Graphics g, JScrollPane sp, Component component, int width, int height)
        {
        Graphics2D g2 = (Graphics2D)g;

        // For lists, trees and text components the bottom strip and the 5-pixel strip at y 1 are
        // filled with the view's background. The top strip is also outlined in the UI color
        // strings[6].
        if (component instanceof JList || component instanceof JTree || component instanceof JTextComponent)
            {
            g2.setColor(component.getBackground());
            g2.fill(createBottomEdgeShape(sp, width, height));

            Shape rightEdgeShape = createRightEdgeShape(sp, width);
            g2.fill(rightEdgeShape);
            // Draw Lnf border
            g2.setColor(UIManager.getColor(strings[6]));
            g2.draw(rightEdgeShape);
            return;
            }

        if (component instanceof JTable)
            {
            paintTableBorder(g2, sp, component, width, height);
            return;
            }

        // Any other view has both strips filled through paintFill.
        paintFill(g2, sp, component, createRightEdgeShape(sp, width));
        paintFill(g2, sp, component, createBottomEdgeShape(sp, width, height));
        }

    private void paintTableBorder(Graphics2D g2, JScrollPane sp, Component component, int width, int height)
        {
        // This arc comes from the scroll pane itself, not the default arc that paintBorder passes
        // to the frame.
        int arc = LafDefaults.getArc(sp);

        // Paint bottom line
        g2.setColor(((Color[])UIManager.get(strings[11]))[1]);
        // The line uses the second color of the array under UI key strings[11] and runs from x 2
        // to width-3 at two pixels above the bottom.
        g2.drawLine(2, height - 2, width - 3, height - 2);

        JTable table = (JTable)component;
        Shape bottomEdge = createBottomEdgeShape(sp, width, height);
        // The header strip starts at (1,1), is width-1 wide and arc/2 tall. It is painted only
        // while the table header is hidden.
        Shape tableHeaderBackground = LafUtils.createRoundedShape(sp, 1, 1, width
                - 1, arc / 2, arc, 5);
        if (!LafUtils.isVisible(table.getTableHeader()))
            {
            LafUtils.paintTableBackground(g2, table, tableHeaderBackground);
            }

        // A background that is not a UIResource was set on the table directly, so the strips take
        // the view's background and the remaining cases are skipped. The previous color is put
        // back first.
        if (!(table.getBackground() instanceof UIResource))
            {
            // Custom table background: fill with the view's background
            Color c = g2.getColor();
            g2.setColor(sp.getViewport().getView().getBackground());
            g2.fill(bottomEdge);
            if (!LafUtils.isVisible(table.getTableHeader()))
                {
                g2.fill(tableHeaderBackground);
                }
            g2.setColor(c);
            return;
            }

        // A single-column table with at least one row and an editable first cell gets its bottom
        // strip in the table background.
        if ((table.getColumnCount() == 1 && table.getRowCount() > 0) &&
            (table.getColumnCount() > 0 && table.isCellEditable(0, 0)))
            {
            g2.setColor(table.getBackground());
            g2.fill(bottomEdge);
            return;
            }

        JComponent mainView = (JComponent)sp.getClientProperty(strings[12]);
        if (LafUtils.isVisible(mainView))
            { 
            g2.setColor(((Color[])UIManager.get(strings[10]))[1]);
            JComponent sb = sp.getVerticalScrollBar();
            // The strip spans the viewport plus a visible vertical bar. Example: width 300 with a
            // 15-pixel bar gives a 315-wide shape.
            g2.fill(LafUtils.createRoundedShape(sp, 1, height - 5, width + (sb != null && sb.isVisible() ? sb.getWidth() : 0), 5,
                10, 1));
            return;
            }

        // Order matters: the viewport background goes down first and the table background is
        // painted over it in the same strip.
        BackgroundPainter.paintViewportBackground(sp.getViewport(), g2, bottomEdge, 1);

        LafUtils.paintTableBackground(g2, table, bottomEdge);
        }

    private void paintFill(Graphics2D g2, JScrollPane sp, Component component, Shape shape)
        {
        g2.setColor(component.getBackground());

        // A solid fill is used when the background was set directly or client property strings[5]
        // equals SOLID_BACKGROUND. Otherwise BackgroundPainter paints the strip.
        if (!(component.getBackground() instanceof UIResource) ||
            ClientProperties.getInt((JComponent)component, strings[5]) == PropertyKeys.SOLID_BACKGROUND.intValue())
            {
            g2.fill(shape);
            }
        else
            {
            BackgroundPainter.paintBackground(sp, g2, shape);
            }
        }

    /*
     * Draw a border around main view in ScrollPane
     */
    private void paintScrollPaneFrame(Graphics g, JScrollPane sp, Component component, 
            int x, int y, int width, int height, int imageWidth, int imageHeight, int arc)
        {
        // The flag is true when there is no overlay column header. In that case a plain outline
        // one pixel smaller is used instead of the rounded frame.
        boolean overlayHeaders = hasNoOverlayHeader(sp);
        Shape outline = overlayHeaders ? LafUtils.createOutlineShape(sp, 0, 0, imageWidth - 1, 
                imageHeight - 1) :
            LafUtils.createFrameShape(sp, 0, 0, imageWidth, imageHeight, arc, 1, true);

        if (ClientProperties.isSet(sp, strings[0]))
            {
            // In popup mode, chosen by client property strings[0], the outline is two pixels
            // taller than the usual imageHeight-1 outline. It is painted by paintPopupBottomLine
            // instead of being drawn here.
            outline = LafUtils.createOutlineShape(sp, 0, 0, imageWidth - 1, imageHeight + 1);
            paintPopupBottomLine(g, x, y, sp, outline);
            }
        else if ((component instanceof JTable))
            {
            // Tables use a fixed arc of 10 instead of the arc argument, and the outline is stroked
            // in the border color rather than painted as an image.
            outline = overlayHeaders ? LafUtils.createOutlineShape(
                sp, 0, 0, imageWidth - 1, imageHeight - 1) : LafUtils.createFrameShape(sp, 0, 0, imageWidth, imageHeight, 10, 1, true);

            g.setColor(LafUtils.getBorderColor(sp));
            ((Graphics2D)g).draw(outline);
            }
        else
            {
            // The clip size passed here is the untranslated width and height, not the widened
            // imageWidth and imageHeight.
            clipAndPaint(g, sp, outline, width, height);
            }

        // Hide TabbedPane edge 
        if (sp.getParent() instanceof JTabbedPane)
            {
            paintTabbedEdge(g, height, sp);
            }
        }
    
    private void clipAndPaint(Graphics g, JScrollPane sp, Shape outline, int imageWidth, int imageHeight)
        {
        Shape oldClip = g.getClip();
        boolean vertical = LafUtils.isVisible(sp.getVerticalScrollBar());
        boolean horizontal = LafUtils.isVisible(sp.getHorizontalScrollBar());
        if (vertical && horizontal)
            {
            // clipRect intersects the existing clip, so the image is cut to the border area only
            // when both bars show. The old clip is restored afterwards.
            g.clipRect(0, 0, imageWidth, imageHeight);
            }
        BackgroundPainter.paintImage(sp, g,
            strings[1], outline);
        g.setClip(oldClip);
        }
    
    private void paintPopupBottomLine(Graphics g, int x, int y,
            JScrollPane sp, Shape shape)
        {
        // The scroll pane must sit inside a JPopupMenu, and client property strings[7] must hold a
        // Rectangle in the invoker's coordinates.
        JPopupMenu popup = (JPopupMenu)SwingUtilities.getAncestorOfClass(JPopupMenu.class, sp);
        Shape outline = shape; 
        
        Rectangle popupRect = (Rectangle)sp.getClientProperty(
            strings[7]);
        
        Component owner = popup.getInvoker();
        Point p = popupRect.getLocation();
        SwingUtilities.convertPointToScreen(p, owner);
        Point popupLocation = popup.getLocationOnScreen();
        
        // offset is the screen distance from the rectangle's left edge to the popup's left edge,
        // minus 4. Example: rectangle at screen x 104 and popup at x 100 gives 0.
        int offset = p.x - popupLocation.x - 4;
        
        // Popup placed directly below the bounds and aligned with them: extend the outline
        if ((p.y + popupRect.height == popupLocation.y)
                && offset == 0)
            {
            // Only when the popup starts exactly at the rectangle's bottom and offset is 0 is a
            // 10x10 square at (x, y) added to the outline area.
            outline = new Area(outline);
            ((Area)outline).add(new Area(new Rectangle(x, y, 10, 10)));
            }

        BackgroundPainter.paintImage(sp, g, 
                strings[9], outline);
        
        // The line needs only the vertical match. With offset 0 and a 120-wide rectangle it runs
        // from x 1 to 118 on row y.
        if (p.y + popupRect.height == popupLocation.y)
            {
            Color borderColor = UIManager.getColor(strings[8]);
            g.setColor(borderColor);
            g.drawLine(offset + 1, y, (int)(offset + popupRect.getWidth()) - 2, y);
            }            
        }
    
    private void paintTabbedEdge(Graphics g, int height, JScrollPane sp)
        {
        JTabbedPane tabbedPane = (JTabbedPane)sp.getParent();
        // The selected tab's bounds are converted into scroll pane coordinates, then drawn over in
        // the tabbed pane background.
        Rectangle rect = tabbedPane.getUI().getTabBounds(tabbedPane,
            tabbedPane.getSelectedIndex());
        rect = SwingUtilities.convertRectangle(tabbedPane, rect, sp);
        g.setColor(tabbedPane.getBackground());
        switch (tabbedPane.getTabPlacement())
            {
            case JTabbedPane.TOP:
                // For TOP the line is drawn only if the tab reaches below y 0, and a single point
                // is always set at (0, height).
                if (rect.y + rect.height > 0)
                    {
                    g.drawLine(rect.x + 1, 0, rect.x + rect.width - 2, 0);
                    }
                g.drawLine(0, height, 0, height);
                break;
            case JTabbedPane.LEFT:
                if (rect.x + rect.width > 0)
                    {
                    g.drawLine(0, rect.y + 1, 0, rect.y + rect.height - 2);
                    }
                break;
            // Tabs placed on the right leave the frame untouched.
            case JTabbedPane.RIGHT:
                break;
            case JTabbedPane.BOTTOM:
                if (height - rect.y > 0)
                    {
                    g.drawLine(rect.x + 1, height - 1, rect.x + rect.width - 2, height - 1);
                    }
                break;
            }
        }

    private static boolean hasNoOverlayHeader(JScrollPane sp)
        {
        JViewport columnHeader = sp.getColumnHeader();
        return columnHeader == null || !isOverlayScrollBar(
            (JComponent)columnHeader.getView());
        }
    
    /**
     * Holds thirteen keys, filled once by the static initializer and only read afterwards.
     */
    private static final String[] strings;

    private Shape createBottomEdgeShape(JScrollPane sp, int width, int height)
        {
        // With a visible vertical bar, the bottom strip becomes an edge shape spanning the full
        // width. Otherwise it is a rounded shape one pixel narrower. Either way it starts 5 pixels
        // above height, so height 200 gives y 195.
        return LafUtils.isVisible(sp.getVerticalScrollBar()) ? LafUtils.createEdgeShape(sp, 1, height
                - 5, width, 5, 10, 1, 3) : LafUtils.createRoundedShape(sp, 1, height - 5,
                width - 1, 5, 10, 1);
        }

    private Shape createRightEdgeShape(JScrollPane sp, int width)
        {
        // The same choice as the bottom strip, but the 5-pixel strip sits at y 1.
        return LafUtils.isVisible(sp.getVerticalScrollBar()) ? LafUtils.createEdgeShape(sp, 1, 1,
                width, 5, 10, 5, 3) : LafUtils.createRoundedShape(sp, 1, 1, width - 1,
                5, 10, 5);
        }

    static
        {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[13];
        for (int index = 0; index < encoded.length; index++)
            {
            char[] chars = encoded[index].toCharArray();
            int i = 0;
            // XOR-decode; the first character is always processed
            do
                {
                int key;
                // Each character is XORed with a key picked by its position modulo 5, so positions
                // 0 and 5 share a key and position 7 uses the case 2 key.
                switch (i % 5)
                    {
                    case 0:
                        key = 67;
                        break;
                    case 1:
                        key = 6;
                        break;
                    case 2:
                        key = 119;
                        break;
                    case 3:
                        key = 72;
                        break;
                    default:
                        key = 59;
                        break;
                    }
                chars[i] = (char)(chars[i] ^ key);
                i++;
                }
            while (i < chars.length);
            // Interning makes equal decoded keys share one String instance.
            decoded[index] = new String(chars).intern();
            }
        strings = decoded;
        }
    }
