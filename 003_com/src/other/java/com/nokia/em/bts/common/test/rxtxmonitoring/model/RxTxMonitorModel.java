/*
 * Holds the current RxTx rows keyed by row key and passes each lifecycle command to a replaceable
 * State object, including start, stop, frequency, remaining, data handling, reset and connection
 * loss or resumption. The State calls back through the MonitorContext methods to switch state,
 * clear data, manage the snapshot callback and notify listeners. Incoming SfpData is parsed into
 * rows and stored by swapping a new map into an AtomicReference, then announced to every listener
 * as a DataLoadedEvent. While the application is opening a snapshot, reset and applyValue only
 * broadcast a reset request, and dataReceived switches to a table parser.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Attribute;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.NameMapper;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.RxTxResultParser;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Row;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.TableParser;
import com.nokia.em.bts.common.test.rxtxmonitoring.state.State;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpData;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SnapshotCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.w3c.dom.Node;

public class RxTxMonitorModel implements SfpDataListener, ConnectionListener, MonitorContext
{

    public final static boolean        ENABLED             = true;
    /**
     * DISABLED is always false, the negation of ENABLED.
     */
    public final static boolean        DISABLED            = !ENABLED;

    
    /**
     * Replaced through setState, so each delegated command reaches whichever state is current at
     * the time of the call.
     */
    private State                      state;

    
    /**
     * Notified in registration order; a listener added twice is notified twice.
     */
    private List<TrafficModel>         listeners;

    
    /**
     * Every update swaps in a whole new map instead of changing the stored one, so a map read
     * through get() is never altered by the model afterwards.
     */
    private AtomicReference<Map<String, Row>> snapshotData;

    
    private NameMapper                 parser;

    
    /**
     * Used only to build the EntryListEvent handed to each listener when it registers.
     */
    private ActionHandler                owner;

    
    private boolean                    autoReset;

    
    /**
     * Created lazily by openSnapshot and reused until releaseSnapshot or reset clears it.
     */
    private SnapshotCallback           snapshotCallback;
    

    
    public RxTxMonitorModel( ActionHandler owner, boolean autoReset, State state, NameMapper parser )
    {
        this.listeners = new ArrayList<TrafficModel>();

        this.owner = owner;
        // Connection interruption and resumption are forwarded to the current state.
        ConnectionNotifier.addSecondaryListener( this );
        this.state = state;
        this.parser = parser;
        this.autoReset = autoReset;
        this.snapshotData = new AtomicReference<>( new HashMap<>() );
    }

    
    /**
     * The public commands below each delegate to the current state, passing this model as the
     * context the state acts on.
     */
    public void startSnapshot()
    {
        state.startSnapshot( this );
    }
    
    
    public void setFrequency( int frequency )
    {
        state.setFrequency( this, frequency );
    }
    
    
    public void stopSnapshot()
    {
        state.stopSnapshot( this );
    }

    
    public void setRemaining( int remaining )
    {
        state.setRemaining( this, remaining );
    }

    
    public void handleData( SfpData rxtxData )
    {
        state.handleData( this, rxtxData );
    }
    
    
    @Override
    public void dataReceived( SfpData rxtxData )
    {
        Node data = rxtxData.getData();
        
        // The parser is replaced on every call in this mode, and the field keeps the table parser
        // even after the mode ends.
        if ( isSnapshotOpening() )
        {
            parser = new TableParser( new RxTxResultParser() );
        }
        
        // The parsed map replaces the stored one before listeners are told, so notifyUpdated sends
        // the new rows.
        snapshotData.getAndUpdate( x -> parseSnapshot( x, data ) );
        notifyUpdated();
    }

    
    private Map<String, Row> parseSnapshot( Map<String, Row> oldSnapshot, Node data )
    {
        // The parser receives the current rows as a list and returns the complete new row list,
        // which toMap turns back into a map.
        List<Row> rows = parser.parse( data, new ArrayList<Row>( snapshotData.get().values() ) );
        return toMap( rows );
    }

    
    public List<Row> getPeriods()
    {
        // Copied and wrapped so callers cannot modify it; the order follows the map's hash order,
        // not the order in which rows arrived.
        return Collections.unmodifiableList( new ArrayList<>( snapshotData.get().values() ) );
    }

    
    @Override
    public void notifyUpdated()
    {
        for ( TrafficModel listener : listeners )
        {
            // Each listener gets its own event around the same current map.
            listener.dataLoaded( new DataLoadedEvent( snapshotData.get() ) );
        }
    }

    
    public void notifyValueChanged( String key )
    {
        for ( TrafficModel listener : listeners )
        {
            // Carries the row as it is after the change; this is null if the key is absent.
            listener.valueChanged( new ValueChangedEvent( key, snapshotData.get().get( key ) ) );
        }
    }

    
    @Override
    public void notifyMonitoringStarted()
    {
        for ( TrafficModel listener : listeners )
        {
            listener.monitoringStarted();
        }
    }

    
    @Override
    public void notifyMonitoringStopped()
    {
        for ( TrafficModel listener : listeners )
        {
            listener.monitoringStopped();
        }
    }

    
    @Override
    public void notifySnapshotStarted()
    {
        for ( TrafficModel listener : listeners )
        {
            listener.snapshotStarted();
        }
    }

    
    @Override
    public void notifySnapshotStopped()
    {
        for ( TrafficModel listener : listeners )
        {
            listener.snapshotStopped();
        }
    }

    
    @Override
    public void notifyMonitoringInterrupted()
    {
        for ( TrafficModel listener : listeners )
        {
            listener.monitoringInterrupted();
        }
    }

    
    @Override
    public void notifyMonitoringResumed()
    {
        for ( TrafficModel listener : listeners )
        {
            listener.monitoringResumed();
        }
    }

    
    @Override
    public void notifyMonitoringIdle()
    {
        for ( TrafficModel listener : listeners )
        {
            listener.monitoringIdle();
        }
    }

    
    @Override
    public void notifyRequestFailed()
    {
        for ( TrafficModel listener : listeners )
        {
            listener.requestFailed();
        }
    }

    
    @Override
    public void notifyRequestTimedOut()
    {
        for ( TrafficModel listener : listeners )
        {
            listener.requestTimedOut();
        }
    }

    
    public void notifyReset()
    {
        for ( TrafficModel listener : listeners )
        {
            listener.resetRequested();
        }
    }

    
    private Map<String, Row> toMap( List<Row> rows )
    {
        Map<String, Row> newSnapshot = new HashMap<String, Row>();
        for ( Row row : rows )
        {
            // With duplicate keys the later row wins, e.g. rows keyed A, B, A give a two-entry map
            // holding the second A.
            newSnapshot.put( row.getKey(), row );
        }
        return newSnapshot;
    }

    
    public void reset()
    {
        // While a snapshot is opening, nothing is cleared; listeners only receive resetRequested.
        if ( isSnapshotOpening() )
        {
            notifyReset();
        }
        else
        {
            // Drops the callback without calling release, so the next openSnapshot creates a new
            // one.
            clearCallback();
            snapshotData.getAndUpdate( snapshots-> new HashMap<>() );
            state.reset( this );
        }
    }

    
    public void startMonitoringSession()
    {
    	state.startMonitoringSession( this );
    }

    
    public boolean isEmpty()
    {
        return snapshotData.get().isEmpty();
    }

    
    @Override
    public boolean connectionInterrupted( ConnectionEvent event ) throws Exception
    {
        state.connectionInterrupted( this );
        // Always reports true after the state has handled the interruption.
        return true;
    }

    
    @Override
    public void connectionResumed() throws Exception
    {
        state.connectionResumed( this );
    }

    
    @Override
    public void connectionAborted() throws Exception
    {
        // Nothing to do
    }

    
    public Map<String, Row> getSnapshot()
    {
        // Returns the live map rather than a copy.
        return snapshotData.get();
    }

    
    @Override
    public void setState( State state )
    {
        this.state = state;
    }

    
    @Override
    public State getState()
    {
        return this.state;
    }

    
    @Override
    public void clearData()
    {
        snapshotData.updateAndGet( x-> new HashMap<>() );
    }

    
    private void clearCallback()
    {
        this.snapshotCallback = null;
    }

    
    public void addListener( TrafficModel listener )
    {
        listeners.add( listener );
        // A new listener is told the owner and autoReset setting at once, before it receives any
        // other event.
        listener.listenerRegistered( new EntryListEvent( owner, autoReset ) );
    }

    
    public void applyValue( String key, Attribute attribute )
    {
        if ( isSnapshotOpening() )
        {
            // In snapshot-opening mode the value is not applied; listeners are only asked to
            // reset.
            notifyReset();
            return;
        }
        
        // Unknown keys are ignored, and no event is sent for them.
        if ( snapshotData.get().containsKey( key ) )
        {
            snapshotData.getAndUpdate( x -> withResetValue( key, attribute, x ) );
            notifyValueChanged( key );
        }
    }

    
    private Map<String, Row> withResetValue( String key, Attribute attribute, Map<String, Row> snapshot )
    {
        // Copies the map so a map already handed out stays unchanged; only the row for key is
        // replaced, with the attribute set to its reset value.
        Map<String, Row> newSnapshot = new HashMap<>( snapshot );
        newSnapshot.put( key, snapshot.get( key ).withAttribute( attribute, attribute.getResetValue() ) );
        return newSnapshot;
    }
    
    public boolean isSnapshotOpening()
    {
        // A missing AppSession counts as not opening a snapshot.
        return AppSession.getInstance() != null && AppSession.getInstance().isSnapshotOpening();
    }
    
    
    @Override
    public void openSnapshot()
    {
        if( snapshotCallback == null )
        {
            // Created once through the snapshot service with this model resolved as a component,
            // then reused.
            snapshotCallback = (SnapshotCallback) AppSession.getSnapshotService().create( ComponentLookup.resolve( this ) );
        }
        
        // open is called on every invocation, including repeated calls on the same callback.
        snapshotCallback.open();
    }

    @Override
    public void closeSnapshot()
    {
        // Closing without an existing callback does nothing; the callback is kept, so a later open
        // reuses it.
        if( snapshotCallback != null )
            snapshotCallback.close();
    }


    @Override
    public void releaseSnapshot()
    {
        if( null != snapshotCallback )
        {
            snapshotCallback.release();
            // Cleared so that the next openSnapshot creates a fresh callback.
            snapshotCallback = null;
        }
    }
    
}
