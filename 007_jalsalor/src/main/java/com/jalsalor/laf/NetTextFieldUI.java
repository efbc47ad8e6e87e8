/*
 * Swing UI delegate for text fields, built on the Metal one. Installation copies a focus-lost
 * validation default into the field and attaches a NetTextComponentHandler that lives as long as
 * the installed listeners. Painting toggles text antialiasing and uses a custom caret, and views
 * are NetFieldView unless the document is flagged "i18n". On "editable" or "enabled" changes it
 * picks new colours from UIManager keys built from the property prefix, but only while the current
 * background is a UIResource. The background is filled with the field's own colour when it is
 * enabled and editable, and with the parent's colour otherwise.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.text.NetCaret;
import com.jalsalor.laf.text.NetFieldView;
import com.jalsalor.laf.text.NetTextComponentHandler;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

/**
 * LookAndFeel UI delegate for <code>JTextFields</code>.
 */
public class NetTextFieldUI extends MetalTextFieldUI {

    /**
     * Set in installListeners and read in uninstallListeners, so uninstall depends on install
     * having run first on this instance.
     */
    protected NetTextComponentHandler myHandler;

    /**
     * Creates a UI for a <code>JTextField</code>.
     *
     * @param c the text field
     * @return the UI object
     */
    public static ComponentUI createUI(final JComponent c) {
        return new NetTextFieldUI();
    }

    /**
     * Installs the defaults for this LookAndFeel.
     */
    @Override
    protected void installDefaults() {
        super.installDefaults();
        // Only fills the property when it is absent, so a value the application put on the field
        // before installation is kept; if UIManager has no such key, null is stored, which leaves
        // it absent.
        if (getComponent().getClientProperty("TextField.validateOnFocusLost") == null) {
            getComponent().putClientProperty("TextField.validateOnFocusLost", UIManager.get("TextField.validateOnFocusLost"));
        }
    }

    /**
     * Installs listeners for this UI.
     */
    @Override
    protected void installListeners() {
        super.installListeners();
        // Keeps the handler so uninstall can detach it from the same component it was built for.
        myHandler = new NetTextComponentHandler(getPropertyPrefix(), getComponent());
    }

    /**
     * Uninstalls listeners for this UI.
     */
    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        myHandler.uninstallFrom(getComponent());
    }

    /**
     * Paints the <code>JTextField</code>.
     *
     * @param g the graphics object
     */
    @Override
    protected void paintSafely(final Graphics g) {
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paintSafely(g);
    }

    /**
     * Creates a caret for the <code>JTextField</code>.
     */
    @Override
    protected Caret createCaret() {
        return new NetCaret.UIResource();
    }


    /**
     * Creates a view (<code>FieldView</code>) for the <code>JTextField</code>.
     *
     * @param elem the Element
     * @return the view
     */
    @Override
    public View create(final Element elem) {
        // Only a property value of exactly Boolean.TRUE selects the default view; null, FALSE or
        // any other object gives a NetFieldView.
        Object i18nFlag = elem.getDocument().getProperty("i18n");
        if (Boolean.TRUE.equals(i18nFlag)) {
            // i18n documents use the default view
            return super.create(elem);
        } else {
            return new NetFieldView(elem);
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent e) {
        // super is not called, so these two properties are the only ones this method reacts to.
        if (e.getPropertyName().equals("editable") || e.getPropertyName().equals("enabled")) {
            updateBackgroundAndForeground((JTextComponent) e.getSource(), e);
        }
    }

    private void updateBackgroundAndForeground(final JTextComponent textComponent, final PropertyChangeEvent e) {
        final Color currentBackground = textComponent.getBackground();
        // Colours the application set itself (not UIResource) block both the background and the
        // foreground update.
        if (currentBackground instanceof UIResource) {
            Color newBackground = null;
            Color newForeground = null;
            final String prefix = getPropertyPrefix();
            // Precedence is disabled, then not editable, then normal or invalid; a disabled,
            // read-only field uses disabledBackground, or inactiveBackground if that key is
            // undefined, and its foreground is left unchanged.
            if (!textComponent.isEnabled()) {
                newBackground = UIManager.getColor(prefix + ".disabledBackground");
            }
            if (newBackground == null && !textComponent.isEditable()) {
                newBackground = UIManager.getColor(prefix + ".inactiveBackground");
            }
            if (newBackground == null) {
                // Invalid colours need the changed property's new value to be TRUE, "invalidEntry"
                // TRUE and "requiredButMissing" exactly FALSE, so a null "requiredButMissing"
                // gives normal colours.
                if (Boolean.TRUE.equals(e.getNewValue())
                    && Boolean.TRUE.equals(textComponent.getClientProperty("invalidEntry"))
                    && Boolean.FALSE.equals(textComponent.getClientProperty("requiredButMissing"))) {
                    newBackground = UIManager.getColor(prefix + ".invalidBackground");
                    newForeground = UIManager.getColor(prefix + ".invalidForeground");
                } else {
                    newBackground = UIManager.getColor(prefix + ".background");
                    newForeground = UIManager.getColor(prefix + ".foreground");
                }
            }
            // Reference comparison skips a set when UIManager returns the instance already
            // installed.
            if (newBackground != null && newBackground != currentBackground) {
                textComponent.setBackground(newBackground);
            }
            // The foreground is replaced only if it too is still a look-and-feel colour.
            if (newForeground != null && textComponent.getForeground() instanceof UIResource &&
                newForeground != textComponent.getForeground()) {
                textComponent.setForeground(newForeground);
            }
        }
    }

    /**
     * Paints the background text area. If the textfield is disabled or not editable, the parent's background is
     * used.
     *
     * @param g the graphics object
     */
    @Override
    protected void paintBackground(final Graphics g) {
        final JTextComponent textComponent = getComponent();
        if (textComponent.isEnabled() && textComponent.isEditable()) {
            g.setColor(textComponent.getBackground());
            g.fillRect(0, 0, textComponent.getWidth(), textComponent.getHeight());
        } else {
            g.setColor(NetUtils.getParentBackground(textComponent));
            g.fillRect(0, 0, textComponent.getWidth(), textComponent.getHeight());
        }
    }

}
