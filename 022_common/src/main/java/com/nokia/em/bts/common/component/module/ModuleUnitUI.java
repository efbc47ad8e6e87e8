package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.UnitModel;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * UI component for module unit.
 * 
 */
@SuppressWarnings("serial")
public class ModuleUnitUI extends EqObjectUI {

	/**
	 * One UI instance serves every module unit, so per-paint state comes from the component being
	 * painted.
	 */
	private final static ModuleUnitUI THE_UI = new ModuleUnitUI();
	
	/** Create instance of this UI.
	 * @param c Instance of component for which this UI is created.
	 * @return Valid ModuleUnitUI, never <code>null</code>.
	 */
	public static ComponentUI createUI(final JComponent c) {
		return THE_UI;
	}

	protected ModuleUnit getObject() {
		return (ModuleUnit) super.getObject();
	}
	
	protected Point getIconPosition(final int iconID, final Icon icon) {

		if (icon == null) {
			return null;
		}	
		
		// icon ID 1 is the module state icon
		if (iconID == 1) {
			int	x = getStateIconXPosition(icon);
			final int ydif = myRect.height - icon.getIconHeight();
			// The icon is centred vertically and moved up one pixel, rounding the odd pixel
			// downward; for height 30 and icon 16, ydif 14 gives y 6.
			int y = ydif - (ydif / 2) - 1;	
			myPoint.setLocation(x, y);
			return myPoint;
		} else if (getObject().getIcon(1) != null) {
			return null;
		} else {
			return super.getIconPosition(iconID, icon);
		}
	}

	/**
	 * Get X position for state icon
	 * @param icon Icon instance.
	 * @return X position of icon.
	 */	
	protected int getStateIconXPosition(final Icon icon) {
		return (myRect.width - icon.getIconWidth() - 4);
	}

	/**
	 * Get X position for a state icon centred on the unit
	 * @param icon Icon instance.
	 * @return X position of icon.
	 */
	protected int getCenterIconXPosition(final Icon icon) {
		return (myRect.width - icon.getIconWidth()) / 2;
	}

	protected void drawText() {

		ModuleUnit unit = getObject();
		
		UnitModel model = unit.getHwModel();
		// Units without a model draw no number.
		if (model == null) {
			return;
		}

		drawText(unit, model);
	}

	/**
	 * Draws the unit's number centred on the unit.
	 * @param unit the unit drawn
	 * @param model its model
	 */
	protected void drawText(ModuleUnit unit, UnitModel model) {
		String strNumber = String.valueOf(model.getNumber());

		myGrp.setColor(getFontColor());
		
		// number is always drawn on unit, no additional
		// check needed
		setAnti(true);
		// The offset moves the text left by half the width, around the component's centre.
		int centerX = unit.getWidth()/2;
		
		Tools.drawText(getObject(),
				myGrp, getObject(), strNumber,
				-10003, -10001,
				(myOffset-centerX), (myOffset), false);
		
		setAnti(false);	
	}
}
