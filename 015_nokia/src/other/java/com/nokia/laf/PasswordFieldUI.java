/*
 * Gives a password field a look-and-feel caret, keymap, listeners and background painting. Each
 * field gets its own instance from createUI, so the listener fields belong to one component.
 * installListeners creates the text listener and hover tracker and registers the field with
 * ComboRegistry, and uninstallListeners undoes each, so it expects installListeners to have run
 * first. Because installDefaults makes the field non-opaque, paintSafely draws the field
 * background itself before the standard text painting.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.caret.CustomCaret;
import com.nokia.laf.text.EditableKeymap;
import com.nokia.laf.text.TextComponentListener;
import com.nokia.laf.util.LafUtils;

public class PasswordFieldUI extends BasicPasswordFieldUI
{
    // XOR-obfuscated string table
    private static final String[] STRINGS = {
        decode(""), decode(""), decode("")
    };

    protected TextComponentListener textSupport = null;

    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        do
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    public static ComponentUI createUI(JComponent comp)
    {
        return new PasswordFieldUI();
    }

    protected void installDefaults()
    {
        super.installDefaults();
        // The UIManager default is copied into the client property only when the field lacks that
        // other property.
        if (getComponent().getClientProperty(STRINGS[2]) == null)
        {
        	getComponent().putClientProperty(STRINGS[1], UIManager.get(STRINGS[0]));
        }
    	// Non-opaque stops BasicTextUI.paintSafely from drawing its own background, leaving that
    	// to paintBackground called from paintSafely.
    	getComponent().setOpaque(false);
    }

    protected void installListeners()
    {
        super.installListeners();
        this.textSupport = new TextComponentListener(this.getPropertyPrefix(), getComponent());
        com.nokia.laf.util.ComboRegistry.getInstance().register(getComponent());
        // The tracker is kept in keyHandler so uninstallListeners can remove it from the same
        // component.
        this.keyHandler = new MouseHoverTracker();
        this.keyHandler.install(getComponent());
    }

    protected void installKeyboardActions()
    {
        super.installKeyboardActions();
        com.nokia.laf.util.LafUtils.installTextActions(getComponent());
    }

    protected Keymap createKeymap()
    {
        Keymap map = super.createKeymap();
        // Only editable fields get their keymap wrapped in an EditableKeymap; others keep the
        // default one.
        if (com.nokia.widgets.util.ComponentUtil.isEditable(getComponent()))
        {
        	map = new EditableKeymap(map);
        }
        return map;
    }
    protected void uninstallListeners()
    {
        super.uninstallListeners();
        this.textSupport.uninstall(getComponent());
        this.keyHandler.uninstall(getComponent());
        com.nokia.laf.util.ComboRegistry.getInstance().unregister(getComponent());
    }

    protected javax.swing.text.Caret createCaret() {
        return new CustomCaret();
    }

    protected MouseHoverTracker keyHandler;

    protected void paintSafely(Graphics g)
    {
    	com.nokia.laf.NokiaLookAndFeel.applyRenderingHints(g);
    	// Order matters: background first, then text, highlights and caret from the superclass,
    	// then the foreground layer on top.
    	paintBackground(g);
    	super.paintSafely(g);	    	
    	LafUtils.paintForeground(g, getComponent());
    }

    /**
     * Paint the background of the field
     */
    protected void paintBackground(Graphics g)
    {
    	com.nokia.laf.util.LafUtils.paintFieldBackground(g,getComponent());
    }
}
