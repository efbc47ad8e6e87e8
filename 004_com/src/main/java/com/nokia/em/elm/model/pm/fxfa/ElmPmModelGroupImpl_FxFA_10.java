package com.nokia.em.elm.model.pm.fxfa;

import com.nokia.em.elm.comm.q1.pm.ReadPmDataGroupOperation;
import com.nokia.em.elm.comm.q1.pm.ReadPmDataOperation;
import com.nokia.em.elm.comm.q1.pm.RefreshPmCapabilitiesOperation;
import com.nokia.em.elm.comm.q1.pm.ResetPmCountersCmd;
import com.nokia.em.elm.model.ElmModelGroupImpl;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.pm.ElmPmModelGroup;
import com.nokia.em.elm.model.pm.LongPerformanceValueImpl;
import com.nokia.em.elm.model.pm.Measurement;
import com.nokia.em.elm.model.pm.MeasurementImpl;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Model group holding the PM measurements: it builds them from capability responses and fills them
 * with read values.
 */
public class ElmPmModelGroupImpl_FxFA_10 extends ElmModelGroupImpl implements
		ElmPmModelGroup, ModelOperationResponseHandler {

	/**
	 * The same list is returned by getChildren and getAllMeasurements, so callers see later
	 * changes to it.
	 */
	private final List<Measurement> measurements = new ArrayList<Measurement>();

	public ElmPmModelGroupImpl_FxFA_10(String modelClassName,
			ElmModelRootImpl modelRoot, ModelOperationFactory operationFactory,
			ModelDataMapper modelDataMapper) {
		super(modelClassName, modelRoot, operationFactory, modelDataMapper);
	}

	public Collection getChildren() {
		return measurements;
	}

	/**
	 * Refresh the data of all the Measurements under this model group. For this
	 * purpose, a {@link ReadPmDataGroupOperation} is run.
	 * 
	 * @param operationType
	 *            read operation to perform, or null to perform all the
	 *            supported ones.
	 * @see Measurement.Operation
	 */
	public void refreshMeasurements(PProgressListener listener,
			Measurement.Operation operationType) {
		// All selected reads go into one group operation; its completion fires a single model
		// change event.
		ReadPmDataGroupOperation op = new ReadPmDataGroupOperation(this);
		for (Measurement m : measurements) {

			MeasurementImpl measImpl = (MeasurementImpl) m;
			List ops = measImpl.getSupportedOperations();

			// If the operation type is null, we read all the ones
			// the capabilities declare to support.
			if (operationType == null) {

				// Measurements with readable continuous measures
				// have the operation READ_CURRENT.
				if (ops.contains(Measurement.Operation.READ_CURRENT)) {
					op.addMeasurementToRead(measImpl, Measurement.Operation.READ_CURRENT);
				}

				// Measurements with readable 15 min history
				if (ops.contains(Measurement.Operation.READ_15_MIN)) {
					op.addMeasurementToRead(measImpl, Measurement.Operation.READ_15_MIN);
				}

				// Measurements with readable 24 h history
				if (ops.contains(Measurement.Operation.READ_24_HOUR)) {
					op.addMeasurementToRead(measImpl, Measurement.Operation.READ_24_HOUR);
				}
			}

			// The caller wants only a particular type of data.
			else {
				if (ops.contains(operationType)) {
					op.addMeasurementToRead(measImpl, operationType);
				}
			}
		}
		// run is called right after the listener is added, so the listener sees the whole
		// operation.
		op.addProgressListener(listener);
		op.run();
	}

	public void processNotification(Object o) {
	}

	public void processOperationResponse(ModelOperationImpl operationImpl) {
		// A failed operation leaves the model as it was, and no change event is fired.
		if (!operationImpl.isSuccessful()) {
			return;
		}
		if (operationImpl instanceof RefreshPmCapabilitiesOperation) {
			handleRefreshPmCapabilities((List) ((RefreshPmCapabilitiesOperation) operationImpl)
					.getResponse());
			// The group is marked complete only after a capability refresh has rebuilt the
			// measurement list.
			this.setComplete(true);
			this.fireModelChanged(new ModelChangeEvent(this));
		} else if (operationImpl instanceof ReadPmDataOperation) {
			handleReadPmData((List) ((ReadPmDataOperation) operationImpl)
					.getResponse());

		} else if (operationImpl instanceof ReadPmDataGroupOperation) {
			this.fireModelChanged(new ModelChangeEvent(this));
		}

	}

	/**
	 * Returns all the measurements from this model group.
	 * 
	 * @return List of all {@link Measurement}s from this model, or empty list
	 *         if there were no measurements.
	 */
	public List<Measurement> getAllMeasurements() {
		return measurements;
	}

	private void handleReadPmData(List data) {
		// An empty response does nothing, so values kept from an earlier read stay in place.
		if (data.isEmpty()) {
			return;
		}
		// Clear old values that are now overwritten by new ones.
		LongPerformanceValueImpl pvpImpl = (LongPerformanceValueImpl) data.get(0);
		MeasurementImpl measImpl = (MeasurementImpl) getModelRootImpl()
				.getObject(pvpImpl.getMeasurementSdn());
		if (measImpl != null) {
			measImpl.clearValuesOfType(pvpImpl.getValueType());
		}

		// Add the new ones to old ones.
		for (LongPerformanceValueImpl pvImpl : (List<LongPerformanceValueImpl>) data) {

			measImpl = (MeasurementImpl) getModelRootImpl().getObject(
					pvImpl.getMeasurementSdn());
			// Values whose measurement is not in the model are dropped and never registered.
			if (measImpl == null) {
				continue;
			}
			getModelRootImpl().addObject(pvImpl);
			measImpl.addPerformanceValue(pvImpl);
		}
	}

	private void handleRefreshPmCapabilities(List data) {
		// Any earlier measurements, and their registrations in the model root, are removed before
		// the new set is added.
		clearImpl();
		for (MeasurementImpl m : (List<MeasurementImpl>) data) {
			
			// Clear the copy flag
			m.clearCopyFlag();
			
			measurements.add(m);
			getModelRootImpl().addObject(m);
		}
	}

	public void resetCounters(PProgressListener listener) {
		ElmHwModelGroup unitMG = (ElmHwModelGroup)getModelRoot().getModelGroup(HwModelGroup.class);
		Collection allUnits = unitMG.getUnits();
		List sdnList = new ArrayList();
		for (Iterator iter = allUnits.iterator(); iter.hasNext();) {
			ElmUnit unit = (ElmUnit) iter.next();
			// Counters are reset only on units that are both present and installed.
			if(unit.isPresent() && unit.isInstalled()) {
				sdnList.add(unit.getSDN());
			}
		}
		Q1ModelOperationEx op = new Q1ModelOperationEx(this, null, 
				0, 
				new ResetPmCountersCmd(sdnList), ""); 
		op.addProgressListener(listener);
		op.run();
	}

	

	public void clearImpl() {
		super.clearImpl();
		// Each measurement is cleared and unregistered before the list is emptied, so no stale
		// objects stay in the model root.
		for (Measurement m : measurements) {
			m.clear();
			getModelRootImpl().removeObject(((MeasurementImpl) m).getObjectId());
		}
		measurements.clear();	
	}
}
