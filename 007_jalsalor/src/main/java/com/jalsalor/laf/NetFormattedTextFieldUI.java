package com.jalsalor.laf;

import com.jalsalor.laf.text.NetCaret;
import com.jalsalor.laf.text.NetFieldView;
import com.jalsalor.laf.text.NetTextComponentHandler;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFormattedTextFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

/**
 * Provide the <b>BlueTouch</b> look and feel for the component <code>JFormattedTextField</code>.
 * 
 */
public class NetFormattedTextFieldUI extends BasicFormattedTextFieldUI {
    /**
     * Assigned in installListeners; uninstallListeners dereferences it, so it must run after
     * installListeners.
     */
    protected NetTextComponentHandler myHandler;

    /**
     * Creates a new FormattedTextFieldUI.
     * 
     * @param component	The FormattedTextField
     * 
     * @return a new FormattedTextFieldUI
     */
    public static ComponentUI createUI(JComponent component) {
        return new NetFormattedTextFieldUI();
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicTextFieldUI#installDefaults()
     */
    protected void installDefaults() {
        super.installDefaults();
        // Copies the UIManager default into the component, where text handling code can read it as
        // a client property.
        getComponent().putClientProperty("TextField.validateOnFocusLost", UIManager.get("TextField.validateOnFocusLost"));
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicTextFieldUI#installListeners()
     */
    protected void installListeners() {
        super.installListeners();
        myHandler = new NetTextComponentHandler(getPropertyPrefix(), getComponent());
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicTextFieldUI#uninstallListeners()
     */
    protected void uninstallListeners() {
        super.uninstallListeners();
        // Same component as at install, which keeps the handler's install and removal paired.
        myHandler.uninstallFrom(getComponent());
    }

    /*
     * (non-Javadoc)
     * 
     * Uses NetFieldView unless the document is flagged for i18n.
     * 
     * @see javax.swing.plaf.basic.BasicTextFieldUI#create(javax.swing.text.Element)
     */
    public View create(Element elem) {
        Document doc = elem.getDocument();
        Object i18nFlag = doc.getProperty("i18n");
        // Only an exact Boolean.TRUE selects the super class view; a missing or any other value
        // uses NetFieldView.
        if (Boolean.TRUE.equals(i18nFlag)) {
            // i18n documents get the view of the super class
            return super.create(elem);
        }
        return new NetFieldView(elem);
    }

    /**
     * Creates the blinking caret in the text field.
     * 
     * @return new NetCaret
     */
    protected Caret createCaret() {
        return new NetCaret.UIResource();
    }

    /**
     * Paints the UI safely, after toggling text anti-aliasing if desired
     * 
     * @param g	The Graphics object onto which to paint
     */
    protected void paintSafely(Graphics g) {
        // Antialiasing is set before painting, so the hints apply to the text drawn by the super
        // class.
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paintSafely(g);
    }

    /**
     * Paints a background for the view. Only when the FormattedTextField is enabled and editable, the component does paint its own
     * background. If the FormattedTextField is disabled and/or only readable, it does look like a label an therefore takes over the
     * background color from a container (searches up the container hierarchy).
     * 
     * @param g	The Graphics object onto which to paint
     */
    protected void paintBackground(Graphics g) {
        JTextComponent tx = getComponent();
        if (!tx.isEnabled() || !tx.isEditable()) {
            // A disabled or read-only field takes its container's background so that it looks like
            // a label.
            g.setColor(NetUtils.getParentBackground(tx));
        } else {
            g.setColor(tx.getBackground());
        }
        g.fillRect(0, 0, tx.getWidth(), tx.getHeight());
    }
}
