/*
 * Provides the look and feel for formatted text fields. The field is made non-opaque and painted
 * with its own background before the superclass text and an overlay after it. The UI swaps in
 * NetCaret and, unless a document property says otherwise, NetFieldView, and wraps the keymap in
 * ReadOnlyKeymap for read-only fields. The install methods attach a text handler, an update
 * listener, a mouse point tracker, a change marker and a repaint-on-keypress listener, and the
 * uninstall methods detach the same objects. uninstallListeners therefore expects installListeners
 * to have run on the same component.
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
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.widgets.text.status.ComponentChangeMarker;
import com.nokia.widgets.util.ComponentChecks;

/**
 * Provides Nokia LAF for formatted text field components.
 */
public class NokiaFormattedTextFieldUI extends BasicFormattedTextFieldUI {

    /**
     * Created in installListeners and released in uninstallListeners; it stays null until install.
     */
    protected NetTextComponentHandler textHandler;
    protected MousePointTracker componentHandler;

    /**
     * Created in installDefaults and detached in uninstallDefaults, but only if it was set.
     */
    protected ComponentChangeMarker statusManager = null;

    /**
     * Repaints the whole field on every key press.
     */
    protected KeyListener repaintListener = new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
            NokiaFormattedTextFieldUI.this.getComponent().repaint();
        }
    };

    public static ComponentUI createUI(JComponent c) {
        return new NokiaFormattedTextFieldUI();
    }

    /**
     * Installs the components properties with defaults from the UIManager
     */
    protected void installDefaults() {
        super.installDefaults();
        // Non-opaque, so the superclass paints no background of its own; paintBackground draws it
        // instead.
        getComponent().setOpaque(false);
        // Copies the UIManager default under key 2 into the client property under key 1, but only
        // while no client property is stored under key 3.
        if (getComponent().getClientProperty(strings[3]) == null) {
            getComponent().putClientProperty(strings[1], UIManager.get(strings[2]));
        }

        if (getComponent() != null) {
            statusManager = ComponentChangeMarker.createForTextComponent(getComponent());
        }
    }

    protected void uninstallDefaults() {
        super.uninstallDefaults();

        if (statusManager != null) {
            statusManager.detach(getComponent());
        }
    }

    /**
     * Installes the listener on the textcomponents.
     */
    protected void installListeners() {
        super.installListeners();
        textHandler = new NetTextComponentHandler(getPropertyPrefix(), getComponent());

        LafUpdateListener.getInstance().install(getComponent());

        componentHandler = new MousePointTracker();
        componentHandler.install(getComponent());

        getComponent().addKeyListener(repaintListener);
    }

    protected void installKeyboardActions() {
        super.installKeyboardActions();
        GraphicsUtil.installKeyBindings(getComponent());
    }

    /**
     * Wraps the superclass keymap when the field is read-only. The read-only check is made only at
     * the moment the keymap is created.
     */
    protected Keymap createKeymap() {
        Keymap k = super.createKeymap();
        if (ComponentChecks.isReadOnly(getComponent())) {
            k = new ReadOnlyKeymap(k);
        }
        return k;
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        // textHandler is set only by installListeners, so this call needs that method to have run
        // first.
        textHandler.uninstallFrom(getComponent());

        LafUpdateListener.getInstance().uninstall(getComponent());

        componentHandler.uninstall(getComponent());

        getComponent().removeKeyListener(repaintListener);
    }

    /**
     * Returns the superclass view only when the document property under key 0 is Boolean.TRUE. Any
     * other value, including a missing property, gives a NetFieldView.
     */
    public View create(Element elem) {
        Object object = elem.getDocument().getProperty(strings[0]);
        if (Boolean.TRUE.equals(object)) {
            return super.create(elem);
        } else {
            return new NetFieldView(elem);
        }
    }

    protected Caret createCaret() {
        return new NetCaret();
    }

    /**
     * Rendering hints are applied first so the background, text and overlay all use them. The
     * overlay is painted last so it sits above the text.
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

    /**
     * Keys used in this class: slot 0 is the document property read by create, and slots 1 to 3
     * are used by installDefaults.
     */
    private static final String[] strings;
    static {
        String[] decoded = new String[4];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int done;
            if (length <= 1) {
                done = 0;
            } else {
                done = 1;
            }
            while (true) {
                if (done == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 10;
                                break;
                            case 1:
                                key = 87;
                                break;
                            case 2:
                                key = 43;
                                break;
                            case 3:
                                key = 98;
                                break;
                            default:
                                key = 122;
                                break;
                        }
                        // Each character is XORed with one of five keys, chosen by its position
                        // modulo 5.
                        work[at] = (char) (c ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    done = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    // Step -1 stores slot 0, steps 0 and 1 store slots 1 and 2, and step 2 stores
                    // slot 3, assigns the array to strings and leaves the outer loop.
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                done = 0;
            }
        }
    }
}
