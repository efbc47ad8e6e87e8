/*
 * Builds a password-field UI that paints its own field background and overlay, uses its own caret,
 * and wraps the keymap when the field is read-only. Each component gets a fresh instance, so the
 * handler fields belong to one field. installListeners creates the text handler and mouse tracker
 * and registers the field with the shared update listener. uninstallListeners undoes all three.
 * Painting applies rendering hints, draws the background explicitly because the field is
 * non-opaque, lets the superclass draw the text, then adds the overlay.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.NetTextComponentHandler;
import com.nokia.laf.text.ReadOnlyKeymap;
import com.nokia.laf.text.NetCaret;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.widgets.util.ComponentChecks;

public class PasswordFieldLafUI extends BasicPasswordFieldUI {

    /**
     * Created in installListeners and released in uninstallListeners; uninstall relies on it
     * having been created.
     */
    protected MousePointTracker handler;

    /**
     * Stays null until installListeners runs; uninstallListeners calls uninstallFrom on it, so the
     * install must come first.
     */
    protected NetTextComponentHandler textHandler = null;

    public static ComponentUI createUI(JComponent c) {
        // A new delegate per field, unlike a shared UI, so the handler fields are never shared
        // between fields.
        return new PasswordFieldLafUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();

        // The property is set only when absent, so a value that was already present is not
        // overwritten.
        if (getComponent().getClientProperty(strings[2])== null) {
            getComponent().putClientProperty(strings[0],
                    UIManager.get(strings[1]));
        }

        // A non-opaque field keeps BasicTextUI.paintSafely from filling the background itself;
        // paintSafely below calls paintBackground explicitly instead.
        getComponent().setOpaque(false);
    }

    @Override
    protected void installListeners() {
        super.installListeners();

        textHandler = new NetTextComponentHandler(getPropertyPrefix(),
                getComponent());
        LafUpdateListener.getInstance().install(getComponent());

        handler = new MousePointTracker();
        handler.install(getComponent());
    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();

        GraphicsUtil.installKeyBindings(getComponent());

    }

    @Override
    protected Keymap createKeymap() {
        Keymap k = super.createKeymap();
        // Read-only state is checked only when the keymap is created, so the wrapper reflects the
        // state at that moment.
        if (ComponentChecks.isReadOnly(getComponent())) {
            k = new ReadOnlyKeymap(k);
        }
        return k;
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();

        // Releases the handler, the mouse tracker and the shared update registration, mirroring
        // the three steps in installListeners.
        textHandler.uninstallFrom(getComponent());
        handler.uninstall(getComponent());
        LafUpdateListener.getInstance().uninstall(getComponent());
    }

    @Override
    protected Caret createCaret() {
        return new NetCaret();
    }

    @Override
    protected void paintSafely(Graphics g) {
        // The drawing order is hints, then field background, then text and caret from the
        // superclass, then the overlay on top of everything.
        NokiaLookAndFeel.applyRenderingHints(g);
        paintBackground(g);
        super.paintSafely(g);
        GraphicsUtil.paintOverlay(g, getComponent());
    }

    @Override
    protected void paintBackground(Graphics g) {
        GraphicsUtil.paintFieldBackground(g, getComponent());
    }

    /**
     * Three entries read by fixed index; the static initializer fills them at class
     * initialization, before any instance method can read them.
     */
    private static final String[] strings;

    // Decodes the string table
    static {
        String[] table = new String[3];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int step = -1;
        // Each pass XORs one string's characters with a key chosen by position modulo 5. The
        // switch then fills slot 0 (step -1), slot 1 (step 0) and slot 2 (step 1), and publishes
        // the table after the last one.
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 41;
                                break;
                            case 1:
                                key = 1;
                                break;
                            case 2:
                                key = 57;
                                break;
                            case 3:
                                key = 70;
                                break;
                            default:
                                key = 41;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    mode = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int remaining = limit;
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            strings = table;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                mode = 0;
            }
        }
    }
}
