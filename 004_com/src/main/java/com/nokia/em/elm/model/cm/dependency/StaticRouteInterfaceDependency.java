package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgIPOrInterface;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

/**
 * Changing checkbox state updates CfgIPorInterface item to proper value.
 * Warning: It makes a assumption that the CfgIpOrInterface item is already in specific state
 *          ( e.g. the default values have to be accordingly )
 */

public class StaticRouteInterfaceDependency extends Dependency {



	
	private CfgBoolean checkboxItem;
	private CfgIPOrInterface addressItem;
	private boolean guard = false;
	
	/**
	 *   Create a new StaticRouteInterfaceDependency for specific CfgItems.
	 *   The checkboxItem is true, iff the route is meant to be an interface
	 *   The addressItem should contain an IP-Address, when the route is meant to be an IP, and else the constant values 11 & 12
	 */

	public StaticRouteInterfaceDependency(CfgBoolean checkboxItem,
			CfgIPOrInterface addressItem) {
		// Both items are watched so a change to either re-runs the update, and nothing is
		// validated, so this dependency never reports an error itself.
		super(new CfgItem[]{checkboxItem, addressItem}, new CfgItem[]{});
		this.addressItem = addressItem;
		this.checkboxItem = checkboxItem;
	}

	@Override
	protected ValidationResult doValidate() {
		if(guard)
			return ValidationResult.OK;
		// setIsInterface and setValue below can trigger validation again; the guard makes that
		// nested call return OK at once instead of recursing.
		guard = true;
		
		// Update items according to checkBox state
		
		if (((Boolean)this.checkboxItem.getValue()).booleanValue()) {
			addressItem.setIsInterface(true);
		} else {
			addressItem.setIsInterface(false);
		}
		
		// Update addressItem value, when case the value does not make sense anymore
		// conditions should make sure that in no case both value operations are executed at once.
		if (((Boolean)this.checkboxItem.getValue()).booleanValue() && addressItem.getIPAddressAsLong() != 11 && addressItem.getIPAddressAsLong() != 12) {
			addressItem.setValue("0.0.0.11");
		}
		if (!((Boolean)this.checkboxItem.getValue()).booleanValue() && (addressItem.getIPAddressAsLong() == 11 || addressItem.getIPAddressAsLong() == 12)) {
			addressItem.setValue("0.0.0.0");
		}
		
		// Cleared only on the normal path; an exception above leaves the guard set and later calls
		// return OK without updating.
		guard = false;
		
		return ValidationResult.OK;
	}

}
