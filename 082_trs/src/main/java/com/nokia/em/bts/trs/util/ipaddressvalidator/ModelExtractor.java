package com.nokia.em.bts.trs.util.ipaddressvalidator;

import com.nokia.em.bts.trs.model.ModelRoot;

/**
 * Extracts model objects of address types from a model.
 */
public interface ModelExtractor {
	/**
	 * Gets a model object (e.g. an address object) for address type of some BTS root model.
	 * 
	 * @param addressType
	 *            the address type to resolve
	 * @param root
	 *            the model
	 * @param idx
	 *            the address index
	 * @return the model object or a null-value if it does not exist
	 */
	public Object getModelObject(
			final AddressType addressType,
			final ModelRoot root,
			final int idx);
}
