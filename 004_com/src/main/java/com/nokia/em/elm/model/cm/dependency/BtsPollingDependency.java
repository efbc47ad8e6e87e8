/*
 * Keeps a check box in step with a baud-rate choice and a Q1 address. Ticking the box sets the
 * baud rate to "7" and pins the address to 4087. Unticking it restores the 0 to 3999 range and the
 * default address, and entering both values by hand ticks it. checkBoxActivated remembers the box
 * state last seen, which is how doValidate tells these three cases apart.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

public class BtsPollingDependency extends Dependency {

	private CfgBoolean checkBoxItem;
	private CfgEnum baudRateItem;
	private CfgInt q1AddressItem;

	private boolean checkBoxActivated = false;
	/**
	 * True while doValidate is changing the items, so any validation that runs meanwhile returns
	 * OK at once instead of acting on half-updated values.
	 */
	private boolean guard = false;
	private static final String BAUDRATE_BTSPOLLINGVALUE = "7";
	private static final long Q1ADDRESS_BTSPOLLINGVALUE = 4087;
	private static final long Q1ADDRESS_MIN = 0;
	private static final long Q1ADDRESS_MAX = 3999;

	public BtsPollingDependency(CfgBoolean checkBoxItem, CfgEnum baudRateItem,
			CfgInt q1AddressItem) {

		super(new CfgItem[] { checkBoxItem, baudRateItem, q1AddressItem },
				new CfgItem[0]);
		this.checkBoxItem = checkBoxItem;
		this.baudRateItem = baudRateItem;
		this.q1AddressItem = q1AddressItem;
	}

	@Override
	protected ValidationResult doValidate() {

		if (guard)
			return ValidationResult.OK;

		if (checkBoxActivated && !checkBoxItem.isSelected()) {
			// CASE 1: checkbox has been unclicked
			checkBoxActivated = false;
			guard = true;
			q1AddressItem.setMinimum(Q1ADDRESS_MIN);
			q1AddressItem.setMaximum(Q1ADDRESS_MAX);
			q1AddressItem.resetToDefaultValue();
			guard = false;
			return ValidationResult.OK;
		} else if (!checkBoxActivated && checkBoxItem.isSelected()) {
			// CASE 2: checkbox was clicked
			checkBoxActivated = true;
			guard = true;
			baudRateItem.setValueAsString(BAUDRATE_BTSPOLLINGVALUE);
			// The maximum is raised before the minimum so the range never has min above max:
			// 0..3999 becomes 0..4087, then 4087..4087.
			q1AddressItem.setMaximum(Q1ADDRESS_BTSPOLLINGVALUE);
			q1AddressItem.setMinimum(Q1ADDRESS_BTSPOLLINGVALUE);
			q1AddressItem.setValueAsString(String
					.valueOf(Q1ADDRESS_BTSPOLLINGVALUE));
			guard = false;
			return ValidationResult.OK;
		} else {
			// CASE 3: checkbox was activated by setting the relevant parameter values
			boolean valueNowTrue = baudRateItem.getSelectedValue().equals(
					BAUDRATE_BTSPOLLINGVALUE)
					&& q1AddressItem.getValueLong() == Q1ADDRESS_BTSPOLLINGVALUE;
			guard = true;
			checkBoxActivated = valueNowTrue;
			checkBoxItem.setValue(valueNowTrue);
			if (valueNowTrue) {
				q1AddressItem.setMaximum(Q1ADDRESS_BTSPOLLINGVALUE);
				q1AddressItem.setMinimum(Q1ADDRESS_BTSPOLLINGVALUE);
			} else {
				// The minimum is lowered first for the same reason: 4087..4087 passes through
				// 0..4087 before reaching 0..3999.
				q1AddressItem.setMinimum(Q1ADDRESS_MIN);
				q1AddressItem.setMaximum(Q1ADDRESS_MAX);
			}
			guard = false;
			return ValidationResult.OK;
		}
	}
}
