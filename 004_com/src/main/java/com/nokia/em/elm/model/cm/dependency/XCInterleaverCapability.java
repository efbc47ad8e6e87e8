/*
 * Rejects an interleaver value that the capability CSV item does not allow for the current radio
 * mode, naming both values by their display text.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgCSV;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

/**
 * Interleaver values are dependent on radio mode
 */
public class XCInterleaverCapability extends Dependency {

	private CfgItem radioMode;
	private CfgItem interleaver;
	private CfgCSV interleaverCapability;

	public XCInterleaverCapability(CfgItem radioMode, CfgItem interleaver, CfgItem interleaverCapability)
	{
		super(new CfgItem[]{radioMode, interleaver, interleaverCapability}, new CfgItem[]{radioMode, interleaver, interleaverCapability});
		
		this.radioMode = radioMode;
		this.interleaver = interleaver;
		// The capability item is cast to CfgCSV here, so any other item type fails at
		// construction.
		this.interleaverCapability = (CfgCSV) interleaverCapability;
	}
	
	@Override
	protected ValidationResult doValidate() {
		// The lookup uses the raw string values, while the error message uses getValueAsText.
		boolean b = interleaverCapability.isValueAllowed(radioMode.getValueAsString(), interleaver.getValueAsString());
		
		if (!b) {
			String errorStr = "Interleaver cannot be " + interleaver.getValueAsText() + " when radio mode is " + radioMode.getValueAsText();
			return new DependencyValidationResult(errorStr);
		}
		
		return ValidationResult.OK;
	}

}
