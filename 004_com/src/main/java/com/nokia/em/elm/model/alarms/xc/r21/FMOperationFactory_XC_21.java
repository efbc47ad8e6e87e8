/*
 * Supplies read operations for a polling alarm group. A refresh combines a full active-alarm read
 * with a log read from id 0, and a poll combines an active-alarm read with a log read from a given
 * event id. Both first look in the model root for an ongoing operation of the same class and
 * return it instead of starting another. Create, delete, modify and clear requests return null,
 * and setModelGroup must run before any operation is requested.
 */
package com.nokia.em.elm.model.alarms.xc.r21;

import com.nokia.em.elm.model.alarms.ElmAlarmModelOperationFactory;
import com.nokia.em.elm.model.alarms.PollingAlarmModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.Collection;
import java.util.List;

public class FMOperationFactory_XC_21  implements ElmAlarmModelOperationFactory{

	private PollingAlarmModelGroupImpl modelGroup;
	
	@Override
	public void setModelGroup(ModelGroupImpl modelGroup) {
		this.modelGroup = (PollingAlarmModelGroupImpl) modelGroup;
	}

	@Override
	public void saveChangesBeginNotify(List objects) {
	}

	@Override
	public void saveChangesEndNotify(List objects) {
	}

	@Override
	public Collection getCreateOperations(ModelObjectImpl modelObject) {
		return null;
	}

	@Override
	public Collection getDeleteOperations(ModelObjectImpl modelObject) {
		return null;
	}

	@Override
	public Collection getModifyOperations(ModelObjectImpl oldObject, ModelObjectImpl newObject) {
		return null;
	}

	@Override
	public ModelOperationImpl getRefreshOperation(Object target) {
		// check for already ongoing refresh
		ModelOperationImpl o = getOngoingRefreshOperation();
		if (o == null){
			o = new MWRRefreshAlarmsOperation(modelGroup);
		}
		return o;
	}

	@Override
	public ModelOperationImpl getOngoingRefreshOperation() {
		// The lookup is by class in the model root, so any ongoing refresh on that root counts.
		return modelGroup.getModelRootImpl().findOngoingOperation(MWRRefreshAlarmsOperation.class);
	}

	@Override
	public ModelOperationImpl getClearAlarmHistoryOperation() {
		return null;
	}

	@Override
	public ModelOperationImpl getClearRxLevelAlarmOperation(Collection<String> rxUnitSDNs) {
		return null;
	}

	@Override
	public ModelOperationImpl getPollOperation(long currentMaxEventId) {
		ModelOperationImpl operation = modelGroup.getModelRootImpl().findOngoingOperation(MWRPollAlarmsOperation.class);
		// An ongoing poll is returned as it is, even if it was built with a different event id
		// than currentMaxEventId.
		if (operation == null) {
			operation = new MWRPollAlarmsOperation(modelGroup, currentMaxEventId);
		}
		return operation;
	}
	
}
