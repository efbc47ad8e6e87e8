package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

/**
 * This dependency controls baud rate and address in normal Q1 operation mode.
 * When q1 switch item is set to true "on", this dependency will set address to 4087 
 * and restrict the address range to that value.
 * If q1 switch is set off, then address is reset to 0 and its range is 0-3999.
 */
public class Q1SwitchDependency extends Dependency {
	
	/**
	 * Blocks re-entry while this dependency writes baud rate and address.
	 */
	private boolean guard = false;
	private CfgEnum baudrate;
	private CfgInt address;
	private CfgBoolean q1switch;

	public Q1SwitchDependency(CfgEnum baudrate, CfgInt address, CfgBoolean q1switch) {
		super(new CfgItem[] { q1switch }, new CfgItem[] { baudrate, address });
		this.baudrate = baudrate;
		this.address = address;
		this.q1switch = q1switch;
	}
	
	@Override
	protected ValidationResult doValidate() {
		
		if(guard) {
			return ValidationResult.OK;
		} 
		
		if(baudrate == null || address == null || q1switch == null) {
			return ValidationResult.OK;
		}
		
		String min = "0", max = "3999";
		// Baud rate is set to "7" only when the switch is on; switching off resets the
		// address to 0.
		String baudRateValue = null, addressValue = "0";
		
		if(q1switch.isSelected()) {
			min = "4087"; 
			max = "4087";
			addressValue = "4087";
			baudRateValue = "7";
		}
		
		long lmin, lmax;
		
		try {
			lmin = Long.parseLong(min);
			lmax = Long.parseLong(max);
		} catch(NumberFormatException e) {		
			lmin = address.getMinimum();
			lmax = address.getMaximum();
		}
		
		guard = true; 
		if(baudRateValue != null) {
			baudrate.setValueAsString(baudRateValue);
		}
		// The address value is written before the range is narrowed, so 4087 is set while the old
		// range still applies.
		address.setValueAsString(addressValue);
		address.setMaximum(lmax);
		address.setMinimum(lmin);
		guard = false;		
		
		return ValidationResult.OK;
		
	}

}
