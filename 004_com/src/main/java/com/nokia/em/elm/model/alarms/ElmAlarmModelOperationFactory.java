/*
 * Adds alarm operations to the model operation factory: a poll for events after a given event id,
 * clearing Rx-level alarms by source id, and clearing alarm history.
 */
package com.nokia.em.elm.model.alarms;

import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.Collection;

public interface ElmAlarmModelOperationFactory extends ModelOperationFactory {

    public ModelOperationImpl getPollOperation(long lastEventId);

    public ModelOperationImpl getClearRxLevelAlarmOperation(Collection<String> sourceIds);

	public ModelOperationImpl getClearAlarmHistoryOperation();
}
