package com.nokia.em.poseidon.widgets.nlaf;

import java.awt.Component;
import java.awt.Container;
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
import javax.swing.plaf.metal.MetalToolBarUI;

/**
 * {@link javax.swing.plaf.ToolBarUI} implementation for the netlaf.
 */
public class NetToolBarUI extends MetalToolBarUI {

    private static final String ROLLOVER_BORDER_KEY = decode("");
    private static final String BUTTON_PROPERTY_KEY = decode("");

    /**
     * Shared listener that prepares buttons added to a tool bar.
     */
    private static ContainerListener buttonHandler;

    /**
     * Creates a NetToolBarUI instance.
     *
     * @param c 
     *            component
     *
     * @return instance
     */
    public static ComponentUI createUI(JComponent c) {
        return new NetToolBarUI();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void installDefaults() {
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        setRolloverBorders(true);
        super.installDefaults();
        prepareContainer(toolBar);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ContainerListener createContainerListener() {
        if (buttonHandler == null) {
            buttonHandler = new ButtonHandler();
        }
        return buttonHandler;
    }

    /**
     * Prepares the buttons of a container, descending into nested containers.
     *
     * @param cnt
     *            container to prepare
     */
    private void prepareContainer(Container cnt) {
        Component[] childs = cnt.getComponents();
        for (int i = 0; i < childs.length; i++) {
            if (!prepareButton(childs[i]) && childs[i] instanceof Container)
                prepareContainer((Container) childs[i]);
        }
    }

    /**
     * Prepares an attached button.
     *
     * @param c
     *            component
     * @return if this was a button
     */
    private boolean prepareButton(Component c) {
        if (c instanceof JButton || c instanceof JToggleButton) {
            ((JComponent) c).putClientProperty(BUTTON_PROPERTY_KEY, Boolean.TRUE);
            ((JComponent) c).updateUI();
            return true;
        }
        return false;
    }

    /**
     * Sets the rollover border of a button, or of the direct children of a
     * container.
     * 
     * @param c component
     */
    @Override
    protected void setBorderToRollover(Component c) {
        if (c instanceof AbstractButton) {
            super.setBorderToRollover(c);
            return;
        }
        if (c instanceof Container) {
            Container cnt = (Container) c;
            for (int i = 0; i < cnt.getComponentCount(); i++) {
                super.setBorderToRollover(cnt.getComponent(i));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Border createRolloverBorder() {
        return UIManager.getBorder(ROLLOVER_BORDER_KEY);
    }

    /**
     * Listener for container changes.
     * 
     * This prepares added buttons.
     */
    private class ButtonHandler extends ContainerAdapter {
        @Override
        public void componentAdded(ContainerEvent e) {
            prepareButton(e.getChild());
        }
    }

    private static String decode(String s) {
        char[] data = s.toCharArray();
        data = decrypt(data);
        return new String(data).intern();
    }

    private static char[] decrypt(char[] data) {
        int j, length;
        for (j = 0, length = data.length; j < length; j++) {
            int key;
            switch (j % 5) {
            case 0:
                key = 0x22;
                break;
            case 1:
                key = 18;
                break;
            case 2:
                key = 58;
                break;
            case 3:
                key = 102;
                break;
            default:
                key = 64;
                break;
            }
            data[j] ^= key;
        }
        return data;
    }
}
