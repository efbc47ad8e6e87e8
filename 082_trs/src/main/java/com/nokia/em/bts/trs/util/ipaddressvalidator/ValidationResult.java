package com.nokia.em.bts.trs.util.ipaddressvalidator;

/**
 * A result holds the texts shown for one failed or passed check; the balloon text and header are
 * meant for a user interface element.
 */
public interface ValidationResult
{
	/** Defines field of previously given IP address value. */
	public static enum ErrorField
	{
		/**
		 * START and END name the two ends of a range; ADDRESS and NETMASK name the parts of an
		 * address or an address/netmask pair.
		 */
		ADDRESS, END, NETMASK, START;
	}

	/**
	 * Returns field of offending IP address value or Address/NetMask composite value.
	 * 
	 * @return field of offending IP address value or Address/NetMask composite value.
	 */
	public abstract ErrorField getField();

	/**
	 * Returns the error text of the validation result.
	 * 
	 * @return the error text.
	 */
	public abstract String getErrorText();

	/**
	 * Returns a header string depending on validation result. The string is supposed to be
	 * suitable for a header for user interface element.
	 * 
	 * @return header for error element.
	 */
	public abstract String getBalloonHeader();

	/**
	 * Returns the balloon text of the validation result.
	 * 
	 * @return the balloon text.
	 */
	public abstract String getBalloonText();

	/**
	 * Returns whether the validation succeeded.
	 * 
	 * @return <code>true</code> if the validation succeeded.
	 */
	public abstract boolean isSuccessful();
}
