/*
 * Validates a pair of synchronization items: when the priority item's text is exactly "3", the
 * unit item must read "InternalClock", ignoring case, or validation fails with a message. Any
 * other priority passes. Both items go to the Dependency constructor in both arrays.
 */
package com.nokia.em.elm.model.cm.xc;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.dependency.Dependency;

public class XSYNLastSyncSourceIsClock extends Dependency {

	private CfgItem unitSdn;
	private CfgItem listPriority;
	
	public XSYNLastSyncSourceIsClock(CfgItem listPriority, CfgItem unitSdn) {
		super(new CfgItem[]{unitSdn, listPriority}, new CfgItem[]{unitSdn, listPriority});
		this.listPriority = listPriority;
		this.unitSdn = unitSdn;
	}

	@Override
	protected ValidationResult doValidate() {
		
		// The comparison is on the exact text, so a value such as "03" is not treated as 3.
		if ("3".equals(listPriority.getValueAsString())) {
			if (!"InternalClock".equalsIgnoreCase(unitSdn.getValueAsString())) {
				return new ValidationResult(false, "3rd synchronization source must be always Internal Clock.\n");
			}
		}
				
		return ValidationResult.OK;
	}

}
