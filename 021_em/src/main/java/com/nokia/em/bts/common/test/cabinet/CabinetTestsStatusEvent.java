package com.nokia.em.bts.common.test.cabinet;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries a command code with failed, passed and untested counts, plus optional named parameters.
 */
public class CabinetTestsStatusEvent extends EventObject {

    // CABINET TESTS COMMANDS
    
    public static final int TESTS_STARTED = 0;
    public static final int TESTS_PROGRESSED = 1;
    public static final int TESTS_STOPPED = 2;
    public static final int TESTS_COMPLETED = 3;
    public static final int TESTS_START_ERROR = 4;
    public static final int TESTS_STOP_ERROR = 5;

    public static final String PARAMETER_TESTS_START_ERROR = "TestsStartError";

    private int myCommand;
    private int myFailed;
    private int myPassed;
    private int myUntested;
    
    private Map<String, Object> myEventParameters;

    /**
     * Counts and command stay 0 with this constructor, which matches TESTS_STARTED.
     */
    public CabinetTestsStatusEvent(Object source) {	
        super(source);
        myEventParameters = new HashMap<String, Object>();
    }

    public CabinetTestsStatusEvent(Object source, int theCommand, int theFailed, int thePassed, int theUntested) {
        super(source);
        myCommand = theCommand;
        myFailed = theFailed;
        myPassed = thePassed;
        myUntested = theUntested;
        myEventParameters = new HashMap<String, Object>();
    }

    public int getCommand() {
        return myCommand;
    }

    public void setCommand(int theCommand) {
        myCommand = theCommand;
    }

    public int getFailed() {
        return myFailed;
    }

    public void setFailed(int theFailed) {
        myFailed = theFailed;
    }

    public int getPassed() {
        return myPassed;
    }

    public void setPassed(int thePassed) {
        myPassed = thePassed;
    }

    public int getUntested() {
        return myUntested;
    }

    public void setUntested(int theUntested) {
        myUntested = theUntested;
    }

    /**
     * Returns a parameter specified in event.
     * 
     * @param theName Name of parameter
     * @return Parameter or null if does not exist
     */
    public Object getParameter(String theName) {
        return myEventParameters.get(theName);
    }

    /**
     * Adds a parameter to the event.
     * 
     * @param theName Name of parameter
     * @param theObj Object containing the parameter value
     */
    public void addParameter(String theName, Object theObj) {
        // A second value under the same name replaces the first.
        myEventParameters.put(theName, theObj);
    }

    /**
     * Removes all parameters of the event.
     */
    public void clearEventMap() {
        myEventParameters.clear();
    }
}
