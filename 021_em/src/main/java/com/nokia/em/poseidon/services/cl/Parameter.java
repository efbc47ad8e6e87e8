package com.nokia.em.poseidon.services.cl;

/**
 * Container for key/value pairs included in confirmation messages.
 */
public class Parameter
{
    /**
     * Neither field is checked for null. In a confirmation message both are Base64-encoded when
     * written.
     */
    private String myKey;
    private String myValue;

    /**
     * Constructor.
     * @param aKey Key string
     * @param aValue Value string
     */
    public Parameter (String aKey, String aValue)
    {
        myKey = aKey;
        myValue = aValue;
    }

    /**
     * Gets the key.
     * @return Key string
     */
    public String getKey ()
    {
        return myKey;
    }

    /**
     * Gets the value.
     * @return Value string
     */
    public String getValue ()
    {
        return myValue;
    }
}
