package com.nokia.em.poseidon.services.conninfo;

/**
 * Represents possible states of connection.
 *
 */
public enum ConnectionStatus
{
    /**
     * Connection has been established.
     */
    CONNECTED("connected"),
    
    /**
     * Connection has been closed.
     */
    DISCONNECTED("disconnected");
    
    /**
     * Description of state.
     */
    private String myDescription;
    
    /**
     * Creates connection state with assigned description.
     *
     * @param description Description of state.
     */
    ConnectionStatus(String description)
    {
        myDescription = description;
    }
    
    /**
     * Displays state of connection as a text.
     *
     * @return Description of state.
     */
    public String toString()
    {
        // The lower-case description is returned instead of the constant name, so
        // valueOf(toString()) does not round-trip.
        return myDescription;
    }
}
