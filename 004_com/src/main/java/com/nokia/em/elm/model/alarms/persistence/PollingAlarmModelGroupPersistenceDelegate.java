/*
 * Encodes a polling alarm group. Its constructor gets the subsystem id, the model root and two
 * nulls, and the time interval and latest event id are then restored through setter statements. A
 * decoded group therefore keeps the last event id it had seen.
 */
package com.nokia.em.elm.model.alarms.persistence;

import com.nokia.em.elm.model.alarms.PollingAlarmModelGroupImpl;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

public class PollingAlarmModelGroupPersistenceDelegate extends PersistenceDelegate {
	
	@Override
	protected Expression instantiate(Object oldInstance, Encoder out) {
		PollingAlarmModelGroupImpl group = (PollingAlarmModelGroupImpl) oldInstance;
		return new Expression( oldInstance, oldInstance.getClass(), "new", new Object[] { 
				group.getSubSystemId(),
				group.getModelRootImpl(),null,null, });
	}

	@Override
	protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder encoder) {
		// PersistenceDelegate.initialize passes the superclass's part of the state to whatever
		// delegate the encoder holds for the superclass type.
		super.initialize(type, oldInstance, newInstance, encoder);
		PollingAlarmModelGroupImpl group = (PollingAlarmModelGroupImpl) oldInstance;
		encoder.writeStatement( new Statement(oldInstance,"setTimeInterval", new Object[]{group.getTimeInterval()}));
		encoder.writeStatement( new Statement(oldInstance,"setLatestEventId", new Object[]{group.getLatestEventId()}));
	}

}
