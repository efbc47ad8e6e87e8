/*
 * Sets up and paints themed password fields, with one UI object per field because each holds its
 * own handlers. Install adds a client property default, makes the field non-opaque, attaches input
 * and point-tracking handlers, registers the field with ButtonRegistry and adds extra key
 * bindings. Uninstall detaches the same handlers and removes the registration. Painting applies
 * rendering hints, draws the themed background, runs the basic text painting, then draws a themed
 * foreground.
 */
package com.jalsalor.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.jalsalor.laf.text.TextInputHandler;
import com.jalsalor.laf.text.WrappedKeymap;
import com.jalsalor.laf.text.caret.CustomCaret;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.util.ComponentUtil;

public class ThemedPasswordFieldUI extends BasicPasswordFieldUI {
    /**
     * Both handlers are created in installListeners and used in uninstallListeners, so uninstall
     * needs install to have run first.
     */
    protected TextInputHandler inputHandler = null;
    protected PointTrackingHandler focusHandler;

    private static final String[] lookupStrings;

    public static ComponentUI createUI(JComponent c) {
        return new ThemedPasswordFieldUI();
    }

    static {
        // Decodes the lookup keys by XOR-ing each character with a five-value key cycle.
        String[] lookupString = new String[3];
        String raw = "";
        int ki = -1;
        for(;;) {
            char[] chars = raw.toCharArray();
            int i = 0;
            int j = chars.length;
            while (j > 1) {
                chars[i] ^= switch (i % 5) {case 0: yield 18;
                case 1: yield 70;
                case 2: yield 87;
                case 3: yield 118;
                default: yield 111;}
                ;
                chars[i + 1] ^= switch ((i + 1) % 5) {case 0: yield 18;
                case 1: yield 70;
                case 2: yield 87;
                case 3: yield 118;
                default: yield 111;}
                ;
                i += 2;
                j -= 2;
            }
            while (j > 0) {
                chars[i] ^= switch (i % 5) {case 0: yield 18;
                case 1: yield 70;
                case 2: yield 87;
                case 3: yield 118;
                default: yield 111;}
                ;
                i++;
                j--;
            }
            String cooked = new String(chars).intern();
            switch (ki) {
                default : lookupString[0] = cooked; raw = ""; ki = 0; continue;
                case 0 : lookupString[1] = cooked; raw = ""; ki = 1; continue;
                case 1 : lookupString[2] = cooked; break;
            }
            break;
        }
        lookupStrings = lookupString;
    }

    protected void installDefaults() {
        super.installDefaults();

        // The default goes in only when the other client property is absent, so a value the
        // application has set is left alone.
        if (getComponent().getClientProperty(lookupStrings[1]) == null) {
            getComponent().putClientProperty(lookupStrings[0], UIManager.get(lookupStrings[2]));
        }
        // Non-opaque stops BasicTextUI.paintSafely from painting the background itself;
        // paintSafely here calls paintBackground explicitly instead, so the background is painted
        // only once.
        getComponent().setOpaque(false);
    }

    protected void installListeners() {
        super.installListeners();
        inputHandler = new TextInputHandler(getPropertyPrefix(), getComponent());
        ButtonRegistry.getInstance().register(getComponent());
        focusHandler = new PointTrackingHandler();
        focusHandler.install(getComponent());
    }

    protected void installKeyboardActions() {
        super.installKeyboardActions();
        GraphicsUtil.installKeyBindings(getComponent());
    }

    /**
     * The basic keymap is wrapped only for components that ComponentUtil says need it; otherwise
     * it is returned as is.
     */
    protected Keymap createKeymap() {
        Keymap map = super.createKeymap();
        if (ComponentUtil.needsWrappedKeymap(getComponent())) {
            map = new WrappedKeymap(map);
        }
        return map;
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        // Detaches in the reverse order of installListeners, after the basic listeners are
        // removed.
        inputHandler.uninstall(getComponent());
        focusHandler.uninstall(getComponent());
        ButtonRegistry.getInstance().unregister(getComponent());
    }

    protected Caret createCaret() {
        return new CustomCaret();
    }

    /**
     * Order matters: the background must go down before the text and caret, and the themed
     * foreground is drawn last so it lies over them.
     */
    protected void paintSafely(Graphics g) {
        CustomMetalLookAndFeel.applyRenderingHints(g);
        paintBackground(g);
        super.paintSafely(g);
        GraphicsUtil.paintFieldForeground(g, getComponent());
    }

    protected void paintBackground(Graphics g) {
        GraphicsUtil.paintFieldBackground(g, getComponent());
    }
}
