/*
 * Empty listener for parameter get and set results, so a subclass needs to override only the
 * callbacks it uses.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.Map;

public class TechLogParamsAdapter implements RadParamsListener {

	@Override
	public void paramsGetSuccessful(Map<Long, Long> dictionary) {
		//Not implemented
	}

	@Override
	public void paramsSet(int operationStatus) {
		//Not implemented
	}

	@Override
	public void paramsGetFailed(int errorCode) {
		//Not implemented
	}

}
