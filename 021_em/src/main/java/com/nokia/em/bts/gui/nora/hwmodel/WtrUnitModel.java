/*
 * Unit model whose blocking always causes a cell block and whose sub-units are WtrSubUnitModels.
 * On construction, a variant C unit with more than one sub-unit has its last sub-unit deleted from
 * the Unit itself.
 */
package com.nokia.em.bts.gui.nora.hwmodel;

import com.nokia.em.bts.coreasset.configuration.SubUnit;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.common.hwmodel.SubUnitModel;

public class WtrUnitModel extends UltraUnitModel {

	public WtrUnitModel(Unit unit) {
		super(unit);
		hackWTRC();
	}
	
	private void hackWTRC() {
		// The variant check ignores case, so lower-case c also triggers the deletion.
		if (myUnit != null && myUnit.getSubUnits().size() > 1 && myUnit.getVariant().equalsIgnoreCase("C")) {
			SubUnit subUnit = myUnit.getSubUnits().get(myUnit.getSubUnits().size() - 1);
			myUnit.deleteSubUnit(subUnit);
		}
	}

	@Override
	public boolean doesBlockCauseCellBlock() {
		return true;
	}

	@Override
	protected SubUnitModel createSubUnitModel(SubUnit subUnit) {
		return new WtrSubUnitModel(this, subUnit);
	}
}
