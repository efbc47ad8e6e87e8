/*
 * Orders modules by a key made of type and trimmed variant, then by number when the keys are
 * equal. An MHA's key uses its MHA type, or "MHA" if that type is blank. Tilt modules use "RET",
 * and all other modules use the hardware type.
 */
package com.nokia.em.bts.common.component.module;

import java.util.Comparator;

/**
 * Comparator for UnitModels. Compare unit1 to unit2 by
 * 1) UnitType + UnitVariant
 * 2) UnitNumber
 */
public class UnitComparator implements Comparator<ModuleUnit>{

	public UnitComparator() {
		super();
	}

	public int compare(ModuleUnit inUnit1, ModuleUnit inUnit2) {
		
		int retval = 0;
		
		String unitType1 = "";
		String unitType2 = "";
		
		// Variants are trimmed, so " A" and "A" give the same key.
		String sVariant1 = ((ModuleUnit)inUnit1).getHwModel().getVariant().trim();
		String sVariant2 = ((ModuleUnit)inUnit2).getHwModel().getVariant().trim();
		
		if (inUnit1 instanceof ModuleMHA) {
			String sType1 = ((ModuleMHA)inUnit1).getHwModel().getMHAType().trim();
			// A blank MHA type falls back to "MHA", so MHA variant "A" gives the key "MHAA".
			if(sType1.equals("")){
				sType1 = "MHA";
			}
			unitType1 = sType1+sVariant1;
		} else {
			if(inUnit1 instanceof ModuleTilt) {
				unitType1 = "RET"+sVariant1;
			} else {
				unitType1 = ((ModuleUnit)inUnit1).getHwModel().getType()+sVariant1;
			}
		}
		
		if (inUnit2 instanceof ModuleMHA) {
			String sType2 = ((ModuleMHA)inUnit2).getHwModel().getMHAType().trim();
			if(sType2.equals("")){
				sType2 = "MHA";
			}
			unitType2 = sType2+sVariant2;
		} else {
			if(inUnit2 instanceof ModuleTilt) {
				unitType2 = "RET"+sVariant2;
			} else {
				unitType2 = ((ModuleUnit)inUnit2).getHwModel().getType()+sVariant2;
			}
		}
		
		// Two "RET" units numbered 3 and 1 give 3-1=2, so unit 1 sorts first. Different keys use
		// String.compareTo: "MHAA" against "RET" is negative because 'M' comes before 'R'.
		if (unitType1.equals(unitType2)) {
			//if same type then compare numbers
			retval = ((ModuleUnit)inUnit1).getHwModel().getNumber() - ((ModuleUnit)inUnit2).getHwModel().getNumber(); 
		} else {
			//if not same type alphabetically sort based on unit types (atype + avariant).
			retval =  unitType1.compareTo(unitType2);
		}
		return retval;
	}
	
	
    
}
