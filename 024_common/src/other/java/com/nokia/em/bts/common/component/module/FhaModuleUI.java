/*
 * Renders the FHA module button. A single shared instance serves every component. It draws the
 * unit prefix plus suffix vertically centred at the left inside the insets and draws no bottom
 * label. Only icon 1 gets a position, near the right edge and centred vertically.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.component.xml.XmlLayoutConfig;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.jalsalor.widgets.util.ScaleUtil;

/**
 * Button UI for coloring ModuleFHA component.
 */
public final class FhaModuleUI extends AbstractModuleUI
{
	/**
	 * A suffix with this value is drawn as an empty suffix.
	 */
	private static final String PLACEHOLDER = decode( "");
			
	private static final FhaModuleUI INSTANCE = new FhaModuleUI();


	/**
	 * Constructor.
	 */
	private FhaModuleUI()
	{
	}


	/**
	 * Decodes a string constant stored in masked form.
	 */
	private static String decode( String text)
	{
		// Uses the same XOR scheme as the base class, with this class's own five masks.
		char[] chars = text.toCharArray();
		for( int i = 0; i < chars.length; i++)
		{
			int mask;
			switch( i % 5)
			{
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 21;
					break;
				case 2:
					mask = 11;
					break;
				case 3:
					mask = 30;
					break;
				default:
					mask = 40;
					break;
			}
			chars[ i] = (char )( chars[ i] ^ mask);
		}
		return new String( chars).intern();
	}

	
	/**
	 * Creates UI for ModuleFHA component.
	 * 
	 * @param component Button
	 * @return Button UI
	 */
	public static ComponentUI createUI( JComponent component)
	{
		// The same instance is returned for every component, so per-component data must come from
		// getComponent() while painting.
		return INSTANCE;
	}


	@Override
	protected ModuleFHA getComponent()
	{
		return (ModuleFHA )super.getComponent();
	}

	
	@Override
	protected void drawTopLabel()
	{
		ModuleFHA module = getComponent();
		XmlLayoutConfig layoutConfig = module.getLayoutHolder().getConfig();
		Font font = module.getFont();
		HwUnit fhaModel = module.getHwUnit();
		
		// Nothing is drawn until the font, the layout config and the unit are all available.
		if( font == null || layoutConfig == null || fhaModel == null)
		{
			return;
		}

		String text = fhaModel.getPrefix();

		if( "".equals( text))
		{
			return;
		}
		
		String suffix = fhaModel.getSuffix();

		if( suffix.equals( PLACEHOLDER))
		{
			suffix = "";
		}

		graphics2D.setColor( getTextColor());
		
		Insets i = getComponent().getInsets();
		
		int tx = 5 + i.left;
		// Centres the baseline in the inner height: e.g. height 40, insets 2 and 2 and ascent 10
		// give 36/2+5+2 = 25.
		int ty = ( module.getSize().height - i.top - i.bottom ) / 2 + fontMetrics.getAscent() / 2 + i.top;
		
		drawText( text + suffix, tx + textOffset, ty + textOffset);
	}


	/**
	 * Left empty so the base class draws no unit number.
	 */
	@Override
	protected void drawBottomLabel()
	{
	}


   @Override
   protected Point getIconLocation( final int index,  Icon icon)
   {
      if( icon == null)
      {
         return null;
      }

      switch( index)
      {
        case 1:
        {
        	ModuleNode module = getComponent();

        	// Right-aligned with a 24-pixel scaled margin, written into the shared location field.
        	location.x = module.getWidth() - icon.getIconWidth() - ScaleUtil.scale(24);
        	location.y = ( module.getHeight() - icon.getIconHeight() ) / 2;
            return location;
        }
         default:
         {
            return null;
         }
      }

   }


}
