/*
 * Shows the ALM model's pending SCF update in the cabinet view: a hardware unit is marked active
 * by its id, an antenna entry is marked as an active part of its unit, and then the marks are
 * shown.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

public class AlmEqUpdater extends EqInfoUpdater {

	public AlmEqUpdater( SettingsModel model ) {
		super( model );
	}

	@Override
	public ALMModel getModel() {
		return (ALMModel)super.getModel();
	}
	
	@Override
	public void doRefresh() {

		getEqInfoView().clear();

		ScfUpdateState state = getModel().getScfUpdate();
		// With no pending update the view stays cleared and showMarks is not called.
		if ( state == null )
			return;
		
		if ( state instanceof HwUnit ) {
			getEqInfoView().markActive( new int[] {
					( (HwUnit)state ).getId()
			} );
		}
		
		// An object that is both a unit and an antenna entry gets its part marked only while
		// updateDepth is nonzero.
		if ( state instanceof AntennaEntry
				&& ( !( state instanceof HwUnit ) || EqInfoUpdater.updateDepth != 0 ) ) {
			AntennaEntry entry = (AntennaEntry)state;
			getEqInfoView().markActiveParts( entry.getUnit()
					.getId(), new int[] { entry.getIndex() });
		}		
		
		( (CabinetEqInfo)getEqInfoView() ).getCabinet().showMarks();

	}

	
}
