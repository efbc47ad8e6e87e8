/*
 * Keeps a de-duplicated list of alarms and a shared filter, and produces filtered copies of that
 * list. Alarms come in through addAlarm, addAlarms or replaceAlarms. getFilteredAlarms, or
 * applyFilter after setting a new filter, copies the list and drops each alarm that passesFilter
 * reports as hidden. The filter object is never reassigned, only overwritten in place by
 * setFilter, so it can serve as the lock guarding filter reads during filtering.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlarmFilterList {

    /**
     * Held alarms, compared by equals; the contains check in addAlarm keeps each alarm here at
     * most once.
     */
    private List<Alarm> alarms = new CopyOnWriteArrayList<Alarm>();
    
    private AlarmFilter filter = new AlarmFilter();

    protected void addAlarm(Alarm alarm) {
        if (alarm == null) return;
        if (!alarms.contains(alarm)) {
           alarms.add(alarm);
        }
    }
    
    protected void replaceAlarms(List<Alarm> replacementAlarms){
    	if(replacementAlarms == null) return;
    	alarms = new ArrayList<Alarm>(replacementAlarms);
    }

    protected void addAlarms(List<Alarm> newAlarms) {
        if (newAlarms == null) return;
        
        // Iterate over a copy of the given list.
        ArrayList<Alarm> alarmClone = new ArrayList<Alarm>(newAlarms);
        // Each element goes through addAlarm, so nulls are dropped and duplicates are skipped,
        // both within the given list and against alarms already held.
        for (Alarm article : alarmClone) {
            addAlarm(article);
        }
    }
    
    protected void clearAlarms() {
        alarms.clear();
    }
    
    protected List<Alarm> applyFilter(AlarmFilter newFilter) {
        setFilter(newFilter);
        return getFilteredAlarms();        
    }
    
    protected List<Alarm> getFilteredAlarms() {
        // Filter a copy of the alarm list.
        List<Alarm> filteredAlarms = new ArrayList<Alarm>(alarms);
        
        // if the filter is off or there are no alarms, nothing to filter
        synchronized (filter) {
	            // When the filter is disabled, the full copy is returned unchanged.
	            if (!filter.isEnabled() || alarms.size() == 0) {
	                return filteredAlarms;
	            }
            
            // remove the alarms that the filter matches
	        for (Iterator<Alarm> it = filteredAlarms.iterator(); it.hasNext();) {
	            Alarm alarm = it.next();
	            if (passesFilter(alarm)) { 
	                it.remove(); 
	            }
	        }
        }
        
        return filteredAlarms;
        
    }
    
    /**
     * Returns true when the alarm should be hidden, and any one matching hide flag is enough.
     * Example: an acknowledged, unsuppressed alarm of severity 2 with only hideSeverity2 set gives
     * true. Severities other than 0 to 3 are judged only by the acknowledged and suppressed flags.
     * Both callers hold the filter lock while calling this.
     */
    protected boolean passesFilter(Alarm alarm) {
    	int severity = alarm.getSeverity();
		boolean pass = false;
		
		if(filter.hideUnacknowledged){
			if(!alarm.isAcknowledged()){
				pass = true;
			}
		}
		if(filter.hideSuppressed){
			if(alarm.isSuppressed()){
				pass = true;
			}
		}
		
		switch(severity){
		case 3:
			if(filter.hideSeverity3){
				pass = true;
			}
			break;
		case 2:
			if(filter.hideSeverity2){
				pass = true;
			}
			break;
		case 1:
			if(filter.hideSeverity1){
				pass = true;
			}
			break;
		case 0:
			if(filter.hideSeverity0){
				pass = true;
			}
			break;
		}
		
		return pass;

    }
    
    /**
     * Gives false for a null list. For any non-null list it gives true when the filter is
     * disabled; with the filter enabled it gives true as soon as one alarm gets false from
     * passesFilter.
     */
    protected boolean hasHiddenAlarms(List<Alarm> list) {
        boolean hiddenAlarms = false;
        synchronized (filter) {
	        if (list != null && filter.isEnabled()) {
	            for (Iterator<Alarm> it = list.iterator(); it.hasNext(); ) {
	                Alarm event = it.next();
	                if (!passesFilter(event)) {
	                    hiddenAlarms = true;
	                    break;
	                }
	            }
	        } else if (list != null) {
	            hiddenAlarms = true;
	        }
        }
        return hiddenAlarms;
    }

    /**
     * Copies into the existing object instead of replacing it, so the monitor that the other
     * methods lock on stays the same.
     */
    protected void setFilter(AlarmFilter newFilter) {
        synchronized (filter) {
            this.filter.copyFrom(newFilter);
        }
    }

    /**
     * Hands out a copy so that callers cannot change the shared filter outside the lock.
     */
    protected AlarmFilter getFilter() {
        return filter.copy();
    }
    
}
