/*
 * Defines the SCF, RNW and vendor file-naming constants, most of them read from this interface's
 * resource bundle when it is first initialized, together with one method through which
 * implementations report the SCF file type they fetch.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

public interface SupportedSCFTypes
{
	final String FILE_NAME_PREFIX_SCF_UPL = I18n.getI18n().getBundle(SupportedSCFTypes.class).getString("SCF_GET_FileName_Prefix");
	/**
	 * Integer.parseInt throws if the bundle value is not a whole number, and initialization of the
	 * interface then fails.
	 */
	final int FILE_TYPE_SCF_UPL = Integer.parseInt(I18n.getI18n().getBundle(SupportedSCFTypes.class).getString("SCF_Send_File_Type"));
	final String FILE_NAME_PREFIX_RNW_UPL = "CUPL_BTS_";
	final String FILE_NAME_PREFIX_SCF_DNL = I18n.getI18n().getBundle(SupportedSCFTypes.class).getString("SCF_GET_FileName_Prefix_Snapshot");
	final String FILE_NAME_PREFIX_RNW_DNL = "CDNL_BTS_";

	final String FILE_NAME_TEMPLATE_SCF_DNL = FILE_NAME_PREFIX_SCF_DNL + "_{0}_{1}.xml";
	final String FILE_NAME_TEMPLATE_RNW_DNL = "CDNL_BTS_{0}_{1}.xml";

	final String FILE_NAME_PREFIX_VENDOR_DNL = I18n.getI18n().getBundle(SupportedSCFTypes.class).getString("VENDOR_GET_FileName_Prefix_Snapshot");
	final String FILE_NAME_PREFIX_VENDOR_UPL = I18n.getI18n().getBundle(SupportedSCFTypes.class).getString("VENDOR_GET_FileName_Prefix");
	
	final String FILE_NAME_TEMPLATE_VENDOR_DNL = FILE_NAME_PREFIX_VENDOR_DNL + "_{0}_{1}.xml";

	int getSupportedSCFType();
	

}
