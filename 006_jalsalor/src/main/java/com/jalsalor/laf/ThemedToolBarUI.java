/*
 * Swing delegate for tool bars, built on the Metal one. It makes the bar non-floatable with
 * rollover on, and marks plain and toggle buttons inside it with a client property and refreshes
 * their UI. A container listener does the same for children added later and also removes overflow
 * buttons while skipToolbarRemoval is false. Painting fills a null or UIResource background with a
 * painter helper, except inside a LogoMenuBar, and the rollover border comes from UIManager.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalToolBarUI;

import com.jalsalor.laf.toolbar.OverflowButton;
import com.jalsalor.laf.util.PainterUtil;
import com.jalsalor.widgets.LogoMenuBar;
import com.jalsalor.widgets.util.PropertyUtil;

public class ThemedToolBarUI extends MetalToolBarUI {
    /**
     * Static and created lazily, so createContainerListener hands every delegate of this class the
     * same listener instance.
     */
    private static ContainerListener containerListener;
    private boolean skipToolbarRemoval = false;

    public static ComponentUI createUI(JComponent c) {
        return new ThemedToolBarUI();
    }

    @Override
    protected void installDefaults() {
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        setRolloverBorders(true);
        super.installDefaults();
    	// Covers buttons already in the bar at install time; later children go through the
    	// container listener.
    	applyButtonRollover(toolBar);
    }

    @Override
    public void update(Graphics g, JComponent c) {
        // Inside a LogoMenuBar, or with an application-set background, the inherited update does
        // the work. Otherwise the helper fills the background, only for an opaque bar, before the
        // normal paint.
        if(!(c.getParent() instanceof LogoMenuBar)) {
            Color color = c.getBackground();
            if(color == null || (color instanceof UIResource)) {
                if(c.isOpaque()) {
                    PainterUtil.paintBackground(c, g);
                }
                paint(g, c);
            } else {
                super.update(g, c);
            }
        } else {
            super.update(g, c);    // toolbar in widget panel -> clear area
        }
     }

    @Override
    protected void installListeners() {
        super.installListeners();
    }

    @Override
    protected ContainerListener createContainerListener() {
        if(containerListener == null)
            containerListener = new ToolbarChildListener();
        return containerListener;
    }
    

    /**
     * Returns true only for a JButton or JToggleButton whose property under one key is unset,
     * after it sets another property to TRUE and refreshes the button's UI. Any other component,
     * or a button that already has the property, returns false.
     */
    private  boolean tryRolloverButton(Component comp) {
        if(!(comp instanceof JButton) && !(comp instanceof JToggleButton))
            return false;
        if(!PropertyUtil.isPropertySet((JComponent) comp, lookupStrings[2])) {
            ((JComponent)comp).putClientProperty(lookupStrings[1], Boolean.TRUE);
            ((JComponent)comp).updateUI();
            return true;
        } else {
            return false;
        }
    }
    
    private  void applyButtonRollover(Container con) {
        Component[] components = con.getComponents();
        for(int i = 0; i < components.length; i++) {
            // Recurses only into components not handled as buttons. A panel holding two buttons
            // recurses once and marks both, and a marked button's own children are never walked.
            if(!tryRolloverButton(components[i]) && components[i] instanceof Container) {
            	applyButtonRollover((Container)components[i]);
            }
        }
    }

    @Override
    protected void setBorderToRollover(Component comp) {
        // Buttons get the rollover border directly. Any other container passes only its direct
        // children to the inherited method, one level deep.
        if(comp instanceof AbstractButton)
            super.setBorderToRollover(comp);
        else if(comp instanceof Container) {
            Container container = (Container)comp;
            for(int i = 0; i < container.getComponentCount(); i++)
                super.setBorderToRollover(container.getComponent(i));

        }
    }

    @Override
    protected Border createRolloverBorder() {
        // UIManager.getBorder returns null when nothing is stored under the key.
        return UIManager.getBorder(lookupStrings[0]);
    }

    private class ToolbarChildListener
        extends ContainerAdapter
    {

        @Override
        public void componentAdded(ContainerEvent e)
        {
            // An overflow button is removed unless skipToolbarRemoval is set, and
            // tryRolloverButton still runs on that child either way.
            if(!skipToolbarRemoval && (e.getChild() instanceof OverflowButton))
                toolBar.remove(e.getChild());
            tryRolloverButton(e.getChild());
        }

    }

    // The lookup strings are stored XOR-encoded with this key.
    private static final int[] KEY = { 97, 65, 81, 89, 56 };

    /**
     * Index 0 is the rollover border key, and indexes 1 and 2 are the button client-property keys
     * used by tryRolloverButton.
     */
    private static final String[] lookupStrings = {
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Same cycling XOR as the text field delegate, but with this class's own key; for example char
     * 6 uses KEY[1], which is 65.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
        }
        return new String(chars).intern();
    }

}
