package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgIP;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

/**
 * Rejects remote IP addresses in the 192.168.255.x range.
 */
public class RemoteIPValidityDependency extends Dependency {

	/**
	 * Resolved lazily through I18n on the first failure and cached afterwards.
	 */
	private static final String ERROR_MESSAGE_KEY = "Dependency.RemoteIPValidity.FailedMessage";
	
	private CfgIP addressItem;
	private String errorMessage = null;

	public RemoteIPValidityDependency(CfgIP ipAddressItem) {
		super(new CfgItem[] { ipAddressItem }, new CfgItem[] { ipAddressItem });
		this.addressItem = ipAddressItem;
	}

	@Override
	protected ValidationResult doValidate() {
		// Assumes at least three segments are returned.
		int[] addressParts = addressItem.getIPSegments();

		if (addressParts[0] == 192 && addressParts[1] == 168
				&& addressParts[2] == 255) {
			// Remote ip is 192.168.255.xxx, so return error
			return new ValidationResult(false, getErrorMessage());
		}

		return ValidationResult.OK;
	}

	/**
	 * Get the validation failure message.
	 * 
	 * @return the localized failure message
	 */
	private String getErrorMessage() {
		if (errorMessage == null) {
			errorMessage = I18n.getI18n().getBaseBundle().getString(ERROR_MESSAGE_KEY);
		}
		return errorMessage;
	}
}
