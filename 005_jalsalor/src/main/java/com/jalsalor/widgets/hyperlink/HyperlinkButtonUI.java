/*
 * Paints HyperlinkButton components, and one shared instance serves every button. Text painting
 * draws a rounded outline when the button is focused, rolled over, armed or pressed, and then the
 * text. On the legacy path chosen by DoubleUtil.isLegacyPaint, it draws a simple outline or an
 * underline instead. Icons get a highlight and themed backgrounds on rollover and press, but only
 * when the background is a UIResource. The static block builds the font key and the instance,
 * which installDefaults and createUI use.
 */
package com.jalsalor.widgets.hyperlink;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.RolloverButtonUI;
import com.jalsalor.laf.ThemeManager;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.util.DoubleUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * <p>Title: HyperlinkButtonUI</p>
 * <p>Description: A default UI for the @see com.jalsalor.widgets.hyperlink.HyperlinkButton component.</p>
 */

public class HyperlinkButtonUI extends RolloverButtonUI {

	/**
	 * Returns the same instance for every component, so this class keeps no state per button.
	 */
	public static ComponentUI createUI(JComponent c) 
	{
		return instance;
	}
	
	public void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		// Applied after the superclass defaults, so this font replaces any font they set.
		b.setFont(UIManager.getFont(fontKey));
	}

	/**
	 * Paints a focus or rollover outline around the text, then the text itself.
	 */
	protected void paintText(Graphics g, JComponent c, Rectangle r, String text) {
		
		AbstractButton b = (AbstractButton)c;
		ButtonModel model = b.getModel();		
		// The hints are restored only on the non-legacy path, before the text is drawn.
		Object obj = GraphicsUtil.saveRenderingHints( g );
        
		if (DoubleUtil.isLegacyPaint())
		{
			paintFocusAndUnderline( g, r , b, model );
			super.paintText(g, c, r, text);
			return;
		} 
		
		if (b.isFocusOwner() || model.isRollover() || model.isArmed() || model.isPressed())
		{  
			// The height is extended by one pixel so the outline clears the text's descenders.
			GraphicsUtil.paintRoundedFocus(g, b, r.x, r.y, r.width, r.height + 1, r);
		}
		
        GraphicsUtil.restoreRenderingHints( g, obj );
        
		super.paintText(g, c, r, text);

		if (WidgetFlags.debugEnabled) 
			HyperlinkButton.renderCount++;
	}
	
	protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {

		Color b = c.getBackground();
		JButton button = (JButton) c;
		ButtonModel model = button.getModel();

		
		// A background that is not a UIResource was set by the application, so the theme
		// decorations are skipped.
		if ( b instanceof UIResource)
        {
			if (model.isRollover())
			{
				g.setColor(b);
				g.fillRect(0, 0, button.getWidth() - 1, button.getHeight() - 1);
				// The highlight extends three pixels past the icon and has a corner arc of 5.
				// PaintUtil then fills the area two pixels past the icon with the rollover paint.
				GraphicsUtil.fillRoundedRect(g, ColorPalette.highlightColor(), 1, 1,
											 (iconRect.width + 3), (iconRect.height + 3), 5);
				PaintUtil.paintWithKey(c, g, this.rolloverKey, 1, 1,
									   (iconRect.width + 2), (iconRect.height + 2));
				if (HyperlinkButton.renderCount == 0)
				{
					super.paintIcon(g, c, iconRect);
					return;
				}
			}
			
			if (model.isPressed())
			{
	        	PaintUtil.paintWithKey(c, g, this.pressedKey, 1, 1,
	            		(iconRect.width + 2), (iconRect.height + 2));
			}
			
        }
		
		super.paintIcon(g, c, iconRect);
	}
	
	@Override
	protected boolean isIconFocusPainted(AbstractButton button, Icon defaultIcon) {
		// Focus is shown around the text, never around the icon.
		return false;
	}
	
	protected int getTextShiftOffset() {
		// The text does not shift when the button is pressed.
		return 0;
	}
	
	/**
	 * Paints a focus or rollover outline around the text, or else a line beneath it.
	 * 
	 * @param g - Graphics context
	 * @param r - Rectangle of the text
	 * @param b - the button being painted
	 * @param m - model of the button
	 */
	private void paintFocusAndUnderline(Graphics g, Rectangle r, AbstractButton b, ButtonModel m) {

		// With r = (10,5,40,12), the outline is drawn at (8,5) with size 43x12. The underline is
		// drawn at y = 5 + 12 - 2 = 15, from x = 10 to x = 50.
		if (b.isFocusOwner()) {
			
			g.setColor( ThemeManager.getFocusColor() );
			g.drawRoundRect(r.x - 2, r.y, r.width + 3, r.height, 6, 6);

			if (HyperlinkButton.renderCount == 0) 
				return;
		}
		
		if (m.isRollover() || m.isArmed() || m.isPressed()) { 
			
			g.setColor( ColorPalette.getRolloverBorderColor());
			g.drawRoundRect(r.x - 2, r.y, r.width + 3, r.height, 6, 6);

			if (HyperlinkButton.renderCount == 0) 
				return;
		}
		
		if (m.isEnabled()) 
		{
			g.setColor( ColorPalette.getEnabledLineColor());				
			if (HyperlinkButton.renderCount != 0) 
				g.setColor( ColorPalette.getDisabledLineColor());
		}
		else
			g.setColor( ColorPalette.getDisabledLineColor());
		
		// Paint the underline
		g.drawLine(r.x, r.y + r.height - 2, 
				   r.x + r.width, r.y + r.height - 2);
	}

	private static final HyperlinkButtonUI instance;
	private static final String fontKey;

	
	/**
	 * Builds fontKey with the same position-modulo-5 XOR scheme as HyperlinkButton, using its own
	 * key values. The instance is created after fontKey is set.
	 */
	static 
	{
		// Decode the obfuscated font key
		char ac0[] = "".toCharArray();
		int i = 0;
		do
		{
			int j;
			switch(i % 5)
			{
			case 0:
				j = 127;
				break;

			case 1:
				j = 72;
				break;

			case 2:
				j = 76;
				break;

			case 3:
				j = 46;
				break;

			default:
				j = 76;
				break;
			}
			ac0[i] = (char)(ac0[i] ^ j);
			i++;
		} while(i < ac0.length);

		fontKey = new String(ac0).intern();
		instance = new HyperlinkButtonUI();
	}
	
	

}
