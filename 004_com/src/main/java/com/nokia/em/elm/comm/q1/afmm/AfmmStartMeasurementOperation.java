/*
 * Runs AfmmStartMeasurementCmd for one sdn as a model operation, with progress marked as
 * unpredictable.
 */
package com.nokia.em.elm.comm.q1.afmm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.afmm.AfmmModelGroupImpl;

/**
 * ModelOperation for starting measurements
 */

public class AfmmStartMeasurementOperation extends Q1ModelOperationEx {
	
	public AfmmStartMeasurementOperation(AfmmModelGroupImpl modelGroup, String sdn)	{
		
		super(modelGroup, null, OPER_TYPE_READ, new AfmmStartMeasurementCmd(sdn), "");
		getProgress().setPredictable(false);
	}
}
