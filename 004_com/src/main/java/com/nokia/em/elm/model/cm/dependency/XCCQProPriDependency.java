package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

/**
 * This class checks that the XCCQ start bit value is empty.
 */
public class XCCQProPriDependency extends Dependency {

	private CfgEnum startBit;
	
	public XCCQProPriDependency(CfgEnum startBit)
	{
		// No items are observed or marked, so this only runs when triggered from elsewhere.
		super(new CfgItem[]{}, new CfgItem[]{});
		this.startBit = startBit;
	}
	@Override
	protected ValidationResult doValidate() {
		if (isStartBitSame()) {
			return ValidationResult.OK;
		}
		else {
			return ValidationResult.ERROR;
		}
	}
	
	private boolean isStartBitSame() {
		// This is a reference comparison, so it is true only when getValue returns the same String
		// instance as the literal, not any equal empty string.
		if (startBit.getValue() == "") {
			return true;
		}
		return false;
	}	
}
