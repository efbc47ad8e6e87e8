package com.nokia.em.poseidon.util;

/**
 * Wrapper class for GPS value representations.
 *
 */
public class GPSValue extends Dms
{
    private String myDegrees;
    private String myMinutes;
    private String mySeconds;
    private String mySCFValue;
    private boolean myIsNegative = false;
    /**
     * All three start empty, so hasValue is false until a caller clears at least one empty flag.
     */
    private boolean myIsDegreesFieldEmpty = true ;
    private boolean myIsMinutesFieldEmpty = true ;
    private boolean myIsSecondsFieldEmpty = true  ;

    /**
     * Returns degrees value component.
     */
    public String getDegrees()
    {
        return myDegrees;
    }

    /**
     * Sets degrees value component.
     */
    public void setDegrees(String degrees)
    {
        myDegrees = degrees;
    }

    /**
     * Returns minutes value component.
     */
    public String getMinutes()
    {
        return myMinutes;
    }

    /**
     * Sets minutes value component.
     */
    public void setMinutes(String minutes)
    {
        myMinutes = minutes;
    }

    /**
     * Returns seconds value component.
     */
    public String getSeconds()
    {
        return mySeconds;
    }

    /**
     * Sets seconds value component.
     */
    public void setSeconds(String seconds)
    {
        mySeconds = seconds;
    }

    /**
     * Returns SCF value.
     */
    public String getSCFValue()
    {
        return mySCFValue;
    }

    /**
     * Sets SCF value.
     */
    public void setSCFValue(String SCFValue)
    {
        mySCFValue = SCFValue;
        // If the value is negative set isNegative true.
        if (TextUtils.isNumeric(SCFValue) && Integer.parseInt(SCFValue) < 0)
        {
            // Only sets the flag and never clears it, so a later non-negative value keeps an
            // earlier true.
            setNegative(true);
        }
    }

    /**
     * Returns all D-M-S value components in string array [Degrees,Minutes,Seconods].
     *
     * @return String array of GPS values [Degrees,Minutes,Seconods]
     */
    public String[] getDMSValues()
    {
        // A new array is built on each call, but the strings in it are the fields themselves.
        String[] values = {myDegrees, myMinutes, mySeconds};
        return values;
    }

    /**
     * Returns true if component has a negative value, false if not.
     */
    public boolean isNegative()
    {
        return myIsNegative;
    }

    /**
     * Sets negative or not.
     * @param isNegative if negative
     */
    public void setNegative(boolean isNegative)
    {
        myIsNegative = isNegative;
    }

    /**
     * Returns true if degrees field is empty.
     * @return isComponentEmpty
     */
    private boolean isDegreesFieldEmpty()
	{
		return myIsDegreesFieldEmpty;
	}

    /**
     * Sets true if degrees field is empty.
     * @param isComponentEmpty whether is empty or not
     */
    public void setDegreesFieldEmpty(boolean isComponentEmpty)
	{
		myIsDegreesFieldEmpty = isComponentEmpty;
	}

    /**
     * Returns true if minutes field is empty.
     * @return isComponentEmpty
     */
    private boolean isMinutesFieldEmpty()
	{
		return myIsMinutesFieldEmpty;
	}

    /**
     * Sets true if minutes field is empty.
     * @param isComponentEmpty whether is empty or not
     */
    public void setMinutesFieldEmpty(boolean isComponentEmpty)
	{
		myIsMinutesFieldEmpty = isComponentEmpty;
	}

    /**
     * Returns true if seconds field is empty.
     * @return isComponentEmpty
     */
    private boolean isSecondsFieldEmpty()
	{
		return myIsSecondsFieldEmpty;
	}

    /**
     * Sets true if seconds field is empty.
     * @param isComponentEmpty whether is empty or not
     */
    public void setSecondsFieldEmpty(boolean isComponentEmpty)
	{
		myIsSecondsFieldEmpty = isComponentEmpty;
	}

    /**
     * Returns true if GPS value has value.
     */
    public boolean hasValue()
    {
        // True when any one of the three components has text, for example degrees "60" with empty
        // minutes and seconds.
        if(   !hasValue(myDegrees)
           && !hasValue(myMinutes)
           && !hasValue(mySeconds))
        {
            return false;
        }
        return true;
    }

    /**
     * Returns true if given field has a value.
     * @return hasValue
     */
    private boolean hasValue( String value)
    {
        // When all three empty flags are set, every component counts as having no value whatever
        // its text.
        if(  (isDegreesFieldEmpty()
                && isMinutesFieldEmpty()
                && isSecondsFieldEmpty())
             || value == null
             || value.isEmpty() )
        {
            return false;
        }
        return true;
    }

}
