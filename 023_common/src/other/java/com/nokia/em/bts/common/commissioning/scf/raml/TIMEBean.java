package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class TIMEBean extends ManagedObjectBean
{
    /**
     * Must match the class name that SYNCBean checks when building child beans.
     */
    public static final String TIME_CLASS_NAME = "TIME"; //$NON-NLS-1$
    public static final String TIME_ZONE = "timeZone"; //$NON-NLS-1$ 
    public static final String CHANGE_DATE = "changeDate"; //$NON-NLS-1$
    public static final String OFFSET_AFTER = "offsetAfter"; //$NON-NLS-1$
    public static final String OFFSET_BEFORE = "offsetBefore"; //$NON-NLS-1$
    
    public TIMEBean()
    {
        
    }
    
    public TIMEBean( RAMLManagedObject object, String id )
    {
        super( object, id );
    }

    /**
     * @return timeZone
     */
    public String getTimeZone()
    {
        return getParameterValue( TIME_ZONE );
    }
    
    /**
     * @param timeZone
     */
    public void setTimeZone( String timeZone )
    {
        // Written with setParameterValue, while the offsets use typed setters; the time zone is
        // stored as the raw string passed in.
        setParameterValue( TIME_ZONE, timeZone );
    }
    
    /**
     * @return changeDate, or an empty string if not set
     */
    public String getChangeDate()
    {
        String changeDate = getParameterValue( CHANGE_DATE);
        // Null is mapped to an empty string so callers can compare or display the value without a
        // null check.
        return changeDate == null ? "" : changeDate;
    }
    
    /**
     * @param changeDate
     */
    public void setChangeDate( String changeDate )
    {
        setParameterValue( CHANGE_DATE, changeDate );
    }
    
    /**
     * Returns the Seconds from UTC (Summer day start)
     * @return
     */
    public Integer getOffsetAfter()
    {
        return getIntParameterValue( OFFSET_AFTER );
    }
    
    /**
     * Sets the Seconds from UTC (Summer day start)
     * @param offsetAfter
     */
    public void setOffsetAfter( Integer offsetAfter )
    {
    	// A null offset goes through the string setter to clear the parameter, so the typed int
    	// setter never receives null.
    	if ( offsetAfter == null ) 
        {
            setStringParameter( OFFSET_AFTER, null );
        }
        else
        {    
            setIntParameter( OFFSET_AFTER, offsetAfter );
        }    
    }
    
    /**
     * Returns the Seconds from UTC (Winter day start)
     * @return
     */
    public Integer getOffsetBefore()
    {
        return getIntParameterValue( OFFSET_BEFORE );
    }
    
    /**
     * Sets the Seconds from UTC (Winter day start)
     * @param offsetBefore
     */
    public void setOffsetBefore( Integer offsetBefore )
    {
        // Same null handling as setOffsetAfter: null clears the value instead of reaching
        // setIntParameter.
        if ( offsetBefore == null ) 
        {
            setStringParameter( OFFSET_BEFORE, null );
        }
        else
        {
            setIntParameter( OFFSET_BEFORE, offsetBefore );
        }
    }
}
