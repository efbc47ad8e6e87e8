package com.nokia.em.bts.gui.nora.test.looptest;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * The <code>LoopTestSnapshotData</code> class is a helper class, used to
 * transmit parsed data to the GUI after loading a snapshot. 
 */
public class LoopTestSnapshotData
{
    /**
     * Created once and only emptied by clear, so getLoopTestUnits returns this live list and
     * callers can change it.
     */
    private final List<UltraLoopTestUnit> myLoopTestUnits = new ArrayList<UltraLoopTestUnit>();
    /**
     * Written as yes or no in the settings XML and compared with "yes" when read.
     */
    private boolean myOptimised;
    /**
     * Saved as the "value" attribute of the Duration element.
     */
    private String myRdDurationValue;
    private String myDuration;
    private String myRunningState;
    private int myElapsedTime;
    private String myReportFileName;
    /**
     * May be null until set; it is passed as is to SaveTable when saving.
     */
    private TableModel myReportModel;

    /**
     * Constructor, sets the attributes to default values.
     */
    public LoopTestSnapshotData()
    {
        // Strings start as "" rather than null, so getDuration().equals(...) in the snapshot
        // handler does not fail on a fresh object.
        clear();
    }
    
    /**
     * Resets the data in the object to empty values.
     */
    public void clear()
    {
        myLoopTestUnits.clear();
        myOptimised = false;
        myRdDurationValue = "";
        myDuration = "";
        myReportFileName = "";
        myReportModel = null;
        // Elapsed time is not reset here; it keeps its last value across clear calls.
        myRunningState = "";
    }
    
    /**
     * @param aLoopTestUnit is the loop test unit to be added to the list
     */
    public void addLoopTestUnit( final UltraLoopTestUnit aLoopTestUnit )
    {
        myLoopTestUnits.add( aLoopTestUnit );
    }
    
    /**
     * @param aOptimised sets the optimised value in case of loop test RD mode, from XML snapshot
     */
    public final void setOptimised( final boolean aOptimised )
    {
        myOptimised = aOptimised;
    }

    /**
     * @param aDuration sets the duration value in case of loop test RD mode, from XML snapshot
     */
    public final void setDuration( final String aDuration )
    {
        myDuration = aDuration;
    }
    
    /**
     * @return The running state of the loop test.
     */
    public String getRunningState()
    {
        return myRunningState;
    }

    /**
     * Sets the running state of the loop test
     * @param aRunningState The running state of the loop test. 
     */
    public void setRunningState( final String aRunningState )
    {
        myRunningState = aRunningState;
    }

    /**
     * @return The elapsed time of test.
     */
    public int getElapsedTime()
    {
        return myElapsedTime;
    }

    /**
     * Sets the elapsed time of the loop test.
     * @param aElapsedTime The elapsed time-value. 
     */
    public void setElapsedTime( final int aElapsedTime )
    {
        myElapsedTime = aElapsedTime;
    }
    
    /**
     * @param aRdDurationValue sets the duration value in minutes
     */
    public final void setRdDurationValue( final String aRdDurationValue )
    {
        myRdDurationValue = aRdDurationValue;
    }

    /**
     * @param aReportFileName sets the name of a stored report xml file.
     */
    public final void setReportFileName( final String aReportFileName )
    {
        myReportFileName = aReportFileName;
    }

    /**
     * @param aReportModel sets the table model of a stored text report
     */
    public final void setReportModel( final TableModel aReportModel )
    {
        myReportModel = aReportModel;
    }

    /**
     * @return The list of active loop test units.
     */
    public final List<UltraLoopTestUnit> getLoopTestUnits()
    {
        return myLoopTestUnits;
    }

    /**
     * @return the optimised state
     */
    public final boolean isOptimised()
    {
        return myOptimised;
    }

    /**
     * @return the duration value
     */
    public final String getDuration()
    {
        return myDuration;
    }

    /**
     * @return the rdDurationValue
     */
    public final String getRdDurationValue()
    {
        return myRdDurationValue;
    }

    /**
     * @return the name of the xml file
     */
    public final String getReportFileName()
    {
        return myReportFileName;
    }

    /**
     * @return the table model
     */
    public final TableModel getReportModel()
    {
        return myReportModel;
    }
    
    
}
