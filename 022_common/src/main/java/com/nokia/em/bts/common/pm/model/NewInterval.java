package com.nokia.em.bts.common.pm.model;

/**
 * 
 * Combobox listed period that can be selected.
 */
public class NewInterval
{
	private int myValue;
	private String myText;
	private String myUiValue;

    public NewInterval(int value, String text)
    {
        setValue(value);
        setText(text);
        setUiValue(computeUIValue(text));
    }

    /**
     * Builds the label shown in the combo box. Null, empty or "disabled" text gives "", as does
     * any text not ending in "min".
     */
    private String computeUIValue(String textVal)
    {
        if ((textVal == null) || ("disabled".equals(textVal)) || (textVal.length() == 0))
        {
            return "";
        }
        else if (textVal.endsWith("min"))
        {
            // Takes the digits before the last "min"; text such as "abcmin" or " 15min" throws
            // NumberFormatException out of the constructor.
            int minutes = Integer.parseInt(textVal.substring(0, textVal
                    .lastIndexOf("min")));
            int divisible = minutes % 60; // sample period divisible
            // by 60
            if (divisible == 0)
            {
                // Whole hours are shown in hours, e.g. "120min" gives "2 h" while "90min" stays
                // "90 min". "0min" gives "0 h".
                return minutes / 60 + " h";
            }
            return minutes + " min";
        }
        return "";
    }
    
    /**
     *  Get value.
     *  @return value
     */ 
    public int getValue()
    {
    	return myValue;
    }
    
    /**
     *  Set value.
     *  @param value
     */
    public void setValue(int value)
    {
        myValue = value;
    }
    
    /**
     *  Get text
     *  @return text
     */
    public String getText()
    {
        return myText;
    }
    
    /**
     *  Set text
     *  @param text
     */
    public void setText(String text)
    {
        myText = text;
    }
    
    /** Get value for UI
     *  @return value for UI 
     */
    public String getUiValue()
    {
        return myUiValue;
    }
    
    /** Set value for UI
     *  @param uiValue value for UI
     *  */
    public void setUiValue(String uiValue)
    {
        myUiValue = uiValue;
    }




}
