package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

/**
 * This dependency controls baud rate and address in normal Q1 operation mode.
 * When baud rate and address are set to the Q1 switch values, this dependency will update Q1 switch item to true "on".
 */
public class Q1BaudAddressDependency extends Dependency {

	/**
	 * Blocks re-entry while this dependency writes the switch and address range.
	 */
	private boolean guard = false;
	private CfgEnum baudrate;
	private CfgInt address;
	private CfgBoolean q1switch;
	
	public Q1BaudAddressDependency(CfgEnum baudrate, CfgInt address, CfgBoolean q1switch) {
		// Baud rate and address trigger validation; only the switch is updated.
		super(new CfgItem[] { baudrate, address }, new CfgItem[] { q1switch });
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
		
		String baudRateValue = baudrate.getValueAsString();
		String addressValue = address.getValueAsString();
		
		String min = "0", max = "3999";
		boolean setSwitch = Boolean.FALSE;
		
		// Only baud "7" with address "4087" turns the switch on and pins the range to 4087..4087;
		// otherwise range is 0..3999.
		if(baudRateValue.equalsIgnoreCase("7") && addressValue.equalsIgnoreCase("4087")) {
			min = "4087";
			max = "4087";
			setSwitch = Boolean.TRUE;
		}
		
		long lmin, lmax;
		
		// Constant strings always parse, so the fallback to the item's own limits is never reached
		// here.
		try {
			lmin = Long.parseLong(min);
			lmax = Long.parseLong(max);
		} catch(NumberFormatException e) {	
			lmin = address.getMinimum();
			lmax = address.getMaximum();
		}
		
		guard = true;
		q1switch.setValue(setSwitch);
		// Maximum is set before minimum; for a 4087..4087 range, raising the max first keeps min
		// never above max.
		address.setMaximum(lmax);
		address.setMinimum(lmin);
		guard = false;
		
		return ValidationResult.OK;
	}

}
