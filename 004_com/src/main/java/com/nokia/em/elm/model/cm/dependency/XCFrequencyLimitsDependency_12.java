/*
 * Keeps the TX frequency item within the limits that the limits table gives for the selected radio
 * mode. It finds the first row whose column 1 matches the mode, ignoring case, and takes column 2
 * as minimum and column 3 as maximum. Both are written to the frequency item while the guard flag
 * is set, and the check then fails if the current value lies outside them.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;

import java.util.List;

public class XCFrequencyLimitsDependency_12 extends Dependency {

	/**
	 * True only while setMinimum and setMaximum run, making any nested doValidate return OK.
	 */
	private boolean guard = false;
	private CfgItem radioModeItem;
	private CfgInt txFrequencyItem;
	private CfgTable txFreqLimitsItem;

	public XCFrequencyLimitsDependency_12(CfgItem radioModeItem, CfgInt txFrequencyItem, CfgTable txFreqLimitsItem)
	{
		super(new CfgItem[]{radioModeItem, txFrequencyItem}, new CfgItem[]{txFrequencyItem});
		
		this.radioModeItem = radioModeItem;
		this.txFrequencyItem = txFrequencyItem;
		this.txFreqLimitsItem = txFreqLimitsItem;
	}
	
	
	@Override
	protected ValidationResult doValidate() {
		if (guard)
			return ValidationResult.OK;
		
		// Any missing item skips the check instead of failing it.
		if (radioModeItem == null || txFrequencyItem == null || txFreqLimitsItem == null)
			return ValidationResult.OK;
		
		String selectedRadioMode = radioModeItem.getValueAsString();
		String minStr = findMin(selectedRadioMode);
		String maxStr = findMax(selectedRadioMode);
		
		if (minStr == null || maxStr == null)
			return ValidationResult.OK;
		
		long min, max;
		
		try {
			min = Long.parseLong(minStr);
			max = Long.parseLong(maxStr);
		} catch (NumberFormatException nfe) {
			// Non-numeric table entries leave the item's existing bounds in force for the range
			// check.
			min = txFrequencyItem.getMinimum();
			max = txFrequencyItem.getMaximum();
		}
		
		guard = true;
		txFrequencyItem.setMinimum(min);
		txFrequencyItem.setMaximum(max);
		guard = false;

		// Check if current value is out of the defined bounds
		if (txFrequencyItem.compareValueTo(String.valueOf(min)) < 0 || txFrequencyItem.compareValueTo(String.valueOf(max)) > 0)
			return new ValidationResult(
					false, 
					"With the current Radio Mode settings, TX frequency must be between " +
					min + " and " + max + " kHz");
		
		
		return ValidationResult.OK;
	}


	/**
	 * With no row for the radio mode both lookups return "0", so the bounds become 0 to 0.
	 */
	private String findMax(String selectedRadioMode) {
		for (List<Object> entries : txFreqLimitsItem.getData()) {
			String itemrm = ((CfgItemImpl) entries.get(1)).getValueAsString();
			
			if (itemrm.equalsIgnoreCase(selectedRadioMode)) {
				CfgItemImpl max = (CfgItemImpl) entries.get(3);
				return max.getValueAsString();
			}
		}
		return "0";
	}


	private String findMin(String selectedRadioMode) {
		for (List<Object> entries : txFreqLimitsItem.getData()) {
			String itemrm = ((CfgItemImpl) entries.get(1)).getValueAsString();

			if (itemrm.equalsIgnoreCase(selectedRadioMode)) {
				CfgItemImpl min = (CfgItemImpl) entries.get(2);
				return min.getValueAsString();
			}
		}
		return "0";
	}
	

}
