package com.nokia.em.elm.model.alarms.fxfa;

import com.nokia.em.elm.comm.q1.alarm.Q1FmFault;
import com.nokia.em.elm.comm.q1.alarm.RefreshAlarmsOperation;
import com.nokia.em.elm.comm.q1.alarm.RefreshAlarmsResponse;
import com.nokia.em.elm.model.alarms.PollingAlarmModelGroupImpl;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;
import com.nokia.em.poseidon.trs.model.alarm.AlarmEntryImpl;
import com.nokia.em.poseidon.trs.model.alarm.AlarmModelGroupImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Maps refresh and poll results into the alarm group: adds new entries, moves cleared ones to
 * inactive, and starts polling after a full refresh.
 */
public class FMMapper_FxFA_10 implements  ModelDataMapper {

    private AlarmModelGroupImpl modelGroup;
    public static final boolean FILTER_ALARM_DATA = false;

    @SuppressWarnings( "unchecked" )
	@Override
    public final Collection map( ModelObjectImpl o, ModelObjectImpl n ) {
        //Not implemented in alarm handling
        return null;
    }

    @SuppressWarnings( "unchecked" )
	@Override
    public final Collection map( ModelObjectImpl o ) {
        List<ModelObjectImpl> ret = new ArrayList<ModelObjectImpl>();
        ret.add( o );
        return ret;
    }
    
    @SuppressWarnings( "unchecked" )
	@Override
    public final Collection map( Object aObject ) throws PException {
        List<ModelObjectImpl> result = new ArrayList<ModelObjectImpl>();

        //Check if operation produced result obtained correctly
        if ( aObject instanceof ModelOperationImpl  && ( ( ( ModelOperationImpl ) aObject ).isSuccessful() ) ) {

            //Check if the ongoing operation is cleanRefresh. If so, clear
            // model
            // and know that no need for comparisons against previous contents
            // of model.
            if ( aObject instanceof RefreshAlarmsOperation ) {
                // A full refresh rebuilds from empty, so every entry below counts as new.
                modelGroup.clear();
            }

            //Get refreshAlarmsResponse from operation.
            RefreshAlarmsResponse response = ( RefreshAlarmsResponse ) ( ( ModelOperationImpl ) aObject )
                    .getResponse();

            if ( response == null ) {
                throw new PException( "MapperFailed.ResponseEmpty_Text", 2,
                        "ALARM_MAPPER" );
            }
            
            // The group set through setModelGroup must be a PollingAlarmModelGroupImpl, otherwise
            // this cast fails.
            PollingAlarmModelGroupImpl pollingModelGroup = (PollingAlarmModelGroupImpl)modelGroup;
            // Stored before mapping so the next poll asks only for events after this response.
            pollingModelGroup.setLatestEventId( response.getLatestAlarmTimestamp() );
            List<AlarmEntryImpl> newEntries = combineAlarmLists( response
                    .getHistoryEvents(), modelGroup.getActiveAlarms() );
            List<Q1FmFault> newActive = response.getActiveAlarms();

            //Compare entries of both lists against each other and ready down
            // model.
            int entriesAdded = 0;
            ModelRootImpl modelRoot = modelGroup.getModelRootImpl();
            for ( AlarmEntryImpl e : newEntries ) {

                AlarmEntryImpl old = ( AlarmEntryImpl ) modelRoot.getObject( e.getObjectId() );

                //If entry already is found from model, update model
                // accordingly
                if ( old != null ) {

                    // A known entry that differs from the reported one is treated as cleared and
                    // moved to the inactive list with the reported time as its clear time.
                    if ( !old.compare( e ) ) {

                        //Reference has been updated, update model's entry
                        // correspondingly.
                        modelGroup.removeActiveAlarm( old );
                        old.setClearTimeImpl( e.getTime() );
                        modelGroup.addInactiveAlarm( old );

                        //do not add alarm entry. It is already in model.
                        entriesAdded++;
                    }

                } //If entry was not found from model, add it
                else {
                    e.clearCopyFlag();
                    modelRoot.addObject( e );
                    entriesAdded++;

                    if ( e.isActive() ) {
                        modelGroup.addActiveAlarm( e );
                    } else {
                        modelGroup.addInactiveAlarm( e );
                    }

                }

            }

            //Construct helper map of actives from model
            Map<String, AlarmEntryImpl> activeAlarmReferences = getCurrentlyActiveMap( modelGroup.getActiveAlarms() );

            //Check if new active message was found and not in model active
            // alarms list
            for ( Q1FmFault f : newActive ) {
                // Each reported active alarm either adds a new entry or removes its id from the
                // map; ids still left in the map afterwards are active in the model but no longer
                // reported.
                if ( !activeAlarmReferences.containsKey( f.getAlarmIdString() ) ) {
                    AlarmEntryImpl newActiveAlarm = f.getAlarmEntry( modelGroup );
                    newActiveAlarm.clearCopyFlag();
                    modelRoot.addObject( newActiveAlarm );
                    modelGroup.addActiveAlarm( newActiveAlarm );
                    entriesAdded++;
                } else {
                    activeAlarmReferences.remove( f.getAlarmIdString() );
                }
            }

            //if matches found, then model contains alarms that no longer
            // reported as active to the system
            if ( !activeAlarmReferences.isEmpty() ) {

                for ( AlarmEntryImpl i : activeAlarmReferences.values() ) {
                    //TODO set event time and clear time correctly

                    modelGroup.removeActiveAlarm( i );
                    //Clear time set using UTC time. GUI rendering layer takes
                    // care of adjusting the time to be shown correctly to user
                    Calendar newTime = Calendar.getInstance();
                    newTime.setTimeZone( TimeZone.getTimeZone ( "GMT" ) );
                    // Clear time is set one second (1000 ms) before the latest reported timestamp,
                    // in GMT; for example, timestamp 5000 gives 4000.
                    newTime.setTime( new Date(response.getLatestAlarmTimestamp() - 1000) );
                    i.setClearTimeImpl( newTime );
                    modelGroup.addInactiveAlarm( i );
                    entriesAdded++;
                }
            }
            
            
            // Marking complete lets the polling task start issuing polls.
            modelGroup.setComplete( true );

            //Fire model change if the model was changed
            if ( entriesAdded > 0 ) {
                modelGroup.fireModelChanged( new ModelChangeEvent( modelGroup ) );
            }
            
            if ( aObject instanceof RefreshAlarmsOperation ) {
                // Polling begins only after a full refresh, so the first poll has a valid last
                // event id.
                pollingModelGroup.start();
            }

        } else if ( aObject instanceof List ) {
            result = ( List<ModelObjectImpl> ) aObject;
        }

        return result;

    }
    
    /**
     * Returns the history events as entries, with duplicates removed through equals and hashCode
     * and the order not kept. New active entries are put into a local map, but only the entry list
     * is returned.
     */
    public List<AlarmEntryImpl> combineAlarmLists(List<Q1FmFault> history, List activeAlarms ) {
        Set<AlarmEntryImpl> result = new HashSet<AlarmEntryImpl>();
        Map<String, AlarmEntryImpl> activeAlarmReferences = getCurrentlyActiveMap( activeAlarms );
        for ( Q1FmFault f : history ) {
            String id = f.getActiveAlarmIdString();

            if ( f.isActive() || f.isWarning() ) {
                AlarmEntryImpl newEntry = f.getAlarmEntry( modelGroup );
                result.add( newEntry );

                if ( newEntry.isActive() ) {
                    activeAlarmReferences.put( id, newEntry );
                }
            } else {
                result.add( f.getAlarmEntry( modelGroup ) );
            }
            
        }
        return new ArrayList<AlarmEntryImpl>(result);
    }
    
    /*
     * Builds a map of the given active alarms keyed by their object id.
     */
    private Map<String, AlarmEntryImpl> getCurrentlyActiveMap( List activeAlarms ) {
        
        Map<String, AlarmEntryImpl> activeAlarmReferences = new HashMap<String, AlarmEntryImpl>();
        for ( AlarmEntryImpl i : (List<AlarmEntryImpl>)activeAlarms ) {
            // Duplicate ids are logged; the later entry replaces the earlier one in the map.
            if ( activeAlarmReferences.put( (String)i.getObjectId(), i ) != null ) {
                Logger.getLogger(getClass()).error("Found duplicate active alarm!");
            }
        }
        return activeAlarmReferences;
    }

    @Override
    public void setDefaultValues( ModelObjectImpl o ) {

    }
    
    @Override
    public final Object createObjectId( ModelObjectImpl o ) {
        // not implemented.
        return null;
    }
    
    @Override
    public void createOfflineModel() {
        //not implemented.
    }

    /**
     * Defines the model group for the mapper. i.e. where to push model objects
     * returned by the <code>map</code> methods.
     * 
     * @param aGroup
     *            model group where to push mapped objects.
     * 
     */
    @Override
    public final void setModelGroup( ModelGroupImpl aGroup ) {
        modelGroup = ( AlarmModelGroupImpl ) aGroup;
    }
    
    @Override
    final public ModelDataValidator getDataValidator() {
        // not implemented.
        return null;
    }
}
