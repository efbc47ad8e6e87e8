/*
 * Install action that picks a license file by product, reads it through the controller and stores
 * the text, prefixed with "<html>", as the controller's license. The file is a resource looked up
 * relative to this class's package; if it is missing, the method returns and nothing is stored.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BTSSiteManagerPreloadLicense extends CustomCodeAction 
{
	private Matcher myMatcher;
	private Pattern myPattern;
	
	private String myLicenceFile;
	private SiteMgrInstController theController;
	
	public void install(InstallerProxy ip) throws InstallException 
	{
		theController = SiteMgrInstController.getInstance();
		loadLicenseAgreement();
	}

	@Override
	public void uninstall(UninstallerProxy up) throws InstallException {
	}

	private void loadLicenseAgreement() {
		

		// A title containing FLC00 gives SEM_License.txt; a title with none of the codes gives
		// SEM_License_2014.txt.
		myLicenceFile = isOpenProduct()? "SEM_License.txt": "SEM_License_2014.txt";

		SiteMgrInstController.logEntry("=======>" + myLicenceFile);
		InputStream inputStream = this.getClass().getResourceAsStream(myLicenceFile);
		if (inputStream == null)
			return;

		theController.setTheLicense("<html>" + theController.getLicenseAgreementText(inputStream));
	}
	
	  /*
     * Products whose installer title matches the pattern below are treated as
	 * open products and get the SEM_License.txt license agreement;
	 * all other products get SEM_License_2014.txt.
     */
	private boolean isOpenProduct() {
		myPattern = Pattern.compile("(TL00)|(FL00)|(TLF00)|(FLF00)|(FLC00)|(TLC00)|(WBTS16)");
		myMatcher = myPattern.matcher(theController.getIAVariable("$INSTALLER_TITLE$"));
		// find() matches anywhere in the title, so a code inside a longer word also counts.
		return myMatcher.find();
	}

	public String getInstallStatusMessage() 
	{
		return "My Action";
	}

	public String getUninstallStatusMessage() 
	{
		return "My Action";
	}
}
