package com.jalsalor.laf;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class ToolBarButtonUI extends RolloverButtonUI {

    /**
     * keys array initializer
     */
    private static final String[] keys;

    static {
        String[] buffer = new String[5];

        int n = 0;
        String s = "";
        char DECODE[];
        int j, l;

        // ---------- decode string
        s = "";
        DECODE = s.toCharArray(); // array for decode
        l = DECODE.length;
        j = 0;
        do {
            DECODE[j] ^= (char) (
                    j % 5 == 0 ? 100 : j % 5 == 1 ? 50 :
                    j % 5 == 2 ? 49 : j % 5 == 3 ? 97 : 35);
            ++j;
        } while (j < l);
        buffer[n++] = (new String(DECODE)).intern();

        // ---------- decode string
        s = "";
        DECODE = s.toCharArray(); // array for decode
        l = DECODE.length;
        j = 0;
        do {
            DECODE[j] ^= (char) (
                    j % 5 == 0 ? 100 : j % 5 == 1 ? 50 :
                    j % 5 == 2 ? 49 : j % 5 == 3 ? 97 : 35);
            ++j;
        } while (j < l);
        buffer[n++] = (new String(DECODE)).intern();

        // ---------- decode string
        s = "";
        DECODE = s.toCharArray(); // array for decode
        l = DECODE.length;
        j = 0;
        do {
            DECODE[j] ^= (char) (
                    j % 5 == 0 ? 100 : j % 5 == 1 ? 50 :
                    j % 5 == 2 ? 49 : j % 5 == 3 ? 97 : 35);
            ++j;
        } while (j < l);
        buffer[n++] = (new String(DECODE)).intern();

        // ---------- decode string
        s = "";
        DECODE = s.toCharArray(); // array for decode
        l = DECODE.length;
        j = 0;
        do {
            DECODE[j] ^= (char) (
                    j % 5 == 0 ? 100 : j % 5 == 1 ? 50 :
                    j % 5 == 2 ? 49 : j % 5 == 3 ? 97 : 35);
            ++j;
        } while (j < l);
        buffer[n++] = (new String(DECODE)).intern();

        // ---------- decode string
        s = "";
        DECODE = s.toCharArray(); // array for decode
        l = DECODE.length;
        j = 0;
        do {
            DECODE[j] ^= (char) (
                    j % 5 == 0 ? 100 : j % 5 == 1 ? 50 :
                    j % 5 == 2 ? 49 : j % 5 == 3 ? 97 : 35);
            ++j;
        } while (j < l);
        buffer[n++] = (new String(DECODE)).intern();

        // ---------- assign reference of decode array to constant
        keys = buffer;
    }

    private Icon rolloverIcon;
    private final static ToolBarButtonUI sharedInstance = new ToolBarButtonUI();

    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    /**
     * Configures the specified button with the appropriate defaults.
     *
     * @param b the button being configured
     * @see ComponentUI#installUI
     */
    @Override
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        defaultTextShiftOffset = 0;

        b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        b.setFocusable(false);
        b.setOpaque(false);
        b.setContentAreaFilled(false);

        b.putClientProperty(keys[1], Boolean.TRUE);
        b.setBorder(BorderFactory.createEmptyBorder());
        rolloverIcon = UIManager.getIcon(keys[2]);
        b.setIcon(rolloverIcon);
        b.setRolloverIcon(rolloverIcon);

        if ((Boolean.FALSE).equals(b.getClientProperty(keys[4])) == false) {
            b.getActionMap().put(keys[3], clickAction);
            b.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(keys[0]), keys[3]);
        }
    }

    /**
     * Reverses configuration which was done on the specified button during
     * installUI.  This method is called when the UI is being removed from the
     * specified button.
     *
     * @param b the button from which this UI delegate is being removed
     * @see #installUI
     */
    @Override
    public void uninstallDefaults(AbstractButton b) {
        if (b.getIcon() == null || b.getIcon().equals(rolloverIcon)) {
            b.setIcon(null);
            b.getActionMap().remove(keys[3]);
            b.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(KeyStroke.getKeyStroke(keys[0]));
        }
    }

    @Override
    protected boolean isTextEnabled(AbstractButton b) {
        return false;
    }

    private static class ClickAction extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            AbstractButton button = (AbstractButton) e.getSource();
            button.doClick();
        }
    }
    private final static ClickAction clickAction = new ClickAction();
}
