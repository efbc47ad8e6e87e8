package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.rp.master.message.RAMLResponse;
import com.nokia.em.bts.rp.master.tool.Tools;

/**
 * Helpers for the RAML replies that single tools receive from the BTS.
 */
public class MessageUtils {

	/**
	 * Marker searched for in the response XML text; the status value follows right after it.
	 */
	private static final String STATUS = "\"status\">";

	/**
	 * Tells whether the BTS carried out a RAML request: the status of its reply starts with "O"
	 * (as ChangeNTPAddrSingle checks it).
	 * @param response The reply of the BTS
	 * @return true if the status is OK, false if it is not or the reply has no status
	 */
	public static boolean isSuccess(RAMLResponse response) {
		String content = Tools.xmlToString(response.getRAMLResponse());
		int index = content.indexOf(STATUS);
		// A missing marker gives -1 and fails the first test. The length test makes sure one
		// character follows the marker before it is cut out.
		if (index > 0 && content.length() > index + STATUS.length()) {
			// Only that first character is compared.
			return content.substring(index + STATUS.length(), index + STATUS.length() + 1).equalsIgnoreCase("O");
		}
		return false;
	}
}
