/*
 * Collects one ReadPmDataOperation per added measurement under a model group, with predictable
 * progress and without cancelling the group when a child fails.
 */
package com.nokia.em.elm.comm.q1.pm;

import com.nokia.em.elm.model.pm.Measurement;
import com.nokia.em.elm.model.pm.MeasurementImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;

public class ReadPmDataGroupOperation extends ModelGroupOperationImpl {

	public ReadPmDataGroupOperation(ModelGroupImpl modelGroup) {
		super(modelGroup, null);
		getProgress().setPredictable(true);
		setCancelOnError(false);
	}
	
	public void addMeasurementToRead(
			final MeasurementImpl measurement,
			final Measurement.Operation operation) {
		// Measurements added while the group runs are ignored; otherwise the progress maximum is
		// recomputed after each child is added.
		if (!isRunning()) {
			addChildOperation(new ReadPmDataOperation(
					myModelGroup, measurement, operation));
			getProgress().setMax(getTotalProgress());
		}
	}
}
