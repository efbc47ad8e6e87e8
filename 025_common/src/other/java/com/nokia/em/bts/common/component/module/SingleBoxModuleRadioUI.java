/*
 * Swing UI delegate shared by every single-box radio module. It paints the radio model's name just
 * below the vertical middle and a smaller sub-label when that matches a message text, draws no
 * background, and places type 0 and type 1 icons in the width left of the label area.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Font;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.widgets.util.UiScale;

public final class SingleBoxModuleRadioUI extends BaseModuleUI 
{
	/**
	 * Created in the static initializer after TEXT_KEY; createUI hands this one object to every
	 * component, so the type 1 iconPoint is shared among them.
	 */
	private static final SingleBoxModuleRadioUI INSTANCE;
	private static final String TEXT_KEY;
	
	private SingleBoxModuleRadioUI() 
	{
		super();
	}

	public static ComponentUI createUI(JComponent compoennt) 
	{
		
		return INSTANCE;
	}

	@Override
	protected SingleBoxModuleRadio getModule() 
	{
		
		return (SingleBoxModuleRadio) super.getModule();
	}

	@Override
	protected void paintLabel() 
	{
		SingleBoxModuleRadio radio = getModule();
		
		if ( radio == null )
		{
			return;
		}
		
		AntennaParams params = radio.getRadioModel();
		
		if ( params == null )
		{
			return;
		}
		
		String valor = params.getName();
		if ( "".equals( valor ) )
		{
			return;
		}
		
		graphics.setColor(getTextColor());
		int x = LayoutUtil.TEXT_INSET + getOffset();
		
		// The baseline is 5 pixels below the vertical middle; height 40 gives 25.
		drawText( valor, x, ((size.height / 2) + 5) );
		
		String subLabel = params.getSubLabel();
		if ( ( subLabel != null ) && ( subLabel.equals( Messages.getString( TEXT_KEY ) ) ) )
		{
	        Font font = graphics.getFont();
	        // The sub-label keeps the current font family and style at point size 11, and the
	        // original font is restored afterwards.
	        graphics.setFont( new Font(font.getName(), font.getStyle(), 0xb) );
			drawText( subLabel, x, x + UiScale.scale( 20 ) );
	        graphics.setFont(font);
		}

	}

	@Override
	protected void paintBackground() 
	{
		//no-op
	}

	/**
	 * A null icon or an unknown type yields null; type 0 gets a fresh Point, while type 1 reuses
	 * iconPoint.
	 */
	@Override
	protected Point getIconLocation(int type, Icon icon) 
	{
		if ( icon == null )
		{
			return null;
		}
		
		if ( type == 0 ) {
			Point point = new Point();
			point.x = ((size.width - getLabelWidth()) - (icon.getIconWidth() )) - 2;
			point.y = (size.height / 2) - (icon.getIconHeight() / 2);
			return point;
		} else if ( type == 1 ) {
			// Centres the icon in the width left of the label, then moves it 1 scaled pixel right;
			// width 100, label 40 and icon 20 give 21.
			int i = ((size.width - getLabelWidth()) - icon.getIconWidth()) / 2;      
			i += UiScale.scale(1);

			int j = (size.height / 2) - (icon.getIconHeight() / 2);
			iconPoint.setLocation(i, j);
			return iconPoint;
		}
		return null;
	}

	/**
	 * TEXT_KEY is XOR-ed with a five-entry mask and interned before the shared instance is built.
	 */
	static
	{
		// Decodes the obfuscated text key
		String key = "";
		int[] mask = { 84, 22, 104, 43, 121 };
		StringBuilder newKey = new StringBuilder ();
		for (int i = 0, len = key.length(); i < len; i++) {
			newKey.append((char) (key.charAt(i) ^ mask[i % mask.length]));
		}
		TEXT_KEY = newKey.toString().intern();
		
		INSTANCE = new SingleBoxModuleRadioUI();	
	}
}
