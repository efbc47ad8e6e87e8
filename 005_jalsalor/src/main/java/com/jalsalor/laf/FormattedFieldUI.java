/*
 * UI delegate for formatted text fields that paints its own background and overlay, adds a value
 * highlighter and tracks mouse and key input. installDefaults turns off opacity, copies a
 * UIManager default into a client property when absent, and creates the highlighter.
 * installListeners attaches a style listener, a registry entry, a mouse tracker and a key
 * repainter, and uninstallListeners detaches each of them. create picks between the Basic view and
 * MarginFieldView from a document property. paintSafely draws the background, then the text, then
 * the overlay.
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
import javax.swing.text.Element;
import javax.swing.text.Keymap;
import javax.swing.text.View;

import com.jalsalor.laf.text.DelegatingKeymap;
import com.jalsalor.laf.text.MarginFieldView;
import com.jalsalor.laf.text.TextCarets;
import com.jalsalor.laf.text.TextStyleListener;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.text.ValueHighlighter;
import com.jalsalor.widgets.util.ComponentUtil;

public class FormattedFieldUI extends BasicFormattedTextFieldUI
{
    /**
     * Built in installListeners from the property prefix and the component, and uninstalled in
     * uninstallListeners.
     */
    protected TextStyleListener textListener;

    protected MousePositionTracker mouseHandler;

    protected ValueHighlighter textDecorator = null;

    /**
     * Repaints the field on each key press.
     */
    protected KeyListener keyRepainter = new KeyAdapter()
    {
        public void keyPressed(KeyEvent keyevent)
        {
            getComponent().repaint();
        }
    };

    /**
     * Slot 0 is the client-property and UIManager key; slot 1 is the document property read by
     * create.
     */
    private static final String[] strings;

    // Decodes the string table.
    static
    {
        String[] decoded = new String[2];
        int slot = 0;
        String encoded = "";
        int state = -1;
        // The first pass (state -1) fills slot 0; the second (state 0) fills slot 1 and ends the
        // loop.
        decode:
        for (;;)
        {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean decodeNext = length <= 1;
            for (;;)
            {
                if (decodeNext)
                {
                    int key;
                    switch (pos % 5)
                    {
                    case 0:
                        key = 63;
                        break;
                    case 1:
                        key = 61;
                        break;
                    case 2:
                        key = 64;
                        break;
                    case 3:
                        key = 125;
                        break;
                    default:
                        key = 21;
                    }

                    chars[pos] = (char)(chars[pos] ^ key);
                    pos++;
                }

                if (length <= pos)
                {
                    decoded[slot] = new String(chars).intern();
                    switch (current)
                    {
                    case 0:
                        break decode;
                    default:
                        state = 0;
                        slot++;
                        encoded = "";
                        continue decode;
                    }
                }

                decodeNext = true;
            }
        }

        strings = decoded;
    }
    
    public static ComponentUI createUI(JComponent c)
    {
        // A new object per component, because its fields hold that component's listeners and
        // highlighter.
        return new FormattedFieldUI();
    }
    
    protected void installDefaults()
    {
        super.installDefaults();
        // With opacity off, Swing does not fill the background; paintBackground draws it instead.
        getComponent().setOpaque(false);
        
        // The UIManager default is copied only when the client property is null, so a value the
        // caller has set is kept.
        if (getComponent().getClientProperty(strings[0]) == null)
            getComponent().putClientProperty(strings[0],
                                             UIManager.get(strings[0]));
        
        if (getComponent() != null)
            this.textDecorator = ValueHighlighter.create(getComponent());
    }

    protected void uninstallDefaults()
    {
        super.uninstallDefaults();

        // Tells the highlighter created in installDefaults that this component is leaving.
        if (this.textDecorator != null)
            this.textDecorator.componentRemoved(getComponent());
    }

    protected void installListeners()
    {
        super.installListeners();
        this.textListener = new TextStyleListener(getPropertyPrefix(), getComponent());

        ButtonRegistry.getInstance().register(getComponent());
        
        this.mouseHandler = new MousePositionTracker();
        this.mouseHandler.install(getComponent());
        
        getComponent().addKeyListener(this.keyRepainter);
    }

    protected void installKeyboardActions()
    {
        super.installKeyboardActions();
        GraphicsUtil.installTextActions(getComponent());
    }

    protected Keymap createKeymap()
    {
        Keymap map = super.createKeymap();

        // Read-only state is checked only when the keymap is built; read-only fields get their
        // keymap wrapped in a DelegatingKeymap.
        if (ComponentUtil.isReadOnly(getComponent()))
            map = new DelegatingKeymap(map);

        return map;
    }

    protected void uninstallListeners()
    {
        super.uninstallListeners();

        // Reverses installListeners step by step: style listener, registry entry, mouse tracker,
        // then key repainter.
        this.textListener.uninstall(getComponent());

        ButtonRegistry.getInstance().unregister(getComponent());
        
        this.mouseHandler.uninstall(getComponent());
        getComponent().removeKeyListener(this.keyRepainter);
    }

    public View create(Element elem)
    {
        // Only Boolean.TRUE gives the Basic view; an absent value or any other value gives
        // MarginFieldView.
        Object force = elem.getDocument().getProperty(strings[1]);

        if (Boolean.TRUE.equals(force))
        {
            View view = super.create(elem);

            return view;
        }
        else
        {
            return new MarginFieldView(elem);
        }
    }

    protected Caret createCaret()
    {
        return new TextCarets.FieldCaret();
    }

    protected void paintSafely(Graphics g)
    {
        // Runs before any drawing, so the background, text and overlay all use the prepared
        // Graphics.
        ThemeManager.prepareGraphics(g);
        
        // The background goes first because the field is not opaque; the overlay is drawn last, on
        // top of the text.
        paintBackground(g);
        super.paintSafely(g);
        GraphicsUtil.paintTextOverlay(g, getComponent());
    }

    protected void paintBackground(Graphics g)
    {
        GraphicsUtil.paintTextBackground(g, getComponent());
    }
}

/* vim:ts=4:sw=4:et:
*/
