/*
 * A Swing UI delegate for formatted text fields that paints the field non-opaque over its own
 * background and overlay, and supplies its own view, caret and keymap. installDefaults binds a
 * status binder that uninstallDefaults releases. installListeners creates the text handler, mouse
 * tracker and key repainter, and uninstallListeners detaches the same objects from the component,
 * so install must run before uninstall. The keys used for client properties, UIManager defaults
 * and document properties come from the static strings table.
 */
package com.nokia.laf;

import com.nokia.laf.util.GraphicsUtil;

import com.nokia.laf.util.LafUpdateListener;

import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFormattedTextFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Element;
import javax.swing.text.Keymap;
import javax.swing.text.View;

/**
 * UI skin for formatted text fields
 */
public class FormattedTextFieldSkin extends BasicFormattedTextFieldUI {
    /**
     * Created in installListeners and detached in uninstallListeners; it stays null until
     * installListeners has run on this instance.
     */
    protected com.nokia.laf.text.NetTextComponentHandler textHandler;
    protected MousePositionTracker componentHandler;
    /**
     * Set by installDefaults only when a component is present; uninstallDefaults releases it only
     * when it is non-null.
     */
    protected com.nokia.widgets.text.status.StatusBinder statusBinder = null;

    /**
     * Listener to repaint the component on every key press
     */
    protected KeyListener keyRepainter = new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
            getComponent().repaint();
        }
    };

    /**
     * Lookup keys read by installDefaults and create, filled once when the class loads.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Each entry is transformed one character at a time and then interned, so the table holds
        // one canonical instance per key.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // each character is XOR-ed with a repeating five-value key
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 123;
                        break;
                    case 1:
                        key = 9;
                        break;
                    case 2:
                        key = 126;
                        break;
                    case 3:
                        key = 104;
                        break;
                    default:
                        key = 108;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Creates a new instance of this UI for the given component
     */
    public static ComponentUI createUI(JComponent c) {
        // Returns a new delegate for each component because each instance keeps per-component
        // handlers and the binder in its fields.
        return new FormattedTextFieldSkin();
    }

    /**
     * Installs the default settings for this UI
     */
    protected void installDefaults() {
        super.installDefaults();
        // Non-opaque so that the basic paintSafely skips its own background fill; paintBackground
        // draws the background instead.
        getComponent().setOpaque(false);

        // Only a component without a client property under strings[3] gets the UIManager default
        // for strings[2] copied into its property under strings[1], so a value the component set
        // earlier is left alone.
        if (getComponent().getClientProperty(strings[3]) == null) {
            getComponent().putClientProperty(strings[1],
                    UIManager.get(strings[2]));
        }

        if (getComponent() != null) {
            statusBinder = com.nokia.widgets.text.status.StatusBinder.bindTextComponent(getComponent());
        }
    }

    /**
     * Uninstalls the default settings for this UI
     */
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        if (statusBinder != null) {
            statusBinder.release((JComponent) getComponent());
        }
    }

    /**
     * Installs the event listeners for this UI
     */
    protected void installListeners() {
        super.installListeners();

        // The handler is built from the UI's property prefix and the component; uninstallListeners
        // later calls uninstallFrom on this same object.
        textHandler = new com.nokia.laf.text.NetTextComponentHandler(getPropertyPrefix(), getComponent());
        LafUpdateListener.getInstance().install(getComponent());

        componentHandler = new MousePositionTracker();
        componentHandler.install(getComponent());

        getComponent().addKeyListener(keyRepainter);
    }

    /**
     * Installs the keyboard bindings
     */
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        com.nokia.laf.util.GraphicsUtil.installKeyBindings(getComponent());
    }

    protected Keymap createKeymap() {
        // Starts from the basic keymap; when the component is not left-to-right, that keymap is
        // wrapped in ReadOnlyKeymap, otherwise it is returned as is.
        Keymap map = super.createKeymap();
        if (!com.nokia.laf.util.GraphicsUtil.isLeftToRight(getComponent())) {
            map = new com.nokia.laf.text.ReadOnlyKeymap(map);
        }

        return map;
    }

    /**
     * Uninstalls the event listeners for this UI
     */
    protected void uninstallListeners() {
        super.uninstallListeners();
        // Undoes each installListeners step on the same objects, so textHandler and
        // componentHandler must already have been created.
        textHandler.uninstallFrom(getComponent());
        LafUpdateListener.getInstance().uninstall(getComponent());
        componentHandler.uninstall(getComponent());

        getComponent().removeKeyListener(keyRepainter);
    }

    /**
     * Creates a new view for the given element
     */
    public View create(Element elem) {
        // Only Boolean.TRUE stored in the document under strings[0] selects the basic view; any
        // other value, including an absent property (null), gives a NetFieldView.
        Object useBasic = elem.getDocument().getProperty(strings[0]);
        if (Boolean.TRUE.equals(useBasic)) {
            return super.create(elem);
        } else {
            return new com.nokia.laf.text.NetFieldView(elem);
        }
    }

    protected Caret createCaret() {
        return new com.nokia.laf.text.NetCaret();
    }

    /**
     * Paints the component
     */
    protected void paintSafely(Graphics g) {
        // Rendering hints are applied first so all later drawing uses them. The background is
        // drawn before super so that text and caret land on top, and the overlay is drawn last,
        // above everything else.
        NokiaLookAndFeel.applyRenderingHints(g);
        paintBackground(g);
        super.paintSafely(g);
        com.nokia.laf.util.GraphicsUtil.paintOverlay(g, getComponent());
    }

    /**
     * Paints the background of the component
     * @param g Graphics to paint widget with
     */
    protected void paintBackground(Graphics g) {
        com.nokia.laf.util.GraphicsUtil.paintFieldBackground(g, getComponent());
    }
}
