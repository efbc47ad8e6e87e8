/*
 * Abstract UI delegate that paints a module's text labels next to its status LED icon. drawText
 * turns antialiasing on, draws the name and then the number, and turns it off again. The name
 * (type plus variant) sits at the module's left inset, on the bottom edge of icon 0. The number is
 * right-aligned just left of that icon. getIconPosition puts icon 0 at the right-bottom corner and
 * icon 1 centred at the bottom. isTrsMissing reads a Boolean client property from the module
 * system and combines it with the module's BB model state.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.Point;

import javax.swing.Icon;

/**
 * UI component for module.
 * 
 */
@SuppressWarnings("serial")
public abstract class ModuleUI extends EqObjectUI {
	protected ResourceBundle myRB;

	protected ModuleUI() {
		// The bundle is looked up by the runtime class, so each subclass resolves its own
		// resources.
		myRB = I18n.getI18n().getBundle(this.getClass());
	}

	protected Module getObject() {
		return (Module) super.getObject();
	}

	@Override
	protected void drawText() {
		// Antialiasing is switched off again afterwards so that later drawing on the shared
		// graphics is unaffected.
		setAnti(true);
		drawName();
		drawNumber();
		setAnti(false);
	}

	/**
	 * Draw the unpowered / detected / commissioned product naming
	 */
	protected void drawName() {
		Module module = getObject();
		if (module == null) {
			return;
		}
		UnitModel model = module.getHwModel();
		if (model == null) {
			return;
		}

		String type = model.getType();
		if ("".equals(type)) {
			return;
		}
		String variant = model.getVariant();
		// This placeholder variant is dropped, so the label shows only the type.
		if ("Coreasset_Unknown".equals(variant)) {
			variant = "";
		}

		String name = type + variant;

		// align with the bottom of Module Status LED Icon
		Icon icon = module.getIcon(0);
		// The fallback keeps icon non-null. getIconPosition returns null for a null icon, and
		// iconPos.y would then throw.
		if (icon == null) {
			icon = module.getResourceIcon("FlexiUnknownLed");
		}
		Point iconPos = getIconPosition(0, icon);

		myGrp.setColor(getFontColor());
		int x = Tools.MODULE_TEXT_INSETS_LEFT;
		int y = iconPos.y + icon.getIconHeight();
		paintText(name, x + myOffset, y + myOffset);
	}

	protected void drawNumber() {

		Module module = getObject();

		String number = "";
		// Without a model the number is empty, its width is 0, and x ends exactly G_T_MODULE_NUM_R
		// left of the LED.
		if (module.hasModel()) {
			number = String.valueOf(module.getHwModel().getNumber());
		}

		int textWidth = myFm.stringWidth(number);

		// move number on the left side of Module Status LED Icon
		Icon icon = module.getIcon(0);
		if (icon == null) {
			icon = module.getResourceIcon("FlexiUnknownLed");
		}
		Point iconPos = getIconPosition(0, icon);

		myGrp.setColor(getFontColor());
		int x = iconPos.x - Tools.G_T_MODULE_NUM_R - textWidth;
		int y = iconPos.y + icon.getIconHeight() - 1;
		paintText(number, x + myOffset + 2, y + myOffset);
	}

	@Override
	protected Point getIconPosition(int iconID, Icon icon) {
		if (icon == null) {
			return null;
		}
		int iconW = icon.getIconWidth();
		int iconH = icon.getIconHeight();

		if (iconID == 1) {
			//bottom horizontal center
			int x = ((myRect.width - icon.getIconWidth()) / 2) + (2 * Tools.MODULE_INSETS_LEFT);
			int y = myRect.height - icon.getIconHeight() - Tools.STATE_ICON_BOTTOM_INSETS;

			myPoint.setLocation(x, y);
			return myPoint;

		} else if (iconID == 0) {
			// right-bottom
			Point point = new Point();

			// Unlike icon 1, icon 0 gets a fresh Point, so both drawName and drawNumber can keep
			// their results.
			point.x = myRect.width - Tools.G_I_MODULE_LED_R - iconW;
			point.y = myRect.height - Tools.G_I_MODULE_LED_B - iconH;
			return point;
		}
		// Icon IDs other than 0 and 1 have no position.
		return null;
	}

	/**
	 * Check is trs missing in module
	 * @param eq - the modules system
	 * @return true trs missing
	 */
	protected boolean isTrsMissing(ModuleSystem eq) {
		Object property = eq.getClientProperty("hwselection.trsInCommissioning");        	
		// An absent or non-Boolean property means no TRS check applies, and the method falls
		// through to false.
		if (property != null && property instanceof Boolean) {

			if (!getObject().hasModel()) {
				return false;
			}
			UnitModel unitModel = getObject().getHwModel();
			if (!(unitModel instanceof BBModel)) {
				return false;
			}
			BBModel bbModel = (BBModel)unitModel;
			// The result is true only when the property is true, the system has no submodule and
			// the BB model is not a Rel3 system module.
			return ((Boolean)property).booleanValue() &&
					!eq.hasSubModule() && getObject().hasModel() &&
					!bbModel.isRel3SystemModule();		
		}
		return false;
	}

}
