package com.nokia.em.bts.gui.common.core;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.application.AppDescription;

import java.net.JarURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.log4j.Logger;

/**
 * A class for creating application description object. This class is only a 
 * factory and it is not instantiable.
 * 
 */
final class BTSAppDescriptionFactory {
	/** Element name for status bar */
	private static final String STATUSBAR_ELEMENT_NAME = "BTS";
	/** Resource bundle used to retrieve strings. */
	private static final ResourceBundle RB = I18n.getI18n().getBaseBundle();

	/** Private constructor for avoiding class instatiation. */
	private BTSAppDescriptionFactory() {
		// do nothing
	}

	/**
	 * Application description factory method
	 * 
	 * @return application description of the BTS application.
	 */
	public static AppDescription getAppdescription() {
		Map attributeMap = new HashMap();
		attributeMap.put("internalName", RB.getString("ElementName"));
		attributeMap.put("publicName", RB.getString("AppName"));
		attributeMap.put("productCode", RB.getString("AppProdCode"));
		attributeMap.put("timeStampInformation", getImplDate());
		attributeMap.put("copyrightYear", RB.getString("AppCopyrightYear"));
		attributeMap.put("copyrightCompany", RB.getString("AppCopyrightCompany"));
		attributeMap.put("copyrightRights", RB.getString("AppCopyrightRights"));
		attributeMap.put("aboutIcon", RB.getImageIcon("ApplicationAbout_Borderless_Icon"));
		attributeMap.put("elementName", RB.getString("ElementName"));
		attributeMap.put("productFamily", RB.getString("ProductFamily"));
		attributeMap.put("shortPublicName", RB.getString("AppShortPublicName"));
		attributeMap.put("helpSetName", RB.getString("HelpSetName"));
        attributeMap.put("statusbarTechnologyName", RB.getString("StatusbarTechnologyName"));

		attributeMap.put("statusbarElementName", STATUSBAR_ELEMENT_NAME);

		// This overwrites the "helpSetName" value loaded from the bundle a few lines above. The
		// fixed file name is the value that ends up in the description.
		attributeMap.put("helpSetName", "helpset_ultra.hs");
		
		AppDescription aDescription = new AppDescription(attributeMap);
		return aDescription;
	}
	
	/** Contains Implementation-Date in yyyy-MM-dd format */
	private static final String IMPLEMENTATION_DATE_KEY = "Implementation-Date";
	
	/**
	 * Read implementation date from archive file and convert to human form
	 * 
	 * @return implementation date, as defined in manifest, in "MMMM dd yyyy" 
	 * format
	 */
	private static final String getImplDate() {
		final String YYYY_MM_DD = "yyyy-MM-dd";
		final String MMMM_DD_YYYY = "MMMM dd yyyy";
		String result = null;
		String sourceDateStr = null;
		JarURLConnection cli = null;
		URL resourceURL = BTSAppDescriptionFactory.class
				.getResource("BTSAppDescriptionFactory.class");
		
		// The date is read only when this class was loaded from a jar file. A run from a class
		// directory has no manifest, so it falls through to the "unknown" text.
		if (resourceURL != null && resourceURL.toString().startsWith("jar:file:")) {
			try {
	            cli = (JarURLConnection) resourceURL.openConnection();
				JarFile aFile = cli.getJarFile();
				Manifest aManifest = aFile.getManifest();
				Attributes attributes = aManifest.getMainAttributes();
				sourceDateStr = attributes.getValue(IMPLEMENTATION_DATE_KEY);
				SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD);
				// A missing attribute or a malformed date throws here. The broad catch logs the
				// error and leaves the result null. For example, "2010-03-05" is shown as "March
				// 05 2010" in the default locale.
				Date date = sdf.parse(sourceDateStr);
				sdf.applyPattern(MMMM_DD_YYYY);
				result = sdf.format(date);
			} catch (Exception e) {
			    Logger.getLogger(BTSAppDescriptionFactory.class).error(
			            "Can not read implementation date, default is used. ", e);
			}
		}
		
		// A null result is replaced by the localized unknown text, so callers never receive null.
		return (result!=null) ? result : RB.getString("BTSAppDescription.Unknown_Text"); 
	}

}
