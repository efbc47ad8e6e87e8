/*
 * Keeps the TX frequency item within the limits that the limits table gives for the current
 * capacity and modulation. doValidate finds the matching row with findMin and findMax and writes
 * those limits to the frequency item as its minimum and maximum. It then fails if the item's
 * current value lies outside them. The guard flag is raised around the two setter calls, so any
 * doValidate entered meanwhile returns OK at once.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;

import java.util.List;

public class XCFrequencyLimitsDependency extends Dependency {

	private boolean guard = false;
	private CfgItem capacityItem;
	private CfgInt txFrequencyItem;
	private CfgItem modulationItem;
	private CfgTable txFreqLimitsItem;

	public XCFrequencyLimitsDependency(CfgItem capacityItem, CfgItem modulationItem, CfgInt txFrequencyItem, CfgTable txFreqLimitsItem)
	{
		super(new CfgItem[]{capacityItem, modulationItem, txFrequencyItem}, new CfgItem[]{txFrequencyItem});
		
		this.capacityItem = capacityItem;
		this.modulationItem = modulationItem;
		this.txFrequencyItem = txFrequencyItem;
		this.txFreqLimitsItem = txFreqLimitsItem;
	}
	
	
	@Override
	protected ValidationResult doValidate() {
		if (guard)
			return ValidationResult.OK;
		
		// A missing item skips the check instead of failing it.
		if (capacityItem == null || modulationItem == null || txFrequencyItem == null || txFreqLimitsItem == null)
			return ValidationResult.OK;
		
		String selectedModulation = modulationItem.getValueAsString();
		String selectedCapacity = capacityItem.getValueAsString();
		String minStr = findMin(selectedCapacity, selectedModulation);
		String maxStr = findMax(selectedCapacity, selectedModulation);
		
		if (minStr == null || maxStr == null)
			return ValidationResult.OK;
		
		long min, max;
		
		// If either limit is not a number, the item keeps its present bounds and the range check
		// below uses those.
		try {
			min = Long.parseLong(minStr);
			max = Long.parseLong(maxStr);
		} catch (NumberFormatException nfe) {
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
					"With the current Capacity and Modulation settings, TX frequency must be between " +
					min + " and " + max + " kHz");
		
		
		return ValidationResult.OK;
	}


	/**
	 * Matches column 1 to the capacity and column 2 to the modulation, ignoring case; the first
	 * matching row wins and its column 4 is the maximum. With no match "0" is returned, so
	 * together with findMin the bounds become 0 to 0.
	 */
	private String findMax(String selectedCapacity, String selectedModulation) {
		for (List<Object> entries : txFreqLimitsItem.getData()) {
			if (((CfgItemImpl) entries.get(1)).getValueAsString().equalsIgnoreCase(selectedCapacity)
					&& ((CfgItemImpl) entries.get(2)).getValueAsString().equalsIgnoreCase(selectedModulation)) {
				CfgItemImpl max = (CfgItemImpl) entries.get(4);
				return max.getValueAsString();
			}
		}
		
		return "0";
	}


	/**
	 * Same row lookup as findMax, returning column 3 instead.
	 */
	private String findMin(String selectedCapacity, String selectedModulation) {
		for (List<Object> entries : txFreqLimitsItem.getData()) {
			if (((CfgItemImpl) entries.get(1)).getValueAsString().equalsIgnoreCase(selectedCapacity)
					&& ((CfgItemImpl) entries.get(2)).getValueAsString().equalsIgnoreCase(selectedModulation)) {
				CfgItemImpl min = (CfgItemImpl) entries.get(3);
				return min.getValueAsString();
			}
		}
		
		return "0";
	}
	

}
