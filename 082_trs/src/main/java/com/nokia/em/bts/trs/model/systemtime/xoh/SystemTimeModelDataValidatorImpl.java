package com.nokia.em.bts.trs.model.systemtime.xoh;

import com.nokia.em.bts.trs.model.ModelDataValidator;

/**
 * SystemTime model data validator implementation class
 */
public class SystemTimeModelDataValidatorImpl implements ModelDataValidator
{

	/**
	 * Accepts any data, including null, without checks.
	 */
	public void validate(Object data)
	{
		// No validation is performed for system time data
	}

}
