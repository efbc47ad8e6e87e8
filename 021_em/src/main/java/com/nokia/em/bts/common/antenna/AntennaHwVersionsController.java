/*
 * Connects the antenna HW versions dialog to the controller that began the use case. showView asks
 * that parent controller to fetch the versions, and the reply arrives through receiveHWInfo, which
 * makes the view redisplay its table. The view reads the stored info through getUnits, which
 * returns null until receiveHWInfo has run.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.coreasset.ascu.AscuHwInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.JFrame;

public class AntennaHwVersionsController extends ControllerBase {

	// Controller which began use case
	private AntennaConnectController myAntennaConnectController;

	// Antenna HW versions view
	private AntennaHwVersionsView hwVersionsView;

	// Antenna HW info
	private AscuHwInfo hwVersionsInfo;

	public AntennaHwVersionsController(AntennaConnectController
			parentController) {
		super(parentController);
		myAntennaConnectController = parentController;

		UserInterface ui = PoseidonRuntime.getRuntime().
			getService(UserInterface.class);
		JFrame ownerFrame = ui.getFrame();
        
		hwVersionsView = new AntennaHwVersionsView(this,ownerFrame);

		setView(hwVersionsView);
	}

	// Requests the HW versions; the view is shown when they arrive
	protected final void showView(){
		myAntennaConnectController.getAntennaHWVersions();
	}

	protected final AscuHwInfo getUnits(){
		return hwVersionsInfo;
	}

	/**
	 * The info must be stored before showHWInfo runs, because the view pulls it back through
	 * getUnits while rebuilding its rows.
	 */
	protected final void receiveHWInfo(AscuHwInfo units){
		this.hwVersionsInfo = units;
		hwVersionsView.showHWInfo();
	}

}
