package com.nokia.em.poseidon.comm.ftp;

/**
 * A range of candidate control ports plus the one that was actually opened. The bounds are
 * inclusive.
 */
public class PortRange
{
    /** Default start of the port range */
    public static final int DEFAULT_RANGE_START = 13062;

    /** Default end of the port range */
    public static final int DEFAULT_RANGE_END   = 13092;
    
    /** First port of the range */
    private int myRangeStart;
    
    /** Last port of the range */
    private int myRangeEnd;

    /** Used port */
    private int mySelectedPort;
    
    public PortRange(int rangeStart, int rangeEnd)
    {
        myRangeStart  = rangeStart;
        myRangeEnd    = rangeEnd;
        // The selected port starts at the range start until the server binds and overwrites it
        // with the real port.
        mySelectedPort = rangeStart;
    }
    
    /** Getter for myRangeStart */
    public int getStart()
    {
        return myRangeStart;
    }

    /** Getter for myRangeEnd */
    public int getEnd()
    {
        return myRangeEnd;
    }
    
    /** Setter for myRangeStart */
    public void setStart(int rangeStart)
    {
        myRangeStart = rangeStart;
    }

    /** Setter for myRangeEnd */
    public void setEnd(int rangeEnd)
    {
        myRangeEnd = rangeEnd;
    }

    /** Getter for mySelectedPort */
    public int getSelectedPort()
    {
        return mySelectedPort;
    }

    /** Setter for mySelectedPort */
    public void setSelectedPort(int selectedPort)
    {
        mySelectedPort = selectedPort;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // Formats as the selected port followed by the range, for example "13062 (13062-13092)".
        return new StringBuilder().append(mySelectedPort).append(" (").append(myRangeStart).append("-").append(myRangeEnd).append(")").toString();
    }
}
