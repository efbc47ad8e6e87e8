/*
 * Network element button variant that, once the superclass constructor has run, overwrites the
 * first two entries of the connection Y and X lane arrays and supplies a BtsFiuIndoorUnitPanel as
 * its indoor unit pane.
 */
package com.nokia.em.elm.gui.equipment.fxfa;

import com.nokia.em.elm.gui.equipment.EquipmentControl;
import com.nokia.em.elm.gui.equipment.IndoorUnitPane;
import com.nokia.em.elm.gui.equipment.NetworkElementButton;

public final class NetworkElementButton_FxFA extends NetworkElementButton {
	private static final long serialVersionUID = 1L;

	NetworkElementButton_FxFA(final EquipmentControl pEquipmentControl) {
		super(pEquipmentControl);
		// These writes come after super(...), so code run by the superclass constructor still sees
		// the earlier lane values.
		CONNECTION_Y_LANES[0] = 120;
		CONNECTION_Y_LANES[1] = 125;

		CONNECTION_X_LANES[0] = 192;
		CONNECTION_X_LANES[1] = 198;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IndoorUnitPane getIndoorUnitPane(final EquipmentControl pEquipmentControl) {
		return new BtsFiuIndoorUnitPanel(pEquipmentControl);
	}

}
