/*
 * Abstract base for one EAC line: it holds the line's id, name, polarity, delays, state, type,
 * unit data and flags, with setters that store values as given. The constructor sets only the
 * type, and the other fields keep Java defaults until set. ORDER_UNITNAME gives the order EACModel
 * uses when adding lines. Equality and hashing both rest on id, type and unit name only, so two
 * lines that differ in name, state or delays still count as equal.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.util.Comparator;

public abstract class EACLine extends ModelBase
{	
    public enum InitialState { EMPTY, OFF, ON};
    public enum Severity { CRITICAL, EMPTY, MAJOR, MINOR };
    public enum Polarity { EMPTY, NORMALLY_CLOSED, NORMALLY_OPEN };

    protected int myId;
    protected String myName;
    protected Polarity myPolarity;
    protected int myStartDelay;
    protected int myCancelDelay;
    protected boolean mySelectable;
    /**
     * The line's current state as shown and edited in the tables; the alarm views derive the
     * active or inactive text from it together with the polarity.
     */
    protected EACStateChangeListener.EAC_STATE myState;
    protected EACStateChangeListener.EAC_TYPE myType;
    protected int myUnitId;
    protected String myUnitName;
    protected String myUnitType;
    protected boolean myUsed;    
    

    /**
     * Sorts by unit name, then by id ascending; for example lines (B,1), (A,7), (A,3) sort to
     * (A,3), (A,7), (B,1). Both unit names must be non-null.
     */
    public static final Comparator<EACLine> ORDER_UNITNAME = new Comparator<EACLine>()
    {

        public int compare(final EACLine arg0, final EACLine arg1)
        {
            final int result = arg0.getUnitName().compareTo(arg1.getUnitName());

            if (result == 0)
            {
                // A tie on id returns 1 rather than 0, so this comparator never reports two lines
                // as equal.
                return arg0.getId() < arg1.getId() ? -1 : 1;
            }

            return result;
        }

    };

    
    public EACLine( EACStateChangeListener.EAC_TYPE type )
    {        
        myType = type;        
    }
    
    
    public int getId()
    {
        return myId;
    }

    public String getName()
    {
        return myName;
    }

    /**
     * Returns the polarity of this EACLine.
     * 
     * @return Polarity
     */
    public Polarity getPolarity()
    {
        return myPolarity;
    }
    
    /**
     * Returns the start delay of this EACLine.
     * 
     * @return start delay
     */
    public int getStartDelay()
    {
        return myStartDelay;
    }
    
    /**
     * Set start delay of this EACLine
     * @param delay start delay of line
     */
    public void setStartDelay(int delay)
    {
        myStartDelay = delay;
    }
    
    /**
     * Returns the cancel delay of this EACLine.
     * 
     * @return cancel delay
     */
    public int getCancelDelay()
    {
        return myCancelDelay;
    }

    public void setCancelDelay(int delay)
    {
        myCancelDelay = delay;        
    }
    

    /**
     * Convert Polarity to integer value.
     * 
     * @return 25 NORMALLY_OPEN, 26 NORMALLY_CLOSED, -1 otherwise.
     */
    public int getPolarityValue()
    {
        // EMPTY and null polarity both fall through to -1.
        if (myPolarity == Polarity.NORMALLY_OPEN)
        {
            return 25;
        }
        else if (myPolarity == Polarity.NORMALLY_CLOSED)
        {
            return 26;
        }

        return -1;
    }

    public EACStateChangeListener.EAC_STATE getState()
    {
        return myState;
    }
    
    public EACStateChangeListener.EAC_TYPE getType()
    {
        return myType;
    }

    public int getUnitId()
    {
        return myUnitId;
    }

    public String getUnitName()
    {
        return myUnitName;
    }

    public String getUnitType()
    {
        return myUnitType;
    }

    public boolean isSelectable()
    {
        return mySelectable;
    }

    public boolean isUsed()
    {
        return myUsed;
    }

    public void setId(final int id)
    {
        myId = id;
    }

    public void setName(final String name)
    {
        myName = name;
    }

    public void setPolarity(final Polarity polarity)
    {
        myPolarity = polarity;
    }

    public void setSelectable(final boolean selectable)
    {
        mySelectable = selectable;
    }

    public void setState(final EACStateChangeListener.EAC_STATE state)
    {
        myState = state;
    }    

    public void setType( final EACStateChangeListener.EAC_TYPE type )
    {
        myType = type;
    }
    
    public void setUnitId(final int unitId)
    {
        myUnitId = unitId;
    }

    public void setUnitName(final String unitName)
    {
        myUnitName = unitName;
    }

    public void setUnitType(final String unitType)
    {
        myUnitType = unitType;
    }

    public void setUsed(final boolean used)
    {
        myUsed = used;
    }

    
    /**
     * Uses the same three fields as equals, so equal lines hash alike; unlike equals it calls
     * hashCode on the unit name directly, so the unit name must be set before a line is hashed,
     * for example before it goes into a hash-based collection.
     */
    @Override
	public int hashCode()
	{
		int result = 1;
		result = 31 * result + myId;
		result = 31 * result + (myType == null ? 0 : myType.hashCode());
		result = 31 * result + myUnitName.hashCode();
		return result;
	}


	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so lines of different subclasses are never equal, even
		// with the same id, type and unit name.
		if (getClass() != obj.getClass())
			return false;
		EACLine other = (EACLine) obj;
		if (myId != other.myId)
			return false;
		if (myType == null)
		{
			if (other.myType != null)
				return false;
		} else if (!myType.equals(other.myType))
			return false;
		if (myUnitName == null)
		{
			if (other.myUnitName != null)
				return false;
		} else if (!myUnitName.equals(other.myUnitName))
			return false;
		return true;
	}
}
