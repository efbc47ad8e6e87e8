/*
 * Mirrors a boolean property of some event source onto an AWT component's visibility. Once
 * registered as a PropertyChangeListener, each event whose property name equals the class's fixed
 * name shows or hides the component to match the event's new value, and events for any other
 * property are ignored.
 */
package com.nokia.em.poseidon.services.ui.action;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class VisibilitySyncListener implements PropertyChangeListener {

    protected Component component;

    /**
     * @param component
     */
    public VisibilitySyncListener(Component component) {
        this.component = component;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        if (propertyName.equals(event.getPropertyName())) {
            // The new value is cast to Boolean and unboxed, so a matching event that carries null
            // or a non-Boolean value throws here instead of changing visibility.
            component.setVisible(((Boolean) event.getNewValue()).booleanValue());
        }
    }

    private static final String propertyName;

    // decodes the obfuscated property name
    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        do {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        propertyName = new String(chars).intern();
    }

}
