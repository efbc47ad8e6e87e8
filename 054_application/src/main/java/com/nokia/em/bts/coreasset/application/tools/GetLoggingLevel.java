/*
 * Declares two ways to read logging levels, from an address file or from an already parsed site
 * list, each returning whether all sites succeeded.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;

import java.util.List;

public interface GetLoggingLevel
{

	public abstract boolean getLoggingLevel(String IPFileName, String user,
			String pass, String btsSwSc, String filters, int Delay);

	public abstract boolean getLoggingLevel(List<BTSInformation> btsInformations,
			String user, String pass, String btsSwScn, String filters,
			int Delay);
}
