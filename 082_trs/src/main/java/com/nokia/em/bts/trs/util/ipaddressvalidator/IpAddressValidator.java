package com.nokia.em.bts.trs.util.ipaddressvalidator;

/**
 * Validates the new IP addresses and subnets. Address types as defined by {@link AddressType}
 * are validated against each other and that the addresses are in correct format etc.
 */
public interface IpAddressValidator {
	/**
	 * Clears all stored values.
	 */
	public void clear();

	/**
	 * Clears the stored values related to this <code>type</code>.
	 * 
	 * @param type
	 *            the address or subnet that is cleared (non-null)
	 */
	public void initialize(AddressType type);

	/**
	 * Adds the working IP address to storage without additional validation.
	 * 
	 * @param type
	 *            added address or subnet type (non-null)
	 * @param modelObject
	 *            the model object of the address or subnet to add
	 * @throws IllegalArgumentException
	 *             if the multiplicity of <code>type</code> is exceeded
	 */
	public void store(AddressType type, Object modelObject);

	/**
	 * Stores the type values from the model, skipping values equal to
	 * <code>expectedReadOnlyValue</code>. No values of the type may be stored yet.
	 * 
	 * @throws IllegalArgumentException
	 *             if <code>type</code> values exist
	 */
	public void storeFromModel(AddressType type, Object expectedReadOnlyValue);

	/**
	 * Validates some <code>modelObject</code> against contents this validator has stored. If the
	 * validations were OK and <code>storeIfSuccessful</code> is set, the <code>modelObject</code>
	 * is stored, otherwise it's not.
	 * 
	 * @return an OK result if all validations passed, if failed, an error result
	 * @throws NullPointerException
	 *             if <code>modelObject</code> is null
	 */
	public ValidationResult validate(AddressType type, Object modelObject, boolean storeIfSuccessful);
}
