package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;

import java.util.List;
import java.util.Map;

/**
 *
 * Entry point for creating Start test tool
 *
 */
public interface StartTests {

    /**
     * Start a test to scan BTSs. 
     * <p>
     * If the execution timeout value of the command tool is non-zero, it is ensured that the command is executed at the given
     * hour after the delay for the execution timeout has passed.
     * <p>
     * If successful, an application log file will be updated with a successful test success message.
     * If the execution of tool fails, an error is logged to the log file. 
     * <p>
     * If optional parameters (testSubType, testResultLimit, processorLoadRate, mapLoadRate, ulStartRate, dlStartRate,
     * testSubTypeStartRate, stepRate, listOfLpcs) are not present in the additionalParameters map, default values will
     * be used in the test.
     *
     * @param btsList list of BTSs
     * @param additionalParameters addition parameters required for starting the test (test subtype) or optional parameters that can be given (testResultLimit, processorLoadRate,
     * mapLoadRate, ulStartRate, dlStartRate, testSubTypeStartRate, stepRate, listOfLpcs).
     * @param delay delay in seconds for execution timeout (0 means immediate)
     */
    public void start(List<BTSInformation> btsList, int delay, Map<String, String> additionalParameters);
    
    /**
     * Start a test to scan a BTS. 
     * <p>
     * If the execution timeout value is non-zero, it is ensured that the command is executed at the given
     * hour after the delay for the execution timeout has passed.
     * <p>
     * If successful, an application log file will be updated with a successful test success message.
     * If the execution of tool fails, an error is logged to the log file. The stored configuration is not affected.
     * <p>
     * If optional parameters (testSubType, testResultLimit, processorLoadRate, mapLoadRate, ulStartRate, dlStartRate,
     * testSubTypeStartRate, stepRate, listOfLpcs) are not present in the additionalParameters map, default values will
     * be used in the test.
     *
     * @param ipAddress ip address of a BTS
     * @param additionalParameters addition parameters required for starting the test (test subtype) or optional parameters that can be given (testResultLimit, processorLoadRate,
     * mapLoadRate, ulStartRate, dlStartRate, testSubTypeStartRate, stepRate, listOfLpcs).
     * @param delay delay in seconds for execution timeout (0 means immediate)
     */
    public void start(String ipAddress, int delay, Map<String, String> additionalParameters);

}
