/*
 * Sub-unit model named after its parent unit plus TRX and the sub-unit number, e.g. a parent named
 * X with sub-unit 2 gives "X TRX2".
 */
package com.nokia.em.bts.gui.nora.hwmodel;

import com.nokia.em.bts.coreasset.configuration.SubUnit;
import com.nokia.em.bts.gui.common.hwmodel.SubUnitModel;
import com.nokia.em.bts.gui.common.hwmodel.UnitModel;

public class WtrSubUnitModel extends SubUnitModel {

	public WtrSubUnitModel(UnitModel unitModel, SubUnit subUnit) {
		super(unitModel, subUnit);
	}

	@Override
	public String getName() {
		return myParent.getName() + " TRX" + mySubUnit.getNumber();
	}
	
}
