/*
 * Renders the GPS module button. A single shared instance draws the GPS entity's label vertically
 * centred at the left within the insets. When the label matches a masked key, prefix plus suffix
 * is drawn instead. No bottom label is drawn, and only icon 1 gets a position.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.component.xml.XmlLayoutConfig;
import com.nokia.em.bts.common.hwmodel.HwGpsEntity;
import com.jalsalor.widgets.util.ScaleUtil;

/**
 * Button UI for coloring ModuleGPS component.
 */
public final class GpsModuleUI extends AbstractModuleUI
{
	
	/**
	 * Entry 0 is compared case-insensitively with the entity label; entry 1 is a suffix drawn as
	 * nothing.
	 */
	private static final String[] KEYS = new String[]
	{
	        decode( ""),
	        decode( ""),
	};

	private static final GpsModuleUI INSTANCE = new GpsModuleUI();


	/**
	 * Constructor.
	 */
	private GpsModuleUI()
	{
	}


	/**
	 * Decodes a string constant stored in masked form.
	 */
	private static String decode( String text)
	{
		char[] chars = text.toCharArray();
		for( int i = 0; i < chars.length; i++)
		{
			int mask;
			switch( i % 5)
			{
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 27;
					break;
				case 2:
					mask = 74;
					break;
				case 3:
					mask = 27;
					break;
				default:
					mask = 49;
					break;
			}
			chars[ i] = (char )( chars[ i] ^ mask);
		}
		return new String( chars).intern();
	}


	/**
	 * Creates UI for ModuleGPS component.
	 * 
	 * @param component Button
	 * @return Button UI
	 */
	public static ComponentUI createUI( JComponent component)
	{
		return INSTANCE;
	}


	@Override
	protected ModuleGPS getComponent()
	{
		return (ModuleGPS )super.getComponent();
	}


	@Override
	protected void drawTopLabel()
	{
		ModuleGPS module = getComponent();
		XmlLayoutConfig layoutConfig = module.getLayoutHolder().getConfig();
		Font font = module.getFont();
		HwGpsEntity gpsModel = module.getGpsEntity();
		
		// Skips drawing until the font, the layout config and the GPS entity all exist.
		if( font == null || layoutConfig == null || gpsModel == null)
		{
			return;
		}

		String text = gpsModel.getPrefix();

		if( "".equals( text)) return;
		String suffix = gpsModel.getSuffix();

		if( KEYS[ 1].equals( suffix))
		{
			suffix = "";
		}

		String label = gpsModel.getLabel();
		
		// Comparing from the key side makes a null label simply not match, with no exception.
		if( KEYS[ 0].equalsIgnoreCase( label))
		{
			label = text + suffix;
		}
		
		graphics2D.setColor( getTextColor());
		Insets i = getComponent().getInsets();
		int tx = 5 + i.left;
		// e.g. height 40, insets 2 and 2 and ascent 10 give a baseline of 18+5+2 = 25.
		int ty = ( module.getSize().height - i.top - i.bottom ) / 2 + fontMetrics.getAscent() / 2 + i.top;
		
		drawText( label, tx + textOffset, ty + textOffset);
	}


	/**
	 * Left empty so the base class draws no unit number.
	 */
	@Override
	protected void drawBottomLabel()
	{
	}


	@Override
	protected Point getIconLocation( int index, Icon theIcon)
	{
		if( theIcon == null)
		{
			return null;
		}

		if( index == 1 )
		{
			// Icon 1 sits 24 scaled pixels from the right and is centred vertically; other indices
			// and a null icon get null.
			int tx = contentBounds.width - theIcon.getIconWidth() - ScaleUtil.scale( 24);
			int ty = ( contentBounds.height - theIcon.getIconHeight() ) / 2;
			location.setLocation( tx, ty);
			return location;
		}
		else
		{
			return null;
		}
	}

}
