package com.nokia.em.poseidon.comm.ftp;

/**
 * Class to hold port ranges for FTP sessions.
 *  
 */
public class PortRange {
    /** Default PASV port range 13062-13092 **/
    public static final int DEFAULT_RANGE_START = 13062;
    /** Default PASV port range 13062-13092 **/
    public static final int DEFAULT_RANGE_END = 13092;

    /** Range start **/
    private int myRangeStart;
    /** Range end **/
    private int myRangeEnd;
    /** The selected server port **/
    private int mySelectedPort;

    /**
     * Perform the initialization.
     * 
     * @param start Range start.
     * @param end Range end.
     */
    public PortRange(int start, int end) {
        // End is inclusive. start == end means a single port.
        myRangeStart = start;
        myRangeEnd = end;
        // Before any bind, the selected port is the range start.
        mySelectedPort = start;
    }

    /**
     * Get the range start port.
     * 
     * @return first port in usable range
     */
    public int getStart() {
        return myRangeStart;
    }

    /**
     * Get the range end port (range end is included in the port range).
     * 
     * @return last port in usable range
     */
    public int getEnd() {
        return myRangeEnd;
    }

    /**
     * Set the range start port.
     * 
     * @param start The first port in usable range.
     */
    public void setStart(int start) {
        myRangeStart = start;
    }

    /**
     * Set the range end port.
     * 
     * @param end The last port in usable range.
     */
    public void setEnd(int end) {
        myRangeEnd = end;
    }

    /**
     * Get the current selected port.
     * @return Current selected port 
     */
    public int getSelectedPort() {
        return mySelectedPort;
    }

    /**
     * Set selected port among the range.
     * @param port A selected port for passive connection
     */
    public void setSelectedPort(int port) {
        // Not checked against the range. The server sets it to the port it actually bound.
        mySelectedPort = port;
    }

    /**
     * Get String representation.
     * 
     * @return String representation of port range.
     */
    public String toString() {
        // For example, "13063 (13062-13092)".
        return mySelectedPort + " (" + myRangeStart + '-' + myRangeEnd + ')';
    }
}
