/*
 * Text area UI delegate built on BasicTextAreaUI. createUI hands WrappingTextArea to
 * NetMultiLineLabelUI and gives every other component a new TextAreaUI. The install hooks add
 * theme text defaults, a TextStyleListener, ButtonRegistry registration and extra keyboard
 * actions, and the uninstall hooks undo the listener and registry steps. Painting applies theme
 * rendering hints, then chooses among three background fills.
 */
package com.jalsalor.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

import com.jalsalor.laf.text.DelegatingKeymap;
import com.jalsalor.laf.text.LafSettings;
import com.jalsalor.laf.text.TextStyleListener;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.labels.WrappingTextArea;
import com.jalsalor.widgets.util.ComponentUtil;

public class TextAreaUI extends javax.swing.plaf.basic.BasicTextAreaUI {
    
    /**
     * Client property name, built at class load by the same index-mod-5 XOR scheme; for example,
     * index 6 uses key 74. A TRUE value under it keeps a non-editable area from getting the
     * disabled background.
     */
    private final static  String encryptedString;
    static {      
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 4;
                break;
            case 1:
                key = 74;
                break;
            case 2:
                key = 96;
                break;
            case 3:
                key = 89;
                break;
            default:
                key = 3;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        encryptedString = new String(chars).intern();
    }      
     
    /**
     * Null until installListeners runs, and uninstallListeners relies on it having run first.
     */
    protected TextStyleListener handler;

    public static ComponentUI createUI(JComponent c) {
        if(c instanceof WrappingTextArea) return NetMultiLineLabelUI.createUI(c);
        return new TextAreaUI();
    }      
   
    @Override
    protected Caret createCaret() {
        return new LafSettings.LafCaret();
    }
        
    @Override
    protected void installDefaults() {
        super.installDefaults();
        GraphicsUtil.installTextDefaults(getComponent());
    }
    
    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        // Only a UIResource popup, as installed by the look and feel, is removed, so a menu set by
        // application code stays.
        if(getComponent().getComponentPopupMenu() instanceof UIResource)
            getComponent().setComponentPopupMenu(null);
    }
    
    @Override
    protected void installListeners() {
        super.installListeners();
        handler = new TextStyleListener(getPropertyPrefix(), getComponent());
        ButtonRegistry.getInstance().register(getComponent());
    }
    
    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        handler.uninstall(getComponent());
        ButtonRegistry.getInstance().unregister(getComponent());
    }    
    
    
    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        GraphicsUtil.installTextKeyboardActions(getComponent());
    }
    
    @Override
    protected Keymap createKeymap() {
        Keymap res = super.createKeymap();
        // Read-only is checked only when the keymap is created, and such components get the base
        // keymap wrapped in a DelegatingKeymap.
        if(ComponentUtil.isReadOnly(getComponent()))
            res = new DelegatingKeymap(res);
        return res;
    }
    
    @Override
    protected void paintSafely(Graphics g) {
        // Hints are set before the text is painted so they apply to it, and decorations are
        // painted afterwards so they sit on top.
        ThemeManager.applyRenderingHints(g);
        super.paintSafely(g);
        GraphicsUtil.paintTextDecorations(g, getComponent());
    }
    
    @Override
    protected void paintBackground(Graphics g) {        
        JTextComponent comp = getComponent();      
        Boolean property = (Boolean) comp.getClientProperty(encryptedString);
        // A missing property counts as false.
        boolean editable = property != null  ? property : false;
        // The labeled block lets each special case break out and skip the plain fill at the end.
        Background: {
            // Example: a non-editable area with the default background and no property, sitting in
            // a panel, gets the disabled background. The same area inside a scroll pane has a
            // JViewport parent and falls through to the plain fill.
            if((comp.getBackground() instanceof javax.swing.plaf.UIResource && 
                    !(comp.getParent() instanceof JViewport))
                    && 
               (!comp.isEnabled() 
                    || (!comp.isEditable() && !editable) 
                    || ComponentUtil.isReadOnly(comp)))
            {
                PaintUtil.paintDisabledBackground(comp, g);               
                break Background;
            } else if(comp.getBackground() instanceof com.jalsalor.laf.painters.BackgroundPainter) {
                com.jalsalor.laf.painters.BackgroundPainter painter = (com.jalsalor.laf.painters.BackgroundPainter) comp.getBackground();
                painter.prepare(g, comp);
                painter.paint(g,comp,comp.getWidth(),comp.getHeight());            
                break Background;
            } 
            // Fallback: fill the whole component with its background color.
            g.setColor(comp.getBackground());
            g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
        }
    }
}
