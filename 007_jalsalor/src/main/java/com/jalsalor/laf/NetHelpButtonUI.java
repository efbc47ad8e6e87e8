package com.jalsalor.laf;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * Provide the <b>BlueTouch</b> look and feel for the HelpButton JButton. The UI installs an icon and a set of default properties
 * for the appearance of the HelpButton. Unless the client property <code>helpListenerSet</code> is <code>Boolean.FALSE</code>,
 * the F1 key clicks the HelpButton via the {@code HelpAction}.
 */
public class NetHelpButtonUI extends NetButtonUI {
    /**
     * A single shared UI instance serves all help buttons, so myIcon holds the icon from the most
     * recent install.
     */
    private static final NetHelpButtonUI theButtonUI = new NetHelpButtonUI();
    private static final HelpAction theHelpAction = new HelpAction();

    private static final String PREFIX = "HelpButton";
    private Icon myIcon;

    /**
     * Creates a new HelpButton UI.
     * 
     * @param component The HelpButton
     */
    public static ComponentUI createUI(JComponent component) {
        return theButtonUI;
    }

    /**
     * {@inheritDoc}
     * 
     * @see NetButtonUI#installDefaults(javax.swing.AbstractButton)
     */
    public void installDefaults(AbstractButton abstractbutton) {
        super.installDefaults(abstractbutton);
        // Zero offset keeps the icon from shifting when the button is pressed.
        defaultTextShiftOffset = 0;
        abstractbutton.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
        // Not focusable, so keyboard traversal skips it; F1 is the keyboard access instead.
        abstractbutton.setFocusable(false); // help button should not get into focus
        abstractbutton.setOpaque(false); // so we have rectangular
        abstractbutton.setContentAreaFilled(false); // transparent button
        abstractbutton.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE); // no rollovers
        abstractbutton.setBorder(BorderFactory.createEmptyBorder());
        myIcon = UIManager.getIcon(PREFIX + ".icon");
        abstractbutton.setIcon(myIcon);

        // check whether there is a hint, that it is no real help button
        if (!Boolean.FALSE.equals(abstractbutton.getClientProperty("helpListenerSet"))) {
            // bind F1 to clicking the button
            abstractbutton.getActionMap().put("helpUI", theHelpAction);
            // Window-wide binding makes F1 work wherever focus is in the window.
            InputMap map = abstractbutton.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
            KeyStroke key = KeyStroke.getKeyStroke("F1");
            map.put(key, "helpUI");
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see NetButtonUI#uninstallDefaults(javax.swing.AbstractButton)
     */
    public void uninstallDefaults(AbstractButton abstractbutton) {
        // only clean up if the button still shows the installed icon or has no icon
        if (abstractbutton.getIcon() == null || abstractbutton.getIcon().equals(myIcon)) {
            // A button without an icon is cleaned up as well, so the F1 binding is removed.
            abstractbutton.setIcon(null);
            abstractbutton.getActionMap().remove("helpUI");
            InputMap map = abstractbutton.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
            KeyStroke key = KeyStroke.getKeyStroke("F1");
            map.remove(key);
        }
    }

    /**
     * HelpAction clicks the HelpButton that is the source of the event.
     */
    private static class HelpAction extends AbstractAction {

        /**
         * {@inheritDoc}
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
            // Works because the window-wide binding delivers the bound button as the event source.
            AbstractButton button = (AbstractButton) e.getSource();
            button.doClick();
        }

    }

}
