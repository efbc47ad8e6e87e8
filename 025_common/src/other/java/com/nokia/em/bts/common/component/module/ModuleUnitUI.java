/*
 * Paints a module unit whose icon 1 sits at the right edge near mid-height, together with its
 * hardware node number as a label. createUI returns one shared instance for every component.
 * getIconLocation places icon 1 through the overridable getIconX and hides every other icon while
 * icon 1 exists. paintCount draws the number only when the module has a hardware node.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.HwNode;

public class ModuleUnitUI extends BaseModuleUnitUI {

	/**
	 * One instance is shared by all components.
	 */
	private static final ModuleUnitUI INSTANCE = new ModuleUnitUI();
	
	public static ComponentUI createUI(JComponent c) {
		return INSTANCE;
	}

	protected ModuleUnit getModule() {
		return (ModuleUnit)super.getModule();
	}

	protected Point getIconLocation(int iconIndex, Icon icon) {
		
		// continue only if there is an icon
		if (icon == null) return null;
		
		if (iconIndex == 1) {
			
			final int x = getIconX(icon);
			final int y = size.height - icon.getIconHeight();
			// Example: height 40 and icon height 16 give y = 24, so the icon top is at 24 - 12 - 1
			// = 11.
			location.setLocation(x, y - y / 2 - 1);
			
			return location;
			
		} else if (getModule().getIcon(1) != null) {
			
			// While icon 1 exists, no other icon gets a location.
			return null;
			
		} 
		
		return super.getIconLocation(iconIndex, icon);
	}	
	
	protected int getIconX(Icon icon) {
		// Keeps a 4 px right margin; width 60 and icon width 16 give x = 40.
		return size.width - icon.getIconWidth() - 4;
	}

	protected void paintCount() {
		
		final ModuleUnit module = getModule();
		
		// get hardware node
		final HwNode node = module.getHwNode();
		// Without a hardware node no number is drawn.
		if (node == null) return;
		
		// format text
		final String label = String.valueOf(node.getNumber());
		
		// set color
		graphics.setColor(getTextColor());
		
		// draw label
		setLabelMode(true);
		// Half the module width moves the label's anchor left from the paint offset.
		final int i = module.getWidth() / 2;
		LayoutUtil.drawComponentLabel(getModule(), graphics, getModule(), label, -10003, -10001, paintOffset - i, paintOffset, false);
		setLabelMode(false);
	}


}
