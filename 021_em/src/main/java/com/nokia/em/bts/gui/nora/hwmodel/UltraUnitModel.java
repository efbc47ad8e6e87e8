/*
 * Base unit model that tracks whether a unit sits in an EUBB subrack. The flag is computed in the
 * constructor and, after each objectChanged, recomputed from the new Unit; when the value differs
 * it is updated and an eubbSubrackUnit property change is fired.
 */
package com.nokia.em.bts.gui.nora.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.common.hwmodel.UnitModel;
import com.nokia.em.bts.gui.common.util.SiteConf;

public class UltraUnitModel extends UnitModel{

	public static final String PROPERTY_EUBB_SUBRACK_UNIT = "eubbSubrackUnit";
	
	private boolean myIsEubbSubrackUnit;
	
	public UltraUnitModel(Unit unit) {
		super(unit);
		myIsEubbSubrackUnit = isEubbSubrackUnit(unit);
	}

	public boolean isEubbSubRackUnit() {
		return myIsEubbSubrackUnit;
	}
	
	@Override
	protected UltraSiteModel getSiteModel() {
		return (UltraSiteModel) myHwService.getSiteModel();
	}
	
	@Override
	public void objectChanged(BTSConfigObject object) {
		super.objectChanged(object);
		handleEubbSubrackLocationUpdate(object);
	}

	private void handleEubbSubrackLocationUpdate(BTSConfigObject object) {
		if(isEubbSubrackLocationUpdated(object)) {
			boolean oldValue = myIsEubbSubrackUnit;
			// Negating the flag gives the new value, because this branch runs only when the
			// recomputed value differs from the stored one.
			myIsEubbSubrackUnit = !myIsEubbSubrackUnit;
			firePropertyChange(PROPERTY_EUBB_SUBRACK_UNIT, oldValue, myIsEubbSubrackUnit);
			myLogger.info("Unit EUBB subrack location is updated: " + oldValue + " -> " + myIsEubbSubrackUnit);
		}
	}

	private boolean isEubbSubrackLocationUpdated(BTSConfigObject newUnitConfig) {
		// Casts to Unit, so objectChanged must receive a Unit or a ClassCastException follows.
		return myIsEubbSubrackUnit != isEubbSubrackUnit((Unit) newUnitConfig);
	}
	
	private boolean isEubbSubrackUnit(Unit unit) {
		String customAttribute = unit.getCustomAttributeValue("EUBB.Subrack.Unit");
		// Only the exact, case-sensitive value TRUE counts; any other value falls through to
		// matching the variant against SiteConf.EUBB_SUBRACK_UNIT_VARIANTS.
		if(customAttribute != null  && "TRUE".equals(customAttribute)) {
			return true;
		}
		else {
			for(String variant : SiteConf.EUBB_SUBRACK_UNIT_VARIANTS) {
				if(unit.getVariant().equals(variant)) {
					return true;
				}
			}
		}
		return false;
	}
}
