package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Font;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class ModuleFSPUI extends ModuleUI {

	/** 
	 * The UI Resource is shared by all instances of ModuleFSPUI. The following static factory method
	 * creates and returns the (single) shared instance of ModuleFSPUI.
	 */
	private static final ModuleFSPUI THE_UI = new ModuleFSPUI();

	/**
	 * Returns the shared Component UI.
	 * @param c the component the UI is created for
	 * @return The the Component UI.
	 */
	public static ComponentUI createUI(JComponent c) {

		// Every component gets the same stateless UI instance, so per-component state must not be
		// kept in fields here.
		return THE_UI;
	}

	/**
	 * Returns the drawn component as a ModuleFSP.
	 */
	@Override
	protected ModuleFSP getObject() {
		return (ModuleFSP)super.getObject();
	}
	
	@Override
	protected void drawName() {
		
		ModuleFSP fsp = getObject();

		Font font = fsp.getFont();
		SignalProcessorModel moduleFSPHwModel = fsp.getHwModel();
		if (font != null) {
			if(moduleFSPHwModel != null) {
				String type = moduleFSPHwModel.getType();
				// A model with an empty type draws no name at all, not even the unit name.
				if (type.equals("")) {
					return;
				}
				String extra  = moduleFSPHwModel.getVariant();
				// The variant text "Unknown" is dropped so only the type is shown, e.g. type
				// "FSPA" with variant "Unknown" gives "FSPA".
				if (extra.equals("Unknown")) {
					extra = "";
				}
                                myGrp.setColor(getFontColor());
				int x = ScaleUtils.scale(5);				
				// Centers the text baseline vertically: a height of 40 with ascent 12 gives y = 20
				// + 6 = 26.
				int y = fsp.getSize().height / 2 + myFm.getAscent() / 2;	    	

				String unitName = moduleFSPHwModel.getUnitExtraName();				
				// Falls back to type plus variant when the unit name is "Unknown", compared
				// ignoring case.
				if(unitName.equalsIgnoreCase("Unknown")){
					unitName = type + extra;
				}

				myGrp.drawString(unitName, x + myOffset, y + myOffset);
			}
		}
	}

	/**
	 * Overwrite this for identifying the exact Icon Position for the State gif.
	 * 
	 * @param pos the id of the icon to be placed
	 * @param icon the icon to be placed at the position
	 * 
	 * @return new coordinates for the given position
	 * 
	 */
	
	@Override
	protected Point getIconPosition(int pos, Icon icon) {
		
		
		int y = myRect.height - icon.getIconHeight() - ScaleUtils.scale(5);
		int x = 0;

		if (pos == 0) {
			// Position 0 sits in the bottom-right corner, 4 scaled pixels in from the right edge.
			x = myRect.width - icon.getIconWidth() - ScaleUtils.scale(4);
		}
		else if (pos == 1) {
			// Position 1 sits further left and lower than the others, 2 scaled pixels above the
			// bottom edge instead of 5.
			x = myRect.width - icon.getIconWidth() - ScaleUtils.scale(30);
			y = myRect.height - icon.getIconHeight() - ScaleUtils.scale(2);
		}
		else if (pos == 2) {
			x = ((myRect.width - icon.getIconWidth()) / 2) + (2*Tools.MODULE_INSETS_LEFT);
		}

		// The shared point is reused and returned, so callers must read it before the next call.
		myPoint.setLocation(x, y);
		return myPoint;
	}


}
