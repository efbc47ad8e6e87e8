/*
 * Encodes an alarm model group for java.beans persistence. The group is recreated from its model
 * root with two null constructor arguments, and then each active and each inactive alarm is
 * replayed through addActiveAlarm and addInactiveAlarm. Each alarm passed as a statement argument
 * is written by the encoder in its own right.
 */
package com.nokia.em.elm.model.alarms.persistence;

import com.nokia.em.poseidon.trs.model.alarm.AlarmEntryImpl;
import com.nokia.em.poseidon.trs.model.alarm.AlarmModelGroupImpl;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;
import java.util.Collection;

public class AlarmModelGroupPersistenceDelegate extends PersistenceDelegate{

	@Override
	protected Expression instantiate(Object oldInstance, Encoder out) {
		AlarmModelGroupImpl group = (AlarmModelGroupImpl) oldInstance;
		// The two trailing nulls fill the other constructor parameters, so the decoder must find a
		// three-argument constructor that accepts them.
		return new Expression( oldInstance, oldInstance.getClass(), "new", new Object[] { group.getModelRootImpl(),null,null });
	}

	@Override
	protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder encoder) {
		super.initialize(type, oldInstance, newInstance, encoder);
		AlarmModelGroupImpl alarmModel = (AlarmModelGroupImpl) oldInstance;
		Collection<AlarmEntryImpl> alarms = alarmModel.getActiveAlarms();
		for ( AlarmEntryImpl alarm : alarms){
			encoder.writeStatement( new Statement(oldInstance,"addActiveAlarm", new Object[]{alarm}));
		}
		// Active alarms are written before inactive ones, and on decoding the add calls run in
		// that same order.
		Collection<AlarmEntryImpl> inactiveAlarms = alarmModel.getInactiveAlarms();
		for ( AlarmEntryImpl alarm : inactiveAlarms){
			encoder.writeStatement( new Statement(oldInstance,"addInactiveAlarm", new Object[]{alarm}));
		}
	}
}
