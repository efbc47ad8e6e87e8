package com.nokia.em.elm.gui.equipment.xc.r21;

import com.nokia.em.elm.gui.equipment.EquipmentControl;
import com.nokia.em.elm.gui.equipment.EquipmentView;
import com.nokia.em.elm.gui.equipment.NetworkElementButton;

/**
 * The UI for rendering the equipment pane
 */
public class EquipmentView_XC_21 extends EquipmentView {

	/** Serial Version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @param controller
	 */
	public EquipmentView_XC_21(EquipmentControl controller) {
		super(controller);
	}

	/**
	 * Get an instance of the specific XC NetworkElementButton
	 * 
	 * @param controller
	 * @return an instance of the NetworkElementButton_XC_21 class
	 */
	@Override
	public NetworkElementButton getNEButton(EquipmentControl controller) {
		// A new button is built on every call; nothing here caches it.
		return new NetworkElementButton_XC_21(controller);
	}



}
