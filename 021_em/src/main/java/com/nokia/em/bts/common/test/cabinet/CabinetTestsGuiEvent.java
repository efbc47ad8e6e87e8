package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Class containing all events that can be send from the UI to the controller.
 * 
 */
public class CabinetTestsGuiEvent extends GuiEvent
{

    /**
     * String denoting the event of issuing the start test command from the UI to
     * the controller.
     */
    public static final String START_TESTS = "StartTests";

    /**
     * String denoting the event of issuing the stop tests command from the UI
     * to the controller.
     */
    public static final String STOP_TESTS = "StoTests";

    /**
     * String denoting the event of issuing the print test results command from
     * the UI to the controller.
     */
    public static final String PRINT_TEST_RESULTS = "PrintTestResults";

    /**
     * String denoting the event of issuing the save test results command from
     * the UI to the controller.
     */
    public static final String SAVE_TEST_RESULTS = "SaveTestResults";

    /**
     * String denoting the event of issuing the clear test data command from the
     * UI to the controller.
     */
    public static final String CLEAR_TEST_DATA = "ClearTestData";

    /**
     * String denoting the test length parameter to be send with the
     * <code>START_TESTS</code> event.
     */
    public static final String PARAMETER_TEST_LENGTH = "TestLength";

    /**
     * String denoting the file name parameter to be send with the
     * <code>SAVE_TEST_RESULTS</code> event.
     */
    public static final String PARAMETER_FILE_NAME = "FileName";

    /**
     * String denoting the append to file parameter to be send with the
     * <code>SAVE_TEST_RESULTS</code> event.
     */
    public static final String PARAMETER_APPEND_FILE = "AppendFile";

    /**
     * String denoting the only summary parameter to be send with the
     * <code>SAVE_TEST_RESULTS</code> and <code>PRINT_TEST_RESULTS</code> events.
     */
    public static final String PARAMETER_ONLY_SUMMARY = "OnlySummary";

    /**
     * String denoting the test group parameter to be send with the
     * <code>SAVE_TEST_RESULTS</code> and <code>PRINT_TEST_RESULTS</code> events.
     */
    public static final String PARAMETER_TEST_GROUP = "TestGroup";

    /**
     * Map containing the parameters associated with this event.
     */
    private Map<String, Object> myEventParameters = new HashMap<String, Object>();

    /**
     * Constructor
     * 
     * @param source The source of this event.
     * @param cmd The command of the event.
     */
    public CabinetTestsGuiEvent(Object source, String cmd)
    {
        super(source, cmd);
    }

    /**
     * Returns the parameter associated with the parameter name.
     * 
     * @param parName The name of the parameter to be returned.
     * @return The parameter associated with the parameter name.
     */
    public Object getParameter(String parName)
    {
        return myEventParameters.get(parName);
    }

    /**
     * Adds a parameter to the parameters.
     * 
     * @param parName The name of the parameter to be added.
     * @param parValue The value of the parameter to be added.
     */
    public void addParameter(String parName, Object parValue)
    {
        myEventParameters.put(parName, parValue);
    }

}
