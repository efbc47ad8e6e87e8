package com.nokia.em.poseidon.comm.ftp;

/**
 * <p>Internal class to hold a range of ports for ftp servers.</p>
 */
public class PortRange {

    /** The lower port number that can be used for ftp servers. */
    public static final int LOW_PORT = 13062;

    /** The higher port number that can be used for ftp servers. */
    public static final int HIGH_PORT = 13092;

    /** The start of this port range. */
    private int startPort;

    /** The end of this port range. */
    private int endPort;

    /** The current (last opened) port. */
    private int currentPort;

    /**
     * Creates a new instance.
     *
     * @param first the first (lowest) port number.
     * @param last the last (highest) port number.
     */
    public PortRange(int first, int last) {
        this.startPort = first;
        this.endPort = last;
        this.currentPort = first;
    }

    /**
     * Returns the first (lowest) port number.
     *
     * @return the first (lowest) port number.
     */
    public int getStartPort() {
        return startPort;
    }

    /**
     * Returns the last (highest) port number.
     *
     * @return the last (highest) port number.
     */
    public int getEndPort() {
        return endPort;
    }

    /**
     * Sets the first (lowest) port number.
     *
     * @param port the first (lowest) port number.
     */
    public void setStartPort(int port) {
        this.startPort = port;
    }

    /**
     * Sets the last (highest) port number.
     *
     * @param port the last (highest) port number.
     */
    public void setEndPort(int port) {
        this.endPort = port;
    }

    /**
     * Returns the current port number.
     *
     * @return the current port number.
     */
    public int getCurrentPort() {
        return currentPort;
    }

    /**
     * Sets the current port number.
     *
     * @param port the port number.
     */
    public void setCurrentPort(int port) {
        this.currentPort = port;
    }

    /**
     * Returns the human readable state of this port range.
     *
     * @return the human readable state of this port range.
     */
    @Override
    public String toString() {
        return currentPort
               + separator
               + startPort
                + "-"
                + endPort
                + ")";
    }    
    private static final String separator;

    static {
    	char[] chars = "".toCharArray();
        int i = 0;
        int len = chars.length;
        do {
        	chars[i] = (char) (chars[i] ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 11 : 1) : 105) : 18) : 114));
        	++i;
        } while (i < len);
        String string = new String(chars).intern();
        separator = string.intern();
    }
}
