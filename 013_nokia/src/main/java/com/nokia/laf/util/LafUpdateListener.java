/*
 * Rebuilds a component's UI delegate when one particular property changes. The static block fills
 * the property names in strings and then creates a single shared instance, which install registers
 * on each component. propertyChange filters events by source type and property name, then
 * refreshes the component.
 */
package com.nokia.laf.util;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class LafUpdateListener implements PropertyChangeListener {
    /**
     * Assigned at the end of the static block, after strings.
     */
    private static final LafUpdateListener instance;

    private static final String[] strings;

    // Decodes the property names, then creates the shared instance.
    static {
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String source = "";
        int next = -1;
        // Each pass of this labelled loop produces one interned value, and the switch on current
        // chooses its slot. Slots fill in the order 0, 1, 2, and the third pass publishes strings
        // and creates the instance.
        decode: while (true) {
            int current = next;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int mask;
                        // Five XOR keys, cycling with the character position modulo 5.
                        switch (pos % 5) {
                            case 0:
                                mask = 109;
                                break;
                            case 1:
                                mask = 49;
                                break;
                            case 2:
                                mask = 95;
                                break;
                            case 3:
                                mask = 58;
                                break;
                            default:
                                mask = 1;
                                break;
                        }
                        work[at] = (char) (ch ^ mask);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            source = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            strings = decoded;
                            instance = new LafUpdateListener();
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            source = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    public static LafUpdateListener getInstance() {
        return instance;
    }

    public void install(Component c) {
        // Registers only for the property named strings[0], so changes to other properties are not
        // delivered here.
        c.addPropertyChangeListener(strings[0], this);
    }

    public void uninstall(Component c) {
        c.removePropertyChangeListener(strings[2], this);
    }

    @Override // java.beans.PropertyChangeListener
    public void propertyChange(PropertyChangeEvent evt) {
        // Ignores sources that are not JComponents, since updateUI and revalidate are JComponent
        // methods.
        if (evt.getSource() instanceof JComponent) {
            JComponent comp = (JComponent) evt.getSource();
            String key = evt.getPropertyName();
            // Only a change to the property named strings[1] triggers the refresh. Calling equals
            // on strings[1] also copes with a null property name.
            if (strings[1].equals(key)) {
                // updateUI installs a fresh delegate from the current look and feel, revalidate
                // then lays the component out with the new delegate's sizes, and repaint draws the
                // result. Any other order would lay out or paint with the old delegate.
                comp.updateUI();
                comp.revalidate();
                comp.repaint();
            }
        }
    }
}
