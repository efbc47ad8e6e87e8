/*
 * Paints a module button's labels around its main icon. paintText turns antialiasing on, draws the
 * unit prefix and suffix under icon 0 and the unit number to its left, then turns antialiasing
 * off. Both label methods take icon 0, loading a fallback when the module has none, and place
 * their text from getIconLocation, so a subclass that moves the icon also moves the labels.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Point;

import javax.swing.Icon;

import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

/**
 * Base custom ButtonUI for scalable Module Components.
 */
public abstract class AbstractModuleUI extends ModuleButtonUI
{
	
	/**
	 * Resolved per concrete class, because getClass() returns the runtime subclass.
	 */
	protected MessageBundle messages = MessageBundleFactory.getInstance().getBundle( this.getClass());

	/**
	 * Unmasked once during static initialisation; entries 0 and 1 are passed to loadIcon as
	 * fallback icon keys, and entry 2 is a suffix that is drawn as nothing.
	 */
	private static final String[] KEYS = new String[]
	{
			decode( ""),
			decode( ""),
			decode( "")
	};


	/**
	 * Decodes a string constant stored in masked form.
	 */
	private static String decode( String text)
	{
		// XORs each character with one of five masks chosen by its position modulo 5, then returns
		// the interned result.
		char[] chars = text.toCharArray();
		for( int i = 0; i < chars.length; i++)
		{
			int mask;
			switch( i % 5)
			{
				case 0:
					mask = 98;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 107;
					break;
				case 3:
					mask = 71;
					break;
				default:
					mask = 78;
					break;
			}
			chars[ i] = (char )( chars[ i] ^ mask);
		}
		return new String( chars).intern();
	}


	@Override
	protected Module getComponent()
	{
		return (Module )super.getComponent();
	}


	@Override
	protected void paintText()
	{
    	enableAntialias( true);
    	drawTopLabel();
    	drawBottomLabel();
    	enableAntialias( false);
	}


	/**
	 * Draws the unit prefix and suffix below the main icon.
	 */
	protected void drawTopLabel()
	{
		Module module = getComponent();
		if( module==null)
		{
			return;
		}

		HwUnit unit = module.getHwUnit();
		if( unit == null)
		{
			return;
		}

		String text = unit.getPrefix();		
		if( "".equals( text))
		{
			return;
		}
		
		String suffix = unit.getSuffix();

		if( KEYS[ 2].equals( suffix))
		{
			suffix = "";
		}

		text = text + suffix;

		// When the module has no icon at index 0, one is loaded by key so the label can still be
		// placed.
		Icon i = module.getIcon( 0);
		if( i == null)
		{
			i = module.loadIcon( KEYS[ 1]);
		}

		Point location = getIconLocation( 0, i);
		graphics2D.setColor( getTextColor());

		int tx = PaintUtils.leftMargin + textOffset;
		// The baseline goes below the icon: e.g. icon top 30, height 16 and offset 0 give 46.
		int ty = location.y + i.getIconHeight() + textOffset;

		drawText( text, tx, ty);
	}


	/**
	 * Draws the unit number left of the main icon.
	 */
	protected void drawBottomLabel()
	{
		Module module = getComponent();		
		String numbered = "";

    	// Only modules that handle events show a number; the others draw an empty string, whose
    	// width is 0.
    	if( module.canHandleEvents())
    	{
    		numbered = String.valueOf( module.getHwUnit().getNumber());
    	}

		int tw = fontMetrics.stringWidth( numbered);
		Icon i = module.getIcon( 0);
		if( i == null )
		{
			i = module.loadIcon( KEYS[ 0]);
		}

		Point location = getIconLocation( 0, i);

		graphics2D.setColor( getTextColor());

		// Right-aligns the number against the icon's left edge: e.g. icon x 80, gap 3, text width
		// 12 and offset 0 give 80-3-12+0+2 = 67.
		int tx = location.x - PaintUtils.rightGap - tw + textOffset + 2;
		int ty = location.y + i.getIconHeight() - 1 + textOffset;

		drawText( numbered, tx, ty);
	}


	@Override
	protected Point getIconLocation( int index, Icon theIcon)
	{
		if( theIcon == null)
		{
			return null;
		}

		int iWidth = theIcon.getIconWidth();
		int iHeight = theIcon.getIconHeight();

		switch( index)
		{
			case 1:
			{
				// The returned Point is the inherited location field, so the next call overwrites
				// it.
				int x = ( contentBounds.width - theIcon.getIconWidth() ) / 2 + 2 * PaintUtils.centerOffset;
				int y = contentBounds.height - theIcon.getIconHeight() - PaintUtils.bottomOffset;
				
				location.setLocation( x, y);
				
				return location;
			}
			case 0:
			{
				Point location = new Point();
				// Anchors icon 0 at the bottom right: e.g. width 100, right margin 4 and icon
				// width 16 give x 80.
				location.x = ( contentBounds.width - PaintUtils.rightMargin - iWidth );
				location.y = ( contentBounds.height - PaintUtils.bottomMargin - iHeight );
				return location;
			}
		}

		return null;
	}


}
