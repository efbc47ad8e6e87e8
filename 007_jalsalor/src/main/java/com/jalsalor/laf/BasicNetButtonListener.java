/*
 * Keeps a button's border, colors and focusability in step with its "toolButton" client property.
 * It does this by re-installing the prefixed UI defaults each time that property changes, while
 * every other property change goes only to the superclass handler.
 */
package com.jalsalor.laf;

import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * Button Listener that responds to dynamic changes in button properties.
 * 
 * @see BasicButtonListener
 */
class BasicNetButtonListener extends BasicButtonListener {
    /**
     * Holds property prefix for UI property keys.
     */
    private String myPropertyPrefix;

    /**
     * Constructor.
     * @param b
     * @param propertyPrefix
     */
    public BasicNetButtonListener(AbstractButton b, String propertyPrefix) {
        super(b);
        myPropertyPrefix = propertyPrefix;
    }

    /**
     * {@inheritDoc}
     */
    public void propertyChange(PropertyChangeEvent e) {
        super.propertyChange(e);

        JComponent b = (JComponent) e.getSource();
        String prop = e.getPropertyName();
        if ("toolButton".equals(prop)) {
            // Any new value other than Boolean.TRUE, including null when the property is removed,
            // restores the normal border, the prefixed background and focusability.
            boolean b1 = Boolean.TRUE.equals(e.getNewValue());
            String key1, key2;
            if (b1) {
                key1 = "toolBorder";
                key2 = "ToolBar.background";
            } else {
                key1 = "border";
                key2 = myPropertyPrefix + "background";
            }
            b.setFocusable(!b1);
            // key1 is prefixed here, so a tool button reads prefix plus "toolBorder", but its
            // background comes from the unprefixed "ToolBar.background".
            LookAndFeel.installBorder(b, myPropertyPrefix + key1);
            LookAndFeel.installColors(b, key2, myPropertyPrefix + "foreground");
        }
    }
}
