/*
 * Builds the alarm operations for one alarm model group, which is bound through setModelGroup.
 * Refresh and poll requests reuse an operation of that type already ongoing in the model root and
 * create a new one only when none is found. Clearing alarm history gathers the source ids of the
 * inactive alarms and returns a group operation that holds a clear operation followed by a
 * refresh. Create, delete and modify operations are not provided and return null.
 */
package com.nokia.em.elm.model.alarms.fxfa;

import com.nokia.em.elm.comm.q1.alarm.ClearAlarmHistoryOperation;
import com.nokia.em.elm.comm.q1.alarm.ClearRxLevelAlarmOperation;
import com.nokia.em.elm.comm.q1.alarm.PollAlarmsOperation;
import com.nokia.em.elm.comm.q1.alarm.RefreshAlarmsOperation;
import com.nokia.em.elm.model.alarms.ElmAlarmModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.alarm.AlarmEntryImpl;
import com.nokia.em.poseidon.trs.model.alarm.AlarmModelGroupImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class FMOperationFactory_FxFA_10 implements ElmAlarmModelOperationFactory {



    /**
     * Null until setModelGroup receives an AlarmModelGroupImpl. Every getter except
     * getClearRxLevelAlarmOperation dereferences it, so it must be set first.
     */
    private AlarmModelGroupImpl modelGroup;


    @Override
    public void setModelGroup( ModelGroupImpl aGroup ) {
        // A group of any other type is ignored, and the previous group stays in place.
        if ( aGroup instanceof AlarmModelGroupImpl ) {
            modelGroup = ( AlarmModelGroupImpl ) aGroup;
        }

    }

    @SuppressWarnings( "unchecked" )
    @Override
    public void saveChangesBeginNotify( List aModifiedObjects ) {
        // not implemented

    }

    @SuppressWarnings( "unchecked" )
    @Override
    public void saveChangesEndNotify( List aModifiedObjects ) {
        // not implemented

    }

    /**
     * The argument is never read; getClearAlarmHistoryOperation passes null.
     */
    @SuppressWarnings( "unused" )
    @Override
    public ModelOperationImpl getRefreshOperation( Object o ) {

        //Check first if there is already ongoing refresh operation running
        ModelOperationImpl refresh = getOngoingRefreshOperation();

        //If one can not be found from operations of the root model object,
        if ( null == refresh ) {

            //Create new refresh operation
            refresh = new RefreshAlarmsOperation( modelGroup );
        }

        //Return operation
        return refresh;

    }

    @SuppressWarnings( "unchecked" )
    @Override
    public Collection<ModelOperationImpl> getCreateOperations( ModelObjectImpl o ) {
        //Not implemented

        return null;
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public Collection<ModelOperationImpl> getDeleteOperations( ModelObjectImpl o ) {
      //Not implemented

        return null;
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public Collection<ModelOperationImpl> getModifyOperations( ModelObjectImpl o, ModelObjectImpl n ) {
      //Not implemented

        return null;
    }

    /**
     * Finds currently ongoing refresh operation
     * 
     * 	@return refresh operation if one can be found, <code>null</code> otherwise.
     */
    @Override
    public ModelOperationImpl getOngoingRefreshOperation() {
        return modelGroup.getModelRootImpl().findOngoingOperation( RefreshAlarmsOperation.class );
    }
    
    /**
     * lastEventId affects only a newly created operation. An ongoing poll is returned unchanged,
     * with the id it was built with.
     */
    @Override
    public ModelOperationImpl getPollOperation( long lastEventId ) {
        ModelOperationImpl pollOperation = modelGroup.
                getModelRootImpl().findOngoingOperation( PollAlarmsOperation.class );
        if ( pollOperation == null ) {
            pollOperation = new PollAlarmsOperation( modelGroup, lastEventId );
        }
        return pollOperation;
    }

    @Override
    public ModelOperationImpl getClearRxLevelAlarmOperation( Collection<String> sourceIds ) {
       
       // Always creates a new operation, with no check for an ongoing one.
       return new ClearRxLevelAlarmOperation( modelGroup, sourceIds ); 
    }

    @Override
    public ModelOperationImpl getClearAlarmHistoryOperation() {
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
        Set<String> sourceIds = new HashSet<String>();

        // Only inactive alarms contribute source ids, and the set merges duplicates.
        for ( AlarmEntryImpl entry : modelGroup.getInactiveAlarms() ) {
            String objectIdString = ( (ModelObjectImpl) entry.getSourceObject() ).getObjectId().toString();
            String source = entry.getSource();
            // If the source equals the source object's id, that id is used as is. Otherwise the
            // part before the last slash is taken; for example, a source "a/b/c" gives "a/b".
            if ( source.equals( objectIdString ) ) {
                sourceIds.add( objectIdString );
            } else {
				try {
					sourceIds.add(source.substring(0, source.lastIndexOf("/")));
				} catch (IndexOutOfBoundsException ex) {
					Logger.getLogger(FMOperationFactory_FxFA_10.class).error(
							"Clear alarm history: Unable to get SDN part from alarm source: " + source);
				}
            }
        }
        
        // The clear operation is listed first, followed by the refresh, which may be an ongoing
        // refresh reused from the model root.
        operations.add( new ClearAlarmHistoryOperation( modelGroup, sourceIds ) );
        operations.add( getRefreshOperation( null ) );
        
        return new ModelGroupOperationImpl( modelGroup, null, operations ) {
            
        };
    }   
    
   
    

}
