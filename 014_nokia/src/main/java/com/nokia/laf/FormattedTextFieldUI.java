/*
 * Supplies the Swing UI delegate for a formatted text field. It paints the field itself: the
 * component is set non-opaque, and each paint draws a background, then the text, then an overlay.
 * Install and uninstall steps are paired: the text handler, the look-and-feel update registration,
 * the mouse tracker and a key repainter are added in installListeners and removed in
 * uninstallListeners. The status handler is created in installDefaults and disconnected in
 * uninstallDefaults. Text views are chosen per document by a document property, and the keymap is
 * wrapped when the component is read-only at creation time.
 */
package com.nokia.laf;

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

import com.nokia.laf.text.NetCaret;
import com.nokia.laf.text.NetFieldView;
import com.nokia.laf.text.NetTextComponentHandler;
import com.nokia.laf.text.ReadOnlyKeymap;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.text.status.ComponentStatus;
import com.nokia.widgets.util.ComponentUtil;

public class FormattedTextFieldUI extends BasicFormattedTextFieldUI {

    /**
     * Created in installListeners; uninstallListeners uses it without a null check, so
     * installListeners must run first.
     */
    protected NetTextComponentHandler textHandler;

    /**
     * Same lifetime as textHandler: installed and uninstalled on the component by the listener
     * methods.
     */
    protected MousePositionTracker componentHandler;

    /**
     * Set only in installDefaults; uninstallDefaults skips disconnecting while it is still null.
     */
    protected ComponentStatus statusHandler = null;

    /**
     * One instance per UI object, so the same listener added in installListeners is the one
     * removed in uninstallListeners; each key press repaints the whole field.
     */
    protected KeyListener keyRepainter = new KeyAdapter() {

        public void keyPressed(KeyEvent e) {
            getComponent().repaint();
        }
    };

    // Encoded property keys, decoded once when the class is loaded
    private static final String[] KEYS = { decode(""), decode(""),
                    decode(""), decode("") };

    /**
     * XORs each character with a mask picked by its index modulo 5; for example, index 7 uses the
     * index-2 mask 89. XOR is its own inverse, so applying the same masks twice returns the input.
     * The result is interned, and KEYS runs this once in its static initializer.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 5;
                break;
            case 1:
                mask = 6;
                break;
            case 2:
                mask = 89;
                break;
            case 3:
                mask = 11;
                break;
            default:
                mask = 74;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Returns a fresh delegate per component because the instance holds per-component handlers.
     */
    public static ComponentUI createUI(JComponent c) {
        return new FormattedTextFieldUI();
    }

    protected void installDefaults() {
        super.installDefaults();
        // Swing will not fill the background, so paintBackground is the only background drawing.
        getComponent().setOpaque(false);

        // The UIManager default is copied only when the component lacks the KEYS[2] property, so a
        // value already supplied by the application is kept.
        if (getComponent().getClientProperty(KEYS[2]) == null) {
            getComponent().putClientProperty(KEYS[1],
                            UIManager.get(KEYS[0]));
        }
        if (getComponent() != null) {
            statusHandler = ComponentStatus.forTextComponent(getComponent());

        }
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        if (statusHandler != null) {
            statusHandler.disconnect((JComponent) getComponent());
        }
    }

    protected void installListeners() {
        super.installListeners();
        textHandler = new NetTextComponentHandler(getPropertyPrefix(),
                        getComponent());
        LafUpdateListener.getInstance().install(getComponent());
        componentHandler = new MousePositionTracker();
        componentHandler.install(getComponent());
        getComponent().addKeyListener(keyRepainter);
    }

    protected void installKeyboardActions() {
        super.installKeyboardActions();
        GraphicsUtil.installKeyBindings(getComponent());
    }

    @Override
    protected Keymap createKeymap() {
        Keymap map = super.createKeymap();
        // Read-only state is checked only when the keymap is built; wrapping keeps the base
        // bindings inside ReadOnlyKeymap.
        if (ComponentUtil.isReadOnly(getComponent())) {
            map = new ReadOnlyKeymap(map);
        }
        return map;
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        textHandler.uninstallFrom(getComponent());
        LafUpdateListener.getInstance().uninstall(getComponent());
        componentHandler.uninstall(getComponent());
        getComponent().removeKeyListener(keyRepainter);
    }

    public View create(Element elem) {
        // When the document carries Boolean.TRUE under KEYS[3], the standard view is used. A
        // missing or non-Boolean value selects NetFieldView.
        Object hfProperty = elem.getDocument().getProperty(KEYS[3]);
        if (Boolean.TRUE.equals(hfProperty)) {
            return super.create(elem);
        }
        return new NetFieldView(elem);
    }

    /**
     * Creates the caret that will be the text caret for the text field.
     * 
     * @return the caret to use
     */
    protected Caret createCaret() {
        return new NetCaret();
    }

    /**
     * Order matters: rendering hints first, then the background, then the text via super, and the
     * overlay last so it sits on top of the text.
     */
    protected void paintSafely(Graphics g) {
        NokiaLookAndFeel.applyRenderingHints(g);
        paintBackground(g);
        super.paintSafely(g);

        GraphicsUtil.paintOverlay(g, getComponent());
    }

    protected void paintBackground(Graphics g) {
        GraphicsUtil.paintBackground(g, getComponent());
    }

}
