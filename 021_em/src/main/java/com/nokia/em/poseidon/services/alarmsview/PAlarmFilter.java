package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This class supports filtering of alarm entries.
 *  It uses a PFilteringCriteria to tell which kinds of alarms are
 *  filtered.
 */
public class PAlarmFilter  
{
    /**
     * A dynamic list of alarm model. 
     */
    private List<PAlarmEntry> myCurrentAlarms = null;
    
    /**
     * Current filtering criteria instance
     */
    private PFilteringCriteria myFilteringCriteria;
    
    /**
     * ctor
     */
    public PAlarmFilter()
    {
        super();
        
        // Copy-on-write means getAlarms can copy the list while other threads add or clear it,
        // without a ConcurrentModificationException.
        myCurrentAlarms = new CopyOnWriteArrayList<PAlarmEntry>();
        
        myFilteringCriteria = new PFilteringCriteria();
        
    }            
    
    /**
     * Add an alarm object
     * @param entry
     */
    protected void addAlarm( final PAlarmEntry entry )
    {
        // Null entries are ignored, so the list never holds null; checkEntryFiltering depends on
        // this.
        if( null != entry )
        {
            this.myCurrentAlarms.add(entry);
        }        
    }  
    
    /**
     * add a list of Alarms
     * @param entry
     */
    protected void addAlarms( final List<PAlarmEntry> entry )
    {
        if( null != entry )
        {
            // A null list is ignored; elements inside a non-null list are added without any null
            // check.
            this.myCurrentAlarms.addAll(entry);
        }        
    }  
    
    /**
     * Clear inner table model.
     */
    protected void clearModel()
    {
        this.myCurrentAlarms.clear();        
    }
    
    /**
     * get the alarm collection which contains the alarm should be showed in the UI table
     * @return alarmModel, it might be empty collection, but can not be null.
     */
    protected List<PAlarmEntry> getAlarms( PFilteringCriteria filterCriteria )
    {
        // The given criteria are copied into the stored one, so they also decide later calls to
        // getAlarms() with no argument.
        this.setFilteringCriteria(filterCriteria);
        
        return this.getAlarms();
    }
    
    /**
     * get the alarm collection which contains the alarm should be showed in the UI table
     * @return alarmModel, it might be empty collection, but can not be null.
     */
    protected List<PAlarmEntry> getAlarms()
    {
        // Always produce a new model with latest information.
        List<PAlarmEntry> sortedModel = new ArrayList( myCurrentAlarms );
        
        // Locked on the criteria object so setFilteringCriteria cannot change it in the middle of
        // a pass; the field itself is never reassigned.
        synchronized ( this.myFilteringCriteria )
        {
            // With nothing filtered, or no alarms, the unfiltered copy is returned at once.
            if ( this.myFilteringCriteria.isSomethingFiltered() 
                    && 0 != myCurrentAlarms.size() )
            {                  
                // Removal happens on the ArrayList copy, whose iterator supports remove(); the
                // shared list is never changed.
                Iterator<PAlarmEntry> it = sortedModel.iterator();
                
                PAlarmEntry entry = null;
                
                while( it.hasNext() )
                {
                    entry = it.next();
                    
                    // for this entry, it should be removed
                    if( checkEntryFiltering( entry ) )
                    {
                        it.remove();                     
                    }
                }
            }                
        }
        
        // Return the table model.       
        return sortedModel;
    }   
    
    /**
     * this method tell us the given entry should be filtered(filtered = removed 
     *  it from visible list.)
     * @param entry
     * @return
     */
    protected boolean checkEntryFiltering( final PAlarmEntry entry )
    {
        boolean bFiltered = false;
        
        int  severity = entry.getSeverity();
        
        // The cleared filter and the severity filter combine by OR: a cleared minor alarm is
        // hidden if either filter applies.
        if( this.myFilteringCriteria.myFilterClearedAlarms 
                && !entry.isActive() )
        {
            // all cleared alarm will be ignored.
            bFiltered = true;
        }
        
        // Severities outside 0..3 match no case and are filtered only by the cleared rule.
        switch( severity )
        {
        case 3: // Critical.
            if( this.myFilteringCriteria.myFilterCriticalAlarms )
            {
                // this entry should be filtered
                bFiltered = true;
            }
            break;
        case 2: // Major.
            if( this.myFilteringCriteria.myFilterMajorAlarms )
            {
                // this entry should be filtered
                bFiltered = true;
            }
            break;
        case 1: // Minor.
            if( this.myFilteringCriteria.myFilterMinorAlarms )
            {
                // this entry should be filtered
                bFiltered = true;
            }
            break;
        case 0: // Warning.
            if( this.myFilteringCriteria.myFilterWarningAlarms )
            {
                // this entry should be filtered
                bFiltered = true;
            }
            break;                    
        }
        
        return bFiltered;
    }
    
    /**
     * Check if the collection of alarms are showing(not filtered) 
     * @param checkingAlarms
     * @return
     */
    protected boolean checkAlarmsShowing( final List<PAlarmEntry> checkingAlarms )
    {
        // A null list gives false. When nothing is filtered, any non-null list gives true, even an
        // empty one.
        boolean bResult = false;
        
        synchronized ( this.myFilteringCriteria )
        {
            if( null != checkingAlarms )
            {
                if ( this.myFilteringCriteria.isSomethingFiltered() )
                {
                    boolean bFiltered = false;
                    
                    for( PAlarmEntry entry : checkingAlarms )
                    {
                        bFiltered = checkEntryFiltering(entry);
                        
                        // if there is at lease 1 entry showing
                        if( !bFiltered )
                        {
                            bResult = true;
                            
                            break;
                        }
                    }
                    
                }else
                {
                    // if nothing filter, then the checkingAlarms are showing
                    bResult = true;
                }  
            }            
        }
        
        return bResult;
    }
    
    /**
     * Set the filtering criteria. Change this will lead to internal changes of the result
     *  of getAlarms(). But it will always leave alarmModel untouched, so they will be filtered
     *  in the next call of getAlarms()
     * 
     * The values of fCriteria are copied into myFilteringCriteria.
     *  
     * @param fCriteria
     */
    protected void setFilteringCriteria( final PFilteringCriteria fCriteria )
    {
        // Values are copied under the lock rather than the object being replaced, so the object
        // everyone locks on stays the same.
        synchronized ( this.myFilteringCriteria )
        {
            this.myFilteringCriteria.setFrom( fCriteria );
        }
    }
    
    /**
     * Return a copy of the filtering criteria. Changing the copy does not affect
     *  this filter until it is passed to setFilteringCriteria().
     * @return a copy of myFilteringCriteria.
     */
    protected PFilteringCriteria getFilteringCriteria()
    {
        // A copy is handed out so callers cannot change the live criteria without holding the
        // lock.
        return this.myFilteringCriteria.getCopy();
    }                  
    
}
