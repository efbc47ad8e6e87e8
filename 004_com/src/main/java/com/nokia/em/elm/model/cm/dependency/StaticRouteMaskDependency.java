package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgIP;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

/**
 * Dependency for validation of static route address/mask combination.
 */

public class StaticRouteMaskDependency extends Dependency {



	private static final String ERRORMESSAGE = "The combination of address and mask is invalid.";
	private CfgIP addressItem; //actual address
	private CfgIP maskItem; //actual mask
	

	public StaticRouteMaskDependency(CfgIP addressItem,
			CfgIP maskItem) {
		// Both items are watched and validated, so an error shows on the address and on the mask.
		super(new CfgItem[] {addressItem, maskItem }, new CfgItem[] { addressItem, maskItem });
		this.addressItem = addressItem;
		this.maskItem = maskItem;
	}

	@Override
	protected ValidationResult doValidate() {
		if(!isNetmaskValid(maskItem, addressItem))
		{
			return new ValidationResult(false, ERRORMESSAGE);
		}
		return ValidationResult.OK;
	}
	/**
	 * Static so the same check can be used without building a dependency.
	 */
	public static boolean isNetmaskValid(CfgIP maskItem, CfgIP addressItem) {
		return isNetmaskValidForAddress(maskItem, addressItem);
	}
	
	/** Return true when netmask is valid to provided address.
	 *
	 *  An address/netmask combination is valid, if for each bit the following applies:
	 *  If the bit is set in the address, it is also set in the netmask.
	 */
	public static boolean isNetmaskValidForAddress(CfgIP maskItem, CfgIP addressItem){
		long mask = maskItem.getIPAddressAsLong();
		long address = addressItem.getIPAddressAsLong();
		if(address==(address&mask))
		{
			return true;
		}
		return false;
	}
	

}
