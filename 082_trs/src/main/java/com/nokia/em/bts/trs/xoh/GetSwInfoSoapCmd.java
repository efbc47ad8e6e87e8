package com.nokia.em.bts.trs.xoh;

/**
 * Software inventory command.
 * <pre>
 * &lt;swInventoryReq>
 * &lt;/swInventoryReq>
 * </pre>
 */
public class GetSwInfoSoapCmd extends SoapCmd
{
	@Override
	public String createSoapMessage()
	{
		// This request carries no parameters.
		return "<swInventoryReq></swInventoryReq>";
	}
}
