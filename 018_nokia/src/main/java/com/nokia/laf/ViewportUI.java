/*
 * Configures and paints a Swing viewport for the look and feel, and swaps its scroll pane's
 * viewport border depending on which view it holds. installUI and installDefaults set the scroll
 * mode, opacity and listeners, and may replace the enclosing JScrollPane's viewport border with
 * one from UIManager, keeping the previous border in savedViewportBorder. The UI listens to its
 * viewport as a container, so componentAdded and componentRemoved redo the opacity, the border
 * swap and the text-view listener each time the view changes. update paints a gradient background,
 * plus the empty table area for table views. A nested listener repaints thin strips of the scroll
 * pane when a watched property of a text view changes.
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
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicViewportUI;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;

public class ViewportUI extends BasicViewportUI implements ContainerListener
{

    /**
     * Each viewport gets its own instance through createUI, so the held border and listener belong
     * to that one viewport.
     */
    public ViewportUI(JViewport jviewport1)
    {
        savedViewportBorder = null;
        viewPropertyListener = new ViewportPropertyListener();
        jviewport = jviewport1;
    }

    public static ComponentUI createUI(JComponent jcomponent)
    {
        return new ViewportUI((JViewport)jcomponent);
    }

    public void installUI(JComponent jcomponent)
    {
        super.installUI(jcomponent);
        // The border swap here covers only a panel that is already the view inside a scroll pane;
        // views added later go through componentAdded instead.
        if((jviewport.getView() instanceof JPanel) && (jviewport.getParent() instanceof JScrollPane))
        {
            JScrollPane jscrollpane = (JScrollPane)jviewport.getParent();
            if(UIManager.getBoolean(com.nokia.laf.ViewportUI.strings[4]) && GraphicsUtil.isReplaceableBorder(jscrollpane.getViewportBorder()))
            {
                // The old border is kept so componentRemoved can put it back; nothing is swapped
                // if GraphicsUtil does not judge the current border replaceable.
                savedViewportBorder = jscrollpane.getViewportBorder();
                jscrollpane.setViewportBorder(UIManager.getBorder(com.nokia.laf.ViewportUI.strings[3]));
            }
        }
    }

    protected void installDefaults(JComponent jcomponent)
    {
        super.installDefaults(jcomponent);
        // Mode 0 is JViewport.SIMPLE_SCROLL_MODE, which repaints the whole visible view on each
        // scroll instead of copying pixels.
        jviewport.setScrollMode(0);
        // Listening to the viewport as a container lets componentAdded and componentRemoved react
        // when the view is replaced.
        jcomponent.addContainerListener(this);
        // A viewport holding a table header is made non-opaque, so it does not fill its own
        // background.
        jcomponent.setOpaque(!(jviewport.getView() instanceof JTableHeader));
        if(jviewport.getView() instanceof JTextComponent)
            jviewport.getView().addPropertyChangeListener(viewPropertyListener);
    }

    protected void uninstallDefaults(JComponent jcomponent)
    {
        super.uninstallDefaults(jcomponent);
        // Undoes the listener registrations made in installDefaults.
        jcomponent.removeContainerListener(this);
        if(jviewport.getView() instanceof JTextComponent)
            jviewport.getView().removePropertyChangeListener(viewPropertyListener);
    }

    public void update(Graphics g, JComponent jcomponent)
    {
        // Custom painting applies only when the viewport is opaque and its background still comes
        // from the look and feel; an application-set colour falls back to the basic fill.
        if(jcomponent.isOpaque() && (jcomponent.getBackground() instanceof UIResource))
        {
            // GradientUtil gets 0 for a panel view and 1 for any other view.
            GradientUtil.paintBackground(jcomponent, g, jviewport.getView() instanceof JPanel ? 0 : 1);
            if(jviewport.getView() instanceof JTable)
            {
                Rectangle rectangle = SwingUtilities.getLocalBounds(jviewport);
                // The empty table region is taken one pixel taller than the viewport, so a
                // 200-pixel-high viewport gives a 201-pixel rectangle.
                rectangle.height++;
                GraphicsUtil.paintEmptyArea(g, (JTable)jviewport.getView(), rectangle);
            }
            // paint is called directly because this branch has already painted the background that
            // super.update would otherwise fill.
            paint(g, jcomponent);
        } else
        {
            super.update(g, jcomponent);
        }
    }

    public void componentAdded(ContainerEvent containerevent)
    {
        // Opacity is recomputed for every added child, following the same rule as installDefaults.
        jviewport.setOpaque(!(containerevent.getChild() instanceof JTableHeader));
        if(shouldAdjustBorder(containerevent))
        {
            // shouldAdjustBorder has already checked that the viewport's parent is a JScrollPane,
            // so this cast holds.
            JScrollPane jscrollpane = (JScrollPane)containerevent.getComponent().getParent();
            if(GraphicsUtil.isReplaceableBorder(jscrollpane.getViewportBorder()))
            {
                savedViewportBorder = jscrollpane.getViewportBorder();
                jscrollpane.setViewportBorder(UIManager.getBorder(com.nokia.laf.ViewportUI.strings[0]));
            }
        }
        if(containerevent.getChild() instanceof JTextComponent)
            containerevent.getChild().addPropertyChangeListener(viewPropertyListener);
    }

    public void componentRemoved(ContainerEvent containerevent)
    {
        if(shouldAdjustBorder(containerevent))
        {
            JScrollPane jscrollpane = (JScrollPane)containerevent.getComponent().getParent();
            // The border is restored only while the scroll pane still holds the very instance from
            // UIManager (identity, not equals), so a border the application set afterwards is
            // kept.
            if(jscrollpane.getViewportBorder() == UIManager.getBorder(com.nokia.laf.ViewportUI.strings[2]))
            {
                jscrollpane.setViewportBorder(savedViewportBorder);
                // Clearing the saved border means a later removal without a new swap restores
                // nothing.
                savedViewportBorder = null;
            }
        }
        if(containerevent.getChild() instanceof JTextComponent)
            containerevent.getChild().removePropertyChangeListener(viewPropertyListener);
    }

    /**
     * Returns true only when the child is a JPanel or JLabel, the event's container is non-null
     * and sits in a JScrollPane, and the UIManager flag named by strings[1] is set; every other
     * case returns false.
     */
    private boolean shouldAdjustBorder(ContainerEvent containerevent)
    {
        Component component = containerevent.getChild();
        Component component1 = containerevent.getComponent();
        return !(component instanceof JPanel) && !(component instanceof JLabel) || component1 == null || !(component1.getParent() instanceof JScrollPane) || !UIManager.getBoolean(com.nokia.laf.ViewportUI.strings[1]) ? false : true;
    }

    /**
     * Keys looked up in UIManager by this class, filled once by the static block.
     */
    private static final String strings[];

    static
    {
        String as[] = new String[5];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        as[4] = decode("");
        strings = as;
    }

    // Decodes an obfuscated string constant.
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        int i = 0;
        do
        {
            char c1;
            // Each character is XORed with a key character picked by its index modulo 5, so the
            // five-character key repeats; index 7, for instance, uses the case 2 key. XOR undoes
            // itself, so the same routine both encodes and decodes.
            switch(i % 5)
            {
            case 0:
                c1 = '\036';
                break;

            case 1:
                c1 = '\027';
                break;

            case 2:
                c1 = 'K';
                break;

            case 3:
                c1 = '>';
                break;

            default:
                c1 = 'g';
                break;
            }
            ac[i] = (char)(ac[i] ^ c1);
            i++;
        } while(i < ac.length);
        return (new String(ac)).intern();
    }

    /**
     * Attached to text views; repaints the top and bottom edges of the enclosing scroll pane when
     * the named property changes.
     */
    private class ViewportPropertyListener	implements PropertyChangeListener
    {

        public void propertyChange(PropertyChangeEvent propertychangeevent)
        {
            if(com.nokia.laf.ViewportUI.ViewportPropertyListener.propertyName.equals(propertychangeevent.getPropertyName()) && jviewport != null && (jviewport.getParent() instanceof JScrollPane))
            {
                JScrollPane jscrollpane = (JScrollPane)jviewport.getParent();
                // Two strips five pixels high are repainted, rows 0 to 4 and a strip starting at
                // height minus 6, so rows 94 to 98 of a 100-pixel-tall pane.
                jscrollpane.repaint(0, 0, jscrollpane.getWidth(), 5);
                jscrollpane.repaint(0, jscrollpane.getHeight() - 6, jscrollpane.getWidth(), 5);
            }
        }

        /**
         * Property name compared with each event, built by the static block below with the same
         * XOR scheme as decode but a different key.
         */
        private static final String propertyName;

        static
        {
            char ac[] = "".toCharArray();
            int i = 0;
            do
            {
                char c1;
                switch(i % 5)
                {
                case 0:
                    c1 = '2';
                    break;

                case 1:
                    c1 = '1';
                    break;

                case 2:
                    c1 = 'J';
                    break;

                case 3:
                    c1 = '2';
                    break;

                default:
                    c1 = '\037';
                    break;
                }
                ac[i] = (char)(ac[i] ^ c1);
                i++;
            } while(i < ac.length);
            propertyName = (new String(ac)).intern();
        }

        private ViewportPropertyListener()
        {
        }

    }


    /**
     * Scroll pane border held while a replacement is installed; null when nothing is held.
     */
    private Border savedViewportBorder;
    private JViewport jviewport;
    private PropertyChangeListener viewPropertyListener;


}
