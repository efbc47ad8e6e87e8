/*
 * Keeps an alarm model group up to date by periodic polling through one shared task, which is
 * registered with the PollExecutor singleton under the AlarmPollingTask class name. start creates
 * and registers that task if it is absent, then sets its interval and activates it. stop
 * deactivates the task, and destroy also marks it removed. On each run the task calls doPoll,
 * which asks the operation factory for a poll operation starting from lastEventId and runs it if
 * it is idle. Alarms whose object id is already in the active or inactive list are rejected when
 * added.
 */
package com.nokia.em.elm.model.alarms;

import com.nokia.em.elm.model.ElmModelGroup;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.ElmVersionBuilder;
import com.nokia.em.elm.model.alarms.persistence.AlarmEntryPersistenceDelegate;
import com.nokia.em.elm.model.alarms.persistence.AlarmModelGroupPersistenceDelegate;
import com.nokia.em.elm.model.alarms.persistence.PollingAlarmModelGroupPersistenceDelegate;
import com.nokia.em.elm.model.persistence.PersistableModelGroup;
import com.nokia.em.elm.util.poller.PollExecutor;
import com.nokia.em.elm.util.poller.PollingTask;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.alarm.AlarmEntryImpl;
import com.nokia.em.poseidon.trs.model.alarm.AlarmModelGroupImpl;

import java.beans.Encoder;

import org.apache.log4j.Logger;

public class PollingAlarmModelGroupImpl extends AlarmModelGroupImpl implements ElmModelGroup, PersistableModelGroup {
    /*
     * polling time interval; following constant defines the
     * default value
     */
    private long timeInterval = 30;
    /**
     * Id passed to each poll operation. FMMapper_FxFA_10 stores the response's latest alarm
     * timestamp here, and clearImpl resets it to 0.
     */
    private long lastEventId = 0;
    /**
     * Used by selfBuild to look up the mapper and operation factory for a given version.
     */
    protected String subSystemId = "";

    /**
     * Constructor for alarm model group.
     */
    public PollingAlarmModelGroupImpl( String subSystemId, ElmModelRootImpl aAlarmModelRoot,
            ModelOperationFactory aOperationFactory, ModelDataMapper aDataMapper ) {
        super( aAlarmModelRoot, aOperationFactory, aDataMapper );
        this.subSystemId = subSystemId;
    }

    /**
     * Returns false until start has registered a task. The task is looked up by class name, so
     * every instance of this group sees the same task.
     */
    public final boolean isRunning() {
        PollingTask task = PollExecutor.getInstance().getTask( AlarmPollingTask.class.getName() );
        if ( task != null ) {
            return task.isActive();
        }
        return false;
    }
    
    public final void setTimeInterval( long aTimeInterval ) {
        // Values of 5 or less are ignored: 5 keeps the previous interval, while 6 is accepted.
        if ( aTimeInterval > 5 ) {
            timeInterval = aTimeInterval;
            // An already registered task is updated as well, so the new interval applies without
            // calling start again.
            PollingTask task = PollExecutor.getInstance().getTask( AlarmPollingTask.class.getName() );
            if ( task != null ) {
                task.setTimeInterval( aTimeInterval );
            }
        }
    }
    
    public long getTimeInterval() {
        return timeInterval;
    }

    /**
     * Reuses a registered task if one exists, so repeated calls never add a second one. An
     * existing task keeps the group it was constructed with.
     */
    public final void start() {
        PollingTask task = PollExecutor.getInstance().getTask( AlarmPollingTask.class.getName() );
        if ( task == null ) {
            task = new AlarmPollingTask( this );
            PollExecutor.getInstance().addTask( task );
        }
        // The interval is applied again on each start, so a value set while no task existed still
        // reaches the task.
        task.setTimeInterval( timeInterval );
        task.setActive( true );
    }

    public final void stop() {
        PollingTask task = PollExecutor.getInstance().getTask( AlarmPollingTask.class.getName() );
        if ( task != null ) {
            if ( task.isActive() ) {
                task.setActive( false );
            }
        }
    }
    
    /**
     * Sets the value that doPoll passes to the next poll operation.
     */
    public final void setLatestEventId( long timeStamp ) {
        lastEventId = timeStamp;
    }
    
    public long getLatestEventId() {
        return lastEventId;
    }
    
    @Override
    public final void destroy() {
        // Stops polling first, then flags the shared task as removed before the superclass destroy
        // runs.
        stop();
        PollingTask task = PollExecutor.getInstance().getTask( AlarmPollingTask.class.getName() );
        if ( task != null ) {
            task.setRemoved( true );
        }
        super.destroy();
    }
    
    /**
     * AlarmPollingTask calls this only when the group is available and complete. The factory
     * returns an already ongoing poll operation if there is one, so the isRunning check stops a
     * poll that is still in progress from being run a second time.
     */
    final void doPoll() {
        // Throws ClassCastException if the installed factory is not an
        // ElmAlarmModelOperationFactory.
        ElmAlarmModelOperationFactory factory = (ElmAlarmModelOperationFactory) getOperationFactory();      
        ModelOperationImpl op = factory.getPollOperation( lastEventId );
        if ( op != null && !op.isRunning() ) {
            op.run();
        }
    }

    @Override
    public void clearImpl() {
        // Resetting to 0 makes the next poll after a clear start from the beginning.
        lastEventId = 0L;
        super.clearImpl();
    }
    
    @Override
    public void addActiveAlarm( final AlarmEntryImpl aEntry ) {
        // Linear scan of the active list. A matching object id logs an error and the entry is
        // dropped instead of added.
        for ( AlarmEntryImpl entry : getActiveAlarms() ) {
            if ( entry.getObjectId().equals( aEntry.getObjectId() ) ) {
                Logger.getLogger(getClass()).error("Duplicate alarm detected!");
                return;
            }
        }
        super.addActiveAlarm( aEntry );
    }
    
    @Override
    public void addInactiveAlarm( final AlarmEntryImpl aEntry ) {
        // Same duplicate check as addActiveAlarm, applied to the inactive list.
        for ( AlarmEntryImpl entry : getInactiveAlarms() ) {
            if ( entry.getObjectId().equals( aEntry.getObjectId() ) ) {
                Logger.getLogger(getClass()).error("Duplicate alarm detected!");
                return;
            }
        }
        super.addInactiveAlarm( aEntry );
    }
    
    @Override
    public void selfBuild( ElmVersionBuilder aBuilder, String aTopVersion, String aVersion ) throws PException {
        // Clears the group, then replaces the mapper and operation factory with the ones the
        // builder provides for this subsystem and version pair.
        clear();
        myDataMapper = aBuilder.getMapper( subSystemId, aTopVersion, aVersion );
        myOperationFactory = aBuilder.getOperationFactory( subSystemId, aTopVersion, aVersion );
        
        // A missing mapper or factory aborts with a PException; by then both fields have already
        // been overwritten.
        if ( myDataMapper == null || myOperationFactory == null ) {
            throw new PException ("", 3);
        }
        
        // Binds both back to this group, so created operations and mapped objects target it.
        myOperationFactory.setModelGroup( this );
        myDataMapper.setModelGroup( this );
    }

    @Override
    public String getSubSystemId() {
        return subSystemId;
    }

    @Override
    public void setSubSystemId( String aSubSystemId ) {
        subSystemId = aSubSystemId;
    }

    @Override
    public void setupPersistenceDelegates( Encoder aEncoder ) {
        // Registers delegates for this runtime class, the base alarm group class and alarm
        // entries, so the Encoder can write the whole group.
        aEncoder.setPersistenceDelegate( getClass(), new PollingAlarmModelGroupPersistenceDelegate() );
        aEncoder.setPersistenceDelegate( AlarmModelGroupImpl.class, new AlarmModelGroupPersistenceDelegate() );
        aEncoder.setPersistenceDelegate( AlarmEntryImpl.class, new AlarmEntryPersistenceDelegate() );
    }
    
}
