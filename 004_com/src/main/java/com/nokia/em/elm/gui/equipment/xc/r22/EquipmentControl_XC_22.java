package com.nokia.em.elm.gui.equipment.xc.r22;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.gui.equipment.ActionType;
import com.nokia.em.elm.gui.equipment.EquipmentControl;
import com.nokia.em.elm.gui.equipment.PopupAction;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
 * XC specific EquipmentControl_XC_22 extends generic EquipmentControl Contains methods unique to XC equipment
 */
public class EquipmentControl_XC_22 extends EquipmentControl {

	/** outdoorActions */
	private final ActionType[] outdoorActions = { ActionType.INSTALL_UNIT, ActionType.UNINSTALL_UNIT };

	/**
	 * Constructor
	 * 
	 * @param mainControl
	 */
	public EquipmentControl_XC_22(ElmMainControlImpl mainControl) {
		// The view is created after super(mainControl) returns, so base-class construction runs
		// before any XC view exists.
		super(mainControl);
		view = new EquipmentView_XC_22(this);
		setView(view);
	}

	/**
	 * Handle action menu popups
	 * 
	 * @see com.nokia.em.elm.gui.equipment.EquipmentControl#handleEvent(java.awt.event.ActionEvent)
	 */
	@Override
	protected void handleEvent(ActionEvent event) {

		ElmHwModelGroup hwModel = getHwModel();
		String sdn = null;

		if (event.getSource() instanceof JMenuItem) {
			// The cast assumes every menu item routed here carries a PopupAction; any other Action
			// would throw ClassCastException.
			PopupAction action = (PopupAction) ((JMenuItem) event.getSource()).getAction();
			sdn = action.getRelatedSdn();
			ActionType type = action.getAction();

			switch (type) {
				case REMOVE_UNIT: {
					removeUnit(hwModel, sdn);
					// Removal is saved at once, while install and uninstall go through a
					// confirmation.
					mainControl.saveModelChangesRequest(false);
					break;
				}
				case RESET_UNIT:
					confirmReset(sdn);

					break;
				case INSTALL_UNIT:
					// Install is confirmed first here, unlike r21, which applies it straight away.
					confirmInstall(sdn);

					break;
				case UNINSTALL_UNIT:

					confirmUninstall(sdn);

					break;
				default:
					break;

			}
		}
	}

	/**
	 * Reset is not performed for this equipment
	 * 
	 * @param sdn
	 */
	@Override
	protected void confirmReset(String sdn) {
	}

	/**
	 * @return the indoorUnitText
	 */
	@Override
	public String getIndoorUnitText() {
		return "FHXC";
	}

	/**
	 * Nothing to do here for the add unit function
	 * 
	 * @param hwModel
	 * @param sdn
	 * @param type
	 */
	@Override
	protected void addUnit(ElmHwModelGroup hwModel, String sdn, ActionType type) {
	}

	/**
	 * @return the outdoorActions
	 */
	@Override
	public ActionType[] getOutdoorUnitActions() {
		// The same array instance is returned on every call, so a caller that writes into it
		// changes the actions for this control.
		return outdoorActions;
	}

}
