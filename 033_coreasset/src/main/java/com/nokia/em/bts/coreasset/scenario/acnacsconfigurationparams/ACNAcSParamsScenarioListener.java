package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

/** ACNAcSParamsScenarioListener interface is used by different scenarios regarding ACN AcS Parameters.
 */
public interface ACNAcSParamsScenarioListener {

	/**
	 * ACNAcSParamsScenario reports through the get callbacks and ACNAcSParamsUpdateScenario
	 * through the update callbacks.
	 */
	public void acNAcSParamsGetSuccessful(ACNAcSParamsBean bean);

	public void acNAcSParamsGetFailed(int errorCode);

	public void acNAcSParamsUpdateSuccessful(ACNAcSParamsBean bean);

	/**
	 * errorCode is either a fixed code from the scenario or the BTS nack reason.
	 */
	public void acNAcSParamsUpdateFailed(int errorCode);

}
