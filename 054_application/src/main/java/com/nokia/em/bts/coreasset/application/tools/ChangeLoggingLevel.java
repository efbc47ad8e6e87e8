/*
 * Declares the entry points for applying a batch of parameter values to many base stations, taken
 * from a file of addresses or from a list already built. The values come as parallel id/value
 * lists or as RADParam objects, and ApplicationType names the operation in log messages.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;

import java.util.List;
import java.util.Map;

public interface ChangeLoggingLevel {

	/**
	 * Each constant holds the display text that toString returns, so a constant added to a log
	 * message prints that text, not the constant's name.
	 */
	public enum ApplicationType {
		ChangeLoggingLevel("Logging Level"), TelecomLoggingControl("Telecom Logging Control"), ChangeRadParam("Rad Param");

		private String myToolText;

		private ApplicationType(String tool) {
			myToolText=tool;
		}
		
		@Override
		public String toString() {
			return myToolText;
		}

		
	}

	public void changeLoggingLevel(String IPFileName, Map<String, String> credentials, int max, List<String> btsSwSc_filter, List<Integer> paramIds, List<Integer> values, boolean permanent, ApplicationType applicationType, int delay);

	public void changeLoggingLevel(List<BTSInformation> btsInformations, Map<String, String> credentials, int max, List<String> btsSwSc_filter, List<Integer> paramIds, List<Integer> values, boolean permanent, ApplicationType applicationType, int delay);

	public void changeLoggingLevel(String IPFileName, Map<String, String> credentials, int max, List<RADParam> radParamsList, boolean permanent, ApplicationType applicationType, int delay);

	public void changeLoggingLevel(List<BTSInformation> btsInformations, Map<String, String> credentials, int max, List<RADParam> radParamsList, boolean permanent, ApplicationType applicationType, int delay);

}
