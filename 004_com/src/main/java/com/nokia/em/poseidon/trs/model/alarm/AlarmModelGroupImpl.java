package com.nokia.em.poseidon.trs.model.alarm;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of alarm model object store.
 */
public class AlarmModelGroupImpl extends ModelGroupImpl implements AlarmModelGroup {


	/**
	 * Ordered list of active alarm entries.
	 * Alarms are kept sorted by the alarm times.
	 */
	private ArrayList<AlarmEntryImpl>myActiveAlarms = new ArrayList<AlarmEntryImpl>();

	/**
	 * Ordered list of inactive alarm entries.
	 * Alarms are kept sorted by the alarm times.
	 */
	private ArrayList<AlarmEntryImpl>myInactiveAlarms = new ArrayList<AlarmEntryImpl>();
	
	
	/**
	 * Constructor.
	 */
	public AlarmModelGroupImpl(ModelRootImpl modelRoot,	ModelOperationFactory operFactory, ModelDataMapper dataMapper) {
		super(modelRoot, operFactory, dataMapper);
	}

	
	/**
	 * Internal method for adding active alarm entry.
	 * 
	 * @param alarmEntry Alarm entry to add.
	 */
	public void addActiveAlarm(AlarmEntryImpl alarmEntry) {
		// The list is resorted on every add, so entries stay ordered by alarm time; the sort is
		// stable, so equal times keep insertion order.
		myActiveAlarms.add(alarmEntry);
		Collections.sort(myActiveAlarms);
	}
	
	/**
	 * Internal method for removing active alarm entry.
	 * 
	 * @param alarmEntry Alarm entry to remove.
	 */
	public void removeActiveAlarm(AlarmEntryImpl alarmEntry) {
		// Removal uses equals of the entry, and the first equal entry found is removed.
		myActiveAlarms.remove(alarmEntry);
		Collections.sort(myActiveAlarms);
	}
	
	/**
	 * Method for accessing active alarm entries.
	 * Alarms collection is cloned so changes to the returned
	 * list do not affect this group.
	 * 
	 * @return Cloned collection of active alarm entries.
	 */
	public List<AlarmEntryImpl> getActiveAlarms() {
		// Shallow clone: the list is separate, but the entries are the same objects held by this
		// group.
		return (List)myActiveAlarms.clone();
	}
	
	/**
	 * Method for accessing all active and inactive alarm entries.
	 * 
	 * @return ArrayList containing all active and inactive alarms.
	 */
	public List<AlarmEntryImpl> getAlarms() {
		// Active alarms come first, then inactive ones; each part is in time order but the whole
		// list is not.
		ArrayList<AlarmEntryImpl> allAlarms = new ArrayList<AlarmEntryImpl>(myActiveAlarms);
		allAlarms.addAll(myInactiveAlarms);
		return allAlarms;
	}

	/**
	 * Internal method for adding inactive alarm entry.
	 * 
	 * @param alarmEntry Alarm entry to add.
	 */
	public void addInactiveAlarm(AlarmEntryImpl alarmEntry) {
		myInactiveAlarms.add(alarmEntry);
		Collections.sort(myInactiveAlarms);
	}
	
	/**
	 * Internal method for removing inactive alarm entry.
	 * 
	 * @param alarmEntry Alarm entry to remove.
	 */
	public void removeInactiveAlarm(AlarmEntryImpl alarmEntry) {
		myInactiveAlarms.remove(alarmEntry);
		Collections.sort(myInactiveAlarms);
	}
	
	/**
	 * Method for accessing inactive alarm entries.
	 * Alarms collection is cloned so changes to the returned
	 * list do not affect this group.
	 * 
	 * @return Cloned collection of inactive alarm entries.
	 */
	public List<AlarmEntryImpl> getInactiveAlarms() {
		return (List)myInactiveAlarms.clone();
	}
	
	/**
	 * Method for accessing all active alarm entries by alarm code.
	 * 
	 * @param alarmCode Alarm code.
	 * @return ArrayList containing all active alarms having given alarm code
	 */
	public List getActiveAlarmsByCode(long alarmCode) {
		
        // Alarms match by exact code; asking for ALARM_CODE_UNKNOWN returns every active alarm
        // without a code.
        List alarms = new ArrayList(5);
        
        for (AlarmEntryImpl aei : myActiveAlarms) {
            if (aei.getCode() == alarmCode) {
                alarms.add(aei);
            }
        }
        
        return alarms;
	}

	/**
	 * Method for accessing all active alarm entries by alarm source object.
	 * 
	 * @param source Source object.
	 * @return ArrayList containing all active alarms originated from given source object.
	 */
	public List getActiveAlarmsBySource(ModelObject source) {
		List alarms = new ArrayList(5);
        
        for (AlarmEntryImpl aei : myActiveAlarms) {
        	// Alarms whose source id no longer resolves to an object are skipped.
        	ModelObjectImpl source2 = (ModelObjectImpl)aei.getSourceObject();
            if ( (source2 != null) && source2.equals(source) ) {
                alarms.add(aei);
            }
        }
        
        return alarms;
	}
	
	/**
	 * Inherited.
	 */
	public String toString() {
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("No. ActiveAlarms: ");
		buffer.append(myActiveAlarms.size());
		buffer.append('\n');
		
		buffer.append("No. InactiveAlarms: ");
		buffer.append(myInactiveAlarms.size());
		buffer.append('\n');
		

		buffer.append('\n');
		buffer.append(super.toString());
		
		return buffer.toString();
	}
	

	/**
	 * Inherited.
	 */
	public Collection getChildren() {
		// Children are a new list on every call, so changes to it do not affect the group.
		return getAlarms();
	}

	
	/**
	 * Inherited.
	 */
	public void clearImpl() {
		clearActiveAlarms();
		clearInactiveAlarms();
		super.clearImpl();
	}

	
	/**
	 * Clears active alarms.
	 */
	public void clearActiveAlarms() {
		// Every entry is destroyed before the list is cleared, so callers must not keep using
		// alarms obtained earlier.
		for (AlarmEntryImpl entry : myActiveAlarms) {
			entry.destroyImpl();
		}
		myActiveAlarms.clear();
	}
	

	/**
	 * Clears inactive alarms.
	 */
	public void clearInactiveAlarms() {
		for (AlarmEntryImpl entry : myInactiveAlarms) {
			entry.destroyImpl();
		}
		myInactiveAlarms.clear();
	}


	/**
	 * Inherited.
	 */
	public void destroy() {
		
		// clear() is expected to reach clearImpl, which needs the lists, so they are set to null
		// only afterwards.
		clear();
		myActiveAlarms = null;
		myInactiveAlarms = null;
		
		super.destroy();
	}

	
	/**
	 * Inherited.
	 * Does nothing for this group.
	 */
	public void processOperationResponse(ModelOperationImpl operation) {
	}

	
	/**
	 * Inherited.
	 */
	public void processNotification(Object notification) {

		// Mapping failures are logged and swallowed, so one bad notification does not stop later
		// ones.
		try {
			
			// Let the data mapper map the notification information to model;
			// removing or adding alarm entries in this model group in this case...
			getDataMapper().map(notification);
			
		} catch (PException exception) {
			myLogger.error("Failed to map alarm notification: " + exception.toString());
		}
	}
}
