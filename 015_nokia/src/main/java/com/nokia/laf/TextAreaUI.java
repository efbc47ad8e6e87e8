/*
 * Provides the text area's UI delegate. It hands PMultiLineLabel instances to ThemedTextAreaUI and
 * gives other text areas a custom caret, text defaults, key bindings and a change marker. Install
 * and uninstall steps pair up: the marker from installDefaults is detached in uninstallDefaults,
 * and the listener and LafUpdateListener registration from installListeners are removed in
 * uninstallListeners. Painting applies rendering hints, lets the base class paint, then draws an
 * overlay, while paintBackground picks a gradient, a BackgroundPainter or a flat fill.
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

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.text.ReadOnlyKeymap;
import com.nokia.laf.text.NetTextComponentHandler;
import com.nokia.laf.text.NetCaret;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.labels.PMultiLineLabel;
import com.nokia.widgets.text.status.ComponentChangeMarker;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ComponentUtils;

/**
 * Text area UI delegate of the look and feel.
 */
public class TextAreaUI extends BasicTextAreaUI {
    /**
     * Created in installListeners and removed in uninstallListeners, which expects it to exist.
     */
    protected NetTextComponentHandler textAreaListener;
    /**
     * Stays null when installDefaults found no component, and uninstallDefaults checks for that.
     */
    private ComponentChangeMarker statusHandler;

    /**
     * Client property holding a Boolean; when true, it keeps a non-editable editor out of the
     * gradient case in paintBackground.
     */
    private static final String CLIENT_PROPERTY_KEY = decode("");

    // Decodes an XOR-obfuscated string.
    private static String decode(String encoded) {
        // Uses the same per-index XOR scheme as SplitPaneDivider, with the five keys below.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public static ComponentUI createUI(JComponent c) {
        // Multi-line labels get the themed subclass; every other component gets a new instance.
        if (c instanceof PMultiLineLabel) {
            return ThemedTextAreaUI.createUI(c);
        }
        
        return new TextAreaUI();
    }

    @Override
    protected Caret createCaret() {
        return new NetCaret();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        GraphicsUtil.applyTextDefaults(getComponent());
        
        if (getComponent() != null) {
            statusHandler = ComponentChangeMarker.createForTextComponent(getComponent());
        }
    }
    
    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();

        // Only a popup menu installed by the UI (a UIResource) is removed; one set by application
        // code stays.
        if (getComponent().getComponentPopupMenu() instanceof UIResource) {
            getComponent().setComponentPopupMenu(null);
        }
        
        if (statusHandler != null) {
            statusHandler.detach((JComponent) getComponent());
        }
    }
    
    @Override
    protected void installListeners() {
        super.installListeners();
        
        textAreaListener = new NetTextComponentHandler(getPropertyPrefix(), 
                getComponent());
        
        LafUpdateListener.getInstance().install(getComponent());
    }
    
    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        
        textAreaListener.uninstallFrom(getComponent());
        LafUpdateListener.getInstance().uninstall(getComponent());
    }
    
    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        
        GraphicsUtil.installKeyBindings(getComponent());
    }
    
    @Override
    protected Keymap createKeymap() {
        Keymap keymap = super.createKeymap();
        
        // Read-only components get their keymap wrapped in ReadOnlyKeymap; others keep the base
        // keymap.
        if (ComponentUtils.isReadOnly(getComponent())) {
            keymap = new ReadOnlyKeymap(keymap);
        }

        return keymap;
    }
    
    @Override
    protected void paintSafely(Graphics g) {
        // Hints go on before the base paint so the text is drawn with them, and the overlay comes
        // last so it sits on top.
        NokiaLookAndFeel.applyRenderingHints(g);
    	super.paintSafely(g);
      	GraphicsUtil.paintOverlay(g, getComponent());
    }

    @Override
    protected void paintBackground(Graphics g) {
    	boolean countEnabled = (NokiaLookAndFeel.abortFlag != 0);
        JTextComponent editor = getComponent();
        Boolean ignoreProperty = (Boolean) editor.getClientProperty(CLIENT_PROPERTY_KEY);
        // A missing property counts as false.
        boolean readOnly = ignoreProperty != null ? ignoreProperty.booleanValue() : false;

        // The gradient is used only when the background is a UIResource, the editor is not inside
        // a JViewport, and the editor is disabled, non-editable without the property, or
        // read-only.
        if (editor.getBackground() instanceof UIResource && 
           !(editor.getParent() instanceof JViewport) && (!editor.isEnabled() || 
                (!editor.isEditable() && !readOnly) || ComponentUtils.isReadOnly(editor))) {
            GradientUtil.paintBackground(editor, g);
            if (!countEnabled) return;
        }

        // A background color that also implements BackgroundPainter paints itself after prepare
        // receives the graphics.
        if (editor.getBackground() instanceof BackgroundPainter) {
            BackgroundPainter color = (BackgroundPainter) editor.getBackground();
            color.prepare(g, editor);
            color.paint(g, editor, editor.getWidth(), editor.getHeight());
            if (!countEnabled) return;
        } 
        
        // A flat fill with the background color covers the remaining case.
        g.setColor(editor.getBackground());
        g.fillRect(0, 0, editor.getWidth(), editor.getHeight());
    }
}
