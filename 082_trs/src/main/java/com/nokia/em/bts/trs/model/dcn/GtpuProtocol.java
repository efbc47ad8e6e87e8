package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelObject;

public interface GtpuProtocol extends ModelObject {
	/**
	 * @return the gtpuPathSupervisionInterval
	 */
	int getGtpuPathSupervisionInterval();

	/**
	 * Sets the gtpuPathSupervisionInterval.
	 * 
	 * @param gtpuPathSupervisionInterval
	 */
	void setGtpuPathSupervisionInterval(int gtpuPathSupervisionInterval);

	/**
	 * @return the n3Requests
	 */
	int getN3Requests();

	/**
	 * Sets the N3Requests
	 *
	 * @param n3Requests
	 */
	void setN3Requests(int n3Requests);

	/**
	 * @return the t3Response
	 */
	int getT3Response();

	/**
	 * Sets the T3Response.
	 *
	 * @param t3Response
	 */
	void setT3Response(int t3Response);
}
