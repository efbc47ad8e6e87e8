/*
 * Text area delegate that adds a TextCaret, a status binder, a text component listener, combo
 * listener registration and extra decorations, and chooses among three ways to paint the
 * background. createUI sends LabelComponent instances to NokiaTextAreaDefaultsUI instead. Each
 * install step has a matching uninstall step, and uninstallListeners uses the
 * TextComponentListener made in installListeners, so install must run before uninstall.
 * BACKGROUND_PROPERTY, built once at class load, names the client property that lets a
 * non-editable area skip the special background.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

import com.nokia.laf.painters.PainterColor;
import com.nokia.laf.text.TextComponentListener;
import com.nokia.laf.text.TextKeymap;
import com.nokia.laf.text.caret.TextCaret;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.ComboListenerRegistry;
import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.labels.LabelComponent;
import com.nokia.widgets.text.status.ComponentStatusBinder;
import com.nokia.widgets.util.ComponentUtils;

/**
 * UI delegate for text areas.
 */
public class NokiaTextAreaUI extends BasicTextAreaUI {
    /**
     * Created in installListeners from the property prefix and the component; uninstallListeners
     * calls uninstall on it.
     */
    protected TextComponentListener editorListener;
    /**
     * This field is used to maintain the status listener for component.
     */
    private ComponentStatusBinder    statusListener;
    /**
     * Client property key checked when painting the background.
     */
    private static final String      BACKGROUND_PROPERTY;

    static {
        // The single key is built by XORing each character with a key that repeats every five
        // positions; the result is then interned.
        final char[] chars = "".toCharArray();
        final int length = chars.length;
        int pos = 0;
        // Strings of at most one character are decoded before the length check
        boolean check = length > 1;
        while (true) {
            if (!check) {
                chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? 't' :
                                                   pos % 5 == 1 ? 'n' :
                                                   pos % 5 == 2 ? 'r' :
                                                   pos % 5 == 3 ? '\u0013' : 'n'));
                pos++;
                check = true;
                continue;
            }
            if (length <= pos) {
                break;
            }
            check = false;
        }
        BACKGROUND_PROPERTY = new String(chars).intern();
    }

    public static ComponentUI createUI(JComponent c) {
        // Label-like text areas get the defaults delegate, which extends this class.
        if (c instanceof LabelComponent) {
            return NokiaTextAreaDefaultsUI.createUI(c);
        }

        return new NokiaTextAreaUI();
    }

    /**
     * Creates a <code>NokiaTextAreaUI</code> instance.
     */
    public NokiaTextAreaUI() {
        super();
    }

    /**
     * Creates the default caret to use for navigation.
     *
     * @return The caret.
     */
    @Override
    protected Caret createCaret() {
        return new TextCaret();
    }

    /**
     * Installs default configuration.
     */
    @Override
    protected void installDefaults() {
        super.installDefaults();
        LafPaintUtil.installDefaults(getComponent());
        // The status binder is created only when a component is present, and uninstallDefaults
        // detaches it only if it exists.
        if (getComponent() != null) {
            statusListener = ComponentStatusBinder.create(getComponent());
        }
    }

    /**
     * Uninstalls default configuration.
     */
    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        // Only a look-and-feel popup (a UIResource) is removed.
        if (getComponent().getComponentPopupMenu() instanceof UIResource) {
            getComponent().setComponentPopupMenu(null);
        }
        if (statusListener != null) {
            statusListener.detach((JComponent)getComponent());
        }
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        editorListener = new TextComponentListener(getPropertyPrefix(),
            getComponent());
        // The component is registered with the shared registry, and uninstallListeners unregisters
        // the same component.
        ComboListenerRegistry.getInstance().register(getComponent());
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        editorListener.uninstall(getComponent());
        ComboListenerRegistry.getInstance().unregister(getComponent());
    }

    /**
     * Change text area actions behaviors.
     *
     * @see javax.swing.plaf.basic.BasicTextUI#installKeyboardActions()
     */
    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        LafPaintUtil.installKeyboardActions(getComponent());
    }

    /**
     * {@inheritDoc}
     * For components that need it the keymap is wrapped in a
     * <code>TextKeymap</code>.
     */
    @Override
    protected Keymap createKeymap() {
        Keymap keymap = super.createKeymap();
        // Only custom editors get the TextKeymap wrapper.
        if (ComponentUtils.isCustomEditor(getComponent())) {
            keymap = new TextKeymap(keymap);
        }
        return keymap;
    }

    /**
     * Applies rendering hints, paints the text and then the decorations.
     *
     * @see javax.swing.plaf.basic.BasicTextUI#paintSafely(java.awt.Graphics)
     */
    @Override
    protected void paintSafely(Graphics g) {
        // Rendering hints are set before the text is drawn, and decorations are drawn after it so
        // they lie on top.
        NokiaLookAndFeel.applyRenderingHints(g);
        super.paintSafely(g);
        LafPaintUtil.paintDecorations(g, getComponent());
    }

    @Override
    protected void paintBackground(Graphics g) {
        final JTextComponent comp = getComponent();
        /*In case this is UIResource we need to change default color on other. */
        Boolean b = (Boolean)comp.getClientProperty(BACKGROUND_PROPERTY);
        // An absent client property counts as false; a value that is present must be a Boolean, or
        // the cast fails.
        final boolean propertySet =  (b == null) ? false : b.booleanValue();
        // The special background is used only when the background is a look-and-feel default, the
        // area is not directly inside a JViewport, and the area is disabled, non-editable without
        // the property set to true, or a custom editor. For example, a non-editable area in a
        // plain panel with no property takes this path; the same area in a scroll pane does not.
        if (comp.getBackground() instanceof UIResource
                && !(comp.getParent() instanceof JViewport)
                && (!comp.isEnabled()
                    || (!comp.isEditable() && !propertySet)
                    || ComponentUtils.isCustomEditor(comp))) {
            BackgroundPainter.paintTextBackground(comp, g);
            // Returns unless NokiaLookAndFeel.adjustmentCount is nonzero, in which case the later
            // branches also paint.
            if (NokiaLookAndFeel.adjustmentCount == 0) {
                return;
            }
        }
        // A PainterColor background is prepared for this Graphics and then paints itself over the
        // full size of the component.
        if (comp.getBackground() instanceof PainterColor) {
            PainterColor painter = (PainterColor)comp.getBackground();
            painter.prepare(g, comp);
            painter.paint(g, comp, comp.getWidth(), comp.getHeight());
            if (NokiaLookAndFeel.adjustmentCount == 0) {
                return;
            }
        }
        // Any other background becomes a plain fill of the whole component.
        g.setColor(comp.getBackground());
        g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
    }
}
