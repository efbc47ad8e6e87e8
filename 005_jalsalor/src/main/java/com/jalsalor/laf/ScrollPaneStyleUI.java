/*
 * Styles JScrollPane with a new delegate per scroll pane. installDefaults sets client properties,
 * swaps in an ArrowScrollPaneLayout unless the pane has its own layout, and empties the viewport
 * border inside a JTabbedPane; uninstallDefaults removes the layout's buttons and clears one
 * client property. A single cached property listener repaints the scroll bars on one property
 * change. When an event's new value is the pane's current parent, that listener marks the panel
 * under an enclosing JSplitPane and rechecks the viewport border. update paints the background
 * and, for JPanel or AbstractButton views, a clipped rounded area before the normal paint.
 */
package com.jalsalor.laf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.geom.RectangularShape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalScrollPaneUI;

import com.jalsalor.laf.scrollbar.ArrowScrollPaneLayout;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;

/**
 * This class provides the style delegate for <code>JScrollPane</code> objects.
 */
public class ScrollPaneStyleUI extends MetalScrollPaneUI{

    /**
     * Created lazily by getPropertyListener and kept, so uninstallListeners removes the same
     * object that installListeners added.
     */
    protected PropertyChangeListener propertyListener;


    /**
     * Unlike panels, each scroll pane gets its own delegate, so propertyListener and the inherited
     * scrollpane field belong to one pane.
     */
    public static ComponentUI createUI (JComponent c){
        return new ScrollPaneStyleUI();
    }

    protected void installDefaults (JScrollPane sp){
        super.installDefaults(sp);
        sp.putClientProperty (strings[2], strings[1]);

        // The parent is read at install time; if the pane is put into a tabbed pane later, the
        // property listener repeats the border check.
        Container parent = sp.getParent();
        if (parent instanceof JTabbedPane){
            sp.putClientProperty (strings[3], Boolean.FALSE);
        }

        // A layout set by application code (not a UIResource) is kept; only a missing or default
        // layout is replaced.
        if (sp.getLayout() == null
            || sp.getLayout() instanceof UIResource){
            sp.setLayout(new ArrowScrollPaneLayout());
        }

        setEmptyViewportBorder(sp);
    }

    private void setEmptyViewportBorder(JScrollPane sp) {
        Container parent = sp.getParent();
        Border b = sp.getViewportBorder();
        // Both conditions must hold: the pane sits directly in a JTabbedPane and GraphicsUtil
        // accepts its current viewport border as replaceable.
        if (parent instanceof JTabbedPane &&
            GraphicsUtil.isReplaceableBorder (b)){
            sp.setViewportBorder (new BorderUIResource.EmptyBorderUIResource(0, 0, 0, 0));
        }
    }

    protected void uninstallDefaults(JScrollPane c){
        super.uninstallDefaults (c);
        // Only an ArrowScrollPaneLayout has buttons to remove; a custom layout kept by
        // installDefaults is left alone.
        if(c.getLayout() instanceof ArrowScrollPaneLayout)
            ((ArrowScrollPaneLayout)c.getLayout()).removeButtons();
        // Clears the client property that installDefaults sets to FALSE inside a tabbed pane; it
        // is cleared even when it was never set.
        scrollpane.putClientProperty (strings[3], null);
    }

    public void installListeners(JScrollPane c) {
        super.installListeners (c);
        PropertyChangeListener pcl = getPropertyListener (c);
        c.addPropertyChangeListener (pcl);
    }

    public void uninstallListeners(JScrollPane c) {
        super.uninstallListeners (c);
        c.removePropertyChangeListener(propertyListener);
    }

    public void update (Graphics g, JComponent c){
        if (c.isOpaque()){
            PaintUtil.paintBackground(c, g, 1);
            // The rounded clip is only painted for panel or button views; other views get just the
            // background.
            Component view = scrollpane.getViewport().getView();
            Insets ins = c.getInsets();
            if (view instanceof JPanel
                || view instanceof AbstractButton){
                // The shape uses 2, 1, width-4 and height minus the bottom inset plus 1; a 200x100
                // pane with bottom inset 3 gives 196 and 98.
                RectangularShape canvasShape =
                    GraphicsUtil.createRoundRect((Component) c,2,1,c.getWidth()-4,c.getHeight()-ins.bottom+1);
                PaintUtil.paintClipped (scrollpane, g, canvasShape);
            }
        }
        paint (g,c);
    }

    protected PropertyChangeListener getPropertyListener (JScrollPane c){
        if (propertyListener == null){
            propertyListener = createPropertyListener(c);
        }
        return propertyListener;
    }

    protected PropertyChangeListener createPropertyListener(JScrollPane c) {
        return new ScrollPanePropertyListener();
    }

    protected class ScrollPanePropertyListener implements PropertyChangeListener{

        /**
         * Shadows the outer strings table, so strings[0] and strings[1] inside this listener are
         * these two entries, not the outer class's; they are built the same way with different
         * keys.
         */
        private static final String[] strings;
        // decodes the XOR-obfuscated string table
        static {
            String[] encoded = { "", "" };
            String[] tArray = new String[encoded.length];
            for (int int1 = 0; int1 < encoded.length; int1++) {
                char[] chars = encoded[int1].toCharArray();
                for (int int2 = 0; int2 < chars.length; int2++) {
                    char charCipher;
                    switch (int2 % 5) {
                    case 0:
                        charCipher = 55;
                        break;
                    case 1:
                        charCipher = 73;
                        break;
                    case 2:
                        charCipher = 84;
                        break;
                    case 3:
                        charCipher = 90;
                        break;
                    default:
                        charCipher = 91;
                        break;
                    }
                    chars[int2] = ((char)(chars[int2] ^ charCipher));
                }
                tArray[int1] = new String(chars).intern();
            }
            strings = tArray;
        }

        public void propertyChange(PropertyChangeEvent e) {
            if (strings[1].equals (e.getPropertyName())){
                // Both scroll bars are optional, so each is checked before it is repainted and
                // relaid out.
                if (scrollpane != null){
                    if (scrollpane.getVerticalScrollBar() != null){
                        scrollpane.getVerticalScrollBar().repaint();
                        scrollpane.getVerticalScrollBar().revalidate();
                    }
                    if (scrollpane.getHorizontalScrollBar() != null){
                        scrollpane.getHorizontalScrollBar().repaint();
                        scrollpane.getHorizontalScrollBar().revalidate();
                    }
                }
            }

            // Events whose new value is not the pane's current parent are ignored, so only a
            // change that puts the pane into its present container reaches the split-pane marking
            // and the border check.
            if (scrollpane!=null && strings[0].equals(e.getPropertyName())){
                Object newValue = e.getNewValue();
                if (newValue != scrollpane.getParent()){
                    return;
                }
                if (strings[0].equals (e.getPropertyName())){
                    markSplitPaneContent ((Component)scrollpane);
                }
                setEmptyViewportBorder (scrollpane);
            }
        }
    }

    /**
     * Walks up from c. Reaching a JTabbedPane or JScrollPane first stops without marking, and
     * reaching a JSplitPane marks the ancestor just below it if that is a JPanel. For a pane in
     * panel B in panel A in a split pane, A gets the outer strings[0] property set to true and B
     * does not. If the split pane is the direct parent, nothing is marked.
     */
    private void markSplitPaneContent (Component c){
        Container lastComp = null;
        Container parent = c.getParent();
        while (parent != null){
            if (parent instanceof JSplitPane){
                if (lastComp instanceof JPanel){
                    ((JPanel)lastComp).putClientProperty (strings[0], true);
                }
                return;
            } else if (parent instanceof JTabbedPane
                       || parent instanceof JScrollPane){
                return;
            }
            lastComp = parent;
            parent = parent.getParent();
        }
    }

    /**
     * Outer key and property names, filled once at class load by XOR-ing each char with one of
     * five keys chosen by its position modulo 5 and interning the result.
     */
    private static final String[] strings;
    // decodes the XOR-obfuscated string table
    static {
        String[] encoded = { "", "", "", "" };
        String[] tArray = new String[encoded.length];
        for (int int1 = 0; int1 < encoded.length; int1++) {
            char[] chars = encoded[int1].toCharArray();
            for (int int2 = 0; int2 < chars.length; int2++) {
                char charCipher;
                switch (int2 % 5) {
                case 0:
                    charCipher = 118;
                    break;
                case 1:
                    charCipher = 109;
                    break;
                case 2:
                    charCipher = 46;
                    break;
                case 3:
                    charCipher = 40;
                    break;
                default:
                    charCipher = 62;
                    break;
                }
                chars[int2] = ((char)(chars[int2] ^ charCipher));
            }
            tArray[int1] = new String(chars).intern();
        }
        strings = tArray;
    }
}
