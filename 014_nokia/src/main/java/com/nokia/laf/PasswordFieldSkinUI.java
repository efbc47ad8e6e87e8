package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.NetCaret;
import com.nokia.laf.text.NetTextComponentHandler;
import com.nokia.laf.text.ReadOnlyKeymap;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Delegate for <tt>JPasswordField</tt> components.
 */
public class PasswordFieldSkinUI extends BasicPasswordFieldUI {

    protected MousePositionTracker componentHandler;

    protected NetTextComponentHandler textSupport = null;

    private static final String[] strings;

    static {
        String[] values = new String[3];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        strings = values;
    }

    /**
     * Decodes a string masked with a repeating five-value XOR key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Constructor
     */
    public PasswordFieldSkinUI() {
        super();
    }

    /**
     * Creates a new ui. (create or return a shared-instance of this class)
     * 
     * @param c
     *            a component
     * @return a new UI object
     */
    public static ComponentUI createUI(JComponent c) {
        return new PasswordFieldSkinUI();
    }

    /**
     * Installs default UI values
     */
    @Override
    protected void installDefaults() {
        super.installDefaults();

        // copy the UI default into a client property unless it is already configured
        if (getComponent().getClientProperty(strings[2]) == null) {
            getComponent().putClientProperty(strings[1], UIManager.get(strings[0]));
        }

        getComponent().setOpaque(false);
    }

    /**
     * Install needed listeners.
     */
    @Override
    protected void installListeners() {
        super.installListeners();

        textSupport = new NetTextComponentHandler(getPropertyPrefix(), getComponent());
        LafUpdateListener.getInstance().install(getComponent());
        componentHandler = new MousePositionTracker();
        componentHandler.install(getComponent());
    }

    /**
     * Installs the additional key bindings of the look and feel.
     */
    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();

        GraphicsUtil.installKeyBindings(getComponent());
    }

    @Override
    protected Keymap createKeymap() {
        Keymap keymap = super.createKeymap();

        if (ComponentUtil.isReadOnly(getComponent())) {
            keymap = new ReadOnlyKeymap(keymap);
        }

        return keymap;
    }

    /**
     * Remove listeners
     */
    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();

        textSupport.uninstallFrom(getComponent());
        componentHandler.uninstall(getComponent());
        LafUpdateListener.getInstance().uninstall(getComponent());
    }

    /**
     * Returns a new NetCaret
     * 
     * @return the caret implemented by NetCaret
     */
    @Override
    protected Caret createCaret() {
        Caret caret2 = new NetCaret();

        return caret2;
    }

    /**
     * @param g
     *            the input Graphics object
     */
    @Override
    protected void paintSafely(Graphics g) {
        // make sure NokiaLAF renderingHints are in effect
        NokiaLookAndFeel.applyRenderingHints(g);

        paintBackground(g);

        super.paintSafely(g);

        GraphicsUtil.paintOverlay(g, getComponent());
    }

    /**
     * Paints a Background
     * 
     * @param g
     *            Graphics object
     */
    @Override
    protected void paintBackground(Graphics g) {
        GraphicsUtil.paintFieldBackground(g, getComponent());
    }
}
