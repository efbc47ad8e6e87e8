/*
 * Paints Swing tooltips with the tip text on the left and, right-aligned in a separate colour, a
 * keyboard shortcut taken from the component the tip describes. createUI hands one shared delegate
 * to every tooltip, so the separator and colour that installUI reads from UIManager are held once
 * for all of them and must be set before painting. getPreferredSize and paint both call
 * getAcceleratorString: the first widens the Metal size by the shortcut width, and the second
 * draws the shortcut flush with the right inset. Several steps branch on the static
 * BaseBorder.countingEnabled flag.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.laf.borders.BaseBorder;

import com.jalsalor.laf.NetTabbedPaneUI;

import com.jalsalor.laf.NetLookAndFeel;


import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.metal.MetalToolTipUI;
import javax.swing.text.View;

// CSOFF:

public class NetToolTipUI extends MetalToolTipUI //NOPMD
{
    private static NetToolTipUI instance;
    private String separator;
    private Color acceleratorColor;
    /**
     * Index 0 is the client property that may hold a text View for the tip, index 1 the UIManager
     * colour key and index 2 the UIManager separator key.
     */
    private static final String[] PROPERTY_KEYS;

    static
    {
        String[] keys = new String[3];
        keys[0] = decode("");
        keys[1] = decode("");
        keys[2] = decode("");
        PROPERTY_KEYS = keys;
        instance = new NetToolTipUI();
    }

    /** Decodes an obfuscated string constant. */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // Each character is XORed with one of five key values, chosen by its position modulo
            // 5, so the sixth character reuses the first key; interning makes equal keys share one
            // String.
            switch (i % 5)
            {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Ignores the component and returns the single static delegate, so every tooltip shares the
     * fields set in installUI.
     */
    public static ComponentUI createUI(JComponent uiCmp) 
    {
        return instance;
    }

    public void installUI(JComponent uiCmp) 
    {
        super.installUI(uiCmp);    
        
        // Read on every install, overwriting the shared values; both are needed by paint and
        // getAcceleratorString, where a missing separator would be concatenated as text.
        this.separator = UIManager.getString(PROPERTY_KEYS[2]);
        this.acceleratorColor = UIManager.getColor(PROPERTY_KEYS[1]);
    }

    public Dimension getPreferredSize(JComponent cmp) 
    {
        Dimension prefSize = super.getPreferredSize(cmp);
        if(!BaseBorder.countingEnabled)
        {
            // Example: a base width of 50 becomes 44, while a width of 4 stays 4; under the flag
            // the 6 is subtracted anyway, so 4 would become -2.
            prefSize.width = (prefSize.width >= 6) ? prefSize.width - 6 : prefSize.width;
        }
        else
        {
            prefSize.width -= 6;
        }

        String accelString = getAcceleratorString((JToolTip)cmp);
        if (!accelString.equals(""))
        {
            FontMetrics fm = cmp.getFontMetrics(cmp.getFont());
            // Example: in the default flow a shortcut 40 pixels wide adds 15 + 40 = 55 pixels,
            // leaving a gap between the tip text and the shortcut.
            prefSize.width += getAcceleratorWidth(cmp, fm, accelString);
        }
        return prefSize;
    }

    private int getAcceleratorWidth(JComponent cmp, FontMetrics fm, String accelString) 
    {
        boolean isEmpty = accelString.equals("");
        // Under the flag an empty string gives 1 and a non-empty one just its pixel width, with no
        // 15-pixel gap.
        return (!BaseBorder.countingEnabled) ? (isEmpty ? 0 :
            15 + fm.stringWidth(accelString)) : (isEmpty ? 1 : 0) + fm.stringWidth(accelString);
    }

    public void paint(Graphics g, JComponent c) 
    {
        // Read once so that every branch in this paint call follows the same flow.
        boolean altFlow = BaseBorder.countingEnabled;
        NetLookAndFeel.toggleTextAntialiasing(g);
        Font f = c.getFont();
        Dimension size = c.getSize();
        if(!altFlow)
        {
            // Only opaque tooltips get their background filled, and only in the default flow.
            if(c.isOpaque()) 
            {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, size.width, size.height);
            }
            g.setColor(c.getForeground());
            g.setFont(f);
        }

        FontMetrics fm = g.getFontMetrics();
        String tipText = ((JToolTip)c).getTipText();
        if(!altFlow && tipText == null)
        {
            tipText = "";
        }
        Insets insets = c.getInsets();
        // Example: a 100x20 tooltip with 2-pixel insets on every side yields the text rectangle
        // (2, 2, 96, 16).
        Rectangle paintTextR = new Rectangle
            (insets.left, insets.top,
             size.width - (insets.left + insets.right),
             size.height - (insets.top + insets.bottom));
        // When the property holds a View, the view renders the tip into the text rectangle;
        // otherwise the plain text is drawn at the top inset plus the font ascent, which is its
        // baseline.
        View v = (View) c.getClientProperty(PROPERTY_KEYS[0]);
        if(!altFlow && v == null)
        {
            g.drawString(tipText, paintTextR.x,
                         paintTextR.y + fm.getAscent());
        }
        else
        {
            v.paint(g, paintTextR);
            if(altFlow)
            {
                g.drawString(tipText, paintTextR.x,
                             paintTextR.y + fm.getAscent());
            }
        }

        String accelString = getAcceleratorString((JToolTip)c);
        // In the default flow the shortcut is drawn only when it is non-empty; under the flag the
        // test is on the tip text instead.
        String checkText = altFlow ? tipText : accelString;
        if(!checkText.equals(""))
        {
            g.setColor(acceleratorColor);
            // The x position is the right edge of the text rectangle minus the shortcut width, on
            // the same baseline as the tip text.
            g.drawString(accelString, paintTextR.x + paintTextR.width -
                         fm.stringWidth(accelString), paintTextR.y + fm.getAscent());
        }
    }

    public String getAcceleratorString(JToolTip tip) 
    {
        boolean altFlow = BaseBorder.countingEnabled;
        // isAcceleratorHidden is inherited from MetalToolTipUI; when it is true, or there is no
        // tooltip, no shortcut is shown and no width is added.
        if(tip == null || isAcceleratorHidden()) 
        {
            return "";
        }

        KeyStroke[] keys;
        JComponent comp = tip.getComponent();
        if(!altFlow && comp == null)
        {
            return "";
        }

        // For a tabbed pane using NetTabbedPaneUI only the rolled-over tab's mnemonic is offered,
        // as an Alt key stroke; a rollover index or mnemonic of -1 leaves the array empty.
        if(!altFlow && (comp instanceof JTabbedPane)) 
        {
            TabbedPaneUI tabbedPaneUI = ((JTabbedPane)comp).getUI();
            boolean res = tabbedPaneUI instanceof NetTabbedPaneUI;
            if(!res)
            {
                keys = comp.getRegisteredKeyStrokes();
            }
            else
            {
                // only the mnemonic of the tab under the mouse is shown
                int index = ((NetTabbedPaneUI)tabbedPaneUI).getRolloverIndex();
                if(index == -1)
                {
                    keys = new KeyStroke[0];
                }
                else
                {
                    int mnemonic = ((JTabbedPane)comp).getMnemonicAt(index);
                    if(mnemonic == -1)
                    {
                        keys = new KeyStroke[0];
                    }
                    else
                    {
                        keys = new KeyStroke[]
                               { KeyStroke.getKeyStroke(mnemonic, KeyEvent.ALT_MASK) };
                    }
                }
            }
        }
        else
        {
            keys = comp.getRegisteredKeyStrokes();
        }

        String accelString = "";
        int cond = 0;

        // Takes the first registered key stroke bound WHEN_IN_FOCUSED_WINDOW that carries Alt,
        // Shift, Ctrl or Meta. With a separator of "+", Ctrl+S would give "Ctrl+S"; the modifier
        // text depends on the platform.
        for(int i = 0; !altFlow && i < keys.length; i++) 
        {
            int mod = keys[i].getModifiers();
            cond = comp.getConditionForKeyStroke(keys[i]);
            if(!altFlow && cond == JComponent.WHEN_IN_FOCUSED_WINDOW)
            {
                if(!altFlow && ((mod & KeyEvent.ALT_MASK) != 0 ||
                         (mod & KeyEvent.SHIFT_MASK) != 0 ||
                         (mod & KeyEvent.CTRL_MASK) != 0 ||
                         (mod & KeyEvent.META_MASK) != 0)) 
                {
                    accelString = KeyEvent.getKeyModifiersText(mod) + separator + KeyEvent.getKeyText(keys[i].getKeyCode());
                    break;
                }
            }
        }
        // The fallback applies only in the default flow when no key stroke qualified. It covers a
        // JMenuItem with a non-zero mnemonic, rendered as the Alt text, the separator and the
        // mnemonic cast to a char, so a mnemonic of 'F' gives Alt, separator, F.
        accelString = (altFlow || !accelString.equals("")) ? accelString
                : (!(comp instanceof JMenuItem) ? accelString : 
                       (((JMenuItem)comp).getMnemonic() != 0) ? (KeyEvent.getKeyModifiersText(KeyEvent.ALT_MASK) +
                        separator + ((char)((JMenuItem)comp).getMnemonic())) : accelString);
        return accelString;
    }
}
