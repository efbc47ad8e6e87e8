package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;

/**
 * Check the current installed product.
 * 
 * Multi-products are supported, so the "$CURRENT_INSTALLATION_PRODUCT$" cannot be used directly.
 * This class is used to deal with the value of "$CURRENT_INSTALLATION_PRODUCT$"
 * to get the true product for different products.
 *  
 * If current product is WBTS1.0, it will only return WBTS.
 * For Multiple products TL, TLC and TLF, FL, FLC and FLF, it will only return TL, TLC or TLF,
 * FL, FLC or FLF directly.
 */
public class CheckCurrentProduct extends CustomCodeActionAdapter
{
	private SiteMgrInstController theController;
	
	@Override
	public void install(InstallerProxy ip) throws InstallException
	{
		SiteMgrInstController.logEntry("-------- Enter CheckCurrentProduct ---------" );
		// Any failure, including a null product value, is logged and leaves
		// $CURRENT_INSTALLATION_PRODUCT$ unchanged.
		try
		{
			theController = SiteMgrInstController.getInstance();
			String currentProduct = getCurrentProduct(theController.getIAVariable("$CURRENT_INSTALLATION_PRODUCT$"));
			SiteMgrInstController.getInstance().setIAVariable("$CURRENT_INSTALLATION_PRODUCT$", currentProduct);
			SiteMgrInstController.logEntry("Current Product: "+currentProduct);
		}
		catch (Exception e) {
			SiteMgrInstController.logEntry("-------- error: " + e + " ---------" );
		}
	}
	
	/**
	 * Directly return the current <code>TL</code><code>FL</code><code>TLF</code><code>FLF</code><code>TLC</code><code>FLC</code><code>WBTS</code> product.
	 * @param product The <code>current installation product</code>
	 * @return <code>TL</code><code>FL</code><code>TLF</code><code>FLF</code><code>TLC</code><code>FLC</code><code>WBTS</code> only.
	 */
	public String getCurrentProduct(String product) {
		SiteMgrInstController.logEntry("-------- Enter getCurrentProduct ---------");
		// Order matters: the three-letter codes are tested before FL and TL, because "FLC" also
		// contains "FL". For example, "TLC16" gives "TLC" and "FL17A" gives "FL".
		if (product.contains("WBTS")){
			// The prefix is taken from the start of the string, so this assumes the code begins
			// the value. For example, "WBTS16" gives "WBTS". A value shorter than the prefix
			// throws an exception.
			return product.substring(0, 4);
		}
		else if (product.contains("FLC") || product.contains("TLC")) {
			return product.substring(0, 3);
		} 
		else if (product.contains("FLF") || product.contains("TLF")) {
			return product.substring(0, 3);
		}
		else if (product.contains("FL") || product.contains("TL")){
			return product.substring(0, 2);
		}
		else
			return product;
	}
}
