/*
 * Holds the state values a plugin state carries: status, mode, step name, timeout and optional
 * error information. Status, step and timeout are fixed at construction, while mode and error
 * information can be replaced through setters. getLevel derives from the status which holders are
 * told of a change, and toString joins the class name and these values into one line. The
 * separator used by toString is unmasked by unmask and maskKey when the class loads.
 */
package com.nokia.em.poseidon.services.plugin;

import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PErrorInfo;
import com.nokia.em.poseidon.services.state.PState;

/**
 * An implementation of PState
 * 
 */
public abstract class AbstractState implements PState {

    private String step;
    /**
     * Is -1 from the no-argument constructor and 0 from the status-only constructor.
     */
    private long timeout;
    private Status status;
    private Mode mode;
    private PErrorInfo errorInfo;
    
    /**
     * Built once at class load and placed between the class name and the step in toString.
     */
    private static final String separator = unmask("");
    
    /**
     * Goes through the four-argument constructor with status CURRENT, mode FULLY_COMPATIBLE, a
     * null step and timeout -1.
     */
    public AbstractState() {
        this(PState.Status.CURRENT, Mode.FULLY_COMPATIBLE, null, -1);
    }
    
    /**
     * The other constructors with arguments chain here first, so a status-only state has a null
     * step, timeout 0 and null errorInfo.
     */
    public AbstractState(PState.Status status) {
        this.status = status;
        this.mode = Mode.FULLY_COMPATIBLE;
    }
    
    public AbstractState(PState.Status status, String step, long timeout) {
        this(status);
        this.step = step;
        this.timeout = timeout;
        this.mode = Mode.FULLY_COMPATIBLE;
    }
    
    public AbstractState(PState.Status status, Mode mode, String step, long timeout) {
        this(status);
        this.mode = mode;
        this.step = step;
        this.timeout = timeout;
    }
    
    public AbstractState(PState.Status status, Mode mode, String step, long timeout, PErrorInfo errorInfo) {
        this(status);
        this.mode = mode;
        this.step = step;
        this.timeout = timeout;
        this.errorInfo = errorInfo;
    }

    /**
     * Strings are kept XOR-masked with a five-character key and unmasked when the class loads.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        int index = 0;
        do {
            // Each character is XORed with the key for its position, and the keys repeat every
            // five characters.
            chars[index] = (char) (chars[index] ^ maskKey(index));
            index++;
        } while (index < chars.length);
        // The result is interned, so equal unmasked strings share one instance.
        return new String(chars).intern();
    }

    private static int maskKey(int index) {
        // Picks the key by position modulo five; for example index 7 gives 7 % 5 = 2 and key 89.
        switch (index % 5) {
            case 0:
                return 30;
            case 1:
                return 123;
            case 2:
                return 89;
            case 3:
                return 96;
            default:
                return 125;
        }
    }

    public String getStep() {
        return step;
    }

    public long getTimeout() {
        return timeout;
    }

    public Status getStatus() {
        return status;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode _mode) {
    	this.mode = _mode;
    }

    public Level getLevel() {
        // The status must be non-null here, because equals is called on it.
        if (getStatus().equals(Status.CURRENT) ||
        	getStatus().equals(Status.ERROR)) {
            // CURRENT and ERROR reach every holder, and any other status reaches only listeners.
            return Level.ALL;
        }
        return Level.LISTENERS;
    }
    
    public String toString() {
        // toString calls getLevel, so it also needs a non-null status.
        return this.getClass().getSimpleName()+separator+getStep()+","+getStatus()+","+getLevel()+","+getTimeout()+")";
    }

    /**
     * @param errorInfo  the errorInfo to set
     */
    public void setErrorInfo(PErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * @return  the errorInfo
     */
    public PErrorInfo getErrorInfo() {
        return errorInfo;
    }
        
}
