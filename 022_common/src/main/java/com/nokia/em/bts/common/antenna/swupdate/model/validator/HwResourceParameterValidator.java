package com.nokia.em.bts.common.antenna.swupdate.model.validator;

import com.nokia.em.bts.common.antenna.swupdate.model.HwResource;

import java.util.List;

/**
 * validate the hw resource parameters
 * 
 */
public class HwResourceParameterValidator implements TargetBdExdValidator
{

	/**
	 * check whether the hw resources are valid or not.
	 * 
	 * @param hwResources
	 * @return isResourceValid
	 */
	@Override
	public boolean isValid(final List<HwResource> hwResources)
	{
		boolean isResourceValid = true;

		if (hwResources == null)
		{
			return false;
		}

		for (final HwResource hwRes : hwResources)
		{

			// The limits are 2 characters for the vendor ID and 64 for the other fields, the same
			// sizes the table editors use.
			if (validateBasePara(hwRes.getVendorId(), 2)
					|| validateBasePara(hwRes.getProductNumber(), 64)
					|| validateBasePara(hwRes.getHwVersion(), 64)
					|| validateBasePara(hwRes.getRequestedSWVersion(), 64))
			{
				isResourceValid = false;
				break;
			}

			if (validateWilaward(hwRes.getVendorId()) == false
					|| validateWilaward(hwRes.getProductNumber()) == false
					|| validateWilaward(hwRes.getHwVersion()) == false
					|| validateWilaward(hwRes.getRequestedSWVersion()) == false)
			{
				isResourceValid = false;
				break;
			}
		}

		return isResourceValid;

	}

	/**
	 * validate base para.
	 * 
	 * @param para
	 * @param allowedLength
	 * @return true if the parameter is blank or longer than allowed
	 */
	private boolean validateBasePara(final String para, final int allowedLength)
	{
		// The blank check runs on the trimmed value while the length check counts untrimmed
		// characters, so surrounding spaces count toward the limit. A null value throws instead of
		// failing validation.
		return (para.trim().isEmpty() || para.length() > allowedLength) ? true
				: false;
	}

	/**
	 * validate wildcard.
	 * 
	 * @param parameter
	 * @return true if the parameter contains at most one wildcard
	 */
	private boolean validateWilaward(final String parameter)
	{
		// When both indexes are equal there is either no asterisk (both -1) or exactly one, so
		// more than one asterisk is rejected.
		int first = parameter.indexOf("*");
		int last = parameter.lastIndexOf("*");
		if (first != last)
		{
			return false;
		}
		return true;
	}
}
