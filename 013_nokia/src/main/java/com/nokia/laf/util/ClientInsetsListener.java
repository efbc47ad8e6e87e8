/*
 * Keeps a component's border insets stored as a client property and recomputes them when a watched
 * property changes. One shared instance serves every component. install computes the insets once
 * and registers for the property named by strings[1], and propertyChange recomputes them for
 * whichever JComponent fired the event. The static block fills the property-name table before the
 * instance is created.
 */
package com.nokia.laf.util;

import java.awt.Component;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class ClientInsetsListener implements PropertyChangeListener {
    /**
     * Created only at the end of the static block, after strings is set.
     */
    private static final ClientInsetsListener instance;

    private static final String[] strings;

    // Decodes the property names, then creates the shared instance.
    static {
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String source = "";
        int next = -1;
        // Each pass of this labelled loop turns one source string into an interned value, and the
        // switch on current stores it and picks the next slot. Slots 0, 1 and 2 are filled in that
        // order before the loop is left.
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
                        // Each character is XORed with one of five fixed keys, chosen by its
                        // position modulo 5.
                        switch (pos % 5) {
                            case 0:
                                mask = 84;
                                break;
                            case 1:
                                mask = 26;
                                break;
                            case 2:
                                mask = 35;
                                break;
                            case 3:
                                mask = 85;
                                break;
                            default:
                                mask = 62;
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
                    // intern() returns the canonical String instance, so an equal literal
                    // elsewhere is the same object.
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
                            // Created after strings is published, so getInstance never hands out a
                            // listener whose name table is unset.
                            instance = new ClientInsetsListener();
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

    public static ClientInsetsListener getInstance() {
        return instance;
    }

    public void install(Component c) {
        // The component must be a JComponent, because any other Component makes this cast throw
        // ClassCastException. Setting the insets here means they exist before the first property
        // change arrives.
        JComponent jc = (JComponent) c;
        updateInsets(jc);
        c.addPropertyChangeListener(strings[1], this);
    }

    public void uninstall(Component c) {
        c.removePropertyChangeListener(strings[0], this);
    }

    @Override // java.beans.PropertyChangeListener
    public void propertyChange(PropertyChangeEvent evt) {
        // Events from sources that are not JComponents are ignored, because client properties
        // exist only on JComponent.
        if (evt.getSource() instanceof JComponent) {
            JComponent jc = (JComponent) evt.getSource();
            updateInsets(jc);
        }
    }

    private void updateInsets(JComponent c) {
        // Stores whatever GraphicsUtil.getBorderInsets returns under the key strings[2], replacing
        // the previous value.
        Insets insets = GraphicsUtil.getBorderInsets(c);
        c.putClientProperty(strings[2], insets);
    }
}
