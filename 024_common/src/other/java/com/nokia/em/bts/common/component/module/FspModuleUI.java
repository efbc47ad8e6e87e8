/*
 * Renders the FSP module button. A single shared instance places icons along the bottom of the
 * content area. It draws the FSP entity's label vertically centred at the left, using prefix plus
 * suffix instead when the label matches a masked key. The unit number still comes from the base
 * class, placed from icon 0's location.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Font;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.HwEntity;
import com.jalsalor.widgets.util.ScaleUtil;

/**
 * Button UI for ModuleFSP component.
 */
public class FspModuleUI extends AbstractModuleUI
{

	private static final FspModuleUI INSTANCE = new FspModuleUI();
	

	/**
	 * Entry 0 is compared case-insensitively with the entity label to pick prefix plus suffix;
	 * entry 1 is a suffix drawn as nothing.
	 */
	private static final String[] KEYS = new String[]
	{
		decode( ""),
		decode( ""),
	};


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
					mask = 79;
					break;
				case 1:
					mask = 126;
					break;
				case 2:
					mask = 123;
					break;
				case 3:
					mask = 113;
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
	protected ModuleFSP getComponent()
	{
		return (ModuleFSP )super.getComponent();
	}


	@Override
	protected Point getIconLocation( int index, Icon theIcon)
	{
		final boolean debugMode = ModuleNode.debugMode;
		
		// Expects a non-null icon, since its height is read first; by default ty sits 5 scaled
		// pixels above the bottom.
		int ty = contentBounds.height - theIcon.getIconHeight() - ScaleUtil.scale( 5);
		int tx = 0;

		if( index == 0)
		{
			tx = contentBounds.width - theIcon.getIconWidth() - ScaleUtil.scale( 4);
			// Outside debug mode this returns at once. In debug mode control falls through, and
			// because the later index tests fail, the same tx and ty are stored at the end.
			if( !debugMode)
			{
				location.setLocation( tx, ty);
				return location;
			}
		}

		if( index == 1)
		{
			tx = contentBounds.width - theIcon.getIconWidth() - ScaleUtil.scale( 22);
			ty = contentBounds.height - theIcon.getIconHeight() - ScaleUtil.scale( 4);
			if( !debugMode)
			{
				location.setLocation( tx, ty);
				return location;
			}
		}

		if( index == 2)
		{
			// Index 2 is centred horizontally; any index other than 0 to 2 keeps tx at 0.
			tx = ( contentBounds.width - theIcon.getIconWidth() ) / 2 + 2 * PaintUtils.centerOffset;
		}

		location.setLocation( tx, ty);
		return location;
	}


	public static ComponentUI createUI( JComponent the)
	{
		return INSTANCE;
	}


	@Override
	protected void drawTopLabel()
	{
		ModuleFSP module = getComponent();
		Font font = module.getFont();
		HwEntity fspModel = module.getFspModel();
		if( font == null || fspModel == null)
		{
			return;
		}

		String text = fspModel.getPrefix();

		if( "".equals( text)) return;
		String suffix = fspModel.getSuffix();


		if( suffix.equals( KEYS[ 1]))
		{
			suffix = "";
		}
		
		graphics2D.setColor( getTextColor());

		int tx = ScaleUtil.scale( 4);	
		// Centres on the full component height, ignoring insets: e.g. height 40 and ascent 10 give
		// 20+5 = 25.
		int ty = ( module.getSize().height ) / 2 + fontMetrics.getAscent() / 2;
		
		String label = fspModel.getLabel();
		
		if( label.equalsIgnoreCase( KEYS[ 0]))
		{
			label = text + suffix;
		}
		
		drawText( label, tx + textOffset, ty + textOffset);
	}

}
