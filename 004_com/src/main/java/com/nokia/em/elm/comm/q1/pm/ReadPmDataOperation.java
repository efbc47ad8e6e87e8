package com.nokia.em.elm.comm.q1.pm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.pm.Measurement;
import com.nokia.em.elm.model.pm.MeasurementImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Q1 implementation of Measurement prototype read operation.
 */
public class ReadPmDataOperation extends Q1ModelOperationEx {

	/**
	 * Creates operation object.
	 * @param modelGroup Parent model group.
	 * @param measurementToRead Source measurement object.
	 */
	public ReadPmDataOperation(final ModelGroupImpl modelGroup,
			final MeasurementImpl measurementToRead, final Measurement.Operation operation) {
		// The measurement's object id identifies the operation; a null measurement fails here with
		// NullPointerException before the command's own check.
		super(modelGroup, measurementToRead.getObjectId(), OPER_TYPE_READ,
				new ReadPmDataCommand(measurementToRead, operation),
				"Read performance data");
		getProgress().setPredictable(false);
	}
	
}
