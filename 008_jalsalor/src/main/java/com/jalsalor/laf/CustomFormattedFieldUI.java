/*
 * Swing UI delegate for formatted text fields. The install and uninstall methods work in pairs and
 * share the handler fields. Defaults make the field non-opaque and attach a ValueHighlighter.
 * Listeners add a text input handler, a button registry entry, a point-tracking handler and a key
 * listener that repaints. Painting applies rendering hints, draws the background through
 * GraphicsUtil, lets the basic delegate draw the text and caret, and then draws the foreground on
 * top.
 */
package com.jalsalor.laf;

import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFormattedTextFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Keymap;
import javax.swing.text.View;

import com.jalsalor.laf.text.Carets;
import com.jalsalor.laf.text.TextFieldView;
import com.jalsalor.laf.text.TextInputHandler;
import com.jalsalor.laf.text.WrappedKeymap;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.text.ValueHighlighter;
import com.jalsalor.widgets.util.ComponentUtil;

public class CustomFormattedFieldUI extends BasicFormattedTextFieldUI
{
    protected TextInputHandler textHandler;
    protected PointTrackingHandler componentHandler;
    protected ValueHighlighter textSupport = null;

    /**
     * Repaints the whole field on every key press. It is kept in a field so that
     * uninstallListeners can remove the same instance.
     */
    protected KeyListener repaintKeyListener = new KeyAdapter(){
        public void keyPressed(KeyEvent e)
        {
            getComponent().repaint();
        }
    };

    public static ComponentUI createUI(JComponent c)
    {
        return new CustomFormattedFieldUI();
    }

    protected void installDefaults()
    {
        super.installDefaults();
        getComponent().setOpaque(false);
        // The UIManager default is copied into a client property only when the component lacks the
        // KEYS[3] property, so a value the caller has set is left alone.
        if(getComponent().getClientProperty(KEYS[3]) == null)
            getComponent().putClientProperty(KEYS[2], UIManager.get(KEYS[1]));
        if(getComponent() != null)
            textSupport = ValueHighlighter.create(getComponent());
    }

    protected void uninstallDefaults()
    {
        super.uninstallDefaults();
        if(textSupport != null)
            textSupport.componentRemoved((JComponent) getComponent());
    }

    protected void installListeners()
    {
        super.installListeners();

        // uninstallListeners dereferences textHandler and componentHandler, so it relies on
        // installListeners having run first.
        textHandler = new TextInputHandler(getPropertyPrefix(), getComponent());

        ButtonRegistry.getInstance().register(getComponent());
        componentHandler = new PointTrackingHandler();
        componentHandler.install(getComponent());

        getComponent().addKeyListener(repaintKeyListener);
    }

    protected void installKeyboardActions()
    {
        super.installKeyboardActions();
        GraphicsUtil.installActions(getComponent());
    }

    protected Keymap createKeymap()
    {
        Keymap result = super.createKeymap();
        // The base keymap is wrapped only for components that ComponentUtil reports as having a
        // custom keymap. All others get the keymap unchanged.
        if(ComponentUtil.hasCustomKeymap(getComponent()))
            result = new WrappedKeymap(result);

        return result;
    }

    protected void uninstallListeners()
    {
        super.uninstallListeners();
        textHandler.uninstall(getComponent());

        ButtonRegistry.getInstance().unregister(getComponent());
        componentHandler.uninstall(getComponent());

        getComponent().removeKeyListener(repaintKeyListener);
    }

    public View create(Element elem)
    {
        Document doc = elem.getDocument();
        Object viewFlag = doc.getProperty(KEYS[0]);
        // Only a Boolean.TRUE document property selects the basic view. A null or any other value
        // gives a TextFieldView.
        if(Boolean.TRUE.equals(viewFlag))
            return super.create(elem);
        else
            return new TextFieldView(elem);
    }

    protected Caret createCaret()
    {
        return new Carets.FieldCaret();
    }

    protected void paintSafely(Graphics g)
    {
        // Hints are set before any drawing. Because the field is non-opaque, the basic delegate
        // does not fill the background, so it is painted here before the text and the foreground
        // is painted last.
        CustomMetalLookAndFeel.applyRenderingHints(g);
        paintBackground(g);
        super.paintSafely(g);
        GraphicsUtil.paintForeground(g, getComponent());
    }

    protected void paintBackground(Graphics g)
    {
        GraphicsUtil.paintBackground(g, getComponent());
    }

    /**
     * Built once at class initialisation. Indices 0 to 3 serve above as document and client
     * property keys.
     */
    private static final String[] KEYS = decode(new String[] {"", "", "", ""}, new int[] {103, 81, 86, 99, 16});

    // Reverses the XOR encoding of the string table.
    private static String[] decode(String[] encoded, int[] key)
    {
        String[] decoded = new String[encoded.length];
        for(int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for(int i = 0; i < chars.length; i++)
                chars[i] = (char)(chars[i] ^ key[i % 5]);
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }
}
