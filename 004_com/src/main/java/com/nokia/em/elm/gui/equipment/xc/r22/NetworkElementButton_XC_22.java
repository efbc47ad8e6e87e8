package com.nokia.em.elm.gui.equipment.xc.r22;

import com.nokia.em.elm.gui.equipment.EquipmentControl;
import com.nokia.em.elm.gui.equipment.IndoorUnitPane;
import com.nokia.em.elm.gui.equipment.NetworkElementButton;
import com.nokia.em.elm.gui.equipment.xc.XCIndoorUnitPanel;

/**
 * Draw specific to XC
 * 
 */
public final class NetworkElementButton_XC_22 extends NetworkElementButton {

	/** Serial Version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @param controller
	 *            the parent control
	 */
	NetworkElementButton_XC_22(EquipmentControl controller) {
		super(controller);

		// These writes go into lane arrays defined on NetworkElementButton; if those arrays are
		// static, the values apply to every button, not only this one.
		CONNECTION_Y_LANES[0] = 182;
		CONNECTION_Y_LANES[1] = 187;

		CONNECTION_X_LANES[0] = 194;
		CONNECTION_X_LANES[1] = 198;

	}

	/**
	 * Retrieve an instance of the indoor equipment panel
	 * 
	 * @param controller
	 *            the controller for the equipment screen
	 * @return an instance of the indoor equipment panel
	 */
	@Override
	public IndoorUnitPane getIndoorUnitPane(EquipmentControl controller) {
		// A new panel is created on every call.
		return new XCIndoorUnitPanel(controller);
	}

}
