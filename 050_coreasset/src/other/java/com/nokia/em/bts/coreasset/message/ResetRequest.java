package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Outbound reset request with an optional coverage.
 */
public class ResetRequest extends BTSMessage {

	// myCoverage can be either site (full) or bs (bts only)
	// null means that reset coverage is not defined
	private String myCoverage = null;
	private static final String RESETCOVERAGE_BTS_ONLY = "bs";
	private static final String RESETCOVERAGE_FULL = "site";

	public ResetRequest(int intSeqNbr) {
		super(intSeqNbr);
	}

	/**
	 * A null fullReset leaves the coverage undefined, the same as the one-argument constructor.
	 */
	public ResetRequest(int intSeqNbr, Boolean fullReset) {
		super(intSeqNbr);
		if (fullReset != null) {
			if (fullReset) {
				myCoverage = RESETCOVERAGE_FULL;
			} else {
				myCoverage = RESETCOVERAGE_BTS_ONLY;
			}
		}
	}

	public String getContent() {

		StringBuilder s = new StringBuilder();
		// With no coverage the request is sent as an empty element.
		if (myCoverage == null) {
			s.append("<ResetRequest/>");
		} else {
			s.append("<ResetRequest><_resetCoverage>");
			s.append(myCoverage);
			s.append("</_resetCoverage></ResetRequest>");
		}
		return s.toString();
	}
}
