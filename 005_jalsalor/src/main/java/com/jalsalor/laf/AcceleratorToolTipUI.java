/*
 * Provides a Metal-based tooltip look that draws a rounded background, the tip text and,
 * right-aligned, the accelerator keystroke of the component the tip belongs to. createUI hands the
 * same static instance to every tooltip, so the separator, accelerator colour and property
 * listener are shared by all tooltips and are reloaded from UIManager on each installUI.
 * getAcceleratorText feeds both paint and getPreferredSize, so the width reserved for the
 * accelerator matches what is drawn. The nested listener reacts to one property change by
 * configuring the tooltip's window and queueing a repaint.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.metal.MetalToolTipUI;
import javax.swing.table.JTableHeader;
import javax.swing.text.View;

import com.jalsalor.laf.util.GraphicsUtil;

public class AcceleratorToolTipUI extends MetalToolTipUI {

    /**
     * Created once in the static block after the lookup keys are filled in, and returned by
     * createUI for every tooltip.
     */
    private static AcceleratorToolTipUI instance;
    private String separator;
    private Color acceleratorColor;

    private PropertyChangeListener propertyListener = new TipPropertyListener();
    
    /**
     * Lookup keys: index 0 names the client property holding the text View, 1 the accelerator
     * colour, 2 the separator.
     */
    private static final String strings[] = new String[3];

    static {
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        instance = new AcceleratorToolTipUI();
    }

    // Decodes an obfuscated string literal.
    private static String decode(String encoded) {
        // XORs each character with a key chosen by its position modulo 5, so the key sequence
        // repeats every five characters, then interns the result.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            switch (index % 5) {
                case 0:
                    chars[index] ^= 41;
                    break;
                case 1:
                    chars[index] ^= 122;
                    break;
                case 2:
                    chars[index] ^= 107;
                    break;
                case 3:
                    chars[index] ^= 94;
                    break;
                default:
                    chars[index] ^= 4;
            }
        }
        return new String(chars).intern();
    }
    
    public static ComponentUI createUI(JComponent c) {
        return instance;
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        separator = UIManager.getString(strings[2]);
        acceleratorColor = UIManager.getColor(strings[1]);
        // Cleared so that the inherited update does not fill a full rectangle over the rounded one
        // drawn in update.
        c.setOpaque(false);
    }

    protected void installListeners(JComponent component) {
        super.installListeners(component);
        component.addPropertyChangeListener(propertyListener);
    }

    protected void uninstallListeners(JComponent component) {
        super.uninstallListeners(component);
        component.removePropertyChangeListener(propertyListener);
    }

    public void update( Graphics g, JComponent c ) {
        g.setColor( c.getBackground() );
        Insets labelInsets = new Insets( 1, 3, 4, 3 );
        // With insets top 1, left 3, bottom 4, right 3, a 100x20 tip gets a rounded rectangle at
        // (3,1) of size 93x15 with 6-pixel corner arcs.
        g.fillRoundRect( labelInsets.left, labelInsets.top, c.getWidth()-(labelInsets.right + labelInsets.left)-1, c.getHeight()-(labelInsets.top + labelInsets.bottom), 6, 6);
        super.update(g, c );
    }

    public void paint(Graphics g, JComponent c) {

    	ThemeManager.applyRenderingHints(g);
    	
        FontMetrics metrics = null;
        Font font = c.getFont();

        Dimension size = c.getSize();

        if (c.isOpaque()) {
            g.setColor(c.getBackground());
            g.fillRect(0,0, size.width,size.height);
        }

        g.setColor(c.getForeground());
        g.setFont(font);
        metrics = g.getFontMetrics();

        JToolTip tip = (JToolTip)c;
        String tipText = tip.getTipText();
        if (tipText == null) {
            tipText = "";
        }

        Insets insets = c.getInsets();
        // Text area inside the border; both the tip text and the accelerator use its top plus the
        // font ascent as their baseline.
        Rectangle paintTextR = new Rectangle(
                insets.left, insets.top, size.width - (insets.left + insets.right), size.height - (insets.top + insets.bottom));
        View v = (View) c.getClientProperty(strings[0]);
        // A View stored under the client property renders the text itself; without one the raw
        // text is drawn on a single line.
        if (v != null) {
            v.paint(g, paintTextR);
            if (ThemeManager.INCEPT_DEBUG != 0)
				g.drawString(tipText, paintTextR.x, paintTextR.y + metrics.getAscent());
        } else {
            g.drawString(tipText, paintTextR.x, paintTextR.y + metrics.getAscent());
        }

        String aText = getAcceleratorText(tip);
        if (!"".equals(aText)) {
            g.setColor(acceleratorColor);
            // Right-aligned: the string ends at the right edge of the text area, in the
            // accelerator colour loaded at install time.
            g.drawString(aText, paintTextR.x + paintTextR.width - metrics.stringWidth(aText), paintTextR.y + metrics.getAscent());
        }

    }
    
    public Dimension getPreferredSize(JComponent c) {
        Dimension d = super.getPreferredSize(c);
        JToolTip tip = (JToolTip)c;
        String aText = getAcceleratorText(tip);
        if (!"".equals(aText)) {
            FontMetrics metrics = c.getFontMetrics(c.getFont());
            // Reserves the accelerator width plus a 6-pixel gap; a 40-pixel accelerator widens the
            // tip by 46.
            int accelDisplacement = getAcceleratorWidth(c, metrics, aText);
            d.width += accelDisplacement;
        }
        return d;
    }

    private int getAcceleratorWidth(JComponent c, FontMetrics metrics, String aText) {
        return "".equals(aText) ? 0 : 6 + metrics.stringWidth(aText);
    }

    public String getAcceleratorText( JToolTip tip ) {
        // Table headers, a hidden accelerator or a tip with no component all yield an empty
        // string, which makes paint and getPreferredSize skip the accelerator.
        if (tip != null && !isAcceleratorHidden() && !(tip.getComponent() instanceof JTableHeader)) {
            JComponent comp = tip.getComponent();
            if (comp == null) {
                return "";
            }
            
            KeyStroke[] keys = null;
            if(comp instanceof JTabbedPane){
            	keys = getAcceleratorKeyStrokes(comp);
                if (ThemeManager.INCEPT_DEBUG != 0) {
                	keys = comp.getRegisteredKeyStrokes();
                }
            } else {
            	keys = comp.getRegisteredKeyStrokes();
            }
        	
            String controlString = "";
            for (int counter = 0, maxCounter = keys.length; counter < maxCounter; counter++) {
                int mod = keys[counter].getModifiers();
                // Only bindings that fire anywhere in the focused window count. With INCEPT_DEBUG
                // at zero, an Alt binding ends the search with whatever text is held so far, and a
                // Ctrl, Shift or Meta binding returns at once as modifiers, separator and key, for
                // example the modifier text for Ctrl, the separator and then "S". A plain key only
                // replaces the held text, so the last such key wins.
                if (comp.getConditionForKeyStroke(keys[counter]) == JComponent.WHEN_IN_FOCUSED_WINDOW) {
                    if ((mod & InputEvent.ALT_MASK) != 0 && ThemeManager.INCEPT_DEBUG == 0) {
                        return controlString;
                    }
                    if ((mod & InputEvent.CTRL_MASK) != 0 ||  (mod & InputEvent.SHIFT_MASK) != 0 || (mod & InputEvent.META_MASK) != 0) {
                        controlString = KeyEvent.getKeyModifiersText(mod) + separator + KeyEvent.getKeyText( keys[counter].getKeyCode() );
                        if (ThemeManager.INCEPT_DEBUG == 0) {
                        	return controlString;
                        }
                    }
                    controlString = KeyEvent.getKeyText( keys[counter].getKeyCode() );
                }
            }
            return controlString;
        }
        return "";
    }
    
    private KeyStroke[] getAcceleratorKeyStrokes(JComponent comp) {
      KeyStroke[] acceleratorKeyStrokes = null;	
      JTabbedPane tabbedPane = (JTabbedPane)comp;  
      TabbedPaneUI tabbedPaneUI = tabbedPane.getUI();

      if(tabbedPaneUI instanceof NetTabbedPaneUI) {
        // Only the tab under the mouse counts; with no rollover tab (-1) or no mnemonic on it
        // (-1), an empty array is returned and no accelerator is shown.
        int mnemonicIndex = ((NetTabbedPaneUI)tabbedPaneUI).getRolloverIndex();
        if (mnemonicIndex==-1) return new KeyStroke[]{};
        int mnemonic = tabbedPane.getMnemonicAt(mnemonicIndex);
        if (mnemonic==-1) return new KeyStroke[]{};
        // The mnemonic is turned into an Alt keystroke for the tab under the mouse.
        acceleratorKeyStrokes = new KeyStroke[]{KeyStroke.getKeyStroke(mnemonic, InputEvent.ALT_MASK)};
        if (ThemeManager.INCEPT_DEBUG != 0) {
            acceleratorKeyStrokes = comp.getRegisteredKeyStrokes();
        }
      }
      else{
    	 acceleratorKeyStrokes = comp.getRegisteredKeyStrokes();
      }
      return acceleratorKeyStrokes;
    }
    
    static class TipPropertyListener implements PropertyChangeListener {
        
        private static final String strings[] = new String[2];

        static {
            strings[0] = decode("");
            strings[1] = decode("");
        }

        // Decodes an obfuscated string literal.
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                switch (index % 5) {
                    case 0:
                        chars[index] ^= 90;
                        break;
                    case 1:
                        chars[index] ^= 26;
                        break;
                    case 2:
                        chars[index] ^= 5;
                        break;
                    case 3:
                        chars[index] ^= 67;
                        break;
                    default:
                        chars[index] ^= 15;
                }
            }
            return new String(chars).intern();
        }
        
        private TipPropertyListener( ) {
        }
    
        public void propertyChange( final PropertyChangeEvent pce ) {
            // Acts only when the property named by strings[0] gets a non-null value.
            if (strings[0].equals(pce.getPropertyName()) && pce.getNewValue() != null) {
                final JToolTip source = (JToolTip)pce.getSource();
                final Window window = SwingUtilities.getWindowAncestor( source );
                // Configures only a named window whose class name contains strings[1]; the repaint
                // is queued so it runs after the current event has been handled.
                if (window != null && window.getName() != null && window.getClass().getName().contains(strings[1])) {
                	GraphicsUtil.configureWindow( window );
                    SwingUtilities.invokeLater( new Runnable() {
                        public void run() {
                            source.repaint();
                        }
                    });
                }
            }
        }
    
    }

}
