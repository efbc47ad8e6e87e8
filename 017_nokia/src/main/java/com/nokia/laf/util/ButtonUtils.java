package com.nokia.laf.util;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTheme;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;

/**
 * General utils for buttons
 */
public class ButtonUtils
{
	/**
	 * Tests to determine if a button should be drawn as in a disabled 
	 * state or not, i.e. the opposite of {@link #isEnabled(AbstractButton)}.
	 * @param b the button being checked
	 * @return true if the button should be considered as disabled and
	 * false otherwise. 
	 */
	public static boolean isDisabled( AbstractButton b ) {
		return ! isEnabled(b);
	}
	
	/**
	 * Determines if a button should be considered as enabled.
	 * The button must be enabled according to
	 * {@link AbstractButton#isEnabled()} and must not be read-only.
	 * @param b button to check
	 * @return true if the button should be considered as enabled 
	 */
	public static boolean isEnabled(AbstractButton b) {
		return b.isEnabled() && ! ComponentUtils.isReadOnly(b);
	}
	
	/**
	 * Convience method to check alternate visual variants
	 * @param btn the button to check
	 * @return true if button has an alternate visual variant
	 */
	public static boolean isAlternateVariant( AbstractButton btn ) 
	{
		// Either of the two alternate values of the visual variant property counts.
		return "alternate1".equals( btn.getClientProperty( "OrangeTouch.visualVariant" ) ) ||
       		   "alternate2".equals( btn.getClientProperty( "OrangeTouch.visualVariant" ) );
	}
	
	
	 /* (non-Javadoc)
	 * @see javax.swing.AbstractButton#isSelected()
	 */
    public static boolean isToggledOn( AbstractButton b )
    {
        return b.isSelected();
    }    
	

	public static boolean isDefault( AbstractButton b )
	{
		Object property = b.getClientProperty("OrangeTouch.defaultButton");
		if( property != null ) {
			// Only Boolean.TRUE counts. Any other value, including the string "true", gives false.
			return Boolean.TRUE.equals(property);
		}
        
		return false;
	}
	

	public static boolean isRollovered( AbstractButton b )
	{
		ButtonModel m = b.getModel();
		return m.isRollover();
	}
	

	public static boolean isFocused( AbstractButton b )
	{
		// The focus look applies only when the button can take focus, currently owns it and is set
		// to paint it.
		return b.isFocusable() && b.isFocusOwner() && b.isFocusPainted();
	}
	

	public static boolean isPressed( AbstractButton b )
	{
		ButtonModel m = b.getModel();
		// Requires both armed and pressed, so dragging the mouse off a held button drops the
		// pressed look.
		return m.isArmed() && m.isPressed();
	}
	
	
	public static void drawDefaultButtonBorder( 
		Graphics g, 
		Color background,
		int x, int y, int w, int h ) {
		Color upperShadow = NetTheme.COLOR_GRAY_9;
		Color lowerShadow = NetLookAndFeel.getControlDarkShadow();
		NetUtils.drawRoundedRect( g, lowerShadow, background, x, y, w-1, h-1 );
		NetUtils.draw3DShadowRect( g, upperShadow, lowerShadow, x+1, y+1, w - 3, h - 3 );
	}
	

	public static void drawButtonBorder( 
		Graphics g, 
		Color background,
		int x, int y, int w, int h ) {
        Color borderColor = NetTheme.getComponentOutlineColor();
        NetUtils.drawRoundedRect( g, borderColor, x, y, w - 1, h - 4, 12 );
	}
	 
	
	/**
	 * Determine the preferredSize dimensions using the given textIconGap setting
	 * and any fonts from the AbstractButton component.
	 * 
	 * @param button
	 *            The AbstractButton component being measured.
	 * @param textIconGap
	 *            The preferred size between icon and text labels.
	 * @param ignorePreferredSizeIfChildren 
	 * 			  If true, the method will return null if the button
	 * 			  has children.
	 * @return The preferredSize dimensions for the AbstractButton being
	 *         measured.
	 */
	public static Dimension getPreferredButtonSize( 
		AbstractButton button, int textIconGap, boolean ignorePreferredSizeIfChildren) 
	{
		// A null return lets the caller fall back to sizing from the button's children.
		if (ignorePreferredSizeIfChildren && button.getComponentCount() > 0)
			return null;
			
			Icon icon = button.getIcon();
			String text = button.getText();
			
			Font font = button.getFont();
			FontMetrics fm = button.getFontMetrics( font );
			
			Rectangle iconR = new Rectangle();
			Rectangle textR = new Rectangle();
			// A very large view keeps layoutCompoundLabel from clipping the icon or text while
			// measuring.
			Rectangle viewR = new Rectangle( Short.MAX_VALUE, Short.MAX_VALUE );
			
			SwingUtilities.layoutCompoundLabel( button, fm, text, icon, button
					.getVerticalAlignment(), button.getHorizontalAlignment(),
					button.getVerticalTextPosition(), button
							.getHorizontalTextPosition(), viewR, iconR, textR,
					text == null ? 0 : textIconGap );
			
			/* The preferred size of the button is the size of 
			 * the text and icon rectangles plus the buttons insets.
			 */

			Insets insets = button.getInsets();
			Insets margin = button.getMargin();
			
			/* Assumes if the font is smaller then the icon then the
			 * vertical alignment needs to be moved to 
			 * let the icon extend past valid component size.
			 * This only happens when the vertical text
			 * position is in the center(==0) and the vertical
			 * and horizontal icon text aligments are centered.
			 */
			boolean defaultAlignment = 
					button.getVerticalAlignment() == SwingConstants.CENTER &&
					button.getHorizontalAlignment() == SwingConstants.CENTER &&
					button.getVerticalTextPosition() == SwingConstants.CENTER &&
					button.getHorizontalTextPosition() == SwingConstants.TRAILING;
			
			// Applies only when the font is under 16 pixels high, the margin came from the look
			// and feel, and the button is not marked as a tool button.
			if (icon != null && fm.getHeight() < 16
					&& text != null && text.length() > 0 
					&& defaultAlignment
					&& margin instanceof UIResource
					&& ! ClientPropertyUtil.booleanValue(button, "toolButton")) {

				// Align vertically with the text if the text is shorted.
				iconR.height = fm.getHeight();
				iconR.y = textR.y;
			}
						
			// The bounds of the icon and text together, plus the insets. The margin is added only
			// in so far as getInsets includes it.
			Rectangle r = iconR.union( textR );
			r.width += (insets.left + insets.right);
			r.height += (insets.top + insets.bottom);
			return r.getSize();
	}

	public static Dimension getPreferredButtonSize( 
		AbstractButton button, int textIconGap) 
	{
		Dimension result = getPreferredButtonSize(button, textIconGap, true);
		
		if (result != null && ComponentUtils.isRounded(button)) {
			// Round buttons are made square on the larger side. For example, 40x24 becomes 40x40.
			int size = Math.max(result.width, result.height);
			return new Dimension(size, size);
		}
		
		return result;
	}
	
	@Deprecated
	public static Shape getButtonOutline( JComponent comp ) 
	{
		return getButtonOutline(comp, 0, 0, comp.getWidth(), comp.getHeight());
	}
	
	
	@Deprecated
	public static Shape getButtonOutline( JComponent comp,
										  int x, int y, int width, int height ) 
	{
		
        if( ClientPropertyUtil.booleanValue( comp, "OceanTouch.searchButton" ) ) {
        	return NetUtils.getRoundedRect( comp, x, y, width - 1, height - 2, height - 4, 7 );
        } else if (ComponentUtils.isRounded(comp)) {
        	return new Ellipse2D.Double(x, y, width - 1, height - 1);
        } else if( NetUtils.isMinimalistic( comp ) ) {
            // The rounding depends on the component's own height, not on the height passed in.
            int rounding = comp.getHeight() > 20 ? NetTheme.getNormalRounding() : NetTheme.getSmallRounding();
            return new RoundRectangle2D.Double( x, y, width-1, height-2, rounding, rounding );
        } else {
            return NetUtils.getOutline( comp, x + 2, y + 1, width - 5, height - 5 );
        }
	}
	
	
	@Deprecated
	public static Shape getButtonOutlineForFill( JComponent comp ) 
	{
		return getButtonOutlineForFill(comp, 0, 0, comp.getWidth(), comp.getHeight());
	}
	
	
    private static RectangularShape getFillRect( Component comp, int x, int y, int width, int height ) {
    	if( ComponentUtils.isSmall( comp ) ) {
            // Small components taller than 25 pixels get a corner arc of 8, otherwise 6. Other
            // components always get 12.
            int rouding = comp.getHeight() > 25 ? 8 : 6;
            return new RoundRectangle2D.Double( x, y, width, height, rouding, rouding );
    	} else {
    		return new RoundRectangle2D.Double( x, y, width, height,
    				12.0, 12.0 );
    	}
    }

	
	@Deprecated
	public static Shape getButtonOutlineForFill( JComponent comp,
												 int x, int y, int width, int height ) 
	{
		if (ComponentUtils.isRounded(comp)) {
			return new Ellipse2D.Double(x, y, width, height);
		}
		
		if( NetUtils.isMinimalistic( comp ) ) {
            return NetUtils.getOutline( comp, x, y, width, height - 1 );
        } else if( ( ! ( ( comp.getParent() instanceof JToolBar ) ) ) &&
        		   ( ! ClientPropertyUtil.booleanValue( comp, "toolButton" ) ) ) {
        	// Inside a look and feel border the fill is inset by 2 on each side and shrunk by 6
        	// vertically. A client border gets a 1 pixel inset all round.
        	if( comp.getBorder() instanceof UIResource ) {
        		return getFillRect( comp, x + 2, y + 2, width - 4, height - 6 );
        	} else {
        		return getFillRect( comp, x + 1, y + 1, width - 2, height - 2 );
        	}
        } else {
            return NetUtils.getOutline( comp, x + 2, y + 1, width - 4, height - 4 );
        }
	}
	

	@Deprecated
	public static void drawButtonOutline( Graphics g, JComponent comp, Color ... lineColor) 
	{
		drawButtonOutline(g, comp, 0, 0, comp.getWidth(), comp.getHeight(), lineColor);
	}
	
	
	/**
	 * Does common drawing for default button outline for comp with shape defined by x, y, width and height.
	 * Call after button specific drawing.
	 * @param g
	 * @param comp
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param lineColor If given then uses only that color for drawing. Otherwise uses NetLook Theme
	 */
	@Deprecated
	public static void drawButtonOutline( Graphics g, JComponent comp, 
			int x, int y, int width, int height, Color ... lineColor) 
	{
		Shape rect = null;
		
        if( ClientPropertyUtil.booleanValue( comp, "OrangeTouch.isStraightBottomEdge" ) ) {
            rect = NetUtils.getRoundedRect( comp, x + 2, y + 1, width - 3, height - 4, 14, 5 );
        }
        else if( ClientPropertyUtil.booleanValue( comp, "OrangeTouch.isStraightTopEdge" ) ) {
            rect = NetUtils.getRoundedRect( comp, x + 2, y + 1, width - 3, height - 4, 14, 1 );
        }
        else if( ClientPropertyUtil.booleanValue( comp, "OceanTouch.searchButton" ) ) {
        	rect = NetUtils.getRoundedRect( comp, x, y, width - 1, height - 2, height - 4, 7 );
        } else {
			rect = getButtonOutline( comp, x, y, width, height );
        }
		drawButtonOutline( g, comp, rect, x, y, width, height, lineColor);
    }
	

	public static void drawButtonOutline( Graphics g, JComponent comp, Shape shape,
			int x, int y, int width, int height, Color ... lineColor) 
	{
		Graphics2D graphics2d = (Graphics2D) g;
        graphics2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
       
		// lineColor is null only when null is passed explicitly. Calling with no colours gives an
		// empty array, and then the theme outline is drawn as well. With more than two colours
		// nothing is drawn.
		if( lineColor == null || lineColor.length == 0 ) {
			GradientUtil.paintOutline( comp, g, "Button.outlineGradient", shape );
		} else if( lineColor.length == 1 ) {
			Color oldColor = g.getColor();
			g.setColor( lineColor[0] );
			graphics2d.draw( shape );
			g.setColor( oldColor );
		} else if( lineColor.length == 2 ) {
			GradientUtil.paintOutline( comp, g, lineColor, shape );
		}
			
		// Antialiasing is always left off afterwards, whatever it was before.
		graphics2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF );
	}
	
	/**
	 * Just a handy util that finds style, adds the style prefix to
	 * "margin" and "font". If button is not symmetrical in 
	 * vertical axis flips the margins.
	 * @param button
	 * @param propertyPrefix this is something like: Button., Toggle., etc whatever
	 */
	public static void setMarginAndFont( AbstractButton button, String propertyPrefix)
	{
		Object sizeVariant = button.getClientProperty("JComponent.sizeVariant");
		
		// If there is margins set by client, don't overwrite them
			if (NetUtils.lookAndFeelCanReplace(button.getMargin())) {
				if (button.getIcon() != null && (button.getText() == null || "".equals(button.getText()))) {
					// Icon-only buttons take the icon-only margin. Small buttons use the small
					// variant unless they are rounded.
					button.setMargin(ComponentUtils.isSmall(button) && ! ComponentUtils.isRounded(button) ?
							UIManager.getInsets(propertyPrefix+"smallIconOnlyMargin") :
							UIManager.getInsets(propertyPrefix+"iconOnlyMargin"));
				} else {
					// "normal" or a missing size variant adds nothing to the key. For example, the
					// prefix "Button." with an icon gives "Button.iconmargin".
					if("normal".equals( sizeVariant ) || sizeVariant == null ) {
						sizeVariant = "";
					}
					
					String iconKey = "";
					if( button.getIcon() != null ) {
						iconKey = "icon";
					}
					
					String marginKey = propertyPrefix+iconKey+sizeVariant+"margin";

					Insets margin = UIManager.getInsets(marginKey);
					
					if (margin != null)	{
						// When the icon follows the text, the left and right margins are swapped
						// so the wider side stays next to the text.
						if (ButtonUtils.isIconAfterText(button))
						{
							// Flip the left and right margins
							int leftMargin = margin.left;
							margin.left = margin.right;
							margin.right = leftMargin;
						}
						button.setMargin(margin);
					}
				}
			}
			
			
			// Rounded buttons get an even 3 pixel margin, unless the client has set its own
			// margin.
			if( ComponentUtils.isRounded(button) && NetUtils.lookAndFeelCanReplace( button.getMargin() )) {
				button.setMargin(new InsetsUIResource( 3, 3, 3, 3 ));
			}
			
			// If the client use custom font, keep it. Otherwise try to find groups font.
			if (NetUtils.lookAndFeelCanReplace( button.getFont() ) ) { 
				// For example, the prefix "Button." with variant "small" looks up
				// "Button.smallfont". A missing entry leaves the font unchanged.
				String fontKey = propertyPrefix+sizeVariant+"font";
				Font font = UIManager.getFont(fontKey);
				if (font != null)
					button.setFont(font);
			}
	}
	
	static boolean isIconAfterText(AbstractButton button)
	{
		return button.getIcon() != null && button.getHorizontalTextPosition() == SwingConstants.LEADING
				&& ! ComponentUtils.isLeftToRight(button) && button.getHorizontalTextPosition() == SwingConstants.LEFT;
	}
}
