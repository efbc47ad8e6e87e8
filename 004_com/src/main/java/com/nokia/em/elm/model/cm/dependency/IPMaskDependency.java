/*
 * Rejects an IP address and mask pair whose host bits are all ones (broadcast) or all zeros
 * (network address). Both items are involved and responsible, so either one is marked when the
 * pair fails.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgIP;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

public class IPMaskDependency extends Dependency
{

    public IPMaskDependency(CfgIP ipAddress, CfgIP ipMask)
    {
        super(new CfgItem[]{ ipAddress, ipMask }, new CfgItem[]{ ipAddress, ipMask });

        addressItem = ipAddress;
        maskItem = ipMask;
    }

    @Override
    protected ValidationResult doValidate()
    {
    	// The broadcast test runs first, so its message wins if both tests could match.
    	if (isBroadcastAddress(addressItem, maskItem))
    	{
			return new ValidationResult(false, "The combination of IP address and subnet mask is invalid.\n" +
	                            "All of the bits in the host address portion of the IP address are set to 1 (Broadcast address).");
    	}
    	else if (isNetworkAddress(addressItem, maskItem))
    	{
			return new ValidationResult(false, "The combination of IP address and subnet mask is invalid.\n" +
	                            "All of the bits in the host address portion of the IP address are set to 0. This specifies a network, not a single host.");
    	}
    	else
    	{
    		return ValidationResult.OK;
    	}
    }
    
    private static boolean isBroadcastAddress(CfgIP addressItem, CfgIP maskItem)
    {
    	int notMask = ~(int)maskItem.getIPAddressAsLong();
    	if ((((int)addressItem.getIPAddressAsLong()) & notMask) == notMask)
    		return true;
    	 
    	return false;
    }
    
    private static boolean isNetworkAddress(CfgIP addressItem, CfgIP maskItem)
    {
    	int notMask = ~(int)maskItem.getIPAddressAsLong();
    	if ((((int)addressItem.getIPAddressAsLong()) & notMask) == 0)
    		return true;
    	 
    	return false;
    }

    private CfgIP addressItem;
    private CfgIP maskItem;
}
