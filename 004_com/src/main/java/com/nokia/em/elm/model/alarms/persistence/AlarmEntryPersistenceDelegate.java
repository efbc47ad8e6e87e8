/*
 * Tells a java.beans encoder how to write an alarm entry: it is rebuilt through its no-argument
 * constructor, and its whole value set is then restored with one setValues call.
 */
package com.nokia.em.elm.model.alarms.persistence;

import com.nokia.em.poseidon.trs.model.alarm.AlarmEntryImpl;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

public class AlarmEntryPersistenceDelegate extends PersistenceDelegate{

	@Override
	protected Expression instantiate(Object oldInstance, Encoder out) {
		// The empty argument array means decoding needs a public no-argument constructor on the
		// entry's runtime class.
		return new Expression( oldInstance, oldInstance.getClass(), "new", new Object[] {});
	}

	@Override
	protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder encoder) {
		super.initialize(type, oldInstance, newInstance, encoder);
		AlarmEntryImpl alarm = (AlarmEntryImpl) oldInstance;
		encoder.writeStatement( new Statement(oldInstance,"setValues",new Object[]{ alarm.getValues()}));
	}
	
}
