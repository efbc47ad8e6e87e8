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
		// This is a value comparison, so it is true for any empty string returned by getValue.
		if ("".equals(startBit.getValue())) {
			return true;
		}
		return false;
	}	
}
