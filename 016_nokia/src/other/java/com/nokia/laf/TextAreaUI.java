/*
 * Text area delegate that uses BackgroundTextAreaUI for LabelComponent instances. Otherwise it
 * adds a TextCaret, a TextKeymap wrapper, a StatusMonitor, listeners and its own background
 * painting to BasicTextAreaUI. installDefaults creates the monitor and installListeners the
 * TextComponentListener, and the matching uninstall methods rely on those having run.
 * paintBackground tries a BackgroundPainter fill, then a painter stored as the background colour,
 * then a plain fill. NokiaLookAndFeel.controlFlag decides whether it stops after the first branch
 * that applies.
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

import com.nokia.laf.text.TextComponentListener;
import com.nokia.laf.text.TextKeymap;
import com.nokia.laf.text.caret.TextCaret;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.widgets.labels.LabelComponent;
import com.nokia.widgets.text.status.StatusMonitor;
import com.nokia.widgets.util.ComponentChecks;

public class TextAreaUI extends BasicTextAreaUI {

    /**
     * Created in installListeners; uninstallListeners calls uninstall on it.
     */
    protected TextComponentListener componentListener;
    /**
     * Created in installDefaults when a component is present, and notified in uninstallDefaults.
     */
    private StatusMonitor statusHandler;

    public static ComponentUI createUI(JComponent c) {
        // Label components get the background-helper subclass, which still inherits everything
        // below.
        if (c instanceof LabelComponent) {
            return BackgroundTextAreaUI.createUI(c);
        } else {
            return new TextAreaUI();
        }
    }

    @Override
    protected Caret createCaret() {
        return new TextCaret();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        GraphicsUtil.applyTextDefaults(getComponent());
        if (getComponent() != null) {
            statusHandler = StatusMonitor.createForTextComponent(getComponent());
        }
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();

        if (getComponent().getComponentPopupMenu() instanceof UIResource) {
            getComponent().setComponentPopupMenu(null);
        }
        if (statusHandler != null) {
            // The monitor is told about the component it was created for as the UI leaves it.
            statusHandler.onComponentReplaced((JComponent) getComponent());
        }
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // Built with the UI's property prefix and component, and kept so uninstallListeners can
        // detach it.
        componentListener = new TextComponentListener(getPropertyPrefix(), getComponent());
        ListenerRegistry.getInstance().register(getComponent());
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        componentListener.uninstall(getComponent());
        ListenerRegistry.getInstance().unregister(getComponent());
    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        GraphicsUtil.installKeyBindings(getComponent());

    }

    @Override
    protected Keymap createKeymap() {
        Keymap keymap = super.createKeymap();
        // Only components passing ComponentChecks.isApplicable get their default keymap wrapped in
        // TextKeymap.
        if (ComponentChecks.isApplicable(getComponent())) {
            keymap = new TextKeymap(keymap);
        }
        return keymap;
    }

    @Override
    protected void paintSafely(Graphics g) {
        // Hints are set before the text is drawn; the overlay is painted last so it sits on top of
        // the text.
        NokiaLookAndFeel.applyRenderingHints(g);
        super.paintSafely(g);
        GraphicsUtil.paintOverlay(g, getComponent());
    }
    private static final String clientPropertyKey;

    // Decodes the client property key
    static {
        // Each character of the single key is XORed with 100, 118, 29, 109 or 22, chosen by its
        // index modulo 5.
        char[] source;
        char[] result;

        {
            source = "".toCharArray();
            result = new char[source.length];
            for (int i = 0, j = source.length; i < j; i++) {
                switch (i % 5) {
                    case 0:
                        result[i] = (char) (source[i] ^ 100);
                        break;
                    case 1:
                        result[i] = (char) (source[i] ^ 118);
                        break;
                    case 2:
                        result[i] = (char) (source[i] ^ 29);
                        break;
                    case 3:
                        result[i] = (char) (source[i] ^ 109);
                        break;
                    default:
                        result[i] = (char) (source[i] ^ 22);
                }
            }
            // The key names the Boolean client property that paintBackground reads.
            clientPropertyKey = new String(result).intern();
        }
    }

    @Override
    protected void paintBackground(Graphics g) {
        // The flag is read once so every branch below sees the same value.
        final int controlFlag = NokiaLookAndFeel.controlFlag;
        JTextComponent component = getComponent();
        Boolean usePainterProp = (Boolean) component.
                getClientProperty(clientPropertyKey);
        // A missing property counts as false.
        boolean currentPainterOverride =
                (usePainterProp != null) ? usePainterProp.booleanValue() : false;

        // BackgroundPainter is used only for a look-and-feel background outside a JViewport, when
        // the area is disabled, non-editable without the override, or passes isApplicable. For
        // example, an enabled non-editable area with the property true and isApplicable false
        // skips this branch.
        if ((component.getBackground() instanceof UIResource) && !(component.getParent() instanceof JViewport)
                && ((!component.isEnabled()) ||
                ((!component.isEditable()) && !currentPainterOverride) || ComponentChecks.isApplicable(component))) {
            BackgroundPainter.fillBackground(component, g);
            // With the flag non-zero, the branches below also run and may paint over this fill.
            if (controlFlag == 0) {
                return;
            }
        }

        // A background colour that is itself a painter paints through both of its paintBackground
        // overloads in turn.
        if (component.getBackground() instanceof com.nokia.laf.painters.BackgroundPainter) {
            com.nokia.laf.painters.BackgroundPainter painter =
                    (com.nokia.laf.painters.BackgroundPainter) component.getBackground();
            painter.paintBackground(g, component);
            painter.paintBackground(g, component, component.getWidth(), component.getHeight());
            if (controlFlag == 0) {
                return;
            }
        }
        // This plain fill of the whole bounds is the fallback, and it also runs after the branches
        // above when the flag is non-zero.
        g.setColor(component.getBackground());
        g.fillRect(0, 0, component.getWidth(), component.getHeight());

    }
}
