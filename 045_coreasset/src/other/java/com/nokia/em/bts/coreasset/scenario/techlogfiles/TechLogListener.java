/*
 * Callback interface through which the tech log stream scenario reports file records, samples,
 * status and result codes. The three constants are the values scenarios report for a disabled
 * feature, a failure reply and an unexpected reply.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

public interface TechLogListener {

	// Public Constants
	public static final int RESULT_CANCELLED = 0x55;
	/**
	 * Reported when the reply to the create message is a FailureMessage.
	 */
	public static final int RESULT_TIMEOUT = 0x44;
	public static final int RESULT_ERROR = 0x1c;

	// Interface functions
	public void setRecords(final List<TechLogFile> records);

	public void setStatus(final int status);

	public void setSamples(List<Sample> samples);

	public void setCode(int code);

	public void reset();

	public void clear();

}
