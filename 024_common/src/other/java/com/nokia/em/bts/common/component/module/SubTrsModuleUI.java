/*
 * Button UI for a sub-TRS module. A single shared instance, with focus painting on, places icon 1
 * beside the cabinet's centre. It paints one label from the component's XML text, or from its
 * display text for multi-unit cabinets whose first sub-unit has a suffix.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.HwSubUnit;

public final class SubTrsModuleUI extends ModuleButtonUI

{

	private static final SubTrsModuleUI INSTANCE = new SubTrsModuleUI();

	
	private SubTrsModuleUI()
	{
		// Set once in the constructor, so it applies to every component that shares this instance.
		showFocus = true;
	}

	
	@Override
	protected ModuleSystemSubTRS getComponent()
	{
		return (ModuleSystemSubTRS)super.getComponent();
	}

	
	public static ComponentUI createUI( JComponent component)
	{
		return INSTANCE;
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
			if( getComponent().getCabinet().isLeftAligned())
			{
				// Left-aligned cabinets put the icon 8 scaled pixels left of centre; the others
				// put it 11 to the right.
				location.setLocation(
						( contentBounds.width - theIcon.getIconWidth() ) / 2 - PaintUtils.scale(8), 
						( contentBounds.height - theIcon.getIconHeight() ) / 2 );
				// In debug mode the left position is overwritten by the right-of-centre one below.
				if( !ModuleNode.debugMode )
				{
					return location;
				}
			}
			location.setLocation(
					( contentBounds.width - theIcon.getIconWidth() ) / 2 + PaintUtils.scale(11), 
					( contentBounds.height - theIcon.getIconHeight() ) / 2);				
			return location;
		}
		else
		{
			return null;
		}
	}


	@Override
	protected void paintText()
	{
		String text = getComponent().getXmlText();
		// a multi-unit whose first unit has a suffix shows the component's own text
		if( getComponent().getCabinet().hasUnits() && getComponent().getCabinet().getHwUnit().isMultiUnit() 
				&& getComponent().getCabinet().getHwUnit().getUnits().get(0)!=null && !((HwSubUnit )getComponent().getCabinet().getHwUnit().getUnits().get(0)).getSuffix().isEmpty() ) {
			text = getComponent().getDisplayText();
		}
		
		// Draws only when isEmptyText accepts the text, and switches antialiasing back off
		// afterwards.
		if( isEmptyText( text) )
		{
			graphics2D.setColor( getTextColor());
			enableAntialias( true);
			PaintUtils.drawLabel( getComponent(), graphics2D, getComponent(), 
					text, 
					-10002, 
					-10001, 
					PaintUtils.labelShift + textOffset, 
					textOffset, 
					false);
			enableAntialias( false);
		}
	}


}
