package com.nokia.em.bts.common.test.loop;

import java.util.ArrayList;
import java.util.List;

/**
 * Class which contains the data of the loop test execution result.
 *
 */

public class LoopTestData
{
    /** Current test state text */
	private String strTestState;
	
    /** String that tells the reason why test was declared as failed */
	private String strFailReason;
	
	/** List of used units */
	private List<String> usedUnits;
	
	/** Flag which shows whether the test has been tested or not */
	private boolean blnTested; 
	
	/** Flag which shows whether the test has been failed or not */
	private boolean blnFailed;
	
	/** How many successful loops has been done */
	private int intSuccesLoops;
	
	/** How many unsuccesful loops has been done */
	private int intUnsuccLoops;
	
	/** How many loops were not done */
	private int intUndoneLoops;
	
	
	/**
	 * Constructor
	 */
	public LoopTestData()
	{
	    // Text fields start empty and not null, so they can be shown before any test has run.
	    strTestState = "";
	    strFailReason = "";
	    usedUnits = new ArrayList<String>();
	    blnTested = false;
	    blnFailed = false;
	    intSuccesLoops = 0;
	    intUnsuccLoops = 0;
	    // All counters start at zero and are only changed through the setters; nothing checks that
	    // they add up to a total.
	    intUndoneLoops = 0;
	}
	
    public final void setTestState(String strTestState)
    {
        this.strTestState = strTestState;
    }
	
    /**
     * The list is kept by reference, not copied; later changes by the caller will show here.
     */
    public final void setUsedUnits(List<String> usedUnits)
    {
        this.usedUnits = usedUnits;
    }
    
    /**
     * There is no call that resets the failure, so once failed, the object stays failed.
     */
    public final void setFailed(String strFailReason)
    {
        blnFailed = true;
        this.strFailReason = strFailReason;
    }
    
    public final void setIsTested(boolean blnTested)
    {
        this.blnTested = blnTested;
    }
    
    public final String getTestState()
    {
        return this.strTestState;
    }
    
    public final List<String> getUsedUnits()
    {
        return this.usedUnits;
    }

    public final String getFailReason()
    {
        return this.strFailReason;
    }
    
    public final boolean isTested()
    {
        return this.blnTested;
    }
    
    public final boolean isFailed()
    {
        return this.blnFailed;
    }
    
    public final void setSuccesLoops(int intSuccesLoops)
    {
        this.intSuccesLoops = intSuccesLoops;
    }
    
    public final void setUnsuccLoops(int intUnsuccLoops)
    {
        this.intUnsuccLoops = intUnsuccLoops;
    }
    
    public final int getSuccesLoops()
    {
        return this.intSuccesLoops;
    }

    public final int getUnsuccLoops()
    {
        return this.intUnsuccLoops;
    }
    
    public final int getNotDoneLoops()
    {
        return this.intUndoneLoops;
    }
    
    public final void setNotDoneLoops(int intUndoneLoops)
    {
        this.intUndoneLoops = intUndoneLoops;
    }
}
