/*
 * Supplies a viewport delegate that adjusts the enclosing scroll pane as views are added and
 * removed. A ContainerListener watches children: when a JPanel or JLabel lands in a viewport
 * inside a JScrollPane and a UIManager flag is set, a replaceable viewport border is swapped for a
 * UI default and the old one kept in savedViewportBorder, to be restored on removal. Text
 * component views get a shared property listener that repaints the scroll pane's top and bottom
 * edges. update paints its own background and, for tables, grid lines across the whole viewport.
 */
package com.nokia.laf;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicViewportUI;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.GraphicsUtil;

/**
 *
 * UI for Viewport.
 */
public class ViewportUI extends BasicViewportUI implements ContainerListener
{
    /**
     * Set once in the constructor; every method reads this field rather than the component passed
     * in, so each delegate serves exactly one viewport.
     */
    private JViewport viewport;
    /**
     * Single slot for the border taken from the scroll pane; a second replacement before a removal
     * overwrites it.
     */
    private Border savedViewportBorder = null;
    /**
     * One listener instance is shared by every watched text component so the same object can later
     * be removed.
     */
    private PropertyChangeListener propertyListener = new ViewportPropertyListener();
    /**
     * Index 0 is the border compared in componentRemoved, 1 the border set in componentAdded, 2
     * and 4 boolean flags, and 3 the border set in installUI.
     */
    private static final String[] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String encoded) {
        // Same scheme as elsewhere: each character is XORed with one of five keys picked by index
        // modulo 5, then interned.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public static ComponentUI createUI(JComponent c) {
        // createUI accepts only JViewport components, because of this cast.
        return new ViewportUI((JViewport)c);
    }

    public ViewportUI(JViewport v)
    {
        super();
        viewport = v;
    }

    public void installUI(JComponent c)
    {
        super.installUI(c);
        // A view already present at install time fires no componentAdded, so an initial JPanel
        // view is handled here, under its own flag and border keys.
        if(viewport.getView() instanceof JPanel &&
           viewport.getParent() instanceof JScrollPane) {
            JScrollPane sp = (JScrollPane)viewport.getParent();
            if(UIManager.getBoolean(strings[2]) && GraphicsUtil.isReplaceableBorder(sp.getViewportBorder())) {
                savedViewportBorder = sp.getViewportBorder();
                sp.setViewportBorder( UIManager.getBorder(strings[3]) );
            }
        }
    }

    protected void installDefaults(JComponent c)
    {
        super.installDefaults(c);
        // SIMPLE_SCROLL_MODE makes the viewport repaint its whole view on each scroll instead of
        // copying pixels.
        viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        c.addContainerListener(this);
        // Opaque unless the view is a JTableHeader; componentAdded recomputes this for each new
        // child.
        c.setOpaque( !(viewport.getView() instanceof JTableHeader) );
        // listen to property changes of text components
        if(viewport.getView() instanceof JTextComponent) {
            ((JTextComponent)viewport.getView()).addPropertyChangeListener(propertyListener);
        }
    }

    protected void uninstallDefaults(JComponent c)
    {
        super.uninstallDefaults(c);
        // Only listeners are removed here; a saved viewport border is not put back.
        c.removeContainerListener(this);
        if(viewport.getView() instanceof JTextComponent) {
            ((JTextComponent)viewport.getView()).removePropertyChangeListener(propertyListener);
        }
    }

    private class ViewportPropertyListener implements PropertyChangeListener {
        /**
         * Built with the nested class's own decode keys, which differ from the outer class's keys.
         */
        private static final String watchedProperty=decode("");

        /**
         * Decodes an encoded string constant.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 74;
                        break;
                    case 1:
                        key = 59;
                        break;
                    case 2:
                        key = 10;
                        break;
                    case 3:
                        key = 21;
                        break;
                    default:
                        key = 82;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            return new String(chars).intern();
        }

        public void propertyChange(PropertyChangeEvent evt) {
            if(watchedProperty.equals(evt.getPropertyName())) {
                // repaint top and bottom borders of scrollpane
                if(viewport!= null && viewport.getParent() instanceof JScrollPane) {
                     JScrollPane sp = (JScrollPane)viewport.getParent();
                     // Five-pixel strips are repainted at both edges: for height 100 these are
                     // rows 0 to 4 and rows 94 to 98.
                     sp.repaint(0,0,sp.getWidth(),5);
                     sp.repaint(0,sp.getHeight()-6,sp.getWidth(),5);
                }
            }
        }
    }

    /**
     * This will make sure to paint the background of viewport even in case of a
     * JTable as viewport content.
     */
    public void update(Graphics g,JComponent c) {
        // The custom path runs only for an opaque viewport with a UIResource background; an
        // application-set colour falls back to super.update.
        if(c.isOpaque() && c.getBackground() instanceof javax.swing.plaf.UIResource) {
            // Passes 0 when the view is a JPanel and 1 for any other view.
            BackgroundPainter.paintBackground(c,g,viewport.getView() instanceof JPanel? 0:1);

            // paint the table's lines over the whole viewport area
            if(viewport.getView() instanceof JTable) {
                Rectangle r = SwingUtilities.getLocalBounds(viewport);
                // The local bounds grow by one row, e.g. 200 high becomes 201, before table lines
                // are painted over them.
                r.height++;
                GraphicsUtil.paintTableLines(g,(JTable) viewport.getView(),r);
            }

            // paint is called directly because super.update would fill the background again before
            // painting.
            paint(g,c);
        } else {
            super.update(g,c);
        }

    }

    public void componentAdded(ContainerEvent e) {
        viewport.setOpaque( !(e.getChild() instanceof JTableHeader) );

        // replace the viewport border of the enclosing scroll pane
        if(isScrollPaneCandidate(e)) {
            JScrollPane sp = (JScrollPane) e.getComponent().getParent();
            // The current border is saved before it is replaced, and only if GraphicsUtil reports
            // it as replaceable.
            if(GraphicsUtil.isReplaceableBorder(sp.getViewportBorder())) {
                savedViewportBorder = sp.getViewportBorder();
                sp.setViewportBorder( UIManager.getBorder(strings[1]) );
            }
        }

        // listen to property changes of text components
        if(e.getChild() instanceof JTextComponent) {
            e.getChild().addPropertyChangeListener(propertyListener);
        }
    }

    public void componentRemoved(ContainerEvent e) {
        if(isScrollPaneCandidate(e)) {
            JScrollPane sp = (JScrollPane) e.getComponent().getParent();
            // Reference comparison: the saved border is restored only while the scroll pane still
            // holds the exact instance stored under strings[0], so a border changed in between is
            // left alone.
            if(sp.getViewportBorder() == UIManager.getBorder(strings[0])) {
                sp.setViewportBorder( savedViewportBorder );
                savedViewportBorder = null;
            }
        }

        // stop listening to property changes of removed text components
        if(e.getChild() instanceof JTextComponent) {
            e.getChild().removePropertyChangeListener(propertyListener);
        }
    }

    private boolean isScrollPaneCandidate(ContainerEvent e) {
        // e.getComponent() is the viewport itself, so the scroll pane check looks at its parent.
        Component child = e.getChild();
        Component parent = e.getComponent();
        return (
            (child instanceof JPanel || child instanceof JLabel) &&
            parent!=null &&
            parent.getParent() instanceof JScrollPane &&
            UIManager.getBoolean(strings[4]));
    }
}
