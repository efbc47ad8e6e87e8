/*
 * Marks the antenna line settings in the cabinet view. The current settings' antenna entry becomes
 * an active part of its unit, and any coupled unit of that module is marked active along with
 * every cell the current settings serve. Other settings that have links are marked as other parts.
 * A nonzero static updateDepth cuts each loop to its first element.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.Cell;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.hwmodel.HWModelChecks;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * For the ALS 
 * 
 *
 */
public class AlsEqUpdater extends EqInfoUpdater {

	public AlsEqUpdater( SettingsModel model ) {
		super( model );
	}

	@Override
	public ALSModel getModel() {
		return (ALSModel)super.getModel();
	}
	
	@Override
	public void doRefresh() {

		int updateDepth = EqInfoUpdater.updateDepth;
		
		getEqInfoView().clear();

		List<Integer> activeIds = new ArrayList<Integer>();

		// Set when any part is marked, so the marks are shown even if the current settings serve
		// no cells.
		boolean added = false;

		AntennaSettings current = getModel().getCurrentSettings(); 
		
		for ( AntennaSettings settings : getModel().getSettingsList() ) {
 
			if ( settings.equals( current ) ) {
				
				added = true;
				
				int[] unitIds = new int[] {
						settings.getEntry().getIndex()
				};
				refreshUnit( settings.getEntry().getUnit(), unitIds );

				for ( Cell cell : settings.getCells() ) 
				{
					activeIds.add( Integer.valueOf( cell.getId() ) );
					
					if ( updateDepth != 0 ) 
						break; 
				}
			
				// At depth zero the current settings skip the link check, so they are never also
				// marked as other.
				if ( updateDepth == 0 )
					continue; 
			}
			
			if ( settings.getLinks().count() > 0 ) {
				added = true;
				int[] excluded = new int[] {
						settings.getEntry().getIndex()
				};
				getEqInfoView().markOtherParts( settings.getEntry()
						.getUnit().getId(), excluded );
			}
			
			if ( updateDepth != 0 )
				break; 

		}
		

		// Update view
		int[] ids = new int[activeIds.size()];
		for( int i = 0; i < activeIds.size(); i++ ) {
			ids[i] = activeIds.get(i);
			
			if ( updateDepth != 0 )
				break; 
		}
		getEqInfoView().markActive( ids );
		
		if ( ids.length > 0 || added )
			((CabinetEqInfo)getEqInfoView()).getCabinet().showMarks();

	}

	/**
	 * The ids are antenna entry indices within the unit, not unit ids; when the module has a
	 * coupled unit, that unit is marked active as a whole.
	 */
	private void refreshUnit( HardwareUnit unit, int[] ids ) {
		
		getEqInfoView().markActiveParts( unit.getId(), ids );

		if ( HWModelChecks.hasCoupledUnit( unit.getModule() ) ) {
			getEqInfoView().markActive( new int[] {
					unit.getModule().getCoupledUnit().getId()
			} );
		}

	}
	
}
