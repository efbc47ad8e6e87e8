/*
 * Shared UI for ModuleSystemSubTRS that places its icon and draws its name. Only icon 1 gets a
 * position, centred in the drawing rect and shifted left in a single-box cabinet or right
 * otherwise. In a single-box cabinet whose first BB model has a non-empty variant, the object's
 * type is drawn in place of its object name.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.BBModel;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public final class ModuleSystemSubTRSUI extends EqObjectUI {

	/**
	 * One instance is shared by every component, so the reused myPoint is overwritten on each
	 * call.
	 */
	private static final ModuleSystemSubTRSUI THE_UI = new ModuleSystemSubTRSUI();
	
	private ModuleSystemSubTRSUI() {
	    // Turns on the icon shadow inherited from EqObjectUI.
	    myUseIconShadow = true;
	}

	@Override
	protected ModuleSystemSubTRS getObject() {
		return (ModuleSystemSubTRS) super.getObject();
	}

	public static ComponentUI createUI(JComponent component) {		
		return THE_UI;
	}
	
	protected Point getIconPosition(int iconID, Icon icon) {
		
	    if (icon == null) {
	        return null;
	    }
        // Icon IDs other than 1 get no position.
        if (iconID != 1) {
            return null;
        }

        // Rect width 100 and icon width 20 centre at x 40; at scale 1 this becomes 32 in a
        // single-box cabinet and 56 otherwise.
        if (getObject().getCabinet().isConfigurationSingleBox() ) {
            myPoint.setLocation(
                    (myRect.width - icon.getIconWidth()) / 2 - Tools.getScaled(8),
                    (myRect.height - icon.getIconHeight()) / 2);
        } else {
            myPoint.setLocation(
                    (myRect.width - icon.getIconWidth()) / 2 + Tools.getScaled(16),
                    (myRect.height - icon.getIconHeight()) / 2);
        }
		return myPoint;
	}

	protected void drawText() {
		String text = getObject().getObjectName();
		// Needs a cabinet model in single-box configuration whose first BB model is present with a
		// non-empty variant; only then does the type replace the object name.
		if (getObject().getCabinet().hasModel() && getObject().getCabinet().getHwModel().isConfigurationSingleBox() &&
		    getObject().getCabinet().getHwModel().getBBModels().get(0) != null && 
		    !((BBModel) getObject().getCabinet().getHwModel().getBBModels().get(0)).getVariant().isEmpty()) {
		    text = getObject().getType();
		}
		// Text that fails isValid is not drawn; antialiasing is on only while the text is drawn.
		if(isValid(text)) {
			myGrp.setColor(getFontColor());
			setAnti(true);
			Tools.drawText(getObject(),myGrp, getObject(), text, -10002, -10001, Tools.X_F_SYSSUB + myOffset, myOffset, false);
			setAnti(false);
		}
	}
	
}
