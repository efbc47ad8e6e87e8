/*
 * Paints radio buttons for Swing on top of the Metal delegate, with one shared instance that
 * createUI returns for every button. On install it turns on rollover and reads the icon-text gap
 * from UIManager. paint shrinks the button's size by its insets, lets
 * SwingUtilities.layoutCompoundLabel place icon and text, fills the background when opaque, then
 * passes the rectangles to paintIcon and paintText. paintText draws either a View kept as a client
 * property or the plain string with its mnemonic underline. It then adds a dashed focus ring from
 * drawFocusRing, around the text or around the icon when the text area is empty.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.jalsalor.laf.NetLookAndFeel;

import com.nokia.laf.util.NetUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalRadioButtonUI;
import javax.swing.text.View;

public class NetRadioButtonUI extends MetalRadioButtonUI {

	

    @Override
	public void installDefaults(AbstractButton b) {

        super.installDefaults(b);
        b.setRolloverEnabled(true);
        // The gap is read under the property prefix joined to keys[0]; UIManager.getInt gives 0
        // when no integer is stored there.
        b.setIconTextGap(UIManager.getInt(getPropertyPrefix() + keys[0]));
    }

    /**
     * Because createUI hands the same instance to every button, synchronized makes the paints of
     * all such buttons wait on that one object.
     */
    @Override
    public synchronized void paint(Graphics g, JComponent c) {
    	NetLookAndFeel.toggleTextAntialiasing(g);
        AbstractButton b = (AbstractButton) c;

        Dimension size = c.getSize();

        Font f = c.getFont();
        g.setFont(f);
        FontMetrics fm = g.getFontMetrics();

        Rectangle viewRect = new Rectangle(size);
        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();

        Insets i = c.getInsets();
        viewRect.x += i.left;
        viewRect.y += i.top;
        // x already holds the left inset, so width loses left plus right: a 100 by 20 button with
        // insets top 2, left 3, bottom 2, right 3 gives x 3, width 94, y 2, height 16.
        viewRect.width -= (i.right + viewRect.x);
        viewRect.height -= (i.bottom + viewRect.y);

        Icon altIcon = b.getIcon();

        String text = b.getText();
                                
        if (altIcon == null) {
            altIcon = getDefaultIcon();
        }
                
        // Fills iconRect and textRect in place and returns the text as it fits into viewRect; that
        // returned text is what paintText draws.
        String clippedText = SwingUtilities.layoutCompoundLabel(c, 
                                                                fm, 
                                                                text, 
                                                                altIcon, 
                                                                b.getVerticalAlignment(), 
                                                                b.getHorizontalAlignment(), 
                                                                b.getVerticalTextPosition(), 
                                                                b.getHorizontalTextPosition(), 
                                                                viewRect, 
                                                                iconRect, 
                                                                textRect, 
                                                                b.getIconTextGap());
                                                 
                                                 
        // fill background
        if(c.isOpaque()) {
            g.setColor(b.getBackground());
            g.fillRect(0,0, size.width, size.height);
        }

        // Inside a JTable the icon, and a focus ring drawn around it, sit one pixel higher than
        // laid out; textRect is not moved.
        if(b.getParent() instanceof JTable) {
            iconRect.y--;
        }

        // draw the icon
        paintIcon(g, b, iconRect);

        // draw the text
        paintText(g, b, clippedText, textRect, fm, iconRect);
    }



    /**
     * Draw the button's text if any.
     * @param g graphics context
     * @param b current button to render
     * @param text string to render
     * @param textRect bounding rectangle for rendering the text
     * @param fm font metrics of the button's font
     * @param iconRect bounding rectangle of the icon
     * @see #paint
     */
    protected void paintText(Graphics g, AbstractButton b, String text, Rectangle textRect, FontMetrics fm, Rectangle iconRect) {

    	if (text == null) return;
    	
        View v = (View) b.getClientProperty(keys[1]);
        // When a View is stored under keys[1], it paints the text into textRect and the method
        // returns before the focus ring step.
        if (v != null) {
            v.paint(g, textRect);
            return;
        }
        else {
            // The string is drawn on its baseline, textRect.y plus the font ascent, with mnemIndex
            // choosing the character to underline.
            int mnemIndex = b.getDisplayedMnemonicIndex();
            if (b.getModel().isEnabled()) {
                g.setColor(b.getForeground());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
            }
            else { // disabled: use the disabled text color
                g.setColor(getDisabledTextColor());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
            }
        }

        // Only draw focus if the text is drawn.
        if (b.hasFocus() && b.isFocusPainted()) drawFocusRing(g, b, textRect, iconRect);
    }



    @Override
    protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect) {

        // Picks one icon from the model state: pressed and armed uses the pressed icon, else the
        // selected one; selected uses the rollover-selected icon while rolled over, else the
        // selected one; an unselected rollover uses the rollover icon; disabled uses the
        // disabled-selected or disabled icon. Any pick left null falls back to the button's own
        // icon.
        ButtonModel model = b.getModel();
        Icon icon = b.getIcon();
        Icon tmpIcon = null;

        // With no custom icon, the default icon is painted whatever the model state.
        if (icon == null) {
            getDefaultIcon().paintIcon(b, g, iconRect.x, iconRect.y);
            return;
        }

        if (model.isEnabled()) {
            if (model.isPressed() && model.isArmed()) {
                tmpIcon = b.getPressedIcon();
                if (tmpIcon == null) tmpIcon = b.getSelectedIcon(); // Use selected icon
            } else if (model.isSelected()) {
                if (b.isRolloverEnabled() && model.isRollover()) {
                    tmpIcon = b.getRolloverSelectedIcon();
                    if (tmpIcon == null) tmpIcon = b.getSelectedIcon();
                } else {
                    tmpIcon = b.getSelectedIcon();
                }
            } else if (b.isRolloverEnabled() && model.isRollover()) {
                tmpIcon = b.getRolloverIcon();
            }
        } else {
            if (model.isSelected()) {
                tmpIcon = b.getDisabledSelectedIcon();
            } else {
                tmpIcon = b.getDisabledIcon();
            }
        }
        if (tmpIcon == null) tmpIcon = icon;
        tmpIcon.paintIcon(b, g, iconRect.x, iconRect.y);
    }



    /**
     * Draw the focus ring around the Icon and text
     * if necessary.
     *
     * @param g The paint graphics
     * @param b The current button to render
     * @param textRect The rectangle to draw the focus ring around.
     * @param iconRect The icon rectangle, used when the text rectangle is empty.
     */
    private void drawFocusRing(Graphics g, AbstractButton b, Rectangle textRect, Rectangle iconRect) {

        // An empty text area puts the ring one pixel outside the icon: iconRect 4, 2, 13, 13
        // becomes 3, 1, 15, 15.
        if (textRect.width <= 0 || textRect.height <= 0) {
            Rectangle rect = new Rectangle(iconRect.x-1, iconRect.y-1, iconRect.width+2, iconRect.height+2);
            NetUtils.drawDash(g, rect.x, rect.y, rect.width, rect.height);
        }
        else {
            // Around text the ring starts 3 pixels left, ends 2 pixels right and is one row
            // taller: textRect 20, 3, 40, 14 becomes 17, 3, 45, 15.
            Rectangle rect = new Rectangle(textRect.x - 3, textRect.y, textRect.width + 5, textRect.height + 1);

            // to not paint outside the button
            Rectangle bounds = b.getBounds();
            // getBounds is in parent coordinates; zeroing x and y turns it into the button's own
            // area, so the intersection keeps the ring inside the button.
            bounds.y = 0;
            bounds.x = 0;
            Rectangle visibleRect=rect.intersection(bounds);
            
            NetUtils.drawDash(g, visibleRect.x, visibleRect.y, visibleRect.width, visibleRect.height);
        }
    }



    private static final NetRadioButtonUI shared = new NetRadioButtonUI();

    public static ComponentUI createUI(JComponent c) { 
        return shared; 
    }    

    private static final String[] keys;
    
    static {
		// Fills keys with two interned strings, each made by XORing the characters of a literal
		// with a repeating five-value pattern; keys[0] ends the gap property name and keys[1] is
		// the client property read by paintText.
		String[] tmp__ = new String[2];
		{
			fun:
			do {
				char[] aa = "".toCharArray();
				for (int n=0; n<aa.length&n>=0; n++) {
					aa[n] ^= (n%5==0?27:n%5==1?106:n%5==2?122:n%5==3?21:n%5==4?38:0);
				}
				tmp__[0]=new String(aa).intern();
				break fun;
			} while (true);
			fun:
			do {
				char[] aa = "".toCharArray();
				for (int n=0; n<aa.length&n>=0; n++) {
					aa[n] ^= (n%5==0?27:n%5==1?106:n%5==2?122:n%5==3?21:n%5==4?38:0);
				}
				tmp__[1]=new String(aa).intern();
				break fun;
			} while (true);
		}
		keys = tmp__;
	}

}
