/*
 * Text area delegate that adds a BackgroundHelper to TextAreaUI. super.installUI runs
 * installDefaults, which creates the helper and replaces a null or UIResource background with the
 * UIManager colour under the second decoded key; installUI then hands the component to that
 * helper. propertyChange re-runs the helper whenever the property named by the first decoded key
 * changes, and uninstallDefaults drops it again. Rendering hints are applied before the superclass
 * paints.
 */
package com.nokia.laf;

import com.jalsalor.laf.BackgroundHelper;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class BackgroundTextAreaUI extends TextAreaUI {

    /**
     * Set in installDefaults and cleared in uninstallDefaults; installUI and propertyChange
     * dereference it, so both rely on the UI being installed.
     */
    private BackgroundHelper installer;

    public static ComponentUI createUI(JComponent c) {
        return new BackgroundTextAreaUI();
    }

    @Override
    public void installDefaults() {
        super.installDefaults();
        installer = new BackgroundHelper();

        // Only a missing or look-and-feel-supplied background is replaced, so a colour the
        // application set itself survives.
        if ((getComponent().getBackground() == null)
                || getComponent().getBackground() instanceof UIResource) {
            getComponent().setBackground(UIManager.getColor(uiKeys[1]));
        }

    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // super.installUI has already run installDefaults, which created the helper used here.
        installer.install(c);
    }

    @Override
    protected void paintSafely(Graphics g) {
        // Hints go on before the superclass draws, so the text it paints uses them.
        NokiaLookAndFeel.applyRenderingHints(g);
        super.paintSafely(g);
    }

    @Override
    public void uninstallDefaults() {
        super.uninstallDefaults();
        installer = null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // When the watched property changes, the helper is reapplied to the event source to match
        // the new value.
        if (evt.getPropertyName().equals(uiKeys[0])) {
            installer.install((JComponent) evt.getSource());
        }
    }
    private static final String[] uiKeys;

    // Decodes the UI keys
    static {
        // Each character is XORed with one of five values chosen by its index modulo 5; for
        // example index 6 gives 6 % 5 = 1 and so XOR 17. Results are interned.
        String[] localResourceKeys = new String[2];
        char[] source;
        char[] result;

        {
            source = "".toCharArray();
            result = new char[source.length];
            for (int i = 0, j = source.length; i < j; i++) {
                switch (i % 5) {
                    case 0:
                        result[i] = (char) (source[i] ^ 87);
                        break;
                    case 1:
                        result[i] = (char) (source[i] ^ 17);
                        break;
                    case 2:
                        result[i] = (char) (source[i] ^ 1);
                        break;
                    case 3:
                        result[i] = (char) (source[i] ^ 93);
                        break;
                    default:
                        result[i] = (char) (source[i] ^ 34);
                }
            }
            // Key 0 names the property that propertyChange watches.
            localResourceKeys[0] = new String(result).intern();
        }

        {
            source = "".toCharArray();
            result = new char[source.length];
            for (int i = 0, j = source.length; i < j; i++) {
                switch (i % 5) {
                    case 0:
                        result[i] = (char) (source[i] ^ 87);
                        break;
                    case 1:
                        result[i] = (char) (source[i] ^ 17);
                        break;
                    case 2:
                        result[i] = (char) (source[i] ^ 1);
                        break;
                    case 3:
                        result[i] = (char) (source[i] ^ 93);
                        break;
                    default:
                        result[i] = (char) (source[i] ^ 34);
                }
            }
            // Key 1 is the UIManager colour key used for the default background.
            localResourceKeys[1] = new String(result).intern();
        }

        // The field is assigned only after both entries are filled.
        uiKeys = localResourceKeys;
    }
}
